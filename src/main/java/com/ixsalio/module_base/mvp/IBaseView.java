/*
 * View contract for presenters: show toasts from text or resource ids, and show or hide loading.
 */
package com.ixsalio.module_base.mvp;

public interface IBaseView {


    void toast(String msg);

    void toast(int resId);

    void showLoading();

    void hideLoading();

}
