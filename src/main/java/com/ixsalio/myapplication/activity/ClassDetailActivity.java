/*
 * Shows one class's details to a teacher: a header (cover, title, course type, open status), a tab
 * pager of up to three fragments, a leave-count badge and a bottom bar of three image buttons.
 * initData reads the class id from the intent and starts two independent chains. getRedDetail
 * fills the badge and runs the attendance check; getClassDetailTwo loads the schedule list and
 * only then calls getClassDetail, which builds the pager and fills the header and fragments. The
 * shared fields tab, showList, isOpen and isOk decide which page is the member tab and whether the
 * bottom bar may show. EventBus events and onRestart rerun initData; the push event stores its
 * values for goToPush.
 */
package com.ixsalio.myapplication.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.CheckifAttendBean;
import com.ixsalio.module_base.bean.GetTeachClassBean;
import com.ixsalio.module_base.event.JumpOneEvent;
import com.ixsalio.module_base.event.JumpTwoEvent;
import com.ixsalio.module_base.event.LeaveEvent;
import com.ixsalio.module_base.event.PushEventTwo;
import com.ixsalio.module_base.event.StudentYelpEvent;
import com.ixsalio.module_base.event.TeacherSignInEvent;
import com.ixsalio.module_base.tablayout.SlidingTabLayout;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.update.utils.DensityUtil;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.myapplication.adapter.PageAdapter;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.myapplication.bean.CourseItemPage;
import com.ixsalio.myapplication.bean.GetRedDetailBean;
import com.ixsalio.myapplication.bean.GoAfterClassBean;
import com.ixsalio.myapplication.fragment.BasicInformationFragment;
import com.ixsalio.myapplication.fragment.ClassMemberFragment;
import com.ixsalio.myapplication.fragment.ClassScheduleFragment;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.threehour.tea.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassDetailActivity extends BaseActivity {

    /**
     * id is the class id from the intent. tab is the pager index of the member page: 1 when the
     * schedule page comes first, 0 when it is left out. pushClassId and pushClassHourNum keep the
     * last PushEventTwo values so that goToPush can send them.
     */
    private int id,tab,leaveCount,pushClassId,pushClassHourNum;
    /**
     * isOk becomes true when the attendance check fails, and then keeps the bottom bar hidden on
     * the member tab. isOpen mirrors the class status. showList says whether the schedule page is
     * built.
     */
    private boolean isOk,isOpen,showList;
    private ImageView ivCover,imageView1,imageView2,imageView3;
    private TextView tvTitle, tvStatus, tvDes;
    private TextView red;
    private SlidingTabLayout slidingTabLayout;
    private LinearLayoutCompat llBtn;
    private Button btnYelp;
    private RelativeLayout rl3Btn;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ClassScheduleFragment classScheduleFragment;
    private ClassMemberFragment memberFragment;
    /**
     * Schedule rows from getTeachClass; getClassDetail later passes them to the schedule fragment.
     */
    private List<GetTeachClassBean.Datas.Data> list=new ArrayList<>();
    private BasicInformationFragment basicInformationFragment;
    private List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> applyTutorialClass;
    private ClassDetailBean.DatasEntity.TutorialClassDetailEntity tutorialClassDetail;


    @Override
    protected void initData() {
        // These defaults are reset on every run because initData reruns, and getClassDetailTwo may
        // then lower tab to 0 and showList to false.
        isOk = false;
        showList = true;
        tab = 1;
        slidingTabLayout.setTabPadding(20);
        // A missing extra gives 0, and that 0 is still cached and sent with every request below.
        id = getIntent().getIntExtra("id", 0);
        SPCacheUtil.putInt(Constant.SharedPrefKey.Class_ID, id);

        // One listener at a time: initData runs again on restart and after events.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("zxdzxd", "onPageSelected: " + position + "tab===" + tab);
                // tab is read when the page changes, so a value lowered later by getClassDetailTwo
                // still applies.
                if (position == tab) {
                    showYelpUi(false);
                    if (isOpen) {
                        if (isOk) {
                            hideBottom3Btn(true);
                        }else {
                            hideBottom3Btn(false);
                        }
                    } else {
                        hideBottom3Btn(true);
                    }
                } else {
                    hideBottom3Btn(true);
                    llBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The two chains run in parallel, and their responses may arrive in either order.
        getRedDetail();
        getClassDetailTwo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_detail;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // Hidden again by the detail responses or their error handlers.
        showProgressDialog();
        ivCover = findViewById(R.id.ivCover);
        tvTitle = findViewById(R.id.tv_title);
        tvStatus = findViewById(R.id.tv_status);
        tvDes = findViewById(R.id.tv_des);
        slidingTabLayout = findViewById(R.id.sl_tablayout);
        viewPager = findViewById(R.id.view_pager);
        imageView1=findViewById(R.id.image1);
        imageView2=findViewById(R.id.image2);
        imageView3=findViewById(R.id.image3);
        red=findViewById(R.id.red);
        llBtn=findViewById(R.id.ll_btn);
        rl3Btn=findViewById(R.id.rl_3btn);
        Button btnCancel=findViewById(R.id.btn_cancel);
        btnYelp=findViewById(R.id.btn_yelp);

        // widgetClick switches on these five view ids.
        btnCancel.setOnClickListener(this);
        btnYelp.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
    }

    /**
     * 获取班级详情数据
     */
    private void getClassDetail(){
        // Pages are added in the order schedule (only if showList), members, basic info. With the
        // schedule page the member tab is index 1, and without it index 0, which matches tab.
        makeRequest(create(MainPageApi.class).getClassDetail(id),new BaseObserver<ClassDetailBean>() {
            @Override
            protected void onSuccess(ClassDetailBean bean) {
                List<CourseItemPage> pageList=new ArrayList<>();
                // A null bean or null datas returns before any page is built, so the pager keeps
                // its earlier adapter, if it had one.
                if(bean==null){
                    return;
                }
                if(bean.getDatas()==null){
                    return;
                }

                if(showList) {
                    CourseItemPage page3 = new CourseItemPage();
                    page3.setId(3);
                    page3.setTitle("教学安排");
                    classScheduleFragment = ClassScheduleFragment.getInstance();
                    page3.setFragment(classScheduleFragment);
                    pageList.add(page3);
                }
                CourseItemPage page0 = new CourseItemPage();
                page0.setId(2);
                // The tab title carries the member count, so a reload refreshes it.
                page0.setTitle("班级成员(" + bean.getDatas().getApplyTutorialClass().size() + ")");
                memberFragment = ClassMemberFragment.getInstance();
                page0.setFragment(memberFragment);
                pageList.add(page0);

                CourseItemPage page = new CourseItemPage();
                page.setId(1);
                page.setTitle("基本信息");
                basicInformationFragment = BasicInformationFragment.getInstance();
                page.setFragment(basicInformationFragment);
                pageList.add(page);


                PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
                pageAdapter.setPages(pageList);
                viewPager.setAdapter(pageAdapter);
                // With at most three pages, a limit of 2 on either side keeps every page attached,
                // so all fragments stay alive for setViewData.
                viewPager.setOffscreenPageLimit(2);
                slidingTabLayout.setViewPager(viewPager);
                slidingTabLayout.setCurrentTab(0);
                // Runs after the fragments are created so that the null checks in setViewData pass
                // and each fragment gets its data.
                setViewData(bean);
                memberFragment.setStudentYelpBtn(btnYelp);

                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }

    private  void getClassDetailTwo(){
        // Asks for page 1 with a very large page size so that the whole schedule arrives in one
        // response.
        makeRequest(create(MainPageApi.class).getTeachClass(id,1,1000000),new BaseObserver<GetTeachClassBean>() {
            @Override
            protected void onSuccess(GetTeachClassBean teachClassBean) {
                // A missing or empty list drops the schedule page: showList false, member tab at
                // index 0, and tab padding 40 in place of the 20 set in initData.
                if(teachClassBean.getDatas()==null){
                    showList=false;
                    tab=0;
                    slidingTabLayout.setTabPadding(40);
                } else {
                    list=teachClassBean.getDatas().getList();
                    if(teachClassBean.getDatas().getList().size()==0){
                        showList=false;
                        tab=0;
                        slidingTabLayout.setTabPadding(40);
                    }
                }
                // getClassDetail is called only from here, so showList and tab are already final
                // when the pages are built; an error here means no pager is built.
                getClassDetail();
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }

    private void getRedDetail(){
        // Both requests use the stored user id, which is an empty string if none is stored.
        String userId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        MainPageApi api = create(MainPageApi.class);
        makeRequest(api.getRedDetail(userId,id), new BaseObserver<GetRedDetailBean>() {
            @Override
            protected void onSuccess(GetRedDetailBean bean) {
                if(bean==null){
                    red.setVisibility(View.GONE);
                    return;
                }
                // The badge shows the count only when code is 1 and the count is above zero; every
                // other outcome hides it.
                if (bean.getCode() == 1) {
                    leaveCount=bean.getDatas();
                    if(leaveCount>0) {
                        red.setVisibility(View.VISIBLE);
                        red.setText(String.valueOf(leaveCount));
                    }else {
                        red.setVisibility(View.GONE);
                    }
                } else {
                    red.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
        makeRequest(api.checkifAttend(userId,id),new BaseObserver<CheckifAttendBean>() {
            @Override
            protected void onSuccess(CheckifAttendBean bean) {
                // A null response or a code other than 1 hides the bar and sets isOk so that
                // onPageSelected keeps it hidden; only the non-1 code also shows a toast. Code 1
                // leaves isOk at the false set in initData.
                if(bean==null){
                    hideBottom3Btn(true);
                    isOk=true;
                    return;
                }
                if(bean.getCode()!=1){
                    hideBottom3Btn(true);
                    isOk=true;
                    ToastUtil.show(getApplicationContext(),"该教师已不在该班级任教");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    /**
     * Course type 1 and 2 get their own labels, and any other value falls to the third. A status
     * of 0 marks the class not open and hides the bar; any other status marks it open but leaves
     * the bar's visibility to onPageSelected and the click handlers. Nothing is filled when the
     * detail is null.
     */
    private void setViewData(ClassDetailBean bean) {
        tutorialClassDetail = bean.getDatas().getTutorialClassDetail();
        if (tutorialClassDetail != null) {
            String className = tutorialClassDetail.getClassName();
            String courseCoverPic = tutorialClassDetail.getCourseCoverPic();
            if(tutorialClassDetail.getCourseType()==1) {
                tvDes.setText("个性化课程");
            } else if(tutorialClassDetail.getCourseType()==2){
                tvDes.setText("托管班");
            }else {
                tvDes.setText("社团课");
            }
            // Loads the cover with 3 dp rounded corners and falls back to the empty placeholder on
            // error.
            Glide.with(this)
                    .load(courseCoverPic)
                    .error(R.mipmap.empty)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(this, 3))))
                    .into(ivCover);
            tvTitle.setText(className);
            if (tutorialClassDetail.getTutorialClassStatus() == 0) {
                tvStatus.setText("待开班");
                isOpen=false;
                hideBottom3Btn(true);
                tvStatus.setBackground(getApplicationContext().getDrawable(R.drawable.not_kai_ban));
            }else {
                tvStatus.setBackground(getApplicationContext().getDrawable(R.drawable.has_kai_ban));
                isOpen=true;
                tvStatus.setText("已开班");
            }
            if (basicInformationFragment != null) {
                basicInformationFragment.setViewData(tutorialClassDetail);
            }
            if (memberFragment != null) {
                applyTutorialClass = bean.getDatas().getApplyTutorialClass();
                memberFragment.setViewData(applyTutorialClass);
            }
            // When showList is false the schedule fragment is skipped even if an earlier run
            // created one.
            if (classScheduleFragment != null&&showList) {
                classScheduleFragment.setViewData(list);
            }
        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                // Cancel leaves yelp mode and brings the bottom bar back.
                showYelpUi(false);
                hideBottom3Btn(false);
                break;
            case R.id.btn_yelp:
                if(memberFragment!=null){
                    // Passes the teacher's id, name and course hour count together with the class
                    // id to the member fragment.
                    memberFragment.yelpStudent(tutorialClassDetail.getTeacherId(),tutorialClassDetail.getTeacherName(),tutorialClassDetail.getCourseHourNum(),id);
                }
                break;
            case R.id.image1:
                studentYelp();
                break;
            case R.id.image2:
                Intent intent=new Intent(this,AttendanceRecordActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.image3:
                // Ignored until the detail has loaded, because the extra is the detail's own id,
                // not the intent id.
                if(tutorialClassDetail==null){
                    return;
                }
                Intent intent1=new Intent(this, LeaveApprovalItemActivity.class);
                intent1.putExtra("id",tutorialClassDetail.getId());
                startActivity(intent1);
                break;
            default:break;
        }
    }

    /**
     * Needs at least one member. It switches to the member tab first, because a page change runs
     * onPageSelected, which closes yelp mode; showing the yelp UI after the switch keeps it open.
     */
    private void studentYelp(){
        if(applyTutorialClass==null||applyTutorialClass.size()==0){
            showToast("暂无班级成员");
            return;
        }
        if (memberFragment != null) {
            if (slidingTabLayout.getCurrentTab() != tab) {
                slidingTabLayout.setCurrentTab(tab);
            }
            showYelpUi(true);
            hideBottom3Btn(true);
        }
    }

    private void showYelpUi(boolean show) {
        llBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        memberFragment.showYelpUi(show);
    }
    private void hideBottom3Btn(boolean hide) {
        rl3Btn.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveEvent(LeaveEvent event) {
       // A leave event reloads the whole screen, which refreshes the badge, the attendance check
       // and all tabs.
       initData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentEvent(StudentYelpEvent event) {
        // The member fragment's yelp flow has ended, so the screen leaves yelp mode and restores
        // the bottom bar.
        showYelpUi(false);
        hideBottom3Btn(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEventTwo(PushEventTwo event) {
        // Stored for goToPush before the confirmation dialog opens.
        pushClassId=event.getId();
        pushClassHourNum=event.getNumber();
        Log.e("zxdzxd","ChangePhoneEvent: zzs");
      DialogUtil.toPushTwo(this);
    }
    /**
     * Sends the after-class push with the stored hour number and class id. On code 1 it shows a
     * toast and reloads the screen; otherwise it shows the server's message, and a null response
     * shows a failure toast.
     */
    public void goToPush(){
        String userId = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        MainPageApi api = create(MainPageApi.class);
        makeRequest(api.goAfterClass(userId,pushClassHourNum,pushClassId), new BaseObserver<GoAfterClassBean>() {
            @Override
            protected void onSuccess(GoAfterClassBean bean) {
                if(bean==null){
                    ToastUtil.show(getApplicationContext(),"推送失败");
                    return;
                }
                if (bean.getCode() == 1) {
                    ToastUtil.show(getApplicationContext(),"下课通知已推送");
                    initData();
                } else {
                    ToastUtil.show(getApplicationContext(),bean.getMessage());
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });

    }
    /**
     * Reads school and class names from tutorialClassDetail, so it relies on the detail having
     * loaded; the event's id goes out as "number" along with the teacher id and this class id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpOneEvent(JumpOneEvent event) {
        Intent intent=new Intent(getApplicationContext(), TeacherSignInActivity.class);
        intent.putExtra("schoolName",tutorialClassDetail.getSchName());
        intent.putExtra("className",tutorialClassDetail.getClassName());
        // type 1 here and type 2 in onJumpTwoEvent() tell the sign-in screen which event opened
        // it. The other extras are the same.
        intent.putExtra("type",1);
        intent.putExtra("number",event.getId());
        intent.putExtra("teID",event.getTeacherId());
        intent.putExtra("clID",id);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpTwoEvent(JumpTwoEvent event) {
        Intent intent=new Intent(getApplicationContext(), TeacherSignInActivity.class);
        intent.putExtra("schoolName",tutorialClassDetail.getSchName());
        intent.putExtra("className",tutorialClassDetail.getClassName());
        intent.putExtra("type",2);
        intent.putExtra("number",event.getId());
        intent.putExtra("teID",event.getTeacherId());
        intent.putExtra("clID",id);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeacherSignInEvent(TeacherSignInEvent event) {
        initData();
    }

    /**
     * Reloads when the user comes back from a screen started here, such as the attendance, leave
     * approval or sign-in pages.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
