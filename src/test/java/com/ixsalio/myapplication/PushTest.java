/*
 * Checks that a push received on the logged-in teacher's channel takes the app from the splash
 * screen through the main screen to the lesson sign-in screen. The sign-in screen must get its
 * type, lesson number, teID and clID from the push's jumpUrl fields and show the school, the class
 * and the lesson number.
 */
package com.ixsalio.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.myapplication.activity.SplashActivity;
import com.ixsalio.myapplication.activity.TeacherSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.leancloud.push.PushService;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void pushOpensTheLessonSignIn() {
        loginAs("wangfang");
        // The push service delivers a push on the user's channel.
        PushService.receive(RuntimeEnvironment.getApplication(), "1001", "{\"alert\":\"请签到\",\"jumpUrl\":"
                + "\"id=9,schoolName=实验小学,className=少儿编程A班,teacherId=1001,number=1,teID=101001,clID=101,type=1\"}");
        assertEquals(SplashActivity.class, next().getClass());
        // Idles two seconds so the splash screen can move on, after which the next started screen
        // must be the main screen.
        idleFor(2000);
        assertEquals(MainActivity.class, next().getClass());

        Activity signIn = next();
        assertEquals(TeacherSignInActivity.class, signIn.getClass());
        Intent extras = signIn.getIntent();
        assertEquals(1, extras.getIntExtra("type", 0));
        assertEquals(1, extras.getIntExtra("number", 0));
        assertEquals(101001, extras.getIntExtra("teID", 0));
        assertEquals(101, extras.getIntExtra("clID", 0));
        String shown = texts(signIn.getWindow().getDecorView());
        // The assertion message is the whole window text, so a failure shows what was on screen;
        // 第1课时 follows from number=1 in the push.
        assertTrue(shown, shown.contains("实验小学") && shown.contains("少儿编程A班") && shown.contains("第1课时"));
    }
}
