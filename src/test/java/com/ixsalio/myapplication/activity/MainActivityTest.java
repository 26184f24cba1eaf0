/*
 * Robolectric test for the main screen after login. It checks the profile fields stored in
 * preferences, the three bottom tabs and their fragments, and what the first back press does.
 * Fragments are tagged by tab index 0, 1 and 2. Switching tabs shows the chosen fragment and hides
 * the one shown before instead of removing it.
 */
package com.ixsalio.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.AppTestBase;
import com.ixsalio.myapplication.fragment.ClassFragment;
import com.ixsalio.myapplication.fragment.MineFragment;
import com.ixsalio.myapplication.fragment.TimeTable2Fragment;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void loadsTheProfileSwitchesTabsAndWarnsOnFirstBack() {
        MainActivity main = loginAs("wangfang");
        // After login, the profile values for wangfang are stored: id 1001, phone, name and school
        // 2.
        assertEquals("1001", SPCacheUtil.getString(Constant.SharedPrefKey.USER_ID, null));
        assertEquals("13800000001", SPCacheUtil.getString(Constant.PHONE, null));
        assertEquals("王芳", SPCacheUtil.getString(Constant.NAME, null));
        assertEquals(2, SPCacheUtil.getInt(Constant.SharedPrefKey.SCHOOL, 0));

        ViewGroup tabs = main.findViewById(R.id.tl_nav);
        assertEquals("班级\n课表\n我的\n", texts(tabs));
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("0") instanceof ClassFragment && fm.findFragmentByTag("0").isVisible());
        // The 100 ms idle lets the fragment transaction commit before visibility is checked.
        tabs.getChildAt(2).performClick();
        idleFor(100);
        assertTrue(fm.findFragmentByTag("2") instanceof MineFragment && fm.findFragmentByTag("2").isVisible());
        assertTrue(fm.findFragmentByTag("0").isHidden());
        tabs.getChildAt(1).performClick();
        idleFor(100);
        assertTrue(fm.findFragmentByTag("1") instanceof TimeTable2Fragment && fm.findFragmentByTag("1").isVisible());
        assertTrue(fm.findFragmentByTag("2").isHidden());

        // A second back within 2 s ends the process (System.exit), which the test run cannot survive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
