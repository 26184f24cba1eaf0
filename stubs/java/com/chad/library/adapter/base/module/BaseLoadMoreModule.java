// Stand-in for the BaseRecyclerViewAdapterHelper 3.0.x class of the same name: only the members this app calls.
package com.chad.library.adapter.base.module;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * Asks for the next page when the last data row is bound: once, until loadMoreComplete() allows
 * the next request or loadMoreEnd() stops them.
 */
public class BaseLoadMoreModule {
    private static final int COMPLETE = 0, LOADING = 1, END = 2, FAIL = 3;

    private final BaseQuickAdapter<?, ?> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLoadMoreListener listener;
    private int status = COMPLETE;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    /** The app only turns these on, and both are on once a listener is set. */
    public void setEnableLoadMore(boolean enable) {
    }

    public void setAutoLoadMore(boolean auto) {
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** The current page is in: the next bind of the last row may ask for another. */
    public void loadMoreComplete() {
        status = COMPLETE;
    }

    /** There are no more pages: no further requests. */
    public void loadMoreEnd() {
        status = END;
    }

    /** The page failed: no further requests until the footer's retry (not drawn here) asks again. */
    public void loadMoreFail() {
        status = FAIL;
    }

    /** Called by the adapter for each bound data row. */
    public void autoLoadMore(int position) {
        int count = adapter.getData().size();
        if (listener == null || count == 0
                || position < count - 1 || status != COMPLETE) {
            return;
        }
        status = LOADING;
        final OnLoadMoreListener target = listener;
        // Posted: the listener changes the data, which is not allowed during the bind.
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onLoadMore();
            }
        });
    }
}
