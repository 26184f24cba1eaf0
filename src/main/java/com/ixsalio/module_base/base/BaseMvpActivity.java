/*
 * Ties a presenter to BaseActivity's lifecycle and sends the IBaseView toast and loading calls to
 * BaseActivity's toast and progress-dialog helpers.
 */
package com.ixsalio.module_base.base;

import android.os.Bundle;

import com.ixsalio.module_base.mvp.BasePresenter;
import com.ixsalio.module_base.mvp.IBaseView;
import com.ixsalio.module_base.util.ToastUtil;

/**
 * Screen with a presenter: the presenter is created and attached before the views are set up, and
 * detached when the screen is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements IBaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter is attached by the time initView and
        // initData run. createPresenter must not return null.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's pending requests and its view reference.
        mPresenter.detachView();
    }

    @Override
    public void toast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void toast(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
