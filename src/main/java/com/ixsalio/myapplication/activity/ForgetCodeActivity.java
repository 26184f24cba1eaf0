/*
 * Password-reset screen: the user enters a phone number, requests a verification code, types a new
 * password twice along with the code, then submits. Text watchers on the four fields each keep one
 * flag and enable the submit button only when all four fields are non-empty. The phone watcher
 * also inserts spaces so the number reads as 3-4-4 digits. Requesting a code and submitting both
 * validate locally and then call the presenter. Its results return through getVerificationsResult,
 * which starts a 60-second countdown via mHandler, and getToLoginResult, which toasts and finishes
 * on code 1.
 */
package com.ixsalio.myapplication.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalio.module_base.base.BaseMvpActivity;
import com.ixsalio.module_base.util.CountDownUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.CodethreeBean;
import com.ixsalio.myapplication.bean.ForgetPassBean;
import com.ixsalio.myapplication.mvp.ForgetCodeContract;
import com.ixsalio.myapplication.mvp.presenter.ForgetCodePresenter;
import com.ixsalio.threehour.tea.R;

import java.util.regex.Pattern;

/**
 * View side of ForgetCodeContract; the presenter built in createPresenter is reached as
 * mPresenter, and it calls back into the two result methods below.
 */
public class ForgetCodeActivity extends BaseMvpActivity<ForgetCodePresenter> implements ForgetCodeContract.View{

    /**
     * Checked against the space-free number from getPhoneNumber: exactly 11 digits, a prefix from
     * the listed 13x–19x groups followed by 8 more digits, so "13812345678" passes and
     * "12812345678" fails.
     */
    private String regExp="^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[0-9])\\d{8}$";
    private ImageView ivBack;
    private TextView tvGetVerification;
    private CheckBox checkCanShowPassword,checkCanShowPasswordAgain ;
    private Button btnLogin;
    /**
     * One flag per field, set from that field's afterTextChanged; submit is enabled only when a
     * watcher sees its own field non-empty while the other three flags are already true.
     */
    private boolean isPasswordInput,isUserNameInput,isCodeInput,isPasswordInputAagain;
    private ImageButton btnDelete ;
    private EditText edUserPhoneNumber,etSureVerificationCode,edUserPassword,edUserPasswordAgain;

    /**
     * New-password rule: 8 to 20 letters or digits, with the lookaheads rejecting all-digit and
     * all-letter strings, so "abc12345" passes while "12345678" and "abcdefgh" fail.
     */
    private String  regExpTwo="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
    /**
     * Null until the first successful code request; a new one is made for each request in mHandler
     * and cancelled in onDestroy.
     */
    private CountDownUtil countDownUtil;

    @Override
    protected ForgetCodePresenter createPresenter() {
        return new ForgetCodePresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        ivBack=findViewById(R.id.iv_back);
        edUserPhoneNumber=findViewById(R.id.ed_userPhoneNumber);
        tvGetVerification=findViewById(R.id.tv_get_verification);
        edUserPassword=findViewById(R.id.ed_UserPassword);
        btnDelete=findViewById(R.id.btn_delete);
        checkCanShowPassword=findViewById(R.id.check_can_show_password);
        etSureVerificationCode=findViewById(R.id.etSureVerificationCode);
        edUserPasswordAgain=findViewById(R.id.ed_UserPassword_again);
         checkCanShowPasswordAgain=findViewById(R.id.check_can_show_password_again);
        btnLogin=findViewById(R.id.btn_login);

        ivBack.setOnClickListener(this);
         // setMaxEms only sets the view's width in ems; the character limit of 13 is enforced in
         // afterTextChanged instead.
         edUserPhoneNumber.setMaxEms(13);
        edUserPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);

        edUserPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button and skips the formatting below.
                if (s == null || s.length() == 0) {
                    btnDelete.setVisibility(View.GONE);
                    return;
                }
                //start为改变开始的位置，before为被替换的字符数，count为新增的字符数
                //StringBuilder类似于String字符串，但是StringBuilder的值是可以改变的
                if (s != null && s.length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
                // Rebuilds the text so spaces sit only at indexes 3 and 8. Stray spaces elsewhere
                // are dropped, and when the builder reaches 4 or 9 characters without a space
                // before the last one, a space is inserted there. Example: typing "1381" builds
                // "138", then "1381", which becomes "138 1"; eleven digits end up as "138 1234
                // 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            //在输入的3个位置和8个位置的时候加空格
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The text is reset only when formatting changed it; setText fires this watcher
                // again, and on that pass sb equals s, which ends the recursion.
                if (!sb.toString().equals(s.toString())) {
                    //Selection至今为止的意思是选中字符串，在安卓中是能重新放置光标位置
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    edUserPhoneNumber.setText(sb.toString());
                    edUserPhoneNumber.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //如果输入长度等于14，删除最后一位字符
                if (editable.length() == 14) {
                    edUserPhoneNumber.getText().delete(editable.length() - 1, editable.length());
                }

                if (editable.length()>0){
                    isUserNameInput=true;
                    //用户名、密码、验证码 都输入后，按钮可以点击
                    if (isPasswordInput&&isCodeInput&&isPasswordInputAagain){
                        btnLogin.setEnabled(true);
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));

                    }
                }else {
                    // Any empty field disables submit immediately, whatever the other flags hold.
                    isUserNameInput=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));

                }
            }
        });



        btnLogin.setOnClickListener(this);
        edUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone watcher, applied to the new-password field.
                if (editable.length()>0){
                    isPasswordInput=true;
                    if (isUserNameInput&&isCodeInput&&isPasswordInputAagain){
                        btnLogin.setEnabled(true);
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));

                    }

                }else {
                    isPasswordInput=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));

                }
            }
        });

        edUserPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0){
                    isPasswordInputAagain=true;
                    if (isUserNameInput&&isCodeInput&&isPasswordInput){
                        btnLogin.setEnabled(true);
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));

                    }

                }else {
                    isPasswordInputAagain=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));

                }
            }
        });
        etSureVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0){
                    isCodeInput=true;
                    if (isUserNameInput&&isPasswordInput&&isPasswordInputAagain){
                        btnLogin.setEnabled(true);
                        btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));

                    }

                }else {
                    isCodeInput=false;
                    btnLogin.setEnabled(false);
                    btnLogin.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));

                }
            }
        });



        checkCanShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between plain and masked text, then puts the cursor back at the end of
                // the text after the transformation is swapped.
                if (isChecked) {
                    edUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edUserPassword.setSelection(edUserPassword.getText().length());
                } else {
                    edUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edUserPassword.setSelection(edUserPassword.getText().length());
                }
            }
        });
        checkCanShowPasswordAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edUserPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edUserPasswordAgain.setSelection(edUserPasswordAgain.getText().length());
                } else {
                    edUserPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edUserPasswordAgain.setSelection(edUserPasswordAgain.getText().length());
                }
            }
        });

        // These views pass the activity itself as listener, so their clicks reach widgetClick and
        // are told apart by view id.
        btnDelete.setOnClickListener(this);
        tvGetVerification.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        // Back finishes, the code link validates and requests a code, submit validates and sends
        // the reset, and the clear button empties the phone field.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_verification:
                getVerifications();
                break;
            case R.id.btn_login:

                goToLogin();
                break;
            case R.id.btn_delete:
                // Clearing the text also runs the phone watchers, which hide this button and reset
                // isUserNameInput and the submit button.
                edUserPhoneNumber.setText("");
                btnDelete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty or badly formed number is rejected with a toast before the presenter is asked to
     * send a code; the countdown starts only once the presenter reports back.
     */
    private void getVerifications() {
        if (TextUtils.isEmpty(getPhoneNumber())){
            ToastUtil.show(getApplicationContext(),"请先输入手机号");
            return;
        }
        if (!Pattern.matches(regExp,getPhoneNumber())){
            ToastUtil.show(getApplicationContext(),"手机号码错误");
            return;
        }

        mPresenter.getVerifications(getPhoneNumber());
    }

    /**
     * Trims the field and removes the formatting spaces, e.g. "138 1234 5678" becomes
     * "13812345678"; returns "" when the field is not bound yet.
     */
    private String getPhoneNumber() {

        if (edUserPhoneNumber !=null){
            String phoneString=edUserPhoneNumber.getText().toString().trim();
            StringBuilder stringBuilder=new StringBuilder(phoneString);
            for (int i = 0; i < stringBuilder.length(); i++) {
                if (stringBuilder.charAt(i)==' '){
                    stringBuilder.deleteCharAt(i);
                }
            }

            return stringBuilder.toString();
        }else {
            return "";
        }

    }
    /**
     * Checks run in order and stop at the first failure with a toast: phone present, new password
     * present and matching regExpTwo, repeat present and equal to the first, code present. Then
     * the phone, password, code and the literal "T" go to the presenter.
     */
    private void goToLogin() {
        if (TextUtils.isEmpty(getPhoneNumber())){
            ToastUtil.show(getApplicationContext(),"请先输入手机号");
            return;
        }
        if (TextUtils.isEmpty(getCipher())){
            ToastUtil.show(getApplicationContext(),"请先输入新密码");
            return;
        }

        if (!Pattern.matches(regExpTwo,getCipher())){
            //正则表达式不通过
            ToastUtil.show(getApplicationContext(),"请输入8-20位数字字母组合密码");
            return;
        }
        if (TextUtils.isEmpty(getCipherAgain())){
            ToastUtil.show(getApplicationContext(),"请再次输入密码");
            return;
        }
        if (!getCipher().equals(getCipherAgain())){
            ToastUtil.show(getApplicationContext(),"2次密码不一致");
            return;
        }
        if (TextUtils.isEmpty(getCode())){
            ToastUtil.show(getApplicationContext(),"请输入验证码");
            return;
        }
        mPresenter.goToLogin(getPhoneNumber(),getCipher(),getCode(),"T");
    }

    /**
     * Trimmed, so leading or trailing spaces in the password never reach the pattern check, the
     * equality check or the presenter.
     */
    private String  getCipher() {
        if (edUserPassword !=null){
                return edUserPassword.getText().toString().trim();
        }else {
            return "";
        }

    }
    private String  getCipherAgain() {
        if (edUserPasswordAgain !=null){
            return edUserPasswordAgain.getText().toString().trim();
        }else {
            return "";
        }

    }

    private String  getCode() {
        if (etSureVerificationCode !=null){
            return etSureVerificationCode.getText().toString().trim();
        }else {
            return "";
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_password;
    }


    /**
     * Posts message 1 so mHandler starts the countdown; the bean's contents are not read.
     */
    @Override
    public void getVerificationsResult(CodethreeBean bean) {
        Message message = mHandler.obtainMessage(1);
        mHandler.sendMessage(message);
    }

    /**
     * Null toasts a failure; code 1 toasts success and closes the screen; any other code shows the
     * message from the response.
     */
    @Override
    public void getToLoginResult(ForgetPassBean forgetPassBean) {
        if (forgetPassBean==null){
            ToastUtil.show(getApplicationContext(),"提交失败");
            return;
        }
        if (forgetPassBean.getCode()==1){
            ToastUtil.show(getApplicationContext(),"提交成功");
            finish();
        }
        else {
            ToastUtil.show(getApplicationContext(),forgetPassBean.getMessage());
        }

    }

    /**
     * Message 1 starts a new 60000 ms countdown ticking every 1000 ms on the code link; returning
     * false lets the Handler's own handleMessage run afterwards as well.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what){
                case 1:
                    //时间处理
                    countDownUtil=new CountDownUtil(60000L,1000L,tvGetVerification);
                    countDownUtil.start();

                    break;
                case 2:
                    ToastUtil.show(getApplicationContext(),"登录失败,请检查用户名和密码是否正确");
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating tvGetVerification after the screen is gone.
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }
}
