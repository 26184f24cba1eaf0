/*
 * Two-mode form for linking another account: isCode picks between the login-name/password fields
 * and the phone/SMS-code fields, and confirm validates only the fields of the current mode before
 * handing them to the presenter. Requesting a code checks the phone number first, and the
 * countdown on the request button starts only when the presenter reports a result. On a successful
 * link the activity opens AssociatedAccountActivity and closes itself.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalio.module_base.base.BaseMvpActivity;
import com.ixsalio.module_base.util.CountDownUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.AssociatedSendCodeBean;
import com.ixsalio.myapplication.mvp.AddOtherAccountContract;
import com.ixsalio.myapplication.mvp.presenter.AddOtherAccountPresenter;
import com.ixsalio.threehour.tea.R;

import java.util.regex.Pattern;

/**
 * 关联其他账号：by the other account's login name and password, or by its phone and an SMS code.
 */
public class AddOtherAccountActivity extends BaseMvpActivity<AddOtherAccountPresenter> implements AddOtherAccountContract.View {
    private EditText edLoginName, edPassword, edPhone, edCode;
    private LinearLayout llPassword, llCode;
    private TextView tvGetVerification, tvModePassword, tvModeCode;
    /**
     * Accepts exactly 11 digits: a three-digit prefix from the listed groups, then 8 more digits,
     * so 13812345678 matches and 12012345678 does not.
     */
    private String regExp = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[0-9])\\d{8}$";
    /**
     * Starts in password mode; only the mode buttons change it, and associate reads it to decide
     * which fields to check.
     */
    private boolean isCode = false;
    /**
     * Replaced, not reused, each time a code result arrives.
     */
    private CountDownUtil countDownUtil;

    @Override
    protected AddOtherAccountPresenter createPresenter() {
        return new AddOtherAccountPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_other_account;
    }

    @Override
    public void initView() {
        super.initView();
        edLoginName = findViewById(R.id.ed_login_name);
        edPassword = findViewById(R.id.ed_password);
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        llPassword = findViewById(R.id.ll_password);
        llCode = findViewById(R.id.ll_code);
        tvGetVerification = findViewById(R.id.tv_get_verification);
        tvModePassword = findViewById(R.id.tv_mode_password);
        tvModeCode = findViewById(R.id.tv_mode_code);
        tvGetVerification.setOnClickListener(this);
        tvModePassword.setOnClickListener(this);
        tvModeCode.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Mode buttons only flip isCode and swap which input group is visible; text typed in the
        // hidden group is kept but ignored by associate.
        switch (v.getId()) {
            case R.id.tv_mode_password:
                isCode = false;
                llPassword.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
                break;
            case R.id.tv_mode_code:
                isCode = true;
                llPassword.setVisibility(View.GONE);
                llCode.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_get_verification:
                // The empty check runs before the pattern check, so a blank field gets the fill-in
                // message rather than the format error.
                if (TextUtils.isEmpty(getText(edPhone))) {
                    ToastUtil.show(getApplicationContext(), "请填写手机号码");
                    return;
                }
                if (!Pattern.matches(regExp, getText(edPhone))) {
                    ToastUtil.show(getApplicationContext(), "手机号码错误");
                    return;
                }
                // The countdown is not started here; it waits for getVerificationsResult, so it
                // starts only if the presenter delivers a result.
                mPresenter.getVerifications(getText(edPhone));
                break;
            case R.id.btn_confirm:
                associate();
                break;
            default:
                break;
        }
    }

    /**
     * Each mode stops at the first failing check with a toast; the last argument differs per path,
     * "1" for password and "2" for SMS code.
     */
    private void associate() {
        if (!isCode) {
            if (TextUtils.isEmpty(getText(edLoginName))) {
                ToastUtil.show(getApplicationContext(), "请先输入账号");
                return;
            }
            if (TextUtils.isEmpty(getText(edPassword))) {
                ToastUtil.show(getApplicationContext(), "请先输入密码");
                return;
            }
            mPresenter.associatedPassword(getText(edLoginName), getText(edPassword), "1");
        } else {
            if (TextUtils.isEmpty(getText(edPhone))) {
                ToastUtil.show(getApplicationContext(), "请先输入手机号");
                return;
            }
            if (!Pattern.matches(regExp, getText(edPhone))) {
                ToastUtil.show(getApplicationContext(), "手机号码错误");
                return;
            }
            if (TextUtils.isEmpty(getText(edCode))) {
                ToastUtil.show(getApplicationContext(), "请先输入验证码");
                return;
            }
            mPresenter.associatedCode(getText(edPhone), getText(edCode), "2");
        }
    }

    /**
     * Trims, so input made only of spaces counts as empty and stray spaces never reach the pattern
     * or the presenter.
     */
    private String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void getVerificationsResult(AssociatedSendCodeBean associatedSendCodeBean) {
        // Runs 60000 ms in 1000 ms steps on the request button.
        countDownUtil = new CountDownUtil(60000L, 1000L, tvGetVerification);
        countDownUtil.start();
    }

    /**
     * The list screen closed itself when it opened this one, so it is opened again.
     */
    @Override
    public void saveTeacherSuccess() {
        startActivity(new Intent(this, AssociatedAccountActivity.class));
        finish();
    }
}
