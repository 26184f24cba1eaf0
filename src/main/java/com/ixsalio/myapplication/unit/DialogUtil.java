/*
 * Builds and shows the app's modal dialogs: a consent prompt with two tappable links, two wheel
 * pickers (year/month and attendance status), a forced re-login notice, update prompts, yes/no
 * confirmations and leave-approval input. Each static method inflates a layout through
 * BaseDialogUtil or OptionsPickerBuilder, wires the buttons, and then shows the result. Button
 * handlers call back into the activity or fragment passed in, or into the activity that
 * ActivityManager reports as current. The two picker methods share the static gradePickerView,
 * which their confirm or cancel handlers dismiss and then set to null. Several handlers read or
 * write SPCacheUtil preferences, such as AGREE_HIDE, "is_login" and "is_update".
 */
package com.ixsalio.myapplication.unit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.othershe.calendarview.utils.CalendarUtil;
import com.ixsalio.module_base.bean.CheckUpdateBean;
import com.ixsalio.module_base.event.MqttEvent;
import com.ixsalio.module_base.pickerview.builder.OptionsPickerBuilder;
import com.ixsalio.module_base.pickerview.listener.CustomListener;
import com.ixsalio.module_base.pickerview.listener.OnOptionsSelectChangeListener;
import com.ixsalio.module_base.pickerview.listener.OnOptionsSelectListener;
import com.ixsalio.module_base.pickerview.view.OptionsPickerView;
import com.ixsalio.module_base.update.utils.BaseDialogUtil;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.ActivityManager;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.activity.CallNameActivity;
import com.ixsalio.myapplication.activity.ClassDetailActivity;
import com.ixsalio.myapplication.activity.LeaveApprovalActivity;
import com.ixsalio.myapplication.activity.LoginActivity;
import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.myapplication.activity.SplashActivity;
import com.ixsalio.myapplication.activity.VersionActivity;
import com.ixsalio.myapplication.activity.WebNewActivity;
import com.ixsalio.myapplication.bean.TimeBean;
import com.ixsalio.myapplication.fragment.TimeTable2Fragment;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {

    /**
     * Shows the consent dialog over SplashActivity. Agreeing stores consent and routes onward.
     * Cancelling finishes the splash activity, and tapping outside the dialog does not close it.
     */
    public static void showAgreeHideDialog(Context context, SplashActivity activity) {
        final Dialog dialog = BaseDialogUtil.getCenterDialog(context, R.layout.dialog_agree_hide);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Button btnAgree = dialog.findViewById(R.id.btn_agree);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        TextView tvHide = dialog.findViewById(R.id.text_hide);

        // The builder starts from the text already in the layout, so the span offsets below index
        // into that string.
        SpannableStringBuilder style = new SpannableStringBuilder(tvHide.getText().toString());
        // Two separate color spans are needed because a Spannable holds each span object at only
        // one range. Setting the same object a second time would move it rather than add a second
        // range.
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_49A4F9));
        final ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_49A4F9));

        // Without LinkMovementMethod the TextView never routes touches to ClickableSpan.onClick,
        // and both links would be dead.
        tvHide.setMovementMethod(LinkMovementMethod.getInstance());
        // The first link opens the service agreement page in WebNewActivity, which receives the
        // address in the "url" extra.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // This clears the tap highlight on the widget that was actually touched, in case
                // it is not tvHide.
                avoidHintColor(widget, context);

                Intent intent = new Intent();
                intent.putExtra("url","http://edu.example/serviceAgreement_afterClass_teacher.html");
                intent.setClass(context, WebNewActivity.class);
                context.startActivity(intent);

            }

            // Not calling super skips ClickableSpan's default link color and underline. The link
            // color therefore comes only from the ForegroundColorSpan set on the same range.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        // The second link works like the first but opens the privacy statement page.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                avoidHintColor(widget, context);
                Intent intent = new Intent();
                intent.putExtra("url","https://edu.example/privacyStatement_afterClass_teacher.html");
                intent.setClass(context, WebNewActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        // 消除点击时的高亮颜色
        avoidHintColor(tvHide, context);

        // Span ends are exclusive, so 23–31 covers characters 23 to 30 (eight characters) and
        // 32–38 covers six. The layout text must be at least 38 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        style.setSpan(clickableSpan1, 23, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(foregroundColorSpan, 23, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(foregroundColorSpan1, 32, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(clickableSpan2, 32, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvHide.setText(style);

        btnAgree.setOnClickListener(view -> {

            // Agreeing records consent under AGREE_HIDE and stores the device's ANDROID_ID under
            // its own key before any navigation happens.
            SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, true);
            String androidId = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
            Log.d("ANDROID_ID", "androidId=" + androidId);
            SPCacheUtil.putString(Constant.SharedPrefKey.ANDROID_id, androidId);
            // The no-argument Handler posts to the looper of the thread handling the click. The
            // dialog is dismissed at once, but the next screen starts 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent;

                    // The "is_login" preference picks the next screen. NEW_TASK plus CLEAR_TASK
                    // empties the back stack, so Back cannot return to the splash screen.
                    if(SPCacheUtil.getBoolean("is_login",false)){
                        intent = new Intent(context, MainActivity.class);
                    }else {
                        intent = new Intent(context, LoginActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);                  context.startActivity(intent);
                }
            }, 2000);
            dialog.dismiss();
        });

        // Declining finishes the splash activity itself, not just the dialog.
        btnCancel.setOnClickListener(view -> {
            activity.finish();
            dialog.dismiss();
        });


    }

    /**
     * Gives a TextView a transparent highlight color so tapping a ClickableSpan shows no colored
     * background. Views of any other type are left unchanged.
     */
    private static void avoidHintColor(View view, Context context) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }




    /**
     * This picker is shared by showTimeDialog and showChooseSchAreaDialog. The button handlers
     * read the field when clicked, so they act on whichever picker was built last, and they set it
     * to null after dismissing.
     */
    private static OptionsPickerView gradePickerView;
    /**
     * Opens a two-wheel year/month picker preset to year y and month m, and reports the choice
     * through timeTable2Fragment.refresh. Here m is 1-based, and the month wheel starts at m-1, so
     * m = 3 selects index 2.
     */
    public static void showTimeDialog(TimeTable2Fragment timeTable2Fragment, int y,int m) {
        Activity currentActivity = ActivityManager.getInstance().currentActivity();

        // yearIndex is the year wheel's starting position: 2018 gives 1 and 2026 gives 9. Any other
        // year leaves it at 0, the first entry.
        int yearIndex=0;
        switch (y){
            case 2018:
                yearIndex=1;
                break;
            case 2019:
                yearIndex=2;
                break;
            case 2020:
                yearIndex=3;
                break;
            case 2021:
                yearIndex=4;
                break;
            case 2022:
                yearIndex=5;
                break;
            case 2023:
                yearIndex=6;
                break;
            case 2024:
                yearIndex=7;
                break;
            case 2025:
                yearIndex=8;
                break;
            case 2026:
                yearIndex=9;
                break;
        }


        // Single-element arrays let the anonymous listeners write the current selection, since
        // captured locals must be effectively final. Both stay null until a wheel moves.
        String[] item1 = new String[1];
        String[] item2 = new String[1];
        List<String> options1Items = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();

        // Time.json is read through the current activity and parsed with Gson. Its years and their
        // nested months become the two wheel levels.
        String JsonData = JsonUtils.getJson("Time.json",currentActivity);
        Gson gson = new Gson();
        TimeBean bean = gson.fromJson(JsonData, TimeBean.class);
        List<TimeBean.ProvinceBean.YearsBean> years = bean.getProvince().getYears();

        //遍历年份
        for(int i = 0; i< years.size(); i++){
            // Entry i of options2Items holds the months of year i, and the picker links the wheels
            // by index, so the two lists must stay aligned.
            List<String> list1 = new ArrayList<>();
            options1Items.add(years.get(i).getYear());
            List<TimeBean.ProvinceBean.YearsBean.MonthsBean> months = bean.getProvince().getYears().get(i).getMonths();
            for(int j = 0; j< months.size(); j++){
                list1.add(months.get(j).getMonth());
            }
            options2Items.add(list1);
        }

        //条件选择器
        gradePickerView = new OptionsPickerBuilder(currentActivity, new OnOptionsSelectListener() {

            // Picking is not handled here. The selection is tracked in onOptionsSelectChanged and
            // applied by the custom submit button.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Indices are looked up again in the parsed bean. If either index is out
                        // of range, the catch sets both values to null, and submit then falls back
                        // to the original y and m.
                        try {
                            item1[0] = bean.getProvince().getYears().get(options1).getYear();
                            item2[0] = bean.getProvince().getYears().get(options1).getMonths().get(options2).getMonth();
                        }catch (Exception e){
                            item1[0] = null;
                            item2[0] = null;
                        }
                    }
                })
                .setLayoutRes(R.layout.dialog_switch_city, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {

                        // Cancel closes the picker without calling refresh.
                        v.findViewById(R.id.btnCancel).setOnClickListener(view -> {
                            gradePickerView.dismiss();
                            gradePickerView = null;
                        });

                        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // An empty year means the wheels were never moved or the
                                    // lookup failed, so the fragment is refreshed with the y and m
                                    // passed in.
                                    if(TextUtils.isEmpty(item1[0])||TextUtils.isEmpty(item1[0])){
                                        timeTable2Fragment.refresh(y,m);
                                    }else {
                                        // The last character of each label is dropped before
                                        // parsing, so a year label made of "2024" plus one suffix
                                        // character gives 2024. Any label whose remainder is not
                                        // an integer throws.
                                        int y = Integer.parseInt(item1[0].substring(0,item1[0].length()-1));
                                        int m = Integer.parseInt(item2[0].substring(0,item2[0].length()-1));


                                        timeTable2Fragment.refresh(y,m);
                                    }

                                } catch (Exception e) {
                                    // On any failure while parsing or refreshing, the fragment
                                    // refreshes to today's year and month from CalendarUtil.
                                    int[] ym = CalendarUtil.getCurrentDate();
                                    timeTable2Fragment.refresh(ym[0],ym[1]);
                                }
                                // Dismissing happens after refresh on every path, and the shared
                                // field is then set to null.
                                gradePickerView.dismiss();
                                gradePickerView = null;
                            }
                        });
                    }
                })
                .setLineSpacingMultiplier(4)//设置两横线之间的间隔倍数
                .setContentTextSize(14)//设置滚轮文字大小
                .isDialog(true)
                .isCenter(false)//是否强制居中
                .setSelectOptions(yearIndex,m-1)
                .build();


        gradePickerView.setPicker(options1Items,options2Items);
        gradePickerView.show();
    }

    /**
     * Ends the session as soon as the dialog is built: it wipes preferences and posts an MqttEvent
     * before the user does anything. The only button then restarts at LoginActivity.
     */
    public static void showLogin(){
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_login);

        Button buttonTwo = payDialog.findViewById(R.id.button_two);

        // Consent is read before clearSpCache and written back afterwards, so a forced logout does
        // not bring the consent dialog back.
        Boolean b = SPCacheUtil.getBoolean(Constant.SharedPrefKey.AGREE_HIDE, false);
        SPCacheUtil.clearSpCache();
        SPCacheUtil.putBoolean(Constant.SharedPrefKey.AGREE_HIDE, b);

        // The event goes to the default EventBus, so any subscribers registered there receive it.
        EventBus.getDefault().post(new MqttEvent());


        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current activity is looked up again at click time. It may differ from the
                // one that hosted the dialog when it was built.
                Intent intent = new Intent(ActivityManager.getInstance().currentActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityManager.getInstance().currentActivity().startActivity(intent);
                payDialog.dismiss();
            }
        });

        // With setCancelable(false), Back cannot close the dialog, so the button is the only way
        // out.
        payDialog.show();
        payDialog.setCancelable(false);
    }


    /**
     * Shows the new version's description with either an optional or a forced set of buttons. Any
     * button that proceeds passes data to mainActivity.showUpdateDialog.
     */
    public static void showUpdates(MainActivity mainActivity, boolean isForced, CheckUpdateBean.DataEntity data){
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_update);

        Button buttonOne = payDialog.findViewById(R.id.button_one);
        Button buttonTwo = payDialog.findViewById(R.id.button_two);
        Button buttonThree = payDialog.findViewById(R.id.button_three);

        LinearLayout button_layout_one = payDialog.findViewById(R.id.update_one);
        LinearLayout button_layout_two = payDialog.findViewById(R.id.update_two);

        // The message view is looked up by an id from the androidx.media R class, so
        // dialog_x_update must use that id for the description to appear.
        TextView viewById = payDialog.findViewById(androidx.media.R.id.text);

        viewById.setText(data.getVDescribe());



        // When isForced is true, only the update_two layout is visible. Otherwise only update_one
        // is visible, and the two never show together.
        if(isForced){
            button_layout_one.setVisibility(View.GONE);
            button_layout_two.setVisibility(View.VISIBLE);

        }else {
            button_layout_one.setVisibility(View.VISIBLE);
            button_layout_two.setVisibility(View.GONE);
        }

        // Declining sets "is_update" to false before closing.
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPCacheUtil.putBoolean("is_update",false);
                payDialog.dismiss();
            }
        });


        // Buttons two and three do the same thing: they hand the same data to the activity's
        // update dialog and then close this one.
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showUpdateDialog(data);
                payDialog.dismiss();
            }
        });

        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showUpdateDialog(data);
                payDialog.dismiss();

            }
        });

        payDialog.show();
        payDialog.setCancelable(false);
    }

    /**
     * Works the same way as showUpdates, but the callbacks go to VersionActivity instead of
     * MainActivity.
     */
    public static void showUpdatesTwo(VersionActivity versionActivity, boolean isForced, CheckUpdateBean.DataEntity data){
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_update);

        Button buttonOne = payDialog.findViewById(R.id.button_one);
        Button buttonTwo = payDialog.findViewById(R.id.button_two);
        Button buttonThree = payDialog.findViewById(R.id.button_three);

        LinearLayout button_layout_one = payDialog.findViewById(R.id.update_one);
        LinearLayout button_layout_two = payDialog.findViewById(R.id.update_two);
        TextView viewById = payDialog.findViewById(androidx.media.R.id.text);

        viewById.setText(data.getVDescribe());

        if(isForced){
            button_layout_one.setVisibility(View.GONE);
            button_layout_two.setVisibility(View.VISIBLE);

        }else {
            button_layout_one.setVisibility(View.VISIBLE);
            button_layout_two.setVisibility(View.GONE);
        }

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPCacheUtil.putBoolean("is_update",false);
                payDialog.dismiss();
            }
        });

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionActivity.showUpdateDialog(data);
                payDialog.dismiss();
            }
        });

        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionActivity.showUpdateDialog(data);
                payDialog.dismiss();

            }
        });

        payDialog.show();
        payDialog.setCancelable(false);
    }


    /**
     * Confirmation dialog: button one only closes it, and button two calls
     * timeTable2Fragment.goToPush first.
     */
    public static void toPush(TimeTable2Fragment timeTable2Fragment) {
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_push);

        Button buttonOne = payDialog.findViewById(R.id.button_one);
        Button buttonTwo = payDialog.findViewById(R.id.button_two);

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });


        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeTable2Fragment.goToPush();
                payDialog.dismiss();
            }
        });


        payDialog.show();
        payDialog.setCancelable(false);
    }

    /**
     * Same confirmation as toPush, with the callback going to ClassDetailActivity.goToPush.
     */
    public static void toPushTwo(ClassDetailActivity classDetailActivity) {
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_push);

        Button buttonOne = payDialog.findViewById(R.id.button_one);
        Button buttonTwo = payDialog.findViewById(R.id.button_two);

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classDetailActivity.goToPush();
                payDialog.dismiss();
            }
        });


        payDialog.show();
        payDialog.setCancelable(false);
    }

    /**
     * Notice with one button that only dismisses it. Back cannot close it.
     */
    public static void signIn() {
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_sigin_in);

        Button buttonTwo = payDialog.findViewById(R.id.button_two);

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });

        payDialog.show();
        payDialog.setCancelable(false);
    }

    /**
     * Opens a one-wheel picker of five attendance statuses and passes the chosen index to
     * CallNameActivity.change.
     */
    public static void showChooseSchAreaDialog(CallNameActivity context) {

        // The index starts at 0, so confirming without scrolling reports the first status.
        final int[] statusIndex = new int[1];
        List<String> mData = new ArrayList<>();
        // The order of this list fixes the meaning of each index: the fifth label added is
        // reported as 4.
        mData.add("出勤");
        mData.add("缺勤");
        mData.add("请假");
        mData.add("迟到");
        mData.add("早退");

        //条件选择器
        gradePickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        })  .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                statusIndex[0] = options1;
            }
        })
                .setLayoutRes(R.layout.dialog_choose_sch_area, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Only the confirm view is wired, so the picker's own dismissal is the
                        // only other way out.
                        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.change(statusIndex[0]);

                                gradePickerView.dismiss();
                                gradePickerView = null;
                            }
                        });
                    }
                })
                .setLineSpacingMultiplier(4)//设置两横线之间的间隔倍数
                .setContentTextSize(14)//设置滚轮文字大小
                .isDialog(true)
                .isCenter(false)//是否强制居中
                .build();


        gradePickerView.setPicker(mData);
        gradePickerView.show();

    }


    /**
     * Confirmation dialog: button two calls context.toCallName and then closes, while button one
     * just closes.
     */
    public static void toCallName(CallNameActivity context) {
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(context, R.layout.dialog_x_call_name);

        Button buttonOne = payDialog.findViewById(R.id.button_one);
        Button buttonTwo = payDialog.findViewById(R.id.button_two);

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.toCallName();
                payDialog.dismiss();
            }
        });

        payDialog.show();
        payDialog.setCancelable(false);
    }

    /**
     * Bottom sheet for approving a leave request. The reason is optional and is passed as entered,
     * even when empty, with true meaning approve.
     */
    public static void showLeaveDialogAgree(LeaveApprovalActivity context) {
        final Dialog payDialog = BaseDialogUtil.getBottomDialog(context, R.layout.leave_agree_dialog_layout);
        EditText et_reason = payDialog.findViewById(R.id.et_reason);
        payDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        payDialog.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so any later edits are not seen.
                String s = et_reason.getText().toString();
                context.agreeLeave(s, true);
                payDialog.dismiss();


            }
        });
        payDialog.show();
        payDialog.setCancelable(true);
    }

    /**
     * Bottom sheet for rejecting a leave request, where a reason is required.
     */
    public static void showLeaveDialogReject(LeaveApprovalActivity context) {
        final Dialog payDialog = BaseDialogUtil.getBottomDialog(context, R.layout.leave_reject_dialog_layout);
        EditText et_reason = payDialog.findViewById(R.id.et_reason);

        payDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        payDialog.findViewById(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = et_reason.getText().toString();
                // An empty reason shows a toast and leaves the dialog open. Only a non-empty
                // reason calls agreeLeave with false and then closes.
                if (TextUtils.isEmpty(s)||s==null) {
                    ToastUtil.show(context, "留言不能为空");
                } else {
                    context.agreeLeave(s, false);
                    payDialog.dismiss();
                }
            }
        });
        payDialog.show();
        payDialog.setCancelable(true);
    }

    /**
     * Notice with one text-view button that only dismisses it. Back cannot close it.
     */
    public static void signInOne() {
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_sign_one);

        TextView buttonTwo = payDialog.findViewById(R.id.button);

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });

        payDialog.show();
        payDialog.setCancelable(false);
    }

    /**
     * Shows the place text in the dialog's text view, which uses the androidx.media id as
     * showUpdates does, with one button that dismisses it.
     */
    public static void signInTwo(String place) {
        final Dialog payDialog = BaseDialogUtil.getCenterDialog(ActivityManager.getInstance().currentActivity(), R.layout.dialog_x_sign_two);
        TextView buttonTwo = payDialog.findViewById(R.id.button);
        TextView text = payDialog.findViewById(androidx.media.R.id.text);

        text.setText(place);

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });

        payDialog.show();
        payDialog.setCancelable(false);
    }
}
