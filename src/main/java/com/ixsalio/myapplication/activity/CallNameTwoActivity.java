/*
 * Shows one attendance record: it reads an id and a number from the launching intent, titles the
 * screen with the number, and requests the record for that id. The six summary counts from the
 * response go into six text views and the per-student rows go into a vertical list. All of this is
 * wired inside initData. The `data` list handed to the adapter there is later cleared and refilled
 * by the request callback before the adapter is notified.
 */
package com.ixsalio.myapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.GetRecordInformationBean;
import com.ixsalio.module_base.widget.TitleBar;
import com.ixsalio.myapplication.adapter.CallNameTwoAdapter;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

public class CallNameTwoActivity extends BaseActivity implements View.OnClickListener{
    private Button button1;
    private TextView textView1,textView2,textView3,textView4,textView5,textView6;
    private MainPageApi mainPageApi;
    private int id,number;
    private RecyclerView recyclerView;
    private CallNameTwoAdapter adapter;
    private TitleBar titleBar;
    /**
     * Passed to the adapter at construction; onSuccess clears and refills this same instance and
     * then calls notifyDataSetChanged.
     */
    private List<GetRecordInformationBean.DatasEntity.PageInfoEntity.ListEntity> data=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_name;
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        showProgressDialog();
        mainPageApi = create(MainPageApi.class);
        // Both extras fall back to 0 when absent: `id` selects the record to fetch and `number`
        // only feeds the title.
        id=getIntent().getIntExtra("id",0);
        number=getIntent().getIntExtra("number",0);
        textView1=findViewById(R.id.text1);
        textView2=findViewById(R.id.text2);
        textView3=findViewById(R.id.text3);
        textView4=findViewById(R.id.text4);
        textView5=findViewById(R.id.text5);
        textView6=findViewById(R.id.text6);
        button1=findViewById(R.id.button_two);
        titleBar=findViewById(R.id.titleBar);
        titleBar.setTitleName("第"+number+"课时学生点名");
        button1.setVisibility(View.GONE);
        recyclerView=findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CallNameTwoAdapter(R.layout.call_name_item, data);
        recyclerView.setAdapter(adapter);
        // The empty layout covers the list until onSuccess adds rows, and stays if the returned
        // list is empty.
        adapter.setEmptyView(R.layout.schedule_empty_layout);
        // The first two request arguments are fixed; only the intent id varies between launches.
        makeRequest(mainPageApi.getRecordInformation(1,11111,id), new BaseObserver<GetRecordInformationBean>() {
            @Override
            protected void onSuccess(GetRecordInformationBean getInformationBean) {
                // The dialog is hidden before the null checks, so it closes even when the response
                // has no body or no datas.
                hideProgressDialog();
               if (getInformationBean==null){
                   return;
               }
               if (getInformationBean.getDatas()==null){
                   return;
               }
                // Appending "" turns each count into a String, so setText treats it as text; if
                // the counts are ints, passing them directly would select the resource-id overload
                // instead.
                textView1.setText(getInformationBean.getDatas().getTotalCount()+"");
                textView2.setText(getInformationBean.getDatas().getAttendCount()+"");
                textView3.setText(getInformationBean.getDatas().getAbsenceCount()+"");
                textView4.setText(getInformationBean.getDatas().getLeaveCount()+"");
                textView5.setText(getInformationBean.getDatas().getLateCount()+"");
                textView6.setText(getInformationBean.getDatas().getEarlyDropCount()+"");
                data.clear();
                data.addAll(getInformationBean.getDatas().getPageInfo().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs first, then the dialog is dismissed so a failed request
                // doesn't leave it spinning.
                super.onError(e);
                hideProgressDialog();
            }
        });

    }

}
