/*
 * Profile screen that fills name, phone, school and avatar from values cached by SPCacheUtil, and
 * turns five rows into entry points for other screens. initView looks the views up once, onResume
 * fills them, and onClick routes each row by its id to an activity. The logout row also clears the
 * task stack.
 */
package com.ixsalio.myapplication.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsalio.module_base.base.BaseFragment;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.activity.AssociatedAccountActivity;
import com.ixsalio.myapplication.activity.BindPhoneDetailActivity;
import com.ixsalio.myapplication.activity.ChangeCodeActivity;
import com.ixsalio.myapplication.activity.LoginActivity;
import com.ixsalio.myapplication.activity.VersionActivity;
import com.ixsalio.threehour.tea.R;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvName, tvPhone, tvSchool;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ivHead = view.findViewById(R.id.iv_head);
        tvName = view.findViewById(R.id.tv_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvSchool = view.findViewById(R.id.tv_school);
        // All five rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.ll_phone).setOnClickListener(this);
        view.findViewById(R.id.ll_password).setOnClickListener(this);
        view.findViewById(R.id.ll_account).setOnClickListener(this);
        view.findViewById(R.id.ll_version).setOnClickListener(this);
        view.findViewById(R.id.ll_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    /**
     * Read again on every resume, so a switched account or a newly loaded photo shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A missing value reads as "", which blanks the field rather than leaving stale text.
        tvName.setText(SPCacheUtil.getString(Constant.NAME, ""));
        tvPhone.setText(SPCacheUtil.getString(Constant.PHONE, ""));
        tvSchool.setText(SPCacheUtil.getString(Constant.SCHOOL_NAME, ""));
        // Glide.with(this) ties the load to the fragment's lifecycle, and default_man is shown
        // when the URL is absent or fails to load.
        Glide.with(this)
                .load(SPCacheUtil.getString(Constant.URL, null))
                .error(R.mipmap.default_man)
                .into(ivHead);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_phone:
                startActivity(new Intent(getContext(), BindPhoneDetailActivity.class));
                break;
            case R.id.ll_password:
                startActivity(new Intent(getContext(), ChangeCodeActivity.class));
                break;
            case R.id.ll_account:
                startActivity(new Intent(getContext(), AssociatedAccountActivity.class));
                break;
            case R.id.ll_version:
                startActivity(new Intent(getContext(), VersionActivity.class));
                break;
            case R.id.ll_logout:
                // The login screen clears the session and stops MQTT when it opens.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included,
                // so Back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
