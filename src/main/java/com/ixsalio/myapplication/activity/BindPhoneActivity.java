/*
 * Lets the user bind a phone number to the account, or replace the one stored under
 * Constant.PHONE, by confirming an SMS code. initData wires the views, and two text watchers do
 * two jobs: they keep the phone field grouped as 3-4-4 digits, and they enable the submit button
 * only while both fields hold text. Getting a code first validates the digits. When that request
 * succeeds, a message goes to mHandler, which starts a 60 second countdown on the code link.
 * Submitting validates again and asks for confirmation in a dialog, then sends the code, the
 * digits and the stored user id; on success the task is cleared and LoginActivity is opened.
 */
package com.ixsalio.myapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.TeacherUserBean;
import com.ixsalio.module_base.update.utils.BaseDialogUtil;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.ActivityManager;
import com.ixsalio.module_base.util.CountDownUtil;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.module_base.widget.TitleBar;
import com.ixsalio.myapplication.bean.BindPhoneBean;
import com.ixsalio.myapplication.bean.CodeBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView show;
    private EditText phone;
    private EditText code;
    private Button btnChange;
    private TextView tvGetVerification;
    private CountDownUtil countDownUtil;
    private MainPageApi mainPageApi;
    /**
     * Matches exactly 11 digits whose first three come from the listed prefixes. It is always
     * applied to getPhoneNumber(), so the display spaces never reach the pattern.
     */
    private String regExp = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[0-9])\\d{8}$";

    /**
     * Track whether each field is non-empty; the two watchers read each other's flag to decide
     * whether the submit button may be enabled.
     */
    private boolean isPhone;
    private boolean isCode;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        mainPageApi = create(MainPageApi.class);
        String boundPhone = SPCacheUtil.getString(Constant.PHONE,null);

        titleBar = findViewById(R.id.titleBar);
        show = findViewById(R.id.show);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        btnChange = findViewById(R.id.btn_change);
        tvGetVerification = findViewById(R.id.tv_get_verification);

        tvGetVerification.setOnClickListener(this);
        btnChange.setOnClickListener(this);

        // A stored number means this screen replaces it, so the "change" title is used and the
        // explanatory text is hidden; otherwise it is a first binding.
        if(boundPhone != null && !TextUtils.isEmpty(boundPhone)){
            titleBar.setTitleName("更换手机号");
            show.setVisibility(View.GONE);
        }else{
            titleBar.setTitleName("绑定手机号");
            show.setVisibility(View.VISIBLE);
        }

        phone.setMaxEms(13);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rebuilds the text with spaces only at index 3 and 9 of the result. Typing "1381"
                // gives sb "1381", which becomes "138 1" when its length hits 4; likewise "138
                // 12345" becomes "138 1234 5".
                if (s != null && s.length() != 0) {    //当字符串不为空时

                    int index = 0;
                    if (s != null) {
                        index = s.length(); //获取输入的字符个数（一个汉字按一个字符算）
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        /**
                         * 第4位和第9位的字符原样保留，其余位置的空格去掉
                         */
                        if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                            // The space is inserted before the just-appended digit, so that digit
                            // shifts one place right and the separator lands at index 3 or 8.
                            sb.append(s.charAt(i));
                            /**
                             * 如果长度是4位或者9位并且最后一个字符不为空的
                             * 由于手机号只是13位，那就是只在第4位和第9位置插入空格
                             */
                            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    //将最终的字符串写入的edittext
                    if (!sb.toString().equals(s.toString())) {
                        // Cursor goes just after the edited character, then shifts past an
                        // inserted space or back over a removed one. Typing the 4th digit at
                        // start=3 gives "138 1", charAt(3) is a space and before is 0, so m = 5.
                        int m = start + 1; //光标位置，根据插入或删除的空格进行调整
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                m++;
                            } else {
                                m--;
                            }
                        } else if (before == 1) {
                            m--;
                        }
                        // setText re-enters this watcher, but the rebuilt text then equals its
                        // input, so the equality check above stops the recursion.
                        phone.setText(sb.toString());
                        phone.setSelection(m);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fully formatted number is 13 characters, so a 14th is dropped; the delete
                // re-triggers the watcher with 13 characters.
                if (s.length() == 14) {
                    phone.getText().delete(s.length() - 1, s.length());
                }
                // The button is enabled only when the code field already has text. With an empty
                // code it is left as it is, which is already disabled because the code watcher
                // disables it.
                if (s.length() > 0) {
                    isPhone = true;
                    if (isCode) {
                        btnChange.setEnabled(true);
                        btnChange.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));
                    }
                } else {
                    // Clearing the phone always disables submit, whatever the code field holds.
                    isPhone = false;
                    btnChange.setEnabled(false);
                    btnChange.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));
                }
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher, but here a non-empty code with an empty phone
                // actively disables the button.
                if (s.length() > 0) {
                    isCode = true;
                    if (isPhone) {
                        btnChange.setEnabled(true);
                        btnChange.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button_select));
                    } else {
                        btnChange.setEnabled(false);
                        btnChange.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));
                    }
                } else {
                    isCode = false;
                    btnChange.setEnabled(false);
                    btnChange.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corner_button));
                }
            }
        });
    }

    /**
     * Strips spaces from the formatted field so the result can be matched by regExp and sent to
     * the server; "138 1234 5678" becomes "13812345678".
     */
    private String getPhoneNumber() {
        if(phone != null){
            String phoneNumber = phone.getText().toString().trim();
            StringBuilder stringBuilder = new StringBuilder(phoneNumber);
            // deleteCharAt shortens the builder in place, so the loop bound is re-read from its
            // current length on every pass.
            for (int i = 0; i < stringBuilder.length(); i++) {
                if(stringBuilder.charAt(i) == ' '){
                    stringBuilder.deleteCharAt(i);
                }
            }
            phoneNumber = stringBuilder.toString();
            return phoneNumber;
        }
        return "";
    }

    private String getCode(){
        if(code != null){
            return code.getText().toString().trim();
        }
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    /**
     * Handles clicks from the submit button and the get-code link, both registered with this
     * activity as listener in initData.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                if(TextUtils.isEmpty(getPhoneNumber())){
                    ToastUtil.show(getApplicationContext(),"请填写手机号码");
                    return;
                }
                // The empty check runs first so the two cases show different toasts; only digits
                // matching regExp continue.
                if(!Pattern.matches(regExp, getPhoneNumber())){
                    ToastUtil.show(getApplicationContext(),"手机号码错误");
                    return;
                }
                if(TextUtils.isEmpty(getCode())){
                    ToastUtil.show(getApplicationContext(),"请填写验证码");
                    return;
                }
                // Submitting needs a non-empty code; the network call happens only after the user
                // confirms in the dialog.
                showDialog();
                break;
            case R.id.tv_get_verification:
                if(TextUtils.isEmpty(getPhoneNumber())){
                    ToastUtil.show(getApplicationContext(),"请填写手机号码");
                    return;
                }
                if(!Pattern.matches(regExp, getPhoneNumber())){
                    ToastUtil.show(getApplicationContext(),"手机号码错误");
                    return;
                }
                // The countdown is started from the success callback via mHandler, so a failed
                // send leaves the link clickable and only shows a toast.
                makeRequest(mainPageApi.getCodeTwo(getPhoneNumber(),2), new BaseObserver<CodeBean>() {

                    @Override
                    protected void onSuccess(CodeBean codeBean) {
                        Message message = mHandler.obtainMessage(1);
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getApplicationContext(),"验证码发送失败，请重试");
                    }
                });
                break;
        }
    }

    /**
     * Created on the main thread during construction, so messages are handled on the main looper.
     * what=1 starts the countdown; handleMessage returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Counts down for 60000 ms in 1000 ms ticks, updating tvGetVerification. The
                    // instance is kept so onDestroy can cancel it.
                    countDownUtil = new CountDownUtil(60000L, 1000L, tvGetVerification);
                    countDownUtil.start();
                    break;
                case 2:
                    ToastUtil.show(getApplicationContext(), "登录失败,请检查用户名和密码是否正确");
                    break;
            }
            return false;
        }
    });

    /**
     * Shows a confirmation dialog over the current activity; only "go" sends the bind request, and
     * "cancel" just dismisses.
     */
    private void showDialog(){
        Dialog dialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(),R.layout.layout_confirm_dialog);
        TextView cancel = dialog.findViewById(R.id.confirm_cancel);
        TextView go = dialog.findViewById(R.id.confirm_go);
        TextView message = dialog.findViewById(R.id.confirm_message);
        // The stored number is read again here, so the message matches whether this is a change or
        // a first binding.
        String boundPhone = SPCacheUtil.getString(Constant.PHONE,null);
        if(boundPhone != null && !TextUtils.isEmpty(boundPhone)){
            message.setText("是否更换为该手机号？");
        }else{
            message.setText("是否绑定为该手机号？");
        }
        go.setOnClickListener(v -> {
            dialog.dismiss();
            // Falls back to an empty user id if none is stored; the request is sent either way.
            String uid = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID,"");
            makeRequest(mainPageApi.bindPhone(getCode(),getPhoneNumber(),2,uid), new BaseObserver<BindPhoneBean>() {

                @Override
                protected void onSuccess(BindPhoneBean bindPhoneBean) {
                    if(bindPhoneBean == null){
                        ToastUtil.show(ActivityManager.getInstance().currentActivity(), "更换失败，请重试");
                    }else{
                        // Code 1 is success; any other code shows the server's message text
                        // instead of a generic error.
                        if(bindPhoneBean.getCode() == 1){
                            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // current task, so after re-login the user cannot navigate back into
                            // the old session.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            ToastUtil.show(ActivityManager.getInstance().currentActivity(), "更换成功，请重新登录");
                        }else{
                            ToastUtil.show(ActivityManager.getInstance().currentActivity(), bindPhoneBean.getMsg());
                        }
                    }    }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.show(ActivityManager.getInstance().currentActivity(), "更换失败，请重试");
                }
            });
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Fetches teacher details by id and caches the organisation name and the zp value; it returns
     * quietly when the response or its datas is null.
     */
    private void getTeacherInfo(String id) {
        makeRequest(create(MainPageApi.class).getTeacherInfo(id), new BaseObserver<TeacherUserBean>() {
            @Override
            protected void onSuccess(TeacherUserBean teacherUserBean) {
                if (teacherUserBean == null) {
                    return;
                }
                if (teacherUserBean.getDatas() == null) {
                    return;
                }
                SPCacheUtil.putString(Constant.SCHOOL_NAME, teacherUserBean.getDatas().getOrgName());
                SPCacheUtil.putString(Constant.URL, teacherUserBean.getDatas().getZp());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the view of a destroyed activity; it is
        // null if no code was ever requested.
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }
}
