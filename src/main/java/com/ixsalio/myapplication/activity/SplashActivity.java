/*
 * Entry screen: caches push data from the launch intent for MainActivity. It also re-arms the
 * once-per-launch update prompt. After a 2-second delay it routes to MainActivity or LoginActivity
 * by the cached is_login flag, or shows the consent dialog first.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.os.Handler;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected boolean needEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splashtivity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Boolean isHide = SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE, false);
        Boolean isLogin = SPCacheUtil.getBoolean("is_login", false);
        // Sets FIRST back to true so MainActivity's checkVersion may show its update dialog again
        // on this launch.
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.FIRST, true);//登录成功后再次提醒更新
        String message = this.getIntent().getStringExtra("com.avoscloud.Data");//收到消息
        // Written every time, even when the extra is null, so an old message is cleared and not
        // replayed by MainActivity.
        SPCacheUtil.putString(Constant.SharedPrefKey.MESSAGE, message);
        // Without AGREE_HIDE, the consent dialog asks first; agreeing goes on to login, or to the
        // main screen when logged in.
        if (isHide) {
            // The clear-task flags leave the target as the only activity in the task, and the
            // splash finishes either way.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLogin) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }

                    finish();
                }
            }, 2000);

        } else {
            DialogUtil.showAgreeHideDialog(this, this);
        }

    }
}
