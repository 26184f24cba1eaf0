/*
 * Runs a teacher's photo check-in or check-out for one class lesson. It takes a camera shot,
 * stamps it with the server time, teacher, class, lesson, school and location, uploads the stamped
 * JPEG and posts a sign record. initData starts the camera and location, then fetches the earlier
 * sign image, the tips banner and the server clock. Tapping confirm re-reads the class's place
 * rules through getSignPlace and chooses can1 (distance check) or can2 (no check). The photo path
 * then runs saveWaterMask, saveFile, uploadImage and signIn, and any failing step ends in
 * signInFailed. The path and the textSign strings are filled by earlier callbacks, so a confirm
 * tap must come after saveComplete and the location callback have run.
 */
package com.ixsalio.myapplication.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jianjin.camera.widget.CameraContainer;
import com.jianjin.camera.widget.CameraManager;
import com.jianjin.camera.widget.ISavePicCallback;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.ixsalio.module_base.base.BaseActivity;
import com.ixsalio.module_base.base.BaseObserver;
import com.ixsalio.module_base.bean.AddSignBean;
import com.ixsalio.module_base.bean.CloseSignTipsBean;
import com.ixsalio.module_base.bean.GetSignPlaceBean;
import com.ixsalio.module_base.bean.GetSignRecordBean;
import com.ixsalio.module_base.bean.GetSignTipsBean;
import com.ixsalio.module_base.bean.GetTimeBean;
import com.ixsalio.module_base.bean.SignBean;
import com.ixsalio.module_base.event.TeacherSignInEvent;
import com.ixsalio.module_base.http.ExceptionHandler;
import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.module_base.util.ToastUtil;
import com.ixsalio.module_base.widget.ProgressDialog;
import com.ixsalio.myapplication.network.MainPageApi;
import com.ixsalio.myapplication.unit.CropUtil;
import com.ixsalio.myapplication.unit.DialogUtil;
import com.ixsalio.myapplication.unit.WaterMaskUtil;
import com.ixsalio.myapplication.unit.WaterMaskView;
import com.ixsalio.threehour.tea.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师签到页面
 */
public class TeacherSignInActivity extends BaseActivity implements ISavePicCallback, TencentLocationListener {
    private static final String TAG = "TeacherSignInActivity";
    private CameraContainer cameraContainer;
    private TextView flash;
    private LinearLayout mSwitch;
    private LinearLayout mTakePictureBtn;
    private LinearLayout mTakePictureBtnTwo;
    private LinearLayout click1;
    private LinearLayout click2;
    private LinearLayout linearLayout;
    private LinearLayout linx;
    private CameraManager mCameraManager;
    private MainPageApi mainPageApi;
    private ProgressDialog progressDialog;
    /**
     * textView1 shows the time, textView2 the date, 3 the teacher, 4 the class, 5 the lesson, 6
     * the school and 7 the address; each matches the textSign field of the same number.
     */
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textx;
    private ImageView close;
    private RelativeLayout relativeLayout;
    /**
     * Set by saveComplete to the file the camera wrote, and set to null by saveFailure; can1 and
     * can2 stop with signInFailed(null) while it is null.
     */
    private String path;
    /**
     * The strings drawn into the watermark: 1 time and 2 date (from the server clock), 3 teacher
     * name, 4 class, 5 lesson label, 6 school, 7 address. textSign7 starts as the placeholder set
     * in initData and stays there until a location with an address arrives.
     */
    private String textSign1, textSign2, textSign3, textSign4, textSign5, textSign6, textSign7;
    private WaterMaskView waterMaskView;
    private ImageView imageView;
    /**
     * sourBitmap is the decoded photo, waterBitmap the rendered stamp view, and watermarkBitmap
     * the photo with the stamp drawn on it; onDestroy recycles the first two.
     */
    private Bitmap sourBitmap, watermarkBitmap, waterBitmap;
    private TencentLocationManager mLocationManager;
    private TencentLocationRequest locationRequest;
    /**
     * 1 means sign-in and any other value sign-out; it picks the header colour and title and is
     * sent to getSignRecord and in the SignBean.
     */
    private int type;
    private int number;
    private int teID;
    private int clID;
    /**
     * The place-config id, assigned only in can1 from getSignPlace data; the can2 path sends
     * whatever value it already holds, which is 0 if can1 never ran.
     */
    private int config;
    /**
     * Coordinates of the last located address, reset to 0 when the location has no address; can1
     * measures distances from them and signIn sends them.
     */
    private double aLatitude;
    private double aLongitude;

    // 左上
    private static final int LEFT_TOP = 0;
    // 右上
    private static final int RIGHT_TOP = 1;
    // 右下
    private static final int RIGHT_BOTTOM = 2;
    // 左下
    private static final int LEFT_BOTTOM = 3;

    /**
     * Passed with the permission request; onRequestPermissionsResult does not check it.
     */
    static final int CAMERA_REQUEST_CODE = 100;

    private int REQUEST_PICTURE = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in_teacher;
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }

    @Override
    protected void initData() {
        // Fixes the order of start-up: the API and camera manager come first, then views, then
        // listeners. checkPermission may bind the camera and start locating before the network
        // fetches for the record image, tips and clock begin.
        mainPageApi = create(MainPageApi.class);
        // The placeholder address; the confirm handler treats it like an empty address, meaning no
        // usable location yet.
        textSign7 = "未知";
        mCameraManager = CameraManager.getInstance(this);
        initView();
        mCameraManager.bindOptionMenuView(flash, mSwitch, null, null);
        setListener();
        checkPermission();
        initLocation();
        show();
        showTwo();
        showTimeFirst();
    }


    @Override
    protected void initView() {
        String name = SPCacheUtil.getString(Constant.NAME, "");
        // Intent extras fall back to type 1 (sign-in) and to 0 for number, teID and clID when
        // absent.
        type = getIntent().getIntExtra("type", 1);
        number = getIntent().getIntExtra("number", 0);
        teID = getIntent().getIntExtra("teID", 0);
        clID = getIntent().getIntExtra("clID", 0);
        textSign6 = getIntent().getStringExtra("schoolName");
        textSign4 = getIntent().getStringExtra("className");
        cameraContainer = findViewById(R.id.camera_container);
        flash = findViewById(R.id.camera_tv_light);
        mSwitch = findViewById(R.id.camera_tv_switch);
        mTakePictureBtn = findViewById(R.id.camera_iv_take);
        mTakePictureBtnTwo = findViewById(R.id.camera_iv_take_two);
        click1 = findViewById(R.id.click1);
        click2 = findViewById(R.id.click2);
        linx = findViewById(R.id.linx);
        textx = findViewById(R.id.textx);

        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(androidx.media.R.id.text2);
        textView3 = findViewById(R.id.text3);
        textView4 = findViewById(R.id.text4);
        textView5 = findViewById(R.id.text5);
        textView6 = findViewById(R.id.text6);
        textView7 = findViewById(R.id.text7);

        imageView = findViewById(R.id.imagexxxx);
        close = findViewById(R.id.close);
        relativeLayout = findViewById(R.id.tishi);
        linearLayout = findViewById(R.id.linShow);

        // Only the header colour and title depend on type; the stamp receives type later through
        // setSignType.
        if (type == 1) {
            linx.setBackground(getDrawable(R.color.bg_b));
            textx.setText("课后服务签到");
        } else {
            linx.setBackground(getDrawable(R.color.bg_c));
            textx.setText("课后服务签退");
        }

        textSign3 = name;
        // The lesson label puts the lesson number inside a fixed text, so number 3 yields the
        // label for lesson 3; the same text is shown and kept for the stamp.
        textSign5 = "第" + number + "课时";
        textView3.setText(name);
        textView4.setText(textSign4);
        textView5.setText("第" + number + "课时");
        textView6.setText(textSign6);
    }

    private void setListener() {
        mTakePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePicture saves the file asynchronously and reports back through saveComplete
                // or saveFailure. The UI switches at once from shutter and switch to the confirm
                // and retake controls.
                cameraContainer.takePicture(TeacherSignInActivity.this);
                click1.setVisibility(View.GONE);
                click2.setVisibility(View.VISIBLE);
                mSwitch.setVisibility(View.GONE);
                mTakePictureBtn.setVisibility(View.GONE);
                mTakePictureBtnTwo.setVisibility(View.VISIBLE);
            }
        });
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraContainer.switchCamera();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClose();
            }
        });
        click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-locates only when the class requires a place. The dialog is created once and
                // reused, so an existing dialog keeps the content it was first given.
                // onLocationChanged dismisses and clears it.
                makeRequest(mainPageApi.getSignPlace(clID), new BaseObserver<GetSignPlaceBean>() {
                    @Override
                    protected void onSuccess(GetSignPlaceBean getSignPlaceBean) {
                        if (getSignPlaceBean.getDatas().getNeedPlace() == 1) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(TeacherSignInActivity.this);
                                progressDialog.setCancelAble(true);
                                progressDialog.setContent("获取定位中");
                            }
                            progressDialog.show();
                            initLocation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        });

        mTakePictureBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each confirm tap asks the server again whether this class needs a place, so a
                // rule change takes effect without reopening the screen.
                makeRequest(mainPageApi.getSignPlace(clID), new BaseObserver<GetSignPlaceBean>() {
                    @Override
                    protected void onSuccess(GetSignPlaceBean getSignPlaceBean) {
                        if (getSignPlaceBean.getDatas().getNeedPlace() == 1) {
                            // When a place is required but no address has arrived (placeholder or
                            // empty), it stops with DialogUtil.signInOne and builds no image.
                            if (textSign7.equals("未知") || textSign7.equals("")) {
                                DialogUtil.signInOne();
                            } else {
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(TeacherSignInActivity.this);
                                    progressDialog.setCancelAble(true);
                                    progressDialog.setContent("生成图片");
                                }
                                progressDialog.show();
                                can1();
                            }
                        } else {
                            // With no place rule the stamp is built at once by can2, skipping the
                            // distance check and the config lookup.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(TeacherSignInActivity.this);
                                progressDialog.setCancelAble(true);
                                progressDialog.setContent("生成图片");
                            }
                            progressDialog.show();
                            can2();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        });

        click2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新拍照
                click1.setVisibility(View.VISIBLE);
                click2.setVisibility(View.GONE);
                mSwitch.setVisibility(View.VISIBLE);
                mTakePictureBtn.setVisibility(View.VISIBLE);
                mTakePictureBtnTwo.setVisibility(View.GONE);
                // Restarts the preview that saveComplete stopped. path keeps the old file until
                // the next capture overwrites it.
                if (cameraContainer != null) {
                    cameraContainer.onStart();
                }
            }
        });
    }

    private void checkPermission() {
        // 检查权限
        boolean result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // All four permissions must already be granted to bind the camera here; otherwise binding
        // waits for onRequestPermissionsResult.
        if (result) {
            cameraContainer.bindActivity(this);
            initLocation();
        } else {
            // Both branches send the same request; the rationale check does not change what is
            // asked.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION}, CAMERA_REQUEST_CODE);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.ACCESS_FINE_LOCATION}, CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks grants by position, so it relies on the request order: camera, write storage,
        // read storage, fine location. With fewer than four results, or any denial, the camera is
        // never bound.
        if (grantResults.length >= 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            // 有权限了 初始化定位相关的东西
            initLocation();
            cameraContainer.bindActivity(this);
            cameraContainer.onOpenCamera();
        }
    }

    @Override
    public void saveComplete(String picPath) {
        path = picPath;
        if (cameraContainer != null) {
            cameraContainer.onStop();
        }
    }

    @Override
    public void saveFailure(String msg) {
        path = null;
        ToastUtil.show(getApplicationContext(), msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview follows the activity's visibility: it starts in onResume and stops in
        // onPause.
        if (cameraContainer != null) {
            cameraContainer.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraContainer != null) {
            cameraContainer.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and the two bitmaps and cancels both clock timers so no showTime
        // runs after the screen is gone.
        mCameraManager.unbindView();
        cameraContainer.releaseCamera();
        if (sourBitmap != null) {
            sourBitmap.recycle();
            sourBitmap = null;
        }
        if (waterBitmap != null) {
            waterBitmap.recycle();
            waterBitmap = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (timeCountDown != null) {
            timeCountDown.cancel();
        }
        if (timeTimer != null) {
            timeTimer.cancel();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Each location result triggers another getSignPlace call. The address and coordinates are
        // stored only when the class needs a place, so in the other case the location is dropped.
        // Errors are ignored, and the dialog then stays open.
        makeRequest(mainPageApi.getSignPlace(clID), new BaseObserver<GetSignPlaceBean>() {
            @Override
            protected void onSuccess(GetSignPlaceBean getSignPlaceBean) {
                if (getSignPlaceBean.getDatas().getNeedPlace() == 1) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // A missing address resets the fields to the placeholder and (0, 0), which
                    // makes the confirm handler refuse to continue.
                    if (tencentLocation.getAddress() == null) {
                        textView7.setText("未知");
                        textSign7 = "未知";
                        aLatitude = 0;
                        aLongitude = 0;
                    } else {
                        textView7.setText(tencentLocation.getAddress());
                        textSign7 = tencentLocation.getAddress();
                        aLatitude = tencentLocation.getLatitude();
                        aLongitude = tencentLocation.getLongitude();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    //初始化定位
    private void initLocation() {
        // Asks for a single fresh fix with results delivered on the main looper. initData and a
        // granted checkPermission both call this, so start-up can produce two onLocationChanged
        // callbacks.
        mLocationManager = TencentLocationManager.getInstance(getApplicationContext());
        locationRequest = TencentLocationRequest.create();
        mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
    }

    //图片show
    public void show() {
        String id = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        // A code of 1 with null data means no earlier record, so the empty-state layout shows;
        // otherwise Glide loads the stored image URL in place of it. Other codes and errors leave
        // the views unchanged.
        makeRequest(mainPageApi.getSignRecord(id, clID, teID, type), new BaseObserver<GetSignRecordBean>() {
            @Override
            protected void onSuccess(GetSignRecordBean getSignRecordBean) {
                if (getSignRecordBean.getCode() == 1) {
                    if (getSignRecordBean.getDatas() == null) {
                        imageView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load(getSignRecordBean.getDatas().getImgUrl()).into(imageView);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                //获取图片失败
            }
        });
    }

    //显示提示弹窗
    public void showTwo() {
        String id = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        // The tips banner shows when the server returns code 1 with no data (null or an empty
        // string) and is hidden for any other data.
        makeRequest(mainPageApi.getSignTips(id), new BaseObserver<GetSignTipsBean>() {
            @Override
            protected void onSuccess(GetSignTipsBean getSignTipsBean) {
                if (getSignTipsBean == null) {
                    return;
                }
                if (getSignTipsBean.getCode() == 1) {
                    if (getSignTipsBean.getDatas() == null || getSignTipsBean.getDatas().equals("")) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // 显示失败
            }
        });
    }

    //关闭提示
    public void toClose() {
        String id = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");
        // The banner is hidden only after the server accepts the close; a non-1 code shows the
        // server's message and keeps it visible.
        makeRequest(mainPageApi.closeSignTips(id), new BaseObserver<CloseSignTipsBean>() {
            @Override
            protected void onSuccess(CloseSignTipsBean closeSignTipsBean) {
                if (closeSignTipsBean.getCode() == 1) {
                    relativeLayout.setVisibility(View.GONE);
                } else {
                    //关闭失败
                    ToastUtil.show(getApplicationContext(), closeSignTipsBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                //关闭失败
            }
        });
    }

    /**
     * The no-place-rule path. It decodes the saved photo, fills a detached WaterMaskView with the
     * current textSign values and type, then renders and uploads through saveWaterMask.
     */
    public void can2() {
        if (path == null) {
            signInFailed(null);
            return;
        }

        sourBitmap = BitmapFactory.decodeFile(path);

        waterMaskView = new WaterMaskView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        waterMaskView.setLayoutParams(layoutParams);

        waterMaskView.setTime(textSign1);
        waterMaskView.setDate(textSign2);
        waterMaskView.setTeacher(textSign3);
        waterMaskView.setClassName(textSign4);
        waterMaskView.setLesson(textSign5);
        waterMaskView.setSchool(textSign6);
        waterMaskView.setAddress(textSign7);
        waterMaskView.setSignType(type);

        //创建水印图片
        saveWaterMask(LEFT_BOTTOM);
    }

    //校验签到位置后生成水印图片并上传
    public void can1() {
        // Fetches the place rules again for the config id and list. A null body, or code 1 with no
        // data, returns silently and leaves the dialog that the confirm tap showed still open.
        makeRequest(mainPageApi.getSignPlace(clID), new BaseObserver<GetSignPlaceBean>() {
            @Override
            protected void onSuccess(GetSignPlaceBean getSignPlaceBean) {
                if (getSignPlaceBean == null) {
                    return;
                }
                if (getSignPlaceBean.getCode() == 1) {
                    if (getSignPlaceBean.getDatas() == null || getSignPlaceBean.getDatas().equals("")) {
                        return;
                    } else {
                        config = getSignPlaceBean.getDatas().getId();
                        boolean re = false;
                        String tips = "考勤地点:";
                        if (getSignPlaceBean.getDatas().getNeedPlace() == 1) {
                            re = false;
                            // Every place is added to the tips text, and one place in range is
                            // enough. For example, a place with range 200 at a distance of 150
                            // metres sets re to true, and a distance of 250 for every place leaves
                            // it false.
                            for (int i = 0; i < getSignPlaceBean.getDatas().getSignPlacelist().size(); i++) {
                                double meters = 0d;
                                meters = TencentLocationUtils.distanceBetween(aLatitude, aLongitude, getSignPlaceBean.getDatas().getSignPlacelist().get(i).getLatitude(), getSignPlaceBean.getDatas().getSignPlacelist().get(i).getLongitude());
                                tips = tips + "\n" + (i + 1) + ": " + getSignPlaceBean.getDatas().getSignPlacelist().get(i).getSignPlace() + " " + "(" + getSignPlaceBean.getDatas().getSignPlacelist().get(i).getRanges() + "米内）";
                                if (meters < getSignPlaceBean.getDatas().getSignPlacelist().get(i).getRanges()) {
                                    re = true;
                                }
                            }
                        } else {
                            re = true;
                        }

                        // Out of range for every place: the dialog closes and the list of places
                        // with their ranges is shown through DialogUtil.signInTwo.
                        if (!re) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            DialogUtil.signInTwo(tips);
                            return;
                        }
                        if (path == null) {
                            signInFailed(null);
                            return;
                        }
                        // From here on the steps match can2, so a change to the stamp contents
                        // must be made in both methods.
                        sourBitmap = BitmapFactory.decodeFile(path);

                        waterMaskView = new WaterMaskView(getApplicationContext());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        waterMaskView.setLayoutParams(layoutParams);
                        waterMaskView.setTime(textSign1);
                        waterMaskView.setDate(textSign2);
                        waterMaskView.setTeacher(textSign3);
                        waterMaskView.setClassName(textSign4);
                        waterMaskView.setLesson(textSign5);
                        waterMaskView.setSchool(textSign6);
                        waterMaskView.setAddress(textSign7);
                        waterMaskView.setSignType(type);

                        //创建水印图片
                        saveWaterMask(LEFT_BOTTOM);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getSignPlaceBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                signInFailed(e);
            }
        });
    }

    /**
     * 创建一个向固定方向带有水印的图片
     *
     * @param directions 水印位置
     */
    private void saveWaterMask(int directions) {
        // The view is rendered to a bitmap before placement, and all four corners use zero
        // offsets. A direction outside the four constants leaves watermarkBitmap at its previous
        // value. Both callers in this class pass LEFT_BOTTOM.
        Bitmap bitmap = WaterMaskUtil.convertViewToBitmap(waterMaskView);
        waterBitmap = bitmap;
        switch (directions) {
            case LEFT_TOP:
                watermarkBitmap = WaterMaskUtil.createWaterMaskLeftTop(this, sourBitmap, bitmap, 0, 0);
                break;
            case RIGHT_TOP:
                watermarkBitmap = WaterMaskUtil.createWaterMaskRightTop(this, sourBitmap, bitmap, 0, 0);
                break;
            case RIGHT_BOTTOM:
                watermarkBitmap = WaterMaskUtil.createWaterMaskRightBottom(this, sourBitmap, bitmap, 0, 0);
                break;
            case LEFT_BOTTOM:
                watermarkBitmap = WaterMaskUtil.createWaterMaskLeftBottom(this, sourBitmap, bitmap, 0, 0);
                break;
        }
        // A failure to write the file ends the flow through signInFailed instead of uploading.
        try {
            File file = saveFile(watermarkBitmap);
            uploadImage(file);
        } catch (IOException e) {
            e.printStackTrace();
            signInFailed(e);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into a temporary file from CropUtil and returns
     * that file for upload.
     */
    public File saveFile(Bitmap bm) throws IOException {
        File myCaptureFile = CropUtil.createTmpFile();

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }

    private void uploadImage(File file) {

        Log.e("zxdzxd", "uploadImage: " + file);
        // The upload endpoint is the base_url string resource with "upload" appended. The file
        // goes in a multipart form part named multipartFile, with the declared media type given in
        // the code.
        String url = getString(R.string.base_url) + "upload";
        OkHttpClient client = new OkHttpClient();

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("multipartFile", file.getName(),
                        RequestBody
                                .create(MediaType
                                                .parse("text/plain"),
                                        file)).build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // OkHttp runs these callbacks on a background thread, which is why signInFailed moves its
        // work onto the UI thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgressDialog();
                // The reply must be a JSON object with a filePreviewPathFull field. A missing
                // field or non-JSON text throws JSONException and ends the flow through
                // signInFailed.
                String s = response.body().string();
                try {
                    JSONObject object = new JSONObject(s);
                    String filePreviewPathFull = object.get("filePreviewPathFull").toString();

                    //签到所调用的接口
                    signIn(filePreviewPathFull);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    signInFailed(exception);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 文件上传失败
                Log.i("Shangchuanwenjian", "onFailure: " + e.getMessage());
                signInFailed(e);
            }
        });


    }

    //签到
    public void signIn(String url) {
        // Builds the record from state gathered earlier: config from can1, coordinates and address
        // from the location callback, type and ids from the intent, and the user id from
        // preferences.
        String id = SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, "");

        SignBean signBean = new SignBean();
        signBean.setConfigId(config);
        signBean.setImgUrl(url);
        signBean.setLatitude(aLatitude);
        signBean.setLongitude(aLongitude);
        signBean.setSignAddress(textSign7);
        signBean.setSignType(type);
        signBean.setTeacherId(id);
        signBean.setTeachId(teID);
        signBean.setTutorialClassId(clID);

        Gson gson = new Gson();

        String s = gson.toJson(signBean);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        // On code 1 the sign is accepted; a non-1 code only shows the server message, and the
        // dialog opened on confirm is not closed in that branch.
        makeRequest(mainPageApi.addSign(requestBody), new BaseObserver<AddSignBean>() {
            @Override
            protected void onSuccess(AddSignBean addSignBean) {
                //上传成功
                if (addSignBean.getCode() == 1) {
                    //提交成功并更新数据
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Because the old dialog was just cleared, a new one is always created here to
                    // show the success content before the screen finishes.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(TeacherSignInActivity.this);
                        progressDialog.setCancelAble(true);
                        progressDialog.setContent("提交成功");
                    }
                    progressDialog.show();
                    // Posts TeacherSignInEvent so other subscribers can refresh, then closes this
                    // screen.
                    EventBus.getDefault().post(new TeacherSignInEvent());
                    finish();
                } else {
                    //提交失败
                    ToastUtil.show(getApplicationContext(), addSignBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                //提交失败
                signInFailed(e);
            }
        });
    }


    /**
     * Shows the server time once, then lines refreshes up with minute boundaries. A CountDownTimer
     * waits out the rest of the current minute, after which a Timer keeps polling showTime.
     */
    public void showTimeFirst() {
        makeRequest(mainPageApi.getTime(), new BaseObserver<GetTimeBean>() {
            @Override
            protected void onSuccess(GetTimeBean getTimeBean) {
                if (getTimeBean == null) {
                    return;
                }
                if (getTimeBean.getCode() == 1) {
                    String s = getTimeBean.getDatas();
                    // converTime yields year-month-day-weekday-hour-minute-second, so split gives
                    // seven parts: 0 year, 1 month, 2 day, 3 weekday, 4 hour, 5 minute and 6
                    // second.
                    String[] split = converTime(s, TimeZone.getTimeZone("GMT+8")).split("-");


                    // Hour and minute become the time text, for example hour 09 and minute 05 give
                    // 09:05; year, month and day joined by dots, with the weekday in brackets,
                    // become the date text.
                    textSign1 = split[4] + ":" + split[5];
                    textSign2 = split[0] + "." + split[1] + "." + split[2] + "(" + split[3] + ")";

                    textView1.setText(split[4] + ":" + split[5]);
                    textView2.setText(split[0] + "." + split[1] + "." + split[2] + "(" + split[3] + ")");

                    // The first refresh comes when the next minute begins.
                    long l2 = 60 - Long.valueOf(split[6]);
                    // Counts down the rest of the minute using the server seconds, for example
                    // second 45 gives 60 - 45 = 15 and a 15 000 ms wait. onTick does nothing.
                    timeCountDown = new CountDownTimer(l2 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            showTime();
                            // 每隔59秒刷新一次时间
                            timeTimer = new Timer();
                            // Delay 0 means the timer's first run follows right after the direct
                            // showTime call. A period under 60 seconds gives at least one refresh
                            // in each minute. The Timer thread posts to handler so showTime runs
                            // on the main thread.
                            timeTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            try {
                                                showTime();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            }, 0, 59 * 1000);
                        }
                    }.start();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    final Handler handler = new Handler();
    private CountDownTimer timeCountDown;
    private Timer timeTimer;

    /**
     * Closes the dialog of a sign-in step that failed, on the main thread, and shows why when an
     * error is given.
     */
    private void signInFailed(Throwable e) {
        // Safe to call from OkHttp's background thread or from main-thread callbacks; with a null
        // error it only closes the dialog and shows nothing.
        runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (e != null) {
                ExceptionHandler.handleException(e);
            }
        });
    }

    /**
     * Same fetch and parse as showTimeFirst, but without scheduling; it updates both the shown
     * text and the textSign values used by the next stamp.
     */
    public void showTime() {
        makeRequest(mainPageApi.getTime(), new BaseObserver<GetTimeBean>() {
            @Override
            protected void onSuccess(GetTimeBean getTimeBean) {
                if (getTimeBean == null) {
                    return;
                }
                if (getTimeBean.getCode() == 1) {
                    String s = getTimeBean.getDatas();
                    String[] split = converTime(s, TimeZone.getTimeZone("GMT+8")).split("-");

                    textSign1 = split[4] + ":" + split[5];
                    textSign2 = split[0] + "." + split[1] + "." + split[2] + "(" + split[3] + ")";

                    textView1.setText(split[4] + ":" + split[5]);
                    textView2.setText(split[0] + "." + split[1] + "." + split[2] + "(" + split[3] + ")");
                    Log.e("zxdzxd", "onSuccess: " + split[4]);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Parses srcTime as an ISO-style timestamp with milliseconds and formats it in the given zone
     * as year-month-day-weekday-hour-minute-second joined by hyphens. A null srcTime uses the
     * current device time in that zone.
     */
    public String converTime(String srcTime, TimeZone timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd-EEE-HH-mm-ss");
        Date date;
        long l;
        if (srcTime == null) {
            l = System.currentTimeMillis();
        } else {
            try {
                // The source text carries no zone, so it is read as GMT before being moved to the
                // target zone.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                date = sdf.parse(srcTime);
                l = date.getTime();
            } catch (Exception e) {
                // A parse failure falls back to the current device time formatted in the device's
                // default zone, not in the zone passed in.
                l = System.currentTimeMillis();
                sdf2.setTimeZone(TimeZone.getDefault());
                return sdf2.format(l);
            }
        }
        sdf2.setTimeZone(timezone);
        return sdf2.format(l);
    }

}
