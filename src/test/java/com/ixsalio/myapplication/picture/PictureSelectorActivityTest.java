/*
 * Robolectric tests of the picture selector. Pictures are added with AppTestBase.addPicture, and
 * the selector is launched with a selection mode and a maximum. Cells of its grid are then
 * clicked, while the confirm button's text shows the count against the limit. On completion the
 * activity finishes with the chosen paths under EXTRA_RESULT. Clicking a cell body opens a preview
 * whose check box changes the same selection the grid shows.
 */
package com.ixsalio.myapplication.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorActivityTest extends AppTestBase {

    /**
     * The mode and limit go in as the select_count_mode and max_select_count extras.
     */
    private PictureSelectorActivity open(int mode, int max) {
        return launch(PictureSelectorActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictureSelectorActivity.class)
                .putExtra("select_count_mode", mode).putExtra("max_select_count", max));
    }

    /** The grid cell at a position (newest picture first). */
    public static View cell(PictureSelectorActivity selector, int position) {
        // Idles first so the grid has laid out and bound its cells; a position that is not laid
        // out has no view holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = selector.findViewById(R.id.selector_grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String confirmText(PictureSelectorActivity selector) {
        return ((TextView) selector.findViewById(R.id.selector_confirm)).getText().toString();
    }

    @Test
    public void previewCheckChangesTheChoice() throws Exception {
        addPicture("older.png");
        // Added last, so it is the newest and sits at position 0.
        String newer = addPicture("newer.png");
        PictureSelectorActivity selector = open(1, 9);

        // Tapping the cell body both selects the picture and opens the preview.
        cell(selector, 0).performClick();
        assertEquals("完成(1/9)", confirmText(selector));
        PicturePreviewActivity preview = (PicturePreviewActivity) next();
        CheckBox check = preview.findViewById(R.id.preview_select);
        assertTrue(check.isChecked());

        check.performClick();
        // With nothing chosen, the button shows no count.
        assertEquals("完成", confirmText(selector));
        check.performClick();
        assertEquals("完成(1/9)", confirmText(selector));

        preview.findViewById(R.id.preview_complete).performClick();
        assertTrue(selector.isFinishing());
        // Completing from the preview finishes the selector with the one chosen path.
        assertEquals(Arrays.asList(newer),
                shadowOf(selector).getResultIntent().getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT));
    }

    @Test
    public void choiceKeepsToItsLimit() throws Exception {
        addPicture("a.png");
        String b = addPicture("b.png");
        addPicture("c.png");
        PictureSelectorActivity multiple = open(1, 2);
        // The third check would exceed the limit of 2, so it is refused with a toast and the count
        // stays 2/2.
        for (int i = 0; i < 3; i++) cell(multiple, i).findViewById(R.id.selector_check).performClick();
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", confirmText(multiple));

        // Mode 0 caps the choice at one even though 9 is passed.
        PictureSelectorActivity single = open(0, 9);
        single.findViewById(R.id.selector_confirm).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        cell(single, 0).findViewById(R.id.selector_check).performClick();
        // In this mode, checking another cell replaces the choice; position 1 is b, the middle
        // picture, which is what gets returned.
        cell(single, 1).findViewById(R.id.selector_check).performClick();
        assertEquals("完成(1/1)", confirmText(single));
        single.findViewById(R.id.selector_confirm).performClick();
        assertEquals(Arrays.asList(b),
                shadowOf(single).getResultIntent().getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT));
    }
}
