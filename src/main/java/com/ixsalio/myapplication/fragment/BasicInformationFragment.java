/*
 * Fills the basic-information page of a class detail from one TutorialClassDetailEntity.
 * setViewData can run before or after the views exist. It always stores the entity in detail, and
 * writes to views only once initView has bound them; initView then replays the stored entity. Each
 * field shows its value, a "待定" fallback, or has its row hidden when blank. The weekday line is
 * built by getGoToClassWeekDay from a comma-separated day list plus the start and end times.
 */
package com.ixsalio.myapplication.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixsalio.module_base.base.BaseFragment;
import com.ixsalio.myapplication.bean.ClassDetailBean;
import com.ixsalio.myapplication.calendarview.utils.HtmlUtil;
import com.ixsalio.threehour.tea.R;

public class BasicInformationFragment extends BaseFragment {

    private TextView tvSchName;
    private TextView tvLessonPeriod;
    private TextView tvGoToClassDate;
    private TextView tvGoToClassWeekday;
    private TextView tvAddress;
    private TextView tvTeaName;
    private TextView tvCourseName;
    private TextView tvCourseCode;
    private TextView tvProviderName;
    private TextView tvCourseDes;
    private TextView tvTeachingMaterialDes;
    private LinearLayoutCompat lin1;
    private TextView tvTrainingAgencyDes;
    private View one;
    private TextView two;
    /**
     * Last entity passed to setViewData, kept so initView can apply data that arrived before the
     * views were bound.
     */
    private ClassDetailBean.DatasEntity.TutorialClassDetailEntity detail;

    /**
     * Takes no arguments; all content comes later through setViewData.
     */
    public static BasicInformationFragment getInstance() {
        return new BasicInformationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basic_information;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tvSchName = view.findViewById(R.id.tv_sch_name);
        tvLessonPeriod = view.findViewById(R.id.tv_lesson_period);
        tvGoToClassDate = view.findViewById(R.id.tv_go_to_class_date);
        tvGoToClassWeekday = view.findViewById(R.id.tv_go_to_class_weekday);
        tvAddress = view.findViewById(R.id.tv_address);
        tvTeaName = view.findViewById(R.id.tv_tea_name);
        tvCourseName = view.findViewById(R.id.tv_course_name);
        tvCourseCode = view.findViewById(R.id.tv_course_code);
        tvProviderName = view.findViewById(R.id.tv_provider_name);
        tvCourseDes = view.findViewById(R.id.tv_course_des);
        tvTeachingMaterialDes = view.findViewById(R.id.tv_teaching_material_des);
        lin1 = view.findViewById(R.id.lin1);
        tvTrainingAgencyDes = view.findViewById(R.id.tv_training_agency_des);
        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        // Replays data that setViewData received while the views were still null; without this the
        // page would stay blank whenever the data comes first.
        if (detail != null) setViewData(detail);
    }


    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    protected void initData() {

    }

    /**
     * 设置数据
     *
     * @param tutorialClassDetailEntity
     */
    public void setViewData(ClassDetailBean.DatasEntity.TutorialClassDetailEntity tutorialClassDetailEntity) {
        detail = tutorialClassDetailEntity;
        // tvLessonPeriod stands for all bound views: it is null until initView runs, so the rest
        // of the method is skipped and only detail is updated.
        if (tvLessonPeriod == null) return;
        // Before initView has run the entity is only kept; initView applies it. A null entity
        // throws at the first getter.
        String schName = tutorialClassDetailEntity.getSchName();
        // TextUtils.isEmpty already covers null; an empty name leaves whatever text tvSchName
        // already shows.
        if (!TextUtils.isEmpty(schName) && schName != null && tvSchName != null) {
            tvSchName.setText(schName);
        }
        int courseHourNum = tutorialClassDetailEntity.getCourseHourNum();
        // The hour count is printed with the 节 suffix, so 12 shows as "12节".
        tvLessonPeriod.setText(String.format("%d节", courseHourNum));
        String attendClassStartDate = tutorialClassDetailEntity.getAttendClassStartDate();
        String attendClassEndDate = tutorialClassDetailEntity.getAttendClassEndDate();
        // Start and end dates are joined as they arrive, in the form start~end, with no
        // reformatting.
        tvGoToClassDate.setText(String.format("%s~%s", attendClassStartDate, attendClassEndDate));
        String attendClassWeeks = tutorialClassDetailEntity.getAttendClassWeeks();
        String attendClassStartTime = tutorialClassDetailEntity.getAttendClassStartTime();
        String attendClassEndTime = tutorialClassDetailEntity.getAttendClassEndTime();
        String goToClassWeekDay = getGoToClassWeekDay(attendClassWeeks, attendClassStartTime, attendClassEndTime);
        tvGoToClassWeekday.setText(goToClassWeekDay);
        String teacherPlace = tutorialClassDetailEntity.getTeacherPlace();
        // A blank place shows "待定" instead of keeping the previous text.
        if (!TextUtils.isEmpty(teacherPlace)) {
            tvAddress.setText(teacherPlace);
        } else {
            tvAddress.setText("待定");
        }
        String teacherName = tutorialClassDetailEntity.getTeacherName();
        if (!TextUtils.isEmpty(teacherName)) {
            // More than two comma-separated names are cut to the first two plus 等: "A,B,C" shows
            // "A,B等", while "A,B" is shown unchanged.
            String[] split = teacherName.split(",");
            if (split.length>2){
                tvTeaName.setText(split[0]+","+split[1]+"等");
            }else {
                tvTeaName.setText(teacherName);
            }
        } else {
            tvTeaName.setText("待定");
        }
        String courseName = tutorialClassDetailEntity.getCourseName();
        if (!TextUtils.isEmpty(courseName)) {
            tvCourseName.setText(courseName);
        }
        // The course-code row lin1 is shown only when a code exists, so a blank code removes the
        // label and the value together.
        String courseCode = tutorialClassDetailEntity.getCourseCode();
        if (!TextUtils.isEmpty(courseCode)) {
            lin1.setVisibility(View.VISIBLE);
            tvCourseCode.setText(courseCode);
        } else {
            lin1.setVisibility(View.GONE);
        }
        // The channel name is set unconditionally, unlike the other text fields.
        tvProviderName.setText(tutorialClassDetailEntity.getChannelName());
        String courseDescr = tutorialClassDetailEntity.getCourseDescr();
        if (!TextUtils.isEmpty(courseDescr)) {
            // The description fields are HTML and go through HtmlUtil with the host activity; when
            // a field is blank, its view keeps its earlier text.
            HtmlUtil.setTextFromHtml(getActivity(), courseDescr, tvCourseDes);
        }
        String orgDescr = tutorialClassDetailEntity.getOrgDescr();
        if (!TextUtils.isEmpty(orgDescr)) {
            HtmlUtil.setTextFromHtml(getActivity(), orgDescr, tvTrainingAgencyDes);
        }
        String teacherMaterialDescr = tutorialClassDetailEntity.getTeacherMaterialDescr();
        // The teaching-material text and the two companion views one and two are shown or hidden
        // as a group, so a blank description leaves none of the three on screen.
        if (!TextUtils.isEmpty(teacherMaterialDescr)) {
            tvTeachingMaterialDes.setVisibility(View.VISIBLE);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            HtmlUtil.setTextFromHtml(getActivity(), teacherMaterialDescr, tvTeachingMaterialDes);
        } else {
            tvTeachingMaterialDes.setVisibility(View.GONE);
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each number 1 to 7 in weekdays into 周一 to 周日 followed by a slash, then appends the
     * time range. For weekdays "1,3", start "08:00" and end "10:00" the result is
     * "周一/周三/08:00~10:00"; an empty weekdays gives just "08:00~10:00". Numbers outside 1 to 7 are
     * skipped, and a non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    private String getGoToClassWeekDay(String weekdays, String startTime, String endTime) {
        StringBuilder amAndPm = new StringBuilder();
        String text = "";
        if (TextUtils.isEmpty(weekdays)) {
            amAndPm.append(startTime).append("~").append(endTime);
            text = amAndPm.toString();
        } else {
            String[] split = weekdays.split(",");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    int weekday = Integer.parseInt(split[i]);
                    switch (weekday) {
                        case 1:
                            amAndPm.append("周一").append("/");
                            break;
                        case 2:
                            amAndPm.append("周二").append("/");
                            break;
                        case 3:
                            amAndPm.append("周三").append("/");
                            break;
                        case 4:
                            amAndPm.append("周四").append("/");
                            break;
                        case 5:
                            amAndPm.append("周五").append("/");
                            break;
                        case 6:
                            amAndPm.append("周六").append("/");
                            break;
                        case 7:
                            amAndPm.append("周日").append("/");
                            break;
                        default:
                            break;
                    }
                }
            }
            // The time range follows the last day's slash, so the days and the times read as one
            // string.
            amAndPm.append(startTime).append("~").append(endTime);
            text = amAndPm.toString();
        }
        return text;
    }

}
