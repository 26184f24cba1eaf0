/*
 * Abstract base for screens. onCreate registers the activity with ActivityManager, sets the layout
 * from getLayoutId, registers with EventBus when needEventBus asks, then calls initView and
 * initData in that order. onDestroy undoes these steps: it disposes the requests from makeRequest,
 * unregisters from EventBus, closes the progress dialog and removes the activity from
 * ActivityManager.
 */
package com.ixsalio.module_base.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.util.ActivityManager;
import com.ixsalio.module_base.util.PermissionUtil;
import com.ixsalio.module_base.util.StatusBarUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.module_base.widget.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base screen: sets the layout, then runs initView and initData. Clicks on views given this
 * activity as listener go to widgetClick. Requests started with makeRequest end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * TAG holds the simple name of the runtime subclass, not BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Holds every makeRequest subscription. After it is disposed in onDestroy, anything still
     * added is disposed at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract boolean needEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // The isRegistered check avoids EventBus's error on registering the same subscriber twice.
        // A subclass returning true needs at least one @Subscribe method, or register throws.
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs after setContentView, so views from the layout can be looked up there.
        initView();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to PermissionUtil, keyed by the request code.
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        // Unregisters whenever registered, whatever needEventBus returns now.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closing a dialog that is still showing keeps its window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ActivityManager.getInstance().remove(this);
    }

    @Override
    public void onClick(View v) {
        // Only views whose click listener is this activity get here. widgetClick does nothing
        // unless a subclass overrides it.
        widgetClick(v);
    }

    public void widgetClick(View v) {
    }

    protected <T> T create(Class<T> service) {
        return RetrofitClient.getInstance().getRetrofit().create(service);
    }

    protected <T> void makeRequest(Observable<T> observable, BaseObserver<T> observer) {
        // The observable is subscribed on the io scheduler and the observer is called on the main
        // thread.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    protected void showProgressDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once, cancelable with the text "加载中", and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelAble(true);
            progressDialog.setContent("加载中");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * May be called from any thread; the dialog is closed on the main thread.
     */
    protected void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    protected void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color, 0);
    }
}
