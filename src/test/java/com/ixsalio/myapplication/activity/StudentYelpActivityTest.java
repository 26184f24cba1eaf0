/*
 * Robolectric tests for the student-evaluation flow. On a class detail screen, image1 turns on a
 * select mode and members are ticked; btn_yelp then opens StudentYelpActivity with that selection.
 * Submitting uploads the photos and posts an evaluation that the test server records. addPhoto
 * fakes the album pick by writing a real 8×8 PNG to the cache directory and handing it back as an
 * activity result. The tests cover a full submission, a failed upload and its retry, refusal of an
 * empty selection or empty content, and a class with no members.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixsalio.module_base.http.RetrofitClient;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StudentYelpActivityTest extends AppTestBase {

    @Before
    public void grant() {
        // Granted before each test so storage permission is already held when the screen picks
        // photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void evaluationOfTwoStudentsWithRemarkAndPhotoIsStored() throws Exception {
        loginAs("wangfang");
        ClassDetailActivity detail = openDetail(101);
        detail.findViewById(R.id.image1).performClick();
        // Select mode shows the bottom action bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_btn).getVisibility());
        // Rows 1 and 2 are the first two students; row 0 is the whole-class row.
        member(detail, 1).performClick();
        member(detail, 2).performClick();
        assertEquals("学生点评（2）", ((TextView) detail.findViewById(R.id.btn_yelp)).getText().toString());
        detail.findViewById(R.id.btn_yelp).performClick();

        StudentYelpActivity yelp = (StudentYelpActivity) next();
        assertEquals("点评对象（2）", ((TextView) yelp.findViewById(R.id.tv_yelp)).getText().toString());
        ((EditText) yelp.findViewById(R.id.et_yelp)).setText("上课认真");
        // The counter shows characters typed out of 200; the four-character remark gives 4/200.
        assertEquals("4/200", ((TextView) yelp.findViewById(R.id.tv_text_count)).getText().toString());
        // radio2 is stored as evaluateLevel 3 in the recorded evaluation.
        yelp.findViewById(R.id.radio2).performClick();
        addPhoto(yelp);
        yelp.findViewById(R.id.btn_submit).performClick();
        waitFor(yelp::isFinishing);

        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = server.evaluations();
        assertEquals(1, stored.size());
        JsonObject e = stored.get(0);
        // Student ids follow the ticked rows in order.
        assertEquals("[\"S10101\",\"S10102\"]", e.get("stuIds").toString());
        assertEquals(3, e.get("evaluateLevel").getAsInt());
        assertEquals("上课认真", e.get("remark").getAsString());
        assertEquals("1001", e.get("teacherId").getAsString());
        assertEquals(101, e.get("tutorialClassId").getAsInt());
        assertEquals(1, e.getAsJsonArray("imgUrls").size());
        // The photo is stored under the local test server's files path.
        assertTrue(e.getAsJsonArray("imgUrls").get(0).getAsString().startsWith("http://127.0.0.1:18080/files/"));
        // After submission the detail screen leaves select mode: the action bar hides and rl_3btn
        // returns.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_3btn).getVisibility());
    }

    @Test
    public void failedPhotoUploadIsToldAndARetrySendsEachPhotoOnce() throws Exception {
        loginAs("wangfang");
        ClassDetailActivity detail = openDetail(101);
        detail.findViewById(R.id.image1).performClick();
        member(detail, 1).performClick();
        detail.findViewById(R.id.btn_yelp).performClick();
        StudentYelpActivity yelp = (StudentYelpActivity) next();
        addPhoto(yelp, "first.png");
        File second = addPhoto(yelp, "second.png");
        byte[] image = Files.readAllBytes(second.toPath());
        // The second file is deleted after it was picked, so its upload fails; its bytes are kept
        // so the file can be restored for the retry.
        assertTrue(second.delete());
        yelp.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "网络连接异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure is shown as a toast and the loading dialog is closed.
        assertFalse(dialog().isShowing());

        // The photo is back; the connection the failed upload left half-written is not reused.
        Files.write(second.toPath(), image);
        ((okhttp3.OkHttpClient) RetrofitClient.getInstance().getRetrofit().callFactory()).connectionPool().evictAll();
        yelp.findViewById(R.id.btn_submit).performClick();
        waitFor(yelp::isFinishing);
        // Two URLs for two photos shows the first photo, already uploaded on the failed try, was
        // not added a second time.
        assertEquals(2, server.evaluations().get(0).getAsJsonArray("imgUrls").size());
    }

    @Test
    public void selectionAndEmptyEvaluationAreRefused() throws Exception {
        loginAs("wangfang");
        ClassDetailActivity detail = openDetail(101);
        detail.findViewById(R.id.image1).performClick();
        detail.findViewById(R.id.btn_yelp).performClick();
        // Submitting with no student selected is refused.
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(member(detail, 0)).startsWith("全班"));
        assertEquals(View.VISIBLE, member(detail, 0).findViewById(R.id.check_box).getVisibility());
        member(detail, 0).performClick();
        // Ticking the whole-class row selects all six members.
        assertEquals("学生点评（6）", ((TextView) detail.findViewById(R.id.btn_yelp)).getText().toString());
        detail.findViewById(R.id.btn_yelp).performClick();

        StudentYelpActivity yelp = (StudentYelpActivity) next();
        assertEquals("点评对象（6）", ((TextView) yelp.findViewById(R.id.tv_yelp)).getText().toString());
        addPhoto(yelp);
        RecyclerView pics = yelp.findViewById(R.id.rv_pic);
        pics.getChildAt(0).findViewById(R.id.iv_close).performClick();
        // Removing the photo leaves one item, the add tile, which is itself an adapter item.
        waitFor(() -> pics.getAdapter().getItemCount() == 1);
        yelp.findViewById(R.id.btn_submit).performClick();
        // With no remark and no photo the submit is refused, and 500 ms later the server still
        // holds no evaluation.
        assertEquals("请输入评语或上传图片", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertTrue(server.evaluations().isEmpty());

        // Cancel leaves select mode.
        detail.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void classWithoutMembersHasNoSelectMode() {
        loginAs("lijun");
        // Class 202 has no members, so the empty layout shows and select mode is refused.
        ClassDetailActivity detail = launch(ClassDetailActivity.class, new Intent().putExtra("id", 202));
        waitFor(() -> detail.findViewById(R.id.empty_layout) != null
                && detail.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.image1).performClick();
        assertEquals("暂无班级成员", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
    }

    private ClassDetailActivity openDetail(int classId) {
        ClassDetailActivity detail = launch(ClassDetailActivity.class, new Intent().putExtra("id", classId));
        // The member list fills asynchronously, so this waits until the view exists and has at
        // least one row.
        waitFor(() -> {
            RecyclerView rv = detail.findViewById(R.id.rv_class_member);
            return rv != null && rv.getChildCount() > 0;
        });
        return detail;
    }

    private View member(Activity detail, int row) {
        RecyclerView rv = detail.findViewById(R.id.rv_class_member);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the looper idled first.
        rv.scrollToPosition(row);
        idleFor(100);
        return rv.findViewHolderForAdapterPosition(row).itemView;
    }

    private void addPhoto(StudentYelpActivity yelp) throws Exception {
        addPhoto(yelp, "photo.png");
    }

    /** Picks one real image in the album stand-in and hands it back to the screen. */
    private File addPhoto(StudentYelpActivity yelp, String name) throws Exception {
        RecyclerView pics = yelp.findViewById(R.id.rv_pic);
        int count = pics.getAdapter().getItemCount();
        // The last child is the add tile; the count taken before the tap is used to detect the new
        // item.
        pics.getChildAt(pics.getChildCount() - 1).performClick();
        // The album intent the screen started for result is taken so the result can be returned to
        // that same request.
        Intent album = shadowOf(yelp).getNextStartedActivityForResult().intent;
        File file = new File(yelp.getCacheDir(), name);
        // ImageIO writes a real 8×8 RGB image, so the file can be decoded as a PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getAbsolutePath()));
        // The picked photo goes back under the EasyPhotos result key the screen reads.
        shadowOf(yelp).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        waitFor(() -> pics.getAdapter().getItemCount() == count + 1);
        // The extra idle lets the list lay out, so a later tap on the last child hits the new add
        // tile.
        idleFor(100);
        return file;
    }
}
