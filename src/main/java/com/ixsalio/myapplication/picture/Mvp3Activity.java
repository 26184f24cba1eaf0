/*
 * Abstract activity base that implements IBaseView with short toasts and string-resource
 * overloads. It can make the status bar transparent and full screen, and it registers itself with
 * ActivityManager from onCreate until onDestroy. It keeps one lazily built progress dialog and
 * supplies empty or zero defaults for the page hooks.
 */
package com.ixsalio.myapplication.picture;

import android.os.Bundle;
import android.widget.Toast;

import com.ixsalio.module_base.util.ActivityManager;
import com.ixsalio.module_base.widget.ProgressDialog;

public abstract  class Mvp3Activity extends TrackActivity implements IBaseView{
    public String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate; return false from isNeedStatusBarTransAndFullScreen to
        // skip it.
        if(isNeedStatusBarTransAndFullScreen()){
            SBUtils.setStatusBarTransAndFullScreen(this);
        }
        super.onCreate(savedInstanceState);

        ActivityManager.getInstance().addActivity(this);


    }

    /**
     * 子类可以实现个性化
     * @return
     */
    public boolean isNeedStatusBarTransAndFullScreen() {
        return true;
    }

    @Override
    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int textResId) {
        Toast.makeText(this, textResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertSuccess(String text) {

    }

    /**
     * Resource overloads resolve the string and call the String versions, which are empty here, so
     * overriding a String version covers both.
     */
    @Override
    public void alertSuccess(int textResId) {
        alertSuccess(getResources().getString(textResId));
    }

    @Override
    public void alertWarn(String text) {

    }

    @Override
    public void alertWarn(int textResId) {
        alertWarn(getResources().getString(textResId));
    }



    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped so it does not outlive the activity.
        super.onDestroy();
        ActivityManager.getInstance().remove(this);
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null ;
        }
    }

    public void showProgress() {
        // One dialog per activity, created on first use and reused after that.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelAble(true);
            progressDialog.setContent("加载中");
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected Base3Fragment createFragment(int index, boolean fromSaveInstance) {
        return null;
    }

    @Override
    protected boolean isNeedFixStatusBar() {
        return false;
    }
    @Override
    protected int getStatusBarColor() {
        return 0;
    }



    @Override
    protected void executePageLogic() {

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

}
