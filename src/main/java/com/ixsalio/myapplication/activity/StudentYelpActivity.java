/*
 * Lets a teacher write one evaluation for a group of students, choose one of four ratings and
 * attach photos, then sends it to the server. The students and the teacher and class data arrive
 * as intent extras. The photo grid is backed by mPicList: initPicData creates the add-photo tile
 * first, and picked photos are inserted in front of it. Submitting with photos makes getUrl upload
 * them one at a time and collect the returned URLs in photoList; only after the last upload does
 * teacherEvaluate post the JSON evaluation. On success a StudentYelpEvent is posted and the screen
 * finishes.
 */
package com.ixsalio.myapplication.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.base.BaseResponse;
import com.ixsalio.module_base.bean.ToChangeBackgroundBean;
import com.ixsalio.module_base.event.ClickEvent;
import com.ixsalio.module_base.event.StudentYelpEvent;
import com.ixsalio.myapplication.adapter.PicAdapter;
import com.ixsalio.myapplication.adapter.StudentAdapter;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.myapplication.bean.EvaluateRequest;
import com.ixsalio.myapplication.bean.PicBean;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.GlideEngine;
import com.ixsalio.threehour.tea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentYelpActivity extends BaseActivity {
    private RecyclerView rvStudent;
    private RecyclerView rvPic;
    private EditText mEtYelp;
    private RadioButton radioButton;
    private PicAdapter mPicAdapter;
    private ArrayList<PicBean> mPicList;
    private TextView mTextCount;
    private TextView tvYelp;
    /**
     * Rating sent as evaluateLevel, from 4 for the best choice down to 1; initView replaces this
     * starting value with 4 to match the pre-checked first button.
     */
    private int yelpLevel=1;
    private String teacherId;
    /**
     * Tutorial class id, sent as tutorialClassId; number is sent as classHourNum.
     */
    private int id;
    private String teaName;
    private int number;
    private List<String> stuIds;
    private boolean ok=false;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result preloads the album; the failed and should-show cases do nothing.
        PermissionUtil.onPermissionResult(this, permissions, grantResults,
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        preLoadAlbums();
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onShouldShow() {
                    }
                });
    }
    @Override
    protected void initData() {
        initEdittextListener();
        // If the permission is already held, the album is preloaded at once; otherwise the
        // permission is requested and onRequestPermissionsResult preloads after a grant.
        if (PermissionUtil.checkAndRequestPermissionsInActivity(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            preLoadAlbums();
        initPicData();

        // getExtras() is used without a null check, so the caller must supply teacherId, teaName,
        // id, number and students; getInt gives 0 for a missing key.
        Bundle extras = getIntent().getExtras();
        teacherId = extras.getString("teacherId");
        teaName = extras.getString("teaName");
        id = extras.getInt("id");

        number = extras.getInt("number");

        // Students arrive as a Serializable list; their stuIds are collected below in list order
        // for the request.
        List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> students = (List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity>)this.getIntent().getSerializableExtra("students");
        showStudentList(students);
        tvYelp.setText(String.format("点评对象（%d）",students.size()));
        stuIds = new ArrayList<>();
        // photoList is created here and filled by getUrl with uploaded image URLs; when no photos
        // are picked it is sent empty.
        photoList = new ArrayList<>();
        for (ClassDetailBean.DatasEntity.ApplyTutorialClassEntity stu:students
             ) {
            stuIds.add(stu.getStuId());
        }

    }

    private void showStudentList(List<ClassDetailBean.DatasEntity.ApplyTutorialClassEntity> datas)
    {
        StudentAdapter adapter = new StudentAdapter(R.layout.student_item,datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);

        rvStudent.setLayoutManager(layoutManager);
        rvStudent.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_yelp;
    }

    @Override
    protected void initView() {
        rvStudent = findViewById(R.id.rv_student);
        rvPic = findViewById(R.id.rv_pic);
        mEtYelp = findViewById(R.id.et_yelp);
        mTextCount = findViewById(R.id.tv_text_count);
        tvYelp = findViewById(R.id.tv_yelp);
        Button btnSubmit = findViewById(R.id.btn_submit);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        radioButton = findViewById(R.id.radio1);
        radioButton.setChecked(true);
        // The listener is attached only after setChecked, so it never sees this first check and
        // the matching level is set by hand.
        yelpLevel = 4;
        // radio1 is the highest rating, radio4 the lowest
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio1:
                        yelpLevel = 4;
                        break;
                    case R.id.radio2:
                        yelpLevel = 3;
                        break;
                    case R.id.radio3:
                        yelpLevel = 2;
                        break;
                    case R.id.radio4:
                        yelpLevel = 1;
                        break;
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = mEtYelp.getText().toString();
                // A list size of 1 means only the add tile is present, so no photos were picked;
                // blank text with no photos is refused.
                if (TextUtils.isEmpty(s) && mPicList.size() == 1) {
                    showToast("请输入评语或上传图片");
                    return;
                }
                // The dialog stays up until the evaluation or an upload ends, and each result path
                // below hides it.
                showProgressDialog();
                getList(s);
            }
        });
    }
    private void teacherEvaluate(EvaluateRequest evaluateRequest){
        Gson gson = new Gson();
        String s1 = gson.toJson(evaluateRequest);
        RequestBody jsonS = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s1);
        makeRequest(create(MainPageApi.class).teacherEvaluate(jsonS), new BaseObserver<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                Log.d("LAULAU","response==="+response);
                hideProgressDialog();
                // The dialog is already hidden, so a null response just returns and leaves the
                // form open.
                if (response == null) {
                    return;
                }
                // Codes 1 and 0 are both treated as success; any other code only hides the dialog
                // and leaves the form open for another try.
                if (response.getCode() == 1) {
                    showToast("点评成功");
                    // The StudentYelpEvent lets EventBus subscribers react to the new evaluation
                    // before this screen finishes.
                    EventBus.getDefault().post(new StudentYelpEvent());

                    finish();
                }else if(response.getCode() == 0){
                    showToast("点评成功");
                    EventBus.getDefault().post(new StudentYelpEvent());
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }
        });
    }
    private void initEdittextListener() {
        mEtYelp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example 37 characters gives 37/200;
                // the counter itself does not limit input.
                int length = s.length();
                mTextCount.setText(String.format("%d/200", length));
            }
        });

    }


    private void preLoadAlbums() {
        EasyPhotos.preLoad(this);
    }

    private void startAlbum() {
        // Each launch allows at most 9 photos and uses request code 101, which onActivityResult
        // checks; further picks add to the grid.
        EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                .setCount(9)
                .start(101);
    }



    private void initPicData() {
        // Item type 1 marks the add tile; tapping it opens the album, while taps on photo items
        // (type 0) are ignored here.
        PicBean picBean = new PicBean();
        picBean.setItemType(1);
        mPicList = new ArrayList<>();
        mPicList.add(picBean);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mPicAdapter = new PicAdapter(R.layout.pic_item, mPicList);
        rvPic.setLayoutManager(gridLayoutManager);
        rvPic.setAdapter(mPicAdapter);
        mPicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mPicList.get(position).getItemType() == 1) {
                    startAlbum();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked photo is inserted at index 0, so the add tile stays last and a batch ends up
        // reversed: picking A, B, C gives C, B, A, add.
        if (RESULT_OK == resultCode && requestCode == 101) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() > 0) {
                for (Photo resultPhoto : resultPhotos) {
                    PicBean picBean = new PicBean();
                    picBean.setItemType(0);
                    picBean.setPhoto(resultPhoto);
                    mPicList.add(0,picBean);
                }
                mPicAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Every upload is labelled image/png, whatever the file's format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private List<String> photoList;
    private void getList(String text) {
        // With no photos the evaluation is sent at once, using photoList as its image list.
        if (mPicList.size()==1){
            EvaluateRequest request = new EvaluateRequest();
            request.setImgUrls(photoList);
            request.setEvaluateLevel(yelpLevel);
            request.setRemark(text);
            request.setTeacherId(teacherId);
            request.setStuIds(stuIds);
            request.setClassHourNum(number);
            request.setTutorialClassId(id);
            request.setTeacherName(teaName);
            teacherEvaluate(request);
        }else {
            // A repeated submit uploads the photos again, so the earlier URLs are dropped.
            photoList.clear();
            getUrl(0,text);
        }

    }

    @Override
    protected boolean needEventBus() {
        // Returning true opts this screen into EventBus, which onClickEvent needs.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event){
        // Removes the grid item at the position carried by the event and animates only that
        // removal; later items shift down by one.
        mPicList.remove(event.getId());
        mPicAdapter.notifyItemRemoved(event.getId());
    }
    // Uploads the picked photos one after another; the last list item is the add button,
    // so the evaluation is sent once the photo before it has been uploaded.
    private void getUrl(int index, String text){
        MainPageApi mainPageApi = create(MainPageApi.class);
        // Indexes run from 0 over the photo entries; each photo's file path is wrapped in a
        // multipart form under the part name multipartFile.
        File file = new File(mPicList.get(index).getPhoto().path);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_PNG, file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("multipartFile", file.getName(), requestBody)
                .build();
        makeRequest(mainPageApi.toChangeBackground(body), new BaseObserver<ToChangeBackgroundBean>() {
            @Override
            protected void onSuccess(ToChangeBackgroundBean response) {
                // A returnCode of 1 means the upload succeeded, and its full preview URL is
                // appended, so photoList keeps grid order.
                if (response.getReturnCode()==1){
                    photoList.add(response.getFilePreviewPathFull());
                    // With 3 photos the list size is 4: indexes 0 and 1 go on to upload the next
                    // photo, and index 2 equals size-2, so it sends the evaluation.
                    if (index<mPicList.size()-2) {
                        getUrl(index + 1,text);
                    }else if (index==mPicList.size()-2){
                        EvaluateRequest request = new EvaluateRequest();
                        request.setImgUrls(photoList);
                        request.setEvaluateLevel(yelpLevel);
                        request.setRemark(text);
                        request.setTeacherId(teacherId);
                        request.setStuIds(stuIds);
                        request.setClassHourNum(number);
                        request.setTutorialClassId(id);
                        request.setTeacherName(teaName);
                        teacherEvaluate(request);
                    }
                } else {
                    // A failed upload stops the chain; URLs gathered so far stay in photoList
                    // until the next submit clears them.
                    hideProgressDialog();
                    showToast("图片上传失败，请重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgressDialog();
            }

        });
    }
}
