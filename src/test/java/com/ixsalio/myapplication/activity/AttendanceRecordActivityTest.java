/*
 * Follows a roll call from submission to the attendance records of its class. The record list
 * starts empty and holds one entry after today's roll call is sent unchanged. Tapping that entry
 * opens a read-only copy whose counters and rows match what was sent. It reuses
 * CallNameActivityTest's intent builder, counter reader and row finder, and a tall screen keeps
 * all six students laid out.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AttendanceRecordActivityTest extends AppTestBase {

    /**
     * The class is chosen by the "id" extra.
     */
    private AttendanceRecordActivity records(int classId) {
        return launch(AttendanceRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceRecordActivity.class).putExtra("id", classId));
    }

    @Test
    public void storedRollCallIsListedWithItsCountsAndOpensReadOnly() {
        loginAs("wangfang");
        RecyclerView none = records(101).findViewById(R.id.recyclerView);
        waitFor(() -> texts(none).equals("暂无考勤记录\n"));

        // Today's roll call sent as it is: everyone present except the student on approved leave.
        CallNameActivity rollCall = launch(CallNameActivity.class, CallNameActivityTest.rollCall(101, CallNameActivityTest.TODAY));
        waitFor(() -> ((RecyclerView) rollCall.findViewById(R.id.recyclerview)).getChildCount() == 6);
        // The submit button and the same-id button in its confirm dialog send the roll call
        // unchanged.
        rollCall.findViewById(R.id.button_two).performClick();
        dialog().findViewById(R.id.button_two).performClick();
        waitFor(() -> "考勤信息已推送".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = records(101).findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1 && texts(list).startsWith("第31课时考勤\n"));
        String row = texts(list);
        // Five students are present and one is on leave, which matches the six students, one of
        // them with approved leave.
        assertTrue(row, row.contains("出勤5人/缺勤0人/迟到0人/早退0人/请假1人\n王芳   "));

        list.getChildAt(0).performClick();
        CallNameTwoActivity record = (CallNameTwoActivity) next();
        RecyclerView students = record.findViewById(R.id.recyclerview);
        waitFor(() -> students.getChildCount() == 6);
        assertEquals("6 5 0 1 0 0", CallNameActivityTest.counters(record));
        // The stored copy offers no submit button.
        assertEquals(View.GONE, record.findViewById(R.id.button_two).getVisibility());
        assertTrue(texts(record.getWindow().getDecorView()).contains("第31课时学生点名"));
        assertEquals("陈思远\n20230103 | 三年级2班\n请假\n", texts(CallNameActivityTest.row(students, "陈思远")));
        assertTrue(texts(CallNameActivityTest.row(students, "张子涵")).contains("出勤"));
    }
}
