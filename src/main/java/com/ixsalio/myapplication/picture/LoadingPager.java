/*
 * Shows one of four pages for an asynchronously loaded screen: loading, error, empty or the
 * success content, stacked in one FrameLayout. The loading, error and empty pages are created and
 * added in the constructor, and the success view on the first successful load. show advances the
 * state and submits a LoadTask to the page pool; the task calls the subclass's load off the main
 * thread and passes the result to resetPageState, which redraws on the main thread through
 * showSafePagerView. State changes happen under the pager's monitor, and only the newest load may
 * apply its result.
 */
package com.ixsalio.myapplication.picture;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ixsalio.threehour.tea.R;

public abstract class LoadingPager extends FrameLayout {
    private View mLoadingView; //加载中布局对象
    private View mErrorView; //加载失败布局对象
    private View mEmptyView; //空布局对象
    private View mSuccesView; //加载成功布局对象



    public LoadingPager(Context context) {
        super(context);
        init();
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	/*
     * 四种状态的常量
	 */

    public enum LoadResult {
        /**
         * ERROR, EMPTY and SUCCESSED carry the same numbers as STATE_ERROR, STATE_EMPTY and
         * STATE_SUCCESSED, which resetPageState relies on when it stores getValue as the state.
         */
        LOADING(1), ERROR(3), EMPTY(4), SUCCESSED(5);
        private int value;

        private LoadResult(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }



    /**
     * Removes the three status pages from the layout rather than hiding them; forceReload adds
     * them back.
     */
    public void closeNotNeetPage() {
        if (mLoadingView != null) {
            removeSelfFromParent(mLoadingView); //移出掉加载中的page
        }
        if (this.mErrorView != null) {
            removeSelfFromParent(mErrorView); //移出掉加载错误的page
        }
        if (this.mEmptyView != null) {
            removeSelfFromParent(mEmptyView); //移出空数据的page
        }
    }

    public void removeSelfFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                if (parent instanceof  ViewGroup) {
                    ((ViewGroup) parent).removeView(v);
                }
            }
        }
    }

    /**
     * 初始化 ，包括加载中，加载错误 和 空 view
     */
    private void init() {
        // Runs from each constructor, so subclass overrides of the create methods run before that
        // subclass's own field initializers. Pages are added loading, then error, then empty, so
        // later ones draw on top where visible.
        mState = STATE_NULOADED; //  默认状态
        // 添加加载中的view
        // 创建view
        mLoadingView = createLoadingView();

        if (mLoadingView != null) {
            //将loadingView 填充到FrameLayout
            addView(mLoadingView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // 添加加载失败的view
        //创建view
        mErrorView = createErrorView();
        // Listeners are wired before the page is added; both methods return early when their page
        // is null.
        registerErrorViewBtnListener();
        if (mErrorView != null) {
            //将errorView 填充到FrameLayout
            addView(mErrorView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // 添加空的view
        //创建view
        mEmptyView = createEmptyView();
        registerEmptyViewBtnListener();
        if (mEmptyView != null) {
            //将emptyView 填充到FrameLayout
            addView(mEmptyView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showPagerView();
    }

    private void showPagerView() {
        UIUtilsTwo.runInMainThread(new Runnable() {
            @Override
            public void run() {
                showSafePagerView();
            }
        });
    }

    /**
     * True after a load that ended in EMPTY or ERROR, the same states show treats as needing a
     * reset.
     */
    public boolean isEmptyOrErrorState(){
        return mState == STATE_EMPTY || mState == STATE_ERROR;
    }

    /**
     * 用来显示4种状态的pagerview
     */
    protected void showSafePagerView() {

        // 根据不同的状态显示不同的view
        //mLoadingView


        if (mLoadingView != null) {
            // 一旦数据加载成功我们最好是把这个加载page删除掉 可详看后面处理
            mLoadingView.setVisibility((mState == STATE_NULOADED || mState == STATE_LOADING) ? View.VISIBLE : View.INVISIBLE);
        }

        //mErrorView
        if (mErrorView != null) {
            // Each status page is VISIBLE only in its own state: loading for NULOADED or LOADING,
            // error for ERROR, empty for EMPTY, and INVISIBLE otherwise. For example, in
            // STATE_ERROR only the error page shows, and an existing success view is hidden below.
            mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE
                    : View.INVISIBLE);
        }
        //mEmptyView
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE
                    : View.INVISIBLE);
        }



        // The success view is built once, on the first SUCCESSED state. It is detached from any
        // earlier parent before being added, and then the status pages leave the layout.
        if (mSuccesView == null && mState == STATE_SUCCESSED) {
            //加载当前数据的view
            mSuccesView = createLoadView();
            if (mSuccesView != null) {
                try {
                    if (mSuccesView.getParent() != null && mSuccesView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mSuccesView.getParent()).removeView(mSuccesView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addView(mSuccesView, new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } catch (Exception e) {

                }
                if(mSuccesView!=null){
                    closeNotNeetPage();
                }
            }
        }
        // Once built, the success view is kept and only toggled, so a later load ending in ERROR
        // hides it instead of removing it.
        if (mSuccesView != null) {
            mSuccesView.setVisibility(mState == STATE_SUCCESSED ? View.VISIBLE
                    : View.INVISIBLE);

        }
    }

    /**
     * 是否需要重新加载页面
     * @return
     */
    protected boolean needReset() {
        // ERROR and EMPTY are end states that show may retry; LOADING and SUCCESSED are never
        // reset here.
        return mState == LoadingPager.STATE_ERROR || mState == STATE_EMPTY;
    }

    public synchronized void forceReload() {
        // STATE_ERROR makes show() reset and start a new load. The old success view leaves the
        // layout and nulling mSuccesView makes createLoadView build a fresh view; the pages
        // closeNotNeetPage took out come back.
        mState = STATE_ERROR;
        removeSelfFromParent(mSuccesView);
        mSuccesView = null;
        for (View page : new View[]{mLoadingView, mErrorView, mEmptyView}) {
            if (page != null && page.getParent() == null) {
                addView(page, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // show is synchronized on the same pager; Java monitors are reentrant, so this nested call
        // does not block.
        show();
    }

    /**
     * 主要的调用方法
     */
    public synchronized void show() {
        //会切换状态  根据不同的状态再调用不同的view
        if (needReset()) {
            // Example: after ERROR, show goes from ERROR to NULOADED to LOADING and submits one
            // task. While LOADING or after SUCCESSED it only redraws, so tapping retry twice
            // starts only one load.
            mState = STATE_NULOADED;
        }

        if (mState == STATE_NULOADED) {
            mState = STATE_LOADING;
            LoadTask task = new LoadTask();
            // load runs on this pool thread, so its result reaches the views only through
            // resetPageState.
            ThreadManager.getPagePool().execute(task);
        }

        showSafePagerView();
    }

    private int mState = STATE_NULOADED;
    private int mLoadCount; // loads started; only the latest one's result is applied
    public static final int STATE_NULOADED = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_SUCCESSED = 5;

    /**
     * 加载数据的内部类 /直接调用子类的load方法
     * Runnable接口
     */
    private class LoadTask implements Runnable {
        /**
         * The number is taken when the task is created inside the synchronized show, so each task
         * gets a distinct one. Example: task 1 is loading and forceReload starts task 2; when task
         * 1 returns, 1 differs from 2 and its result is dropped.
         */
        private final int mLoad = ++mLoadCount;

        @Override
        public void run() {
            // This runs on the page pool thread; resetPageState moves the redraw to the main
            // thread. The state is set under the pager's lock, and only by the latest load.
            LoadResult result = load(); //加载数据，返回查询结果状态
            synchronized (LoadingPager.this) {
                if (mLoad == mLoadCount) resetPageState(result);
            }
        }
    }

    /**
     * A null result counts as ERROR. When the new state equals the current one nothing is redrawn;
     * otherwise the page switch runs directly on the main thread or is posted there.
     */
    public void resetPageState(LoadResult result) {
        //之前是属性值 成员变量的 state 表示状态，执行完，重新赋值
        if (result == null) {
            result = LoadResult.ERROR;
        }
        int newState = result.getValue();
        if (newState == mState) return;
        mState = newState;
        if (UIUtilsTwo.isRunInMainThread()) {
            showSafePagerView();
        } else {
            UIUtilsTwo.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    showSafePagerView();
                }
            });
        }
    }

    /**
     * 交给子类去实现的加载数据方法
     *
     * @return
     */
    public abstract LoadResult load();


    /**
     * 创建空试图
     *
     * @return
     */
    protected View createEmptyView() {
        return createPublicEmptyView();
    }

    /**
     * Inflates the shared empty layout, which the default createEmptyView returns.
     */
    public View createPublicEmptyView() {
        return UIUtilsTwo.inflate(R.layout.loading_page_empty);
    }

    /**
     * 点击刷新
     */
    private void registerEmptyViewBtnListener() {
        if (mEmptyView == null) {
            return;
        }
        // The reload button must be a RippleView with id rv_reload; its click calls show, which
        // resets the EMPTY state and starts a new load.
        View btn_reload = mEmptyView.findViewById(R.id.rv_reload);
        if (null != btn_reload && btn_reload instanceof RippleView) {
            ((RippleView) btn_reload).setCallOnClickListener(new RippleView.CallOnClickListener() {
                @Override
                public void onClick() {
                    show();
                }
            });
        }
        backBtn(mEmptyView);
    }

    /**
     * 回退
     *
     * @param mEmptyView
     */
    private void backBtn(View mEmptyView) {
        // The back button finishes the foreground activity recorded by Base3Activity, not one
        // looked up from this view. With isShowLoadingBackBtn false, it is hidden and made
        // unclickable.
        View iv_backs = mEmptyView.findViewById(R.id.iv_back);

        if (null == iv_backs) {
            return;
        }

        if (isShowLoadingBackBtn()) {
            if (iv_backs.getVisibility() != View.VISIBLE) {
                iv_backs.setVisibility(VISIBLE);
            }
            iv_backs.setClickable(true);
            iv_backs.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Activity context = Base3Activity.getForegroundActivity();
                    if (context != null) {
                        context.finish();
                    }
                }
            });
        }else{
            iv_backs.setVisibility(INVISIBLE);
            iv_backs.setClickable(false);
        }




    }

    protected boolean isShowLoadingBackBtn(){
        return true;
    }

    /**
     * 创建错误试图
     *
     * @return
     */
    protected View createErrorView() {

        View viewError = null;
        // An inflate failure is printed and null is returned, so init adds no error page and wires
        // no listener.
        try {
            viewError = UIUtilsTwo.inflate(R.layout.loading_page_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewError;
    }

    /**
     * 点击刷新
     */
    private void registerErrorViewBtnListener() {
        if (mErrorView == null) {
            return;
        }
        // Failures while wiring the buttons are printed and do not stop construction.
        try {
            View btn_reload = mErrorView.findViewById(R.id.rv_reload);
            if (null != btn_reload && btn_reload instanceof RippleView) {
                ((RippleView) btn_reload).setCallOnClickListener(new RippleView.CallOnClickListener() {
                    @Override
                    public void onClick() {
                        show();
                    }
                });
            }
            backBtn(mErrorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @return view 表示加载中的页面
     */
    protected View createLoadingView() {
        return UIUtilsTwo.inflate(R.layout.loading_page_loading);
    }

    /**
     * Null if createLoadingView returned null, and detached after a success because
     * closeNotNeetPage removes it.
     */
    public View getLoadingView() {
        return  this.mLoadingView;
    }

    /**
     * Called on the main thread when the first success arrives; forceReload clears the old view so
     * it is called again.
     */
    public abstract View createLoadView();


}
