/*
 * Reads a whole input stream into bytes, decodes them with the platform default charset, and
 * copies the fields of its "data" JSON object into a new UpdateInfoBean.UpdateInfo. toUpdateInfo
 * drives the flow through readStream, which drains the stream and closes it.
 */
package com.ixsalio.module_base.util;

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
        // A null stream returns null instead of throwing, so callers must handle a null result.
        if (is == null) {
            return null;
        }
        String str = new String(readStream(is));
        // The stream was already closed inside readStream; under the Closeable contract closing it
        // again does nothing.
        is.close();
        JSONObject jsonObject = new JSONObject(str);
        UpdateInfoBean.UpdateInfo info = new UpdateInfoBean.UpdateInfo();

        // A missing "data" object, or a missing or uncoercible field, throws JSONException and
        // aborts the parse.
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
        int len = -1;
        // The loop ends only when read returns -1. Writing just len bytes matters because a read
        // may fill only part of the 1024-byte buffer.
        while ((len = inSream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        inSream.close();
        bout.close();
        return bout.toByteArray();
    }

}
