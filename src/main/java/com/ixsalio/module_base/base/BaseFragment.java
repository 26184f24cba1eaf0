/*
 * Fragment version of BaseActivity, tied to the view's lifecycle rather than the fragment's.
 * onViewCreated registers with EventBus when needEventBus asks and runs initView then initData.
 * onDestroyView clears requests, unregisters and drops the dialog. A fragment whose view is
 * rebuilt, for example on return from the back stack, registers and loads its data again each
 * time.
 */
package com.ixsalio.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.module_base.widget.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base page: inflates the layout, then runs initView and initData. Requests started with
 * makeRequest end with the page's view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * clear, unlike dispose, leaves the composite usable, so requests made after the view is
     * recreated are tracked again.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    public abstract boolean needEventBus();

    protected void initView(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView receives the inflated view to find children in. The default does nothing.
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Set to null so the next showProgressDialog builds a dialog on the current activity.
        progressDialog = null;
    }

    protected <T> T create(Class<T> service) {
        return RetrofitClient.getInstance().getRetrofit().create(service);
    }

    protected <T> void makeRequest(Observable<T> observable, BaseObserver<T> observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    protected void showProgressDialog() {
        // No dialog is shown while detached or while the host activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelAble(true);
            progressDialog.setContent("加载中");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Unlike BaseActivity's version, this runs on the calling thread, so call it from the main
     * thread.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
