/*
 * Abstract base for activities that runs a fixed onCreate sequence for subclasses to fill in: a
 * hook before super, init, optional layout, status bar setup, optional EventBus registration,
 * initWaveProgress, initView and executePageLogic. A static field records the current foreground
 * activity; it is updated on create, resume and activity result, and only that same instance
 * clears it on destroy. The back key goes first to Base3Fragment's static foreground fragment.
 * onActivityResult hands each result once to a registered CallActivityResult.
 */
package com.ixsalio.myapplication.picture;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ixsalio.module_base.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 公共基类，记录前台 Activity 并把返回事件交给前台 Fragment 处理
 */
public abstract class Base3Activity extends AppCompatActivity implements BackHandledInterface {
    private static String TAG_LOG = "";
    /**
     * Static and shared by every screen, it holds the last activity to be created, resumed or
     * given a result, until that one is destroyed. LoadingPager's back button and
     * Base3Fragment.getNonNullActivity rely on it.
     */
    protected static Base3Activity mForegroundActivity;
    protected FragmentManager mFragmentManager;


    /**
     * Written by setSelectedFragment, which Base3Fragment.onStart calls with itself.
     */
    protected Base3Fragment mBackHandedFragment;
    /**
     * One-shot receiver for the next onActivityResult; it is cleared right after it is called.
     */
    protected CallActivityResult mCallActivityResult;
    protected WaveProgressView progressView;
    protected WaveProgressUtil progressUtil;
    protected View waveView;


    public static boolean mSuccessOpen = false;

    public static Base3Activity getForegroundActivity() {
        return mForegroundActivity;
    }

    public static void setForegroundActivity(Base3Activity foregroundActivity) {
        mForegroundActivity = foregroundActivity;
    }

    /**
     * Detaches v from its parent ViewGroup; a null view, a view with no parent, or a parent that
     * is not a ViewGroup is left alone.
     */
    public static void removeSelfFromParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }

    public CallActivityResult getCallActivityResult() {
        return mCallActivityResult;
    }

    public void setCallActivityResult(CallActivityResult activity) {
        mCallActivityResult = activity;
    }

    @Override
    public void setSelectedFragment(Base3Fragment base3Fragment) {
        mBackHandedFragment = base3Fragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }

    /**
     * Order matters here. The foreground field is set and callSuperOnCreateBefore runs before
     * super.onCreate. init sees the fragment manager but no layout yet. initView and
     * executePageLogic run last, so the content view, status bar and EventBus registration are
     * already in place for them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mForegroundActivity = this;

        callSuperOnCreateBefore();
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        init(savedInstanceState);

        int contentViewId = getContentViewId();
        if (0 != contentViewId) {
            setContentView(contentViewId);
        }

        TAG_LOG = getClass().getSimpleName();


        if ( getSupportActionBar() != null)
            getSupportActionBar().hide();

        if (isNeedStatusBarDarkMode()) {
            SBUtils.setStatusBarMode(this);
            int statusBarColor = getStatusBarColor();
            // The default color 0 leaves the bar color untouched; swipe-back screens use
            // setColorForSwipeBack instead.
            if (statusBarColor != 0) {
                if (needSwipeBack()) {
                    StatusBarUtil.setColorForSwipeBack(this, statusBarColor, 0);
                } else {
                    StatusBarUtil.setColor(this, statusBarColor, 0);
                }
            }
        }

        if (isNeedEventBus()) {
            // EventBus throws if the same subscriber registers twice, so the check makes
            // registration idempotent.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        }
        initWaveProgress();
        initView();
        executePageLogic();
    }

    protected void initWaveProgress() {
    }


    public abstract void initView();


    /**
     * Called from every onResume; sets a white status bar, passing 100 as the last argument below
     * API 23 (M) and 0 from API 23 on.
     */
    public void fixStatusBar() {
        if (isNeedFixStatusBar()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 100);
            } else {
                StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions from the framework's onDestroy are printed so that the cleanup below still
        // runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressUtil != null) {
            progressUtil.onDestroy();
        }
        // Only the instance still recorded clears it: if A starts B and B resumes first, A's later
        // destroy leaves B as foreground.
        if (mForegroundActivity == this) {
            mForegroundActivity = null;
        }

    }

    @Override
    protected void onResume() {
        // Set again on resume because returning from another screen does not rerun onCreate.
        mForegroundActivity = this;
        fixStatusBar();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * RUNNING_LOW maps to clearMemory(2) and RUNNING_CRITICAL to clearMemory(3); other levels only
     * reach super.
     */
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                clearMemory(2);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                clearMemory(3);
                break;
            default:
                break;
        }
        super.onTrimMemory(level);
    }

    private void clearMemory(int level) {
    }

    /**
     * Results arrive before onResume, so the foreground is set here too; the callback is dropped
     * after one call so a later result cannot reach it again, and super runs afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        setForegroundActivity(this);
        if (mCallActivityResult != null) {
            mCallActivityResult.onActivityResult(requestCode, resultCode, data);
            mCallActivityResult = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void init(Bundle savedInstanceState);

    // 设置布局id
    protected abstract int getContentViewId();

    protected abstract Base3Fragment createFragment(int index, boolean fromSaveInstance);

    protected abstract void executePageLogic();

    /**
     * Asks the static foreground fragment first; true from its onBackPressed means it consumed the
     * key. With no fragment, or if anything throws, the default back action runs, and a failure of
     * that is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            final Base3Fragment selectedFragment = Base3Fragment.getForegroundFragment();
            if (selectedFragment == null){
                super.onBackPressed();
            }else {
                // 如果 Fragment 消费了返回事件，那么我们什么都不做
                if (!selectedFragment.onBackPressed()) {
                    // 如果 Fragment 没有消费返回事件，那么我们就调用系统的处理方式
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            try {
                super.onBackPressed();
            } catch (Throwable e1) {

            }
        }
    }

    /**
     * Exceptions from the framework save are swallowed so they do not crash the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    protected boolean isNeedStatusBarDarkMode() {
        return true;
    }

    protected boolean isNeedFixStatusBar() {
        return true;
    }

    /**
     * 是否需要滑动返回
     */
    protected boolean needSwipeBack() {
        return false;
    }

    /**
     * 0 means onCreate applies no status bar color.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * Return true to have onCreate register this activity with EventBus; onDestroy unregisters it
     * whenever it is registered.
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    /**
     * Runs before super.onCreate, before mFragmentManager and the layout are set.
     */
    protected void callSuperOnCreateBefore() {

    }


}
