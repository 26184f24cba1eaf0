package com.ixsalio.module_base.base;

import com.ixsalio.module_base.http.ExceptionHandler;

import io.reactivex.observers.DisposableObserver;

/**
 * Request observer: each result goes to onSuccess; a failure is shown by ExceptionHandler unless
 * onError is overridden.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandler.handleException(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);
}
