/*
 * Shows the phone number stored under Constant.PHONE, and a button that opens BindPhoneActivity to
 * change it. When a ChangePhoneEvent arrives on the main thread, initData runs again, so the shown
 * number is re-read from storage.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.event.ChangePhoneEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.threehour.tea.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneDetailActivity extends BaseActivity {

    private TextView phone;
    private Button button;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // Read with a null default, so the text view is set to null when no number is stored.
        String a = SPCacheUtil.getString(Constant.PHONE,null);

        phone = findViewById(R.id.phone);
        phone.setText(a);

        button = findViewById(R.id.btn_change);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),BindPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_detail;
    }

    @Override
    protected boolean needEventBus() {
        // Returns true to go with the @Subscribe handler below.
        return true;
    }

    /**
     * Re-runs all of initData, which re-finds the views and re-attaches the click listener as well
     * as refreshing the number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneEvent(ChangePhoneEvent event){
        initData();
    }
}
