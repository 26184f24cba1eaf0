/*
 * Base for presenters. attachView stores the view, makeRequest tracks each subscription, and
 * detachView drops the view and cancels tracked requests. getView returns null after detach, so
 * callbacks should check isViewAttached before using it.
 */
package com.ixsalio.module_base.mvp;

import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter bound to one view; requests still running when the view detaches are dropped.
 */
public class BasePresenter<V> implements IBasePresenter<V> {

    private V mView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        mView = null;
        // clear rather than dispose, so the presenter can be attached again and make new requests.
        compositeDisposable.clear();
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    protected <T> T create(Class<T> service) {
        return RetrofitClient.getInstance().getRetrofit().create(service);
    }

    protected <T> void makeRequest(Observable<T> observable, BaseObserver<T> observer) {
        // The observable is subscribed on the io scheduler and results are delivered on the main
        // thread.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
