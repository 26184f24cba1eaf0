/*
 * Takes the roll call for one lesson of a class. The class id and lesson number come from the
 * intent extras, and initData loads the students and six attendance counters into a list and text
 * views. When an AskForLeaveEvent arrives, the tapped row's position is stored and a status dialog
 * opens. change(index) then writes the chosen status into that row and recounts every counter
 * except the total. toCallName sends all rows as one JSON body; on success it posts a TimeEvent
 * and reloads the screen through initData.
 */
package com.ixsalio.myapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.CallNameBean;
import com.ixsalio.module_base.bean.GetInformationBean;
import com.ixsalio.module_base.bean.PushCallNameBean;
import com.ixsalio.module_base.event.AskForLeaveEvent;
import com.ixsalio.module_base.event.TimeEvent;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.module_base.widget.TitleBar;
import com.ixsalio.myapplication.adapter.CallNameAdapter;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallNameActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CallNameAdapter adapter;
    /**
     * The list shared with the adapter: it is refilled from the server, edited in place by change,
     * and read by toCallName.
     */
    private List<GetInformationBean.DatasEntity.PageInfoEntity> data = new ArrayList<>();
    private int id;
    private int number;
    /**
     * Row index taken from the last AskForLeaveEvent; change uses it to pick which student to
     * update.
     */
    private int position;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TitleBar titleBar;
    private MainPageApi mainPageApi;
    private Button button1;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        showProgressDialog();
        mainPageApi = create(MainPageApi.class);

        // Both extras default to 0 when absent, and the same values are later sent back in
        // toCallName.
        id = getIntent().getIntExtra("id",0);
        number = getIntent().getIntExtra("number",0);

        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(R.id.text2);
        textView3 = findViewById(R.id.text3);
        textView4 = findViewById(R.id.text4);
        textView5 = findViewById(R.id.text5);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleName("第"+ number+"课时学生点名");
        textView6 = findViewById(R.id.text6);
        button1 = findViewById(R.id.button_two);
        button1.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager =  new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CallNameAdapter(R.layout.call_name_item,data);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.schedule_empty_layout);//empty布局

        String userId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID,"");
        // The hidden progress dialog is dismissed in both callbacks, so it is also closed when the
        // response or its datas is null.
        makeRequest(mainPageApi.getInformation(1,11111,id,userId,number), new BaseObserver<GetInformationBean>() {
            @Override
            protected void onSuccess(GetInformationBean getInformationBean) {
                hideProgressDialog();
                if(getInformationBean == null){
                    return;
                }else if(getInformationBean.getDatas() == null){
                    return;
                }
                textView1.setText(getInformationBean.getDatas().getTotalCount()+"");
                textView2.setText(getInformationBean.getDatas().getAttendCount()+"");
                textView3.setText(getInformationBean.getDatas().getAbsenceCount()+"");
                textView4.setText(getInformationBean.getDatas().getLeaveCount()+"");
                textView5.setText(getInformationBean.getDatas().getLateCount()+"");
                textView6.setText(getInformationBean.getDatas().getEarlyDropCount()+"");
                data.clear();
                // The list is cleared first, so repeated loads (after a push, for instance)
                // replace the rows rather than appending.
                data.addAll(getInformationBean.getDatas().getPageInfo());
                adapter.notifyDataSetChanged();
                // With no students there is nothing to submit, so the push button is hidden.
                if(getInformationBean.getDatas().getPageInfo().size() == 0){
                    button1.setVisibility(View.GONE);
                }else{
                    button1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_name;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.button_two:
                DialogUtil.toCallName(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskForLeaveEvent(AskForLeaveEvent event){
        // The dialog shown next reports only the chosen option, so the row must be remembered here
        // for change to use.
        position = event.getId();
        DialogUtil.showChooseSchAreaDialog(this);
    }

    /**
     * Maps dialog option 0..4 to status 1, 3, 5, 4, 2; any other index leaves status 1. It then
     * recounts all rows: 2 is early leave, 3 absent, 4 late, 5 leave, and anything else counts as
     * attended. Rows with statuses 1, 3 and 5 give one attended, one absent and one on leave.
     */
    public void change(int index){
        int attendCount = 0; //出勤
        int absenceCount = 0; //缺勤
        int earlyDropCount = 0; //早退
        int leaveCount = 0; //请假
        int lateCount = 0; //迟到
        int status = 1;
        if(index == 0){
            status = 1;
        }else if(index == 1){
            status = 3;
        }else if(index == 2){
            status = 5;
        }else if(index == 3){
            status = 4;
        }else if(index == 4){
            status = 2;
        }
        data.get(position).setStatus(status);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).getStatus() == 2){
                earlyDropCount++;
            }else if(data.get(i).getStatus() == 3){
                absenceCount++;
            }else if(data.get(i).getStatus() == 4){
                lateCount++;
            }else if(data.get(i).getStatus() == 5){
                leaveCount++;
            }else{
                attendCount++;
            }
        }
        // textView1 (total) is not touched, because changing a status does not change how many
        // students there are.
        textView2.setText(attendCount+"");
        textView3.setText(absenceCount+"");
        textView4.setText(leaveCount+"");
        textView5.setText(lateCount+"");
        textView6.setText(earlyDropCount+"");
    }

    /**
     * Builds one CallNameBean from the lesson date stored under the DATA key, the lesson number,
     * the teacher id and the class id. Each row adds a detail holding its current status.
     */
    public void toCallName(){
        String attendClassDate = SPCacheUtil.getString(Constant.SharedPrefKey.DATA,"");
        String userId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID,"");
        CallNameBean callNameBean = new CallNameBean();
        List<CallNameBean.detailDT0s> list = new ArrayList<>();
        callNameBean.setAttendClassDate(attendClassDate);
        callNameBean.setClassHourNum(number);
        callNameBean.setTeacherId(userId);
        callNameBean.setTutorialClassId(id);
        for (int i = 0; i < data.size(); i++) {
            CallNameBean.detailDT0s entity = new CallNameBean.detailDT0s();
            entity.setClassName(data.get(i).getClassName());
            entity.setGradeName(data.get(i).getGradeName());
            entity.setStatus(data.get(i).getStatus());
            entity.setStuId(data.get(i).getStuId());
            entity.setStuName(data.get(i).getStuName());
            list.add(entity);
        }
        callNameBean.setDetailDT0s(list);

        Gson gson = new Gson();
        // Gson serialises the bean, and the body is sent as UTF-8 JSON rather than form fields.
        String strEntity = gson.toJson(callNameBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        makeRequest(mainPageApi.pushCallName(requestBody), new BaseObserver<PushCallNameBean>() {
            @Override
            protected void onSuccess(PushCallNameBean pushCallNameBean) {
                if(pushCallNameBean == null){
                    ToastUtil.show(getApplicationContext(),"考勤信息推送失败，请重试");
                    return;
                }
                // Code 1 means accepted: other listeners get a TimeEvent and initData reloads the
                // counts and rows from the server; any other code shows the server's message.
                if(pushCallNameBean.getCode() == 1){
                    EventBus.getDefault().post(new TimeEvent());
                    initData();
                    ToastUtil.show(getApplicationContext(),"考勤信息已推送");
                }else{
                    ToastUtil.show(getApplicationContext(),pushCallNameBean.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
