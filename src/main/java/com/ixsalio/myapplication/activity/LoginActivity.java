/*
 * Drives a login screen with two modes, account plus password and phone plus SMS code, switched by
 * the isCode flag. On opening, initView posts an MqttEvent, wipes the SPCacheUtil cache except the
 * FIRST and AGREE_HIDE flags, posts a LogoutEvent, wires every view, and refills the account and
 * password from default SharedPreferences when "remember password" was saved. Clicks go through
 * widgetClick. Login requires the agreement box to be ticked, then goToLogin validates the active
 * mode and hands off to the presenter with a LoginListener; on success, MainActivity opens and
 * is_login is set. A code-sent result and a password-login failure are both routed through
 * mHandler messages 1 and 2. A remembered password is stored as Base64 IV, a colon, then Base64
 * AES-GCM ciphertext, under a key kept in the Android keystore.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixsalio.module_base.base.BaseMvpActivity;
import com.ixsalio.module_base.event.LogoutEvent;
import com.ixsalio.module_base.event.MqttEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.CountDownUtil;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.bean.CodeBean;
import com.ixsalio.myapplication.mvp.LoginContract;
import com.ixsalio.myapplication.mvp.LoginListener;
import com.ixsalio.myapplication.mvp.presenter.LoginPresenter;
import com.ixsalio.myapplication.util.JumpUtil;
import com.ixsalio.threehour.tea.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：登录
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {
    /**
     * btnDelete clears the phone field and btnNumberDelete clears the account field; each is
     * visible only while its field holds text.
     */
    private ImageButton btnDelete, btnNumberDelete;
    private EditText edUserPhoneNumber;
    private EditText edUserPassword;
    private EditText edUserNumber, edUserCode;
    /**
     * miMa and number show in password mode, and code and phoneTwo show in code mode; the
     * loginPhone and loginCode clicks swap them.
     */
    private RelativeLayout miMa, number, code, phoneTwo;
    private TextView tvGetVerification, btnUserPrivacy, btnUserProtocol, forgetPassword, loginPhone, loginCode;
    private CheckBox imRemember, imAgree, checkCanShowPassword;
    /**
     * Default SharedPreferences holding the remember_password, account and password keys; editor
     * is reused and each password login ends with apply.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Must match the whole string: a two-digit prefix from the listed sets followed by eight
     * digits, 11 digits in all, for example "13812345678". Spaces from the formatter must be
     * removed first, which getPhoneNumber does.
     */
    private String regExp = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[0-9])\\d{8}$";
    private boolean isPasswordInput = false;
    private boolean isUserNumberInput = false;
    private boolean isUserNameInput = false;
    private boolean isPasswordCode = false;
    /**
     * true selects phone plus code login in goToLogin; the loginPhone click sets it and the
     * loginCode click clears it.
     */
    private boolean isCode = false;
    private Button btnLogin;
    private ImageView ivBack;
    private boolean isVisible = false;
    /**
     * A new one is created each time a code is sent (message 1), and the latest one is cancelled
     * in onDestroy.
     */
    private CountDownUtil countDownUtil;

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        // Posted before the cache is wiped below.
        EventBus.getDefault().post(new MqttEvent());
        // FIRST defaults to true and AGREE_HIDE to false; both are read before clearSpCache and
        // written back after it, so they are the only two cached values that survive opening this
        // screen.
        Boolean agreeHide = SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE,false);
        Boolean first = SPCacheUtil.getBoolean(Constant.SharedPrefKey.FIRST,true);
        Boolean remember = SPCacheUtil.getBoolean(Constant.IS_REMEMBER,false);
        SPCacheUtil.clearSpCache();
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.FIRST,first);
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE,agreeHide);
        // Posted after the wipe; this activity's own onLogoutEvent handler is empty.
        EventBus.getDefault().post(new LogoutEvent());
        tvGetVerification = findViewById(R.id.tv_get_verification);
        btnDelete = findViewById(R.id.btn_delete);
        btnNumberDelete = findViewById(R.id.btn_number_delete);
        ivBack = findViewById(R.id.ivBack);
        imRemember = findViewById(R.id.im_remember);
        imAgree = findViewById(R.id.im_agree);
        btnLogin = findViewById(R.id.btn_login);
        loginPhone = findViewById(R.id.loginPhone);
        forgetPassword = findViewById(R.id.forgetPassword);
        loginCode = findViewById(R.id.loginCode);
        edUserPhoneNumber = findViewById(R.id.ed_userPhoneNumber);
        edUserPassword = findViewById(R.id.ed_userPassword);
        edUserNumber = findViewById(R.id.ed_userNumber);
        edUserCode = findViewById(R.id.ed_userCode);
        miMa = findViewById(R.id.mima);
        code = findViewById(R.id.code);
        number = findViewById(R.id.number);
        phoneTwo = findViewById(R.id.phone);
        checkCanShowPassword = findViewById(R.id.check_can_show_password);
        btnUserPrivacy = findViewById(R.id.btn_user_privacy);
        btnUserProtocol = findViewById(R.id.btn_user_protocol);
        ivBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnNumberDelete.setOnClickListener(this);
        tvGetVerification.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        loginCode.setOnClickListener(this);
        loginPhone.setOnClickListener(this);
        btnUserPrivacy.setOnClickListener(this);
        btnUserProtocol.setOnClickListener(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        boolean isRemember = pref.getBoolean("remember_password", false);
        if (isRemember) {
            //将用户名和密呀复制到文本框中
            String account = pref.getString("account", "");
            // decryptPassword returns "" on any failure, so an unreadable stored password leaves
            // the field empty instead of throwing.
            String password = decryptPassword(pref.getString("password", ""));
            edUserNumber.setText(account);
            edUserPassword.setText(password);
            imRemember.setChecked(true);
        }
        // setMaxEms limits the view's width, not the text length; the length is capped in
        // afterTextChanged.
        edUserPhoneNumber.setMaxEms(13);
        edUserPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        edUserPhoneNumber.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    btnDelete.setVisibility(View.GONE);
                    return;
                }
                if (s != null && s.length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
                // index starts as the caret position just after the character that was typed or
                // changed.
                int index = start + 1;
                int nextIndex = 0;
                StringBuilder sb = new StringBuilder();
                // 按 3-4-4 格式插入空格
                while (nextIndex < s.length()) {
                    // Rebuilds the text, keeping a space only at positions 3 and 8 and dropping
                    // any other space. When the builder reaches length 4 or 9 and its last
                    // character is not a space, a space is inserted before that character. For
                    // example, "1381" becomes "138 1", and "13812345678" becomes "138 1234 5678",
                    // which is 13 characters.
                    if (nextIndex == 3 || nextIndex == 8 || s.charAt(nextIndex) != ' ') {
                        sb.append(s.charAt(nextIndex));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                    nextIndex++;
                }
                // setText fires this watcher again, so text is replaced only when formatting
                // changed it; already formatted text ends the cycle.
                if (!sb.toString().equals(s.toString())) {
                    // Moves the caret past an inserted space. For example, typing '1' after "138"
                    // gives start 3 and before 0, and sb.charAt(3) is a space, so index goes from
                    // 4 to 5 and lands after the new digit. Deleting next to a space, or deleting
                    // one character, steps the caret back instead.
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
            public void afterTextChanged(Editable s) {
                // Eleven formatted digits take 13 characters, so a 14th is removed; the delete
                // fires the watchers again.
                if (s.length() == 14) {
                    edUserPhoneNumber.getText().delete(s.length() - 1, s.length());
                }
            }
        });
        btnLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        btnLogin.setText("登录");

        edUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edUserNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    btnNumberDelete.setVisibility(View.GONE);
                    return;
                }
                if (s != null && s.length() > 0) {
                    btnNumberDelete.setVisibility(View.VISIBLE);
                } else {
                    btnNumberDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edUserPassword.setMaxEms(20);
        edUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    checkCanShowPassword.setVisibility(View.GONE);
                    return;
                }
                if (s != null && s.length() > 0) {
                    checkCanShowPassword.setVisibility(View.VISIBLE);
                } else {
                    checkCanShowPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Switching the transformation shows or hides the password; setSelection then puts the
        // caret back at the end of the text.
        checkCanShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 如果选中，显示密码
                if (isChecked) {
                    edUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edUserPassword.setSelection(edUserPassword.getText().length());
                } else {
                    // 否则隐藏密码
                    edUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edUserPassword.setSelection(edUserPassword.getText().length());
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }


    /**
     * Built with the looper of the thread that creates the activity, so the countdown and the
     * toast run there whatever thread sends the message. Message 1 starts a 60000 ms countdown
     * ticking every 1000 ms on tvGetVerification, and message 2 shows the login-failure toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countDownUtil = new CountDownUtil(60000L, 1000L, tvGetVerification);
                    countDownUtil.start();
                    break;
                case 2:
                    ToastUtil.show(getApplicationContext(), "登录失败,请检查用户名和密码是否正确");
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                edUserPhoneNumber.setText("");
                btnDelete.setVisibility(View.GONE);
                break;
            case R.id.btn_number_delete:
                edUserNumber.setText("");
                btnNumberDelete.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                // Neither login mode proceeds until the agreement box is ticked.
                if (!imAgree.isChecked()) {
                    ToastUtil.show(getApplicationContext(), "请同意用户协议和隐私政策");
                    return;
                }
                // The device Android ID is cached before each login attempt; the password-login
                // success path reads it back and logs it.
                String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SPCacheUtil.putString(Constant.SharedPrefKey.ANDROID_id,androidId);
                goToLogin();
                break;
            case R.id.tv_get_verification:
                // A code is requested only for a non-empty phone number that matches regExp once
                // spaces are stripped.
                if (TextUtils.isEmpty(getPhoneNumber())) {
                    ToastUtil.show(getApplicationContext(), "请填写手机号码");
                    return;
                }
                if (!Pattern.matches(regExp, getPhoneNumber())) {
                    ToastUtil.show(getApplicationContext(), "手机号码错误");
                    return;
                }
                mPresenter.getVerifications(getPhoneNumber());
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(this, ForgetCodeActivity.class));
                break;
            case R.id.loginPhone:
                isCode = true;
                miMa.setVisibility(View.GONE);
                code.setVisibility(View.VISIBLE);
                phoneTwo.setVisibility(View.VISIBLE);
                number.setVisibility(View.GONE);
                loginCode.setVisibility(View.VISIBLE);
                loginPhone.setVisibility(View.GONE);
                break;
            case R.id.ivBack:
                // Going back opens MainActivity and finishes this screen, rather than just popping
                // it.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.loginCode:
                isCode = false;
                miMa.setVisibility(View.VISIBLE);
                code.setVisibility(View.GONE);
                phoneTwo.setVisibility(View.GONE);
                number.setVisibility(View.VISIBLE);
                loginCode.setVisibility(View.GONE);
                loginPhone.setVisibility(View.VISIBLE);
                break;
            case R.id.check_can_show_password:
                if (isVisible) {
                    edUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edUserPassword.setSelection(edUserPassword.getText().length());
                    isVisible = false;
                } else {
                    edUserPassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    edUserPassword.setSelection(edUserPassword.getText().length());
                    isVisible = true;
                }
                break;
            case R.id.btn_user_privacy:
                JumpUtil.startNewWeb2Activity("http://portal.example/serviceAgreement_afterClass_teacher.html", this);
                break;
            case R.id.btn_user_protocol:
                JumpUtil.startNewWeb2Activity("https://portal.example/privacyStatement_afterClass_teacher.html", this);
                break;
        }
    }


    /**
     * Trims the field and deletes the spaces the formatter inserted, so "138 1234 5678" becomes
     * "13812345678" for the regExp check and the presenter; returns "" when the field is null.
     */
    private String getPhoneNumber() {
        if (edUserPhoneNumber != null) {
            StringBuilder st=new StringBuilder( edUserPhoneNumber.getText().toString().trim());
            for (int i = 0; i < st.length(); i++) {
                if(st.charAt(i) ==' '){
                    st.deleteCharAt(i);
                }
            }
            return st.toString();
        } else {
            return "";
        }
    }

    private void goToLogin() {
        // Password mode checks that the account is non-empty and then the password, showing a
        // toast and stopping at the first one that is empty.
        if (!isCode) {
            if (TextUtils.isEmpty(getNumber())) {
                ToastUtil.show(getApplicationContext(), "请先输入账号");
                return;
            }
            if (TextUtils.isEmpty(getPassword())) {
                ToastUtil.show(getApplicationContext(), "请先输入密码");
                return;
            }
            String account = getNumber();
            String password = getPassword();
            // When the box is ticked, the flag, the account and the encrypted password are saved;
            // otherwise every key in these preferences is cleared. This is written before the
            // server answers, so it happens whether the login succeeds or fails. If encryption
            // fails, an empty password is stored.
            if (imRemember.isChecked()) {
                editor.putBoolean("remember_password", true);
                editor.putString("account", account);
                editor.putString("password", encryptPassword(password));
            } else {
                editor.clear();
            }
            editor.apply();
            mPresenter.loginPassword(getNumber(), getPassword(), new LoginListener() {
                @Override
                public void loginSuccess() {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // Only password login also sets AGREE_HIDE to true; code login sets just
                    // is_login.
                    SPCacheUtil.putBoolean("is_login", true);
                    SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
                    ToastUtil.show(getApplicationContext(), "登录成功");
                    String ANDROID_id = SPCacheUtil.getString(Constant.SharedPrefKey.ANDROID_id, null);
                    Log.d(TAG, "ANDROID_id===" + ANDROID_id);
                    finish();
                }

                @Override
                public void onLoginFailed(IOException e) {
                    // The failure toast goes through mHandler message 2.
                    Message message = mHandler.obtainMessage(2);
                    mHandler.sendMessage(message);
                    if (e != null){
                        Log.d("LF999263", String.valueOf(e.getMessage()));
                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(getPhoneNumber())) {
                ToastUtil.show(getApplicationContext(), "请先输入手机号");
                return;
            }
            // Code mode checks the phone number, its format and then the code, in that order,
            // stopping at the first failure.
            if (!Pattern.matches(regExp, getPhoneNumber())) {
                ToastUtil.show(getApplicationContext(), "手机号码错误");
                return;
            }
            if (TextUtils.isEmpty(getCode())) {
                ToastUtil.show(getApplicationContext(), "请先输入验证码");
                return;
            }
            mPresenter.verificationLogin(getPhoneNumber(), getCode(), 2, new LoginListener() {
                @Override
                public void loginSuccess() {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    SPCacheUtil.putBoolean("is_login", true);
                    ToastUtil.show(getApplicationContext(), "登录成功");
                    finish();
                }

                @Override
                public void onLoginFailed(IOException e) {

                }
            });
        }

    }

    private String getPassword() {
        if (edUserPassword != null) {
            return edUserPassword.getText().toString().trim();
        } else {
            return "";
        }
    }

    private String getCode() {
        if (edUserCode != null) {
            return edUserCode.getText().toString().trim();
        } else {
            return "";
        }
    }

    private String getNumber() {
        if (edUserNumber != null) {
            return edUserNumber.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void getVerificationsResult(CodeBean codeBean) {
        // Any result, whatever codeBean holds, starts the resend countdown through message 1.
        Message message = mHandler.obtainMessage(1);
        mHandler.sendMessage(message);
    }

    /**
     * The remembered password is kept encrypted with an AES key that stays in the Android keystore;
     * nothing is remembered where the keystore cannot give one.
     */
    private String encryptPassword(String password) {
        // The cipher is created without an IV, so the keystore picks a fresh random one on each
        // call; keystore keys by default refuse a caller-chosen IV for encryption. cipher.getIV
        // returns that IV, which is stored before the colon because decryption needs it. On any
        // exception, the error is logged and "" is returned.
        try {
            Cipher cipher = passwordCipher(Cipher.ENCRYPT_MODE, null);
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // Base64 output never contains ':', so the single colon splits the two parts without
            // ambiguity; NO_WRAP keeps each part on one line.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "password not remembered", e);
            return "";
        }
    }

    /** The password kept by encryptPassword, or "" when it cannot be read. */
    private static String decryptPassword(String stored) {
        try {
            // parts[0] is the IV and parts[1] is the ciphertext with its GCM tag. An empty or
            // malformed value ends in an exception and so returns "".
            String[] parts = stored.split(":");
            Cipher cipher = passwordCipher(Cipher.DECRYPT_MODE, Base64.decode(parts[0], Base64.NO_WRAP));
            // doFinal checks the GCM tag, so changed data or a replaced key throws instead of
            // returning wrong text.
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns an AES/GCM cipher in the given mode, keyed by the keystore entry
     * "remember_password". The key is generated on first use for encryption and decryption with
     * GCM and no padding. A null iv means encrypt with a keystore-chosen IV; otherwise the given
     * IV is used with a 128-bit tag.
     */
    private static Cipher passwordCipher(int mode, byte[] iv) throws Exception {
        String alias = "remember_password";
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded, with a null parameter, before any alias
        // lookup.
        keyStore.load(null);
        // Creating the key only when the alias is missing keeps one key across calls; a new key
        // would make earlier stored passwords unreadable.
        if (!keyStore.containsAlias(alias)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        Key key = keyStore.getKey(alias, null);
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, new GCMParameterSpec(128, iv));
        }
        return cipher;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates tvGetVerification after the screen is gone.
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }
}
