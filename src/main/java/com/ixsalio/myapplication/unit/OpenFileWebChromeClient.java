/*
 * Handles a WebView page's file-input requests by showing an action sheet, then starting a camera
 * capture or a picture-picker activity for a result from the host activity. The legacy
 * openFileChooser overloads and onShowFileChooser each store the page's callback (and, for the
 * latter, the chooser params) in fields that the sheet's click handlers read later. Cancelling the
 * sheet or refusing a permission answers the stored callbacks with null through answerNothing. The
 * type set by setImgCount picks which sheet items appear and which media extras the picker gets,
 * and imgCount caps a multi-select. The client also passes page titles to the host activity, asks
 * the user before sharing location, and leaves JavaScript alert and confirm dialogs to the
 * WebView.
 */
package com.ixsalio.myapplication.unit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixsalio.module_base.util.PermissionUtil;
import com.ixsalio.myapplication.activity.WebNewTwoActivity;
import com.ixsalio.myapplication.picture.PictureSelectorActivity;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class OpenFileWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_PICKER = 1;
    /**
     * Both picker launches use this request code, so the host activity's onActivityResult sees 2
     * for single and multiple selection alike.
     */
    public static final int REQUEST_MUTI_FILE_PICKER = 2;

    /**
     * The host activity: the camera and the picker are started from it, so their results arrive in
     * its onActivityResult.
     */
    Activity mContext;
    /**
     * Set by the legacy overloads; it takes a single Uri.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Set by onShowFileChooser; it takes an array of Uris and is cleared once answered with null.
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;
    /**
     * The temporary file the camera is pointed at; each capture request replaces it with a new
     * one.
     */
    public File mCameraFile;
    /**
     * Only onShowFileChooser sets this; while it is null the handlers always open the
     * single-select picker.
     */
    private WebChromeClient.FileChooserParams mFileChooserParams;
    /**
     * Caps the multi-select picker (default 9); the single-select picker always gets 1.
     */
    private int imgCount=9;
    /**
     * 1 shows camera and album, 2 shows the video item and album, 3 shows all three; it also sets
     * the picker's video extras.
     */
    private int type=1;


    public OpenFileWebChromeClient(Activity context) {
        this.mContext = context;
    }
    /**
     * Call this before the page opens a chooser, because showSheetDialog reads type while it
     * builds the items.
     */
    public void setImgCount(int imgCount,int type) {
        this.imgCount = imgCount;
        this.type=type;
    }


    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        mFilePathCallback = valueCallback;
        showSheetDialog();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        mFilePathCallback = valueCallback;
        Log.e("zxdzxdsss","onShowFileChooser: " );
        showSheetDialog();
    }


    /**
     * acceptType and capture are ignored; every overload goes down the same path.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mFilePathCallback = uploadMsg;
        Log.e("zxdzxdsssss","onShowFileChooser: " );
        showSheetDialog();
    }


    /**
     * Returning true tells the WebView that this client will deliver the result through
     * filePathCallback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        mFileChooserParams = fileChooserParams;
        showSheetDialog();
        Log.e("zxdzxdss","onShowFileChooser: " );
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // mContext must be a WebNewTwoActivity, or this cast throws ClassCastException.
        super.onReceivedTitle(view, title);
        ((WebNewTwoActivity) mContext).getWebTitle(title);
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The third argument, false, means the user's choice is not retained, so the page asks
        // again next time.
        new AlertDialog.Builder(mContext)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false)
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

    }


    /**
     * Builds the sheet from type: the album item is always added, and the other two are added only
     * for certain type values.
     */
    private void showSheetDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder();
        dialog.setTitle("添加图片");
        // The camera item appears when type is 1 or 3.
        if(type!=2){
            dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // All three permissions must be held; otherwise all three are
                            // requested together, and a denial answers the page with nothing.
                            if (AndPermission.hasPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) &&
                                    AndPermission.hasPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})&&
                                    AndPermission.hasPermissions(mContext, new String[]{Manifest.permission.CAMERA})) {
                                // With every permission already held, the camera opens at once on
                                // a fresh temp file.
                                mCameraFile = CropUtil.createTmpFile();
                                CropUtil.openCamera(mContext, mCameraFile, false);
                            } else {
                                PermissionUtil.requestPermission(mContext, new PermissionUtil.OnPermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        mCameraFile = CropUtil.createTmpFile();
                                        CropUtil.openCamera(mContext, mCameraFile, false);
                                    }

                                    @Override
                                    public void onDenied() {
                                        answerNothing();
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                            }

                        }
                    });
        }
        // The video item appears for type 2 or 3; it checks no permissions and opens the same
        // picker as the album item.
        if(type!=1){
            dialog.addSheetItem("录像", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Multiple mode uses the multi-select picker capped at imgCount; any
                            // other mode uses the single-select picker.
                            if (mFileChooserParams != null && mFileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                                openAlbumHasSelect();
                            } else {
                                openAlbum();
                            }

                        }
                    });
        }
        dialog.addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The album item needs only the two storage permissions; without them it
                        // requests both and opens the picker on grant.
                        if (AndPermission.hasPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) &&
                                AndPermission.hasPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            if (mFileChooserParams != null && mFileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                                openAlbumHasSelect();
                            } else {
                                openAlbum();
                            }
                        } else {
                            PermissionUtil.requestPermission(mContext, new PermissionUtil.OnPermissionListener() {
                                @Override
                                public void onGranted() {
                                    if (mFileChooserParams != null && mFileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                                        openAlbumHasSelect();
                                    } else {
                                        openAlbum();
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    answerNothing();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                    }
                });

        // Dismissing the sheet answers the page with null, so the page's file input is not left
        // waiting.
        dialog.setOnDialogCancelListener(this::answerNothing);
        dialog.setCancelable(false);
        dialog.setSheetItems();
        dialog.showDialog();
    }

    /**
     * Each pending callback gets null once and is cleared, so a cancelled or refused chooser is
     * not answered twice.
     */
    private void answerNothing() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(null);
            mFilePathCallbacks = null;
        }
    }

    /**
     * For example, with type 3 and imgCount 9 the picker gets max_select_count 9, needvideo true
     * and needvideoandimg true.
     */
    private void openAlbumHasSelect() {
        //打开多选
        Intent intent = new Intent(mContext, PictureSelectorActivity.class);
        intent.putExtra("show_camera", false);
        //选择图片模式
        intent.putExtra("select_count_mode", 1);
        //最大选择图片数量
        intent.putExtra("max_select_count", imgCount);
        intent.putExtra("needvideo", type!=1);
        intent.putExtra("needvideoandimg", type==3);
        mContext.startActivityForResult(intent, REQUEST_MUTI_FILE_PICKER);
    }

    /**
     * For example, with type 2 the picker gets select_count_mode 0, max_select_count 1, needvideo
     * true and needvideoandimg false.
     */
    private void openAlbum() {
        //打开单选
        Intent intent = new Intent(mContext, PictureSelectorActivity.class);
        intent.putExtra("show_camera", false);
        //选择图片模式
        intent.putExtra("select_count_mode", 0);
        //最大选择图片数量
        intent.putExtra("max_select_count", 1);
        intent.putExtra("needvideo", type!=1);
        intent.putExtra("needvideoandimg", type==3);
        mContext.startActivityForResult(intent, REQUEST_MUTI_FILE_PICKER);
    }

    /**
     * false leaves the dialog, and the answer the page's script waits for, to the WebView.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return false;
    }

    /**
     * As with alerts, false leaves the confirm dialog and its answer to the WebView.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return false;
    }

}
