/*
 * Abstract base fragment that binds to a host implementing BackHandledInterface and, by default,
 * wraps its content in a LoadingPager. onCreate records the host and makes this the static
 * foreground fragment. onCreateView returns a cached pager whose load and page hooks forward to
 * this fragment's load, createShowView and optional page builders. The static foreground fragment,
 * refreshed on create, resume and unhide, is what Base3Activity.onBackPressed asks first.
 */
package com.ixsalio.myapplication.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public abstract class Base3Fragment extends Fragment {

    /**
     * Host activity, cast once in onCreate; onStart reports this fragment to it.
     */
    protected BackHandledInterface mBackHandledInterface;
    /**
     * Set through setRefreshDataFlag and consumed by refreshData on the next resume.
     */
    protected boolean refreshDataFlag = false;
    /**
     * Static and shared by all fragments. It is set in onCreate, onResume and when unhidden,
     * cleared when that fragment is destroyed, and read by Base3Activity.onBackPressed.
     */
    private static Base3Fragment mForegroundFragment;

    public static void setForegroundFragment(Base3Fragment foregroundFragment) {
        mForegroundFragment = foregroundFragment;
    }

    public void setRefreshDataFlag(boolean refreshDataFlag) {
        this.refreshDataFlag = refreshDataFlag;
    }

    /**
     * Return true when the fragment handled the back key, or false to let the activity run its
     * default action.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                // Dropping this key before super.onCreate keeps the super call from reading the
                // saved entry stored under it.
                savedInstanceState.remove("android:support:fragments");
            }
            super.onCreate(savedInstanceState);

            FragmentActivity activity = getActivity();
            // A fragment with no activity yet skips the host lookup, foreground registration and
            // initArguments.
            if (activity == null) {
                return;
            }

            if (!(getActivity() instanceof BackHandledInterface)) {
                // Thrown inside the try; the catch below passes it on, like any failure of
                // initArguments.
                throw new ClassCastException(
                        "Hosting Activity must implement BackHandledInterface");
            } else {
                this.mBackHandledInterface = (BackHandledInterface) getActivity();
            }
            mForegroundFragment = this;
            initArguments();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is built once and kept across view recreations; on later calls it is detached
        // from its old parent first, since a view can have only one parent. Only the first build
        // calls show, which starts the load.
        if (needPageLoadingStatus()) {
            if (mContentView == null) {
                mContentView = getRootView();
                mContentView.show();
            } else {
                removeSelfFromParent(mContentView);
            }
            return mContentView;
        }
        // Without the pager, the fragment's own view is returned and load is never triggered from
        // here.
        return createShowView();
    }

    protected boolean needPageLoadingStatus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if no other fragment has become foreground since.
        if (mForegroundFragment == this) {
            mForegroundFragment = null;
        }
    }

    protected LoadingPager mContentView;

    /**
     * Each page hook asks the fragment first and falls back to LoadingPager's default layout when
     * the fragment returns null. The pager's constructor calls these hooks, so the fragment's
     * overrides run while the pager is still being built.
     */
    private LoadingPager getRootView() {
        LoadingPager loadingPager = new LoadingPager(UIUtilsTwo.getContext()) {
            @Override
            public LoadResult load() {
                return Base3Fragment.this.load();
            }

            @Override
            public View createLoadView() {
                return Base3Fragment.this.createShowView();
            }

            @Override
            protected View createEmptyView() {
                View view = Base3Fragment.this.createEmptyView();
                if (view != null) {
                    return view;
                }
                return super.createEmptyView();
            }

            @Override
            protected View createErrorView() {
                View view = Base3Fragment.this.createErrorView();
                if (view != null) {
                    return view;
                }
                return super.createErrorView();
            }

            @Override
            protected View createLoadingView() {
                View temp = Base3Fragment.this.createLoadingView();
                if (temp != null) {
                    closeNotNeetPage();
                    return temp;
                }
                return super.createLoadingView();
            }

            @Override
            protected boolean isShowLoadingBackBtn() {
                return Base3Fragment.this.isShowLoadingBackBtn();
            }
        };
        return loadingPager;
    }

    /**
     * Override these to supply custom error, loading or empty pages; null keeps the pager
     * defaults.
     */
    protected View createErrorView() {
        return null;
    }

    protected View createLoadingView() {
        return null;
    }

    protected View createEmptyView() {
        return null;
    }

    protected boolean isShowLoadingBackBtn(){
        return true;
    }

    public static void removeSelfFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                }
            }
        }
    }

    /**
     * Called at the end of onCreate, once the host is known; empty by default.
     */
    protected void initArguments(){

    };

    /**
     * No-op when no pager exists, for example when needPageLoadingStatus returned false or the
     * view has not been created yet.
     */
    public void show() {
        if (mContentView != null) {
            mContentView.show();
        }
    }

    /**
     * Maps a load result object to a page state: null gives ERROR, an empty List gives EMPTY, and
     * anything else, such as a List of 3 items or a non-list object, gives SUCCESSED.
     */
    protected LoadingPager.LoadResult check(Object object) {
        if (object == null) {
            return LoadingPager.LoadResult.ERROR;
        } else if (object instanceof List) {
            if (((List) object).size() == 0) {
                return LoadingPager.LoadResult.EMPTY;
            }
        }
        return LoadingPager.LoadResult.SUCCESSED;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The most recently resumed fragment becomes the one asked about back presses.
        mForegroundFragment = this;
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments shown with a hide/show transaction do not get onResume, so unhiding also makes
        // this one foreground.
        if (!hidden) {
            mForegroundFragment = this;
        }
    }

    public static Base3Fragment getForegroundFragment() {
        return mForegroundFragment;
    }

    /**
     * Clears the flag if it is set and does nothing else here.
     */
    public void refreshData() {
        if (refreshDataFlag) {
            refreshDataFlag = false;

        }
    }


    /**
     * Builds the success content; the pager calls it on its first successful load, and
     * onCreateView calls it directly when no pager is used.
     */
    protected abstract View createShowView();

    /**
     * Runs on a pool thread started from LoadingPager.show, so it must not touch views.
     */
    protected abstract LoadingPager.LoadResult load();

    /**
     * Falls back to the recorded foreground activity when detached; the result can still be null
     * if none is recorded.
     */
    public FragmentActivity getNonNullActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return Base3Activity.getForegroundActivity();
        }
        return activity;
    }
}
