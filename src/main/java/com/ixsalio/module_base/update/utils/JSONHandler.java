/*
 * Reads a whole input stream into bytes, decodes them with the platform default charset, and
 * copies the fields of its "data" JSON object into a new UpdateInfoBean.UpdateInfo. toUpdateInfo
 * drives the flow and calls readStream, which drains the stream and closes it.
 */
package com.ixsalio.module_base.update.utils;

import com.ixsalio.module_base.bean.UpdateInfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class JSONHandler {


    /**
     * 从流中获取json，然后解析
     */

    public static UpdateInfoBean.UpdateInfo toUpdateInfo(InputStream is) throws Exception {
        // A null stream yields null rather than an exception, so callers must check the result.
        if (is == null) {
            return null;
        }
        String str = new String(readStream(is));
        // readStream has already closed the stream; under the Closeable contract a second close
        // has no effect.
        is.close();
        JSONObject jsonObject = new JSONObject(str);
        UpdateInfoBean.UpdateInfo info = new UpdateInfoBean.UpdateInfo();

        // getJSONObject, getString and getInt throw JSONException when a key is missing or cannot
        // be coerced, so one bad field fails the whole parse.
        JSONObject data = jsonObject.getJSONObject("data");
        info.setAppFlag(data.getString("appFlag"));
        info.setAppUrl(data.getString("appUrl"));
        info.setCreateTime(data.getString("createTime"));
        info.setId(data.getString("id"));
        info.setVDescribe(data.getString("vDescribe"));
        info.setVersion(data.getString("version"));
        info.setVTips(data.getInt("vTips"));

        return info;
    }

    private static byte[] readStream(InputStream inSream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 only at end of stream. Each pass copies just len bytes because the
        // 1024-byte buffer may be only partly filled.
        while ((len = inSream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        inSream.close();
        bout.close();
        return bout.toByteArray();
    }

}
