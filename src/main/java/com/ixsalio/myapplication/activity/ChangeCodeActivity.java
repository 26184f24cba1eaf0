/*
 * Runs a change-password form with an old-password field, a new-password field and a confirmation
 * field. Three text watchers keep one flag per field and enable the submit button only while all
 * three fields are non-empty; three checkboxes each toggle plain or masked display for one field.
 * Tapping submit runs goToLogin, which checks the trimmed inputs and then passes the old and new
 * passwords to the presenter. The presenter reports back through changeCodeResult, which closes
 * the screen on success or shows the returned message.
 */
package com.ixsalio.myapplication.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixsalio.module_base.base.BaseMvpActivity;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.ChangePasswordResultBean;
import com.ixsalio.myapplication.mvp.ChangeCodeContract;
import com.ixsalio.myapplication.mvp.presenter.ChangeCodePresenter;
import com.ixsalio.threehour.tea.R;

import java.util.regex.Pattern;

public class ChangeCodeActivity extends BaseMvpActivity<ChangeCodePresenter> implements ChangeCodeContract.View {
    //声明类的引用
    private Button btnLogin;
    private ImageView ivBack;
    private EditText oldCode, newCode, newPasswordOk;
    private CheckBox checkCanShowPassword;//是否显示密码，默认false

    private CheckBox  checkCanShowOldPassword;//是否显示密码，默认false

    /**
     * One flag per field, true while that field holds at least one character; each watcher reads
     * the other two flags to decide whether to enable the button.
     */
    private boolean isNewCodeOk=false,isNewCode=false,isOldCode=false;
    private CheckBox checkNewPassword;
    //8-20位数字字母组合，不能全为数字或全为字母
    private String regExp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
    @Override
    protected ChangeCodePresenter createPresenter() {
        // 注意第一个是ChangeCodeActivity.this!!! 并不是ChangeCodePresenter.this;
        return  new ChangeCodePresenter(this,this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.change_password;
    }

    @Override
    public void initView() {
        super.initView();


        ivBack = findViewById(R.id.iv_back);
        oldCode = findViewById(R.id.old_code);
        btnLogin =  findViewById(R.id.btn_login);
        newCode = findViewById(R.id.new_code);
        checkNewPassword = findViewById(R.id.check_new_password);
        checkCanShowPassword = findViewById(R.id.check_can_show_password);
        checkCanShowOldPassword = findViewById(R.id.check_can_show_old_password);
        newPasswordOk = findViewById(R.id.new_password_ok);


        ivBack.setOnClickListener(this);
        //监听文本变化，三个输入框都有内容时才启用按钮

        oldCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field enables the button only when the other two flags are already
                // set, so the button turns on at whichever field is filled last; clearing any
                // field disables it at once regardless of the others.
                if (s.length()>0){
                    isOldCode=true;
                    //isOldCode=true;001  isNewCode=true;010  isNewCodeOk=true;100
                    if (isNewCode&&isNewCodeOk){
                        btnLogin.setEnabled(true);
                        // The background is swapped alongside the enabled state so the button
                        // looks active only while it can be pressed.
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));
                    }
                }else {
                    isOldCode=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));
                }
            }
        });
        btnLogin.setOnClickListener(this);
        newCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gating as the old-password watcher, here driven by the new-password field.
                if (s.length()>0){

                    isNewCode=true;
                    //isOldCode=true;001  isNewCode=true;010  isNewCodeOk=true;100
                    if (isOldCode&&isNewCodeOk){
                        btnLogin.setEnabled(true);
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));
                    }
                }else {
                    isNewCode=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));
                }
            }

        });



        newPasswordOk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gating again, driven by the confirmation field.
                if (s.length()>0){

                    isNewCodeOk=true;
                    //isOldCode=true;001  isNewCode=true;010  isNewCodeOk=true;100
                    if (isOldCode&&isNewCode){
                        btnLogin.setEnabled(true);
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));
                    }
                }else {
                    isNewCodeOk=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));
                }
            }

        });

        checkCanShowOldPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // Checked shows the characters in plain text; unchecked masks them again.
                if (b){


                    //显示密码字符串
                    oldCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标在最后一个字符后
                    oldCode.setSelection(oldCode.getText().length());
                }else {
                    //隐藏密码字符串
                    oldCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标在最后一个字符后
                    oldCode.setSelection(oldCode.getText().length());
                }
            }
        });

        // Same show or hide toggle, applied to the new-password field.
        checkCanShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b){


                    //显示密码字符串
                    newCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标在最后一个字符后
                    newCode.setSelection(newCode.getText().length());
                }else {
                    //隐藏密码字符串
                    newCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标在最后一个字符后
                    newCode.setSelection(newCode.getText().length());
                }
            }
        });
        // Same show or hide toggle, applied to the confirmation field.
        checkNewPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b){


                    //显示密码字符串
                    newPasswordOk.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标在最后一个字符后
                    newPasswordOk.setSelection(newPasswordOk.getText().length());
                }else {
                    //隐藏密码字符串
                    newPasswordOk.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标在最后一个字符后
                    newPasswordOk.setSelection(newPasswordOk.getText().length());
                }
            }
        });
        ivBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                goToLogin();
                break;
            case R.id.iv_back:
                finish();
                break;

        }


    }

    /**
     * Each getter trims its field and returns "" when the view is null. Because of the trim, input
     * of only spaces counts as empty here even though the watchers saw it as non-empty and enabled
     * the button.
     */
    private String getOldCode(){
        return  oldCode != null? oldCode.getText().toString().trim() : "";
    }
    private String getNewCode(){
        return newCode != null? newCode.getText().toString().trim() : "";
    }
    private String getNewCodeOk(){
        return newPasswordOk != null? newPasswordOk.getText().toString().trim() : "";
    }


    //校验输入后提交修改密码请求
    private void goToLogin() {
        getApplicationContext();
       InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any check, so it closes even when validation stops with a
        // toast.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Checks run in a fixed order: old present, new present, confirmation present, both new
        // values equal, then the pattern. The first failure shows its toast and returns, so only
        // one message appears per tap.
        if (TextUtils.isEmpty(getOldCode())){
            ToastUtil.show(getApplicationContext(),"请先输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(getNewCode())){
            ToastUtil.show(getApplicationContext(),"请先输入新密码");
            return;
        }

        if (TextUtils.isEmpty(getNewCodeOk())) {
            ToastUtil.show(getApplicationContext(),"请再次输入新密码");
            return;
        }

        // Both sides are trimmed first, so "abcd1234 " and "abcd1234" count as the same password.
        if (!getNewCode().equals(getNewCodeOk())){
            ToastUtil.show(getApplicationContext(),"密码不一致");
            return ;
        }

        //密码一致，开始做规则匹配
        if (!Pattern.matches(regExp, getNewCode())) {
            ToastUtil.show(getApplicationContext(),"请输入8-20位数字字母组合密码");
            return;
        }

        // Only the old and new passwords are sent; the confirmation exists purely for the local
        // equality check.
        mPresenter.changeCode(getOldCode(),getNewCode());
    }

    @Override
    public void changeCodeResult(ChangePasswordResultBean changePasswordResultBean) {
        // A null result is reported as a failed change.
        if (changePasswordResultBean==null){
            ToastUtil.show(getApplicationContext(),"修改失败");
            return;
        }
        // Code 1 means success: the screen closes and the toast, built on the application context,
        // still shows after finish. Any other code displays the message from the response.
        if (changePasswordResultBean.getCode()==1){
            finish();
            ToastUtil.show(getApplicationContext(),"修改成功");
        }else {
            ToastUtil.show(getApplicationContext(),changePasswordResultBean.getMsg());
        }

    }
}
