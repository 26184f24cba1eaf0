/*
 * Declares the Retrofit service contract the app uses for its HTTP calls: login, SMS codes,
 * passwords, schedules, classes, sign-in, roll call, leave requests, teacher binding, profile and
 * version checks. Each method maps one HTTP call to a response bean, and Retrofit builds the
 * implementation from these annotations when the interface is passed to a Retrofit instance's
 * create method. The returned RxJava Observable sends its request only once it is subscribed, so
 * callers pick threads and handle errors in their subscription. Paths starting with a slash
 * resolve against the host root, while paths without one resolve relative to the base URL the
 * Retrofit instance was built with.
 */
package com.ixsalio.myapplication.network;

import com.ixsalio.module_base.base.BaseResponse;
import com.ixsalio.module_base.base.BaseResponse2;
import com.ixsalio.module_base.bean.AddSignBean;
import com.ixsalio.module_base.bean.CheckUpdateBean;
import com.ixsalio.module_base.bean.CheckifAttendBean;
import com.ixsalio.module_base.bean.CloseSignTipsBean;
import com.ixsalio.module_base.bean.GetInformationBean;
import com.ixsalio.module_base.bean.GetRecordInformationBean;
import com.ixsalio.module_base.bean.GetSignPlaceBean;
import com.ixsalio.module_base.bean.GetSignRecordBean;
import com.ixsalio.module_base.bean.GetSignTipsBean;
import com.ixsalio.module_base.bean.GetTeachClassBean;
import com.ixsalio.module_base.bean.GetTimeBean;
import com.ixsalio.module_base.bean.PushCallNameBean;
import com.ixsalio.module_base.bean.SchAreaBean;
import com.ixsalio.module_base.bean.TeacherUserBean;
import com.ixsalio.module_base.bean.ThreeHourUserBean;
import com.ixsalio.module_base.bean.ToChangeBackgroundBean;
import com.ixsalio.module_base.bean.UpdateInfoTwoBean;
import com.ixsalio.myapplication.bean.AssociatedSendCodeBean;
import com.ixsalio.myapplication.bean.AssociatedlistBean;
import com.ixsalio.myapplication.bean.BindPhoneBean;
import com.ixsalio.myapplication.bean.ChangeLoginBean;
import com.ixsalio.myapplication.bean.ChangePassBean;
import com.ixsalio.myapplication.bean.ChangePasswordResultBean;
import com.ixsalio.myapplication.bean.CheckBindByCodeBean;
import com.ixsalio.myapplication.bean.CheckBindByPswBean;
import com.ixsalio.myapplication.bean.CheckUserSignGroupBean;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.myapplication.bean.ClassListBean;
import com.ixsalio.myapplication.bean.CodeBean;
import com.ixsalio.myapplication.bean.CodethreeBean;
import com.ixsalio.myapplication.bean.DaySchedule;
import com.ixsalio.myapplication.bean.ForgetPassBean;
import com.ixsalio.myapplication.bean.GetAttendDetailBean;
import com.ixsalio.myapplication.bean.GetLeaveListBean;
import com.ixsalio.myapplication.bean.GetRedDetailBean;
import com.ixsalio.myapplication.bean.GoAfterClassBean;
import com.ixsalio.myapplication.bean.LeaveDetailBean;
import com.ixsalio.myapplication.bean.LoginBean;
import com.ixsalio.myapplication.bean.MonthSchedule;
import com.ixsalio.myapplication.bean.RemoveTeacherBindBean;
import com.ixsalio.myapplication.bean.SaveTeacherBindBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods use three request styles. FormUrlEncoded POSTs turn their Field parameters into the form
 * body. GETs append their Query parameters to the URL. The remaining POSTs take a prebuilt
 * RequestBody that is sent unchanged, so the caller must supply its media type and content.
 */
public interface MainPageApi {
    /**
     * Shares its path with goToLoginCodes, and the two calls differ only in sending psw instead of
     * code, so the server can tell the two login kinds apart only by which field is present.
     */
    @FormUrlEncoded
    @POST("cas-admin/auth/login/forAllUser")
    Observable<LoginBean> goToLoginPassword(@Field("loginName") String loginName,
                                            @Field("psw") String psw,
                                            @Field("macId") String macId);

    @FormUrlEncoded
    @POST("cas-admin/auth/login/forAllUser")
    Observable<LoginBean> goToLoginCodes(@Field("loginName") String loginName,
                                         @Field("code") String code,
                                         @Field("macId") String macId);

    /**
     * The encoding and fields of this request are decided entirely by whoever builds the
     * RequestBody, since Retrofit adds nothing to a Body parameter.
     */
    @POST("10min-admin/login")
    Observable<LoginBean> postToLogin(@Body RequestBody requestBody);

    @POST("10min-admin/system/user/register/forAllUser")
    Observable<LoginBean> postToRegister(@Body RequestBody requestBody);

    /**
     * Query values are converted with toString and URL-encoded, and a null teacherId or month
     * drops that parameter from the URL rather than sending it empty; month is a plain string, so
     * its format is whatever the caller produces.
     */
    @GET("/after-class-server/teacherPort/queryTeachMonthSchedule")
    Observable<MonthSchedule> getMonthSchedule(@Query("teacherId") String teacherId,
                                               @Query("month") String month);

    /**
     * Unlike most methods here, which return a bean specific to their endpoint, this one parses
     * into the generic BaseResponse2 wrapper around a list; schoolId is a primitive int, so it can
     * never be omitted from the form.
     */
    @FormUrlEncoded
    @POST("10min-datacenter/bind/forAllUser/getXQHBySchoolId")
    Observable<BaseResponse2<List<SchAreaBean>>> getSchAreaList(@Field("schoolId") int schoolId);

    @GET("/after-class-server/teacherPort/queryTeachDaySchedule")
    Observable<DaySchedule> getDaySchedule(@Query("teacherId") String teacherId,
                                           @Query("day") String day);

    @GET("/after-class-server/teacherPort/tutorialClassDetail")
    Observable<ClassDetailBean> getClassDetail(@Query("tutorialClassId") int tutorialClassId);

    /**
     * Query keys come straight from the annotation strings, so they must match the server's names
     * exactly; this endpoint pages with pageNum and pageSize while getTeachClass uses page and
     * rows.
     */
    @GET("/after-class-server/teacherPort/tutorialClassPage")
    Observable<ClassListBean> getClassList(@Query("userId") String userId,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize);

    @GET("/after-class-server/teacherPort/getSignTips")
    Observable<GetSignTipsBean> getSignTips(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("10min-admin/system/user/profile/updatePhone")
    Observable<LoginBean> postToUpdatePhone(@Field("phone") String phone,
                                            @Field("smsCode") String smsCode);


    /**
     * FormUrlEncoded requires at least one Field parameter, and here the single userId makes up
     * the whole form body.
     */
    @FormUrlEncoded
    @POST("/after-class-server/teacherPort/closeSignTips")
    Observable<CloseSignTipsBean> closeSignTips(@Field("userId") String userId);

    /**
     * All three int parameters are primitives, so each is sent even when it is zero, while a null
     * teacherId is left out of the query.
     */
    @GET("/after-class-server/teacherPort/getSignRecord")
    Observable<GetSignRecordBean> getSignRecord(@Query("teacherId") String teacherId,
                                                @Query("tutorialClassId") int tutorialClassId,
                                                @Query("teachId") int teachId,
                                                @Query("signType") int signType);

    @GET("/after-class-server/teacherPort/getSignPlace")
    Observable<GetSignPlaceBean> getSignPlace(@Query("tutorialClassId") int tutorialClassId);

    /**
     * Paging here uses page and rows as the query keys, so values meant for pageNum and pageSize
     * elsewhere must be passed under these names.
     */
    @GET("/after-class-server/teacherPort/getTeachClass")
    Observable<GetTeachClassBean> getTeachClass(@Query("tutorialClassId") int tutorialClassId,
                                                @Query("page") int page,
                                                @Query("rows") int rows);

    @GET("/after-class-server/teacherPort/queryLastAttend")
    Observable<GetInformationBean> getInformation(@Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("tutorialClassId") int tutorialClassId,
                                                  @Query("userId") String userId,
                                                  @Query("classHourNum") int classHourNum);

    @GET("/after-class-server/teacherPort/queryAttendList")
    Observable<GetRecordInformationBean> getRecordInformation(@Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("id") int id);

    /**
     * The caller builds the whole request body, so the JSON or form layout the server expects is
     * set outside this interface.
     */
    @POST("/after-class-server/teacherPort/addSign")
    Observable<AddSignBean> addSign(@Body RequestBody requestBody);

    /**
     * Like addSign, this call posts a caller-built RequestBody unchanged, with nothing added by
     * Retrofit.
     */
    @POST("/after-class-server/teacherPort/attend")
    Observable<PushCallNameBean> pushCallName(@Body RequestBody requestBody);

    /**
     * Ending a class is sent as a GET with all of its values in the query string, not as a form
     * POST.
     */
    @GET("/after-class-server/teacherPort/endClass")
    Observable<GoAfterClassBean> goAfterClass(@Query("teacherId") String teacherId,
                                              @Query("classHourNum") int classHourNum,
                                              @Query("tutorialClassId") int tutorialClassId);

    /**
     * Takes no parameters, so every call requests the same fixed URL.
     */
    @GET("/after-class-server/Api/teacherSign/forAllUser/getTime")
    Observable<GetTimeBean> getTime();

    /**
     * Requests a code with a GET and query parameters, whereas getCode and getCodethree send the
     * phone as a form POST to a different path.
     */
    @GET("/cas-admin/cas/user/sendSms_forAllUser")
    Observable<CodeBean> getCodeTwo(@Query("phone") String phone,
                                    @Query("schId") int schId);

    /**
     * schId is a boxed Integer here, unlike the int schId elsewhere, so a null value makes
     * Retrofit leave the field out of the form instead of sending a number.
     */
    @FormUrlEncoded
    @POST("cas-admin/cas/user/forgotPassword_forAllUser")
    Observable<ChangePassBean> losePassword(@Field("phone") String phone,
                                            @Field("code") String code,
                                            @Field("password") String password,
                                            @Field("schId") Integer schId);

    /**
     * Differs from getCodethree only in the missing leading slash and the response bean, so the
     * two resolve to different URLs whenever the base URL has a path segment.
     */
    @FormUrlEncoded
    @POST("cas-admin/sms/sendGroupCode/forAllUser")
    Observable<CodeBean> getCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("/cas-admin/sms/sendGroupCode/forAllUser")
    Observable<CodethreeBean> getCodethree(@Field("phone") String phone);

    /**
     * userType is sent as a string form field, so any value is passed through unchecked.
     */
    @FormUrlEncoded
    @POST("/cas-admin/cas/afterClass/user/forgotPassword_forAllUser")
    Observable<ForgetPassBean> getforgetPassword(@Field("phone") String phone,
                                                 @Field("code") String code,
                                                 @Field("password") String password,
                                                 @Field("userType") String userType);

    /**
     * Sends the phone and code as query parameters in the URL rather than in a form body.
     */
    @GET("/backend-web/auth/loginByYZM")
    Observable<CodeBean> getCodeLogin(@Query("phone") String phone,
                                      @Query("code") String code,
                                      @Query("schId") int schId);

    @GET("/after-class-server/teacherPort/getTeacherInfo")
    Observable<TeacherUserBean> getTeacherInfo(@Query("teacherId") String teacherId);

    /**
     * All four values go into one form body; schId is a primitive int, so it is always included.
     */
    @FormUrlEncoded
    @POST("/cas-admin/cas/user/updateAfterClassUserPhone/forAllUser")
    Observable<BindPhoneBean> bindPhone(@Field("smsCode") String smsCode,
                                        @Field("phone") String phone,
                                        @Field("schId") int schId,
                                        @Field("userId") String userId);

    @GET("/after-class-server/sms/forAllUser/sendCode")
    Observable<AssociatedSendCodeBean> sendCode(@Query("phone") String phone);

    @GET("/after-class-server/teacher/profile/listTeacherBind")
    Observable<AssociatedlistBean> getAssociatedlist(@Query("teacherId") String teacherId);

    /**
     * Takes the same two fields as saveTeacherBind and differs only in path, so the path alone
     * decides whether a binding is removed or saved.
     */
    @FormUrlEncoded
    @POST("/after-class-server/teacher/profile/removeTeacherBind")
    Observable<RemoveTeacherBindBean> removeTeacherBind(@Field("teacherId") String teacherId,
                                                        @Field("bindTeacherId") String bindTeacherId);

    @FormUrlEncoded
    @POST("/after-class-server/teacher/profile/saveTeacherBind")
    Observable<SaveTeacherBindBean> saveTeacherBind(@Field("teacherId") String teacherId,
                                                    @Field("bindTeacherId") String bindTeacherId);

    /**
     * Shares its path with checkBindByPsw; this variant sends phone and code, the other loginName
     * and psw, and both pass the caller's type string unchanged.
     */
    @FormUrlEncoded
    @POST("/after-class-server/teacher/profile/checkBind_forAllUser")
    Observable<CheckBindByCodeBean> checkBindByCode(@Field("phone") String phone,
                                                    @Field("code") String code,
                                                    @Field("type") String type);

    @FormUrlEncoded
    @POST("/after-class-server/teacher/profile/checkBind_forAllUser")
    Observable<CheckBindByPswBean> checkBindByPsw(@Field("loginName") String loginName,
                                                  @Field("psw") String psw,
                                                  @Field("type") String type);

    /**
     * A relative path with no parameters, so the request goes to the base URL plus this path.
     */
    @GET("backend-web/bind/profileIOS")
    Observable<ThreeHourUserBean> getUserInfo();

    @FormUrlEncoded
    @POST("/cas-admin/auth/changeLogin")
    Observable<ChangeLoginBean> changeLogin(@Field("loginName") String loginName,
                                            @Field("macId") String macId);

    /**
     * Each map entry becomes one form field, and Retrofit throws IllegalArgumentException when the
     * request is built if the map holds a null key or value.
     */
    @FormUrlEncoded
    @POST("cas-admin/cas/user/modifyPassWorld")
    Observable<ChangePasswordResultBean> changePassword(@FieldMap HashMap<String, String> params);

    /**
     * A null teacherId is dropped from the query, while tutorialClassId and the paging ints are
     * always sent.
     */
    @GET("/after-class-server/teacherPort/queryLeaveRequests")
    Observable<LeaveDetailBean> queryLeaveRequests(@Query("teacherId") String teacherId,
                                                   @Query("tutorialClassId") int tutorialClassId,
                                                   @Query("pageNum") int pageNum,
                                                   @Query("pageSize") int pageSize);

    @GET("/after-class-server/teacherPort/queryPendingLeaveQuestsCount")
    Observable<GetRedDetailBean> getRedDetail(@Query("teacherId") String teacherId,
                                              @Query("tutorialClassId") int tutorialClassId);

    /**
     * Shares its parameters and the generic BaseResponse with reject, differing only in path;
     * opinion is URL-encoded in the query, and a null opinion removes that parameter.
     */
    @GET("/after-class-server/teacherPort/leaveRequest/pass")
    Observable<BaseResponse> pass(@Query("teacherId") String teacherId,
                                  @Query("leaveId") int leaveId,
                                  @Query("opinion") String opinion);

    @GET("/after-class-server/teacherPort/leaveRequest/reject")
    Observable<BaseResponse> reject(@Query("teacherId") String teacherId,
                                    @Query("leaveId") int leaveId,
                                    @Query("opinion") String opinion);

    @GET("/after-class-server/teacherPort/checkIfOnDuty")
    Observable<CheckifAttendBean> checkifAttend(@Query("teacherId") String teacherId,
                                                @Query("tutorialClassId") int tutorialClassId);

    /**
     * Takes the same teacher, class and paging parameters as queryLeaveRequests, but parses the
     * result into a different bean.
     */
    @GET("/after-class-server/teacherPort/queryAttendDetail")
    Observable<GetAttendDetailBean> getAttendDetail(@Query("teacherId") String teacherId,
                                                    @Query("tutorialClassId") int tutorialClassId,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);

    /**
     * The evaluation content travels in a caller-built body, so this interface fixes only the path
     * and method.
     */
    @POST("/after-class-server/teacherPort/teacherEvaluate")
    Observable<BaseResponse> teacherEvaluate(@Body RequestBody requestBody);

    /**
     * appFlag is a free string passed as a query parameter alongside the numeric schId.
     */
    @GET("/news-web/version/getAppVersionBySchId")
    Observable<CheckUpdateBean> checkUpdate(@Query("schId") int schId,
                                            @Query("appFlag") String appFlag);

    @GET("/after-class-server/personalCenter/getLeaveById")
    Observable<GetLeaveListBean> getLeaveList(@Query("leaveId") int leaveId);

    /**
     * The relative path resolves against the base URL, so the upload target changes with that URL;
     * the caller builds the body, including any multipart layout.
     */
    @POST("upload")
    Observable<ToChangeBackgroundBean> toChangeBackground(@Body RequestBody requestBody);

    /**
     * isAfterClass is an int rather than a boolean, so the caller must pass the numeric value the
     * server expects.
     */
    @GET("/teacher-sign-server/signGroups/checkUserSignGroup")
    Observable<CheckUserSignGroupBean> checkUserSignGroup(@Query("userId") String userId,
                                                          @Query("schId") int schId,
                                                          @Query("isAfterClass") int isAfterClass,
                                                          @Query("classId") int classId);

    /**
     * A relative path with a single primitive query parameter, so platformType is always present
     * in the URL.
     */
    @GET("backend-web/bind/updatePlatformByPrimaryKey")
    Observable<UpdateInfoTwoBean> updatePlatformByPrimaryKey(@Query("platformType") int platformType);
}
