/*
 * Contract for a presenter bound to a view of type V: attach and detach it, then check
 * isViewAttached before using getView.
 */
package com.ixsalio.module_base.mvp;

public interface IBasePresenter<V> {

    void attachView(V mView);

    void detachView();

    V getView();

    boolean isViewAttached();
}
