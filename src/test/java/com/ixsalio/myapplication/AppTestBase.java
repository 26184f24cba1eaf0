package com.ixsalio.myapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalio.module_base.update.utils.Constant;
import com.ixsalio.module_base.util.SPCacheUtil;
import com.ixsalio.myapplication.activity.LoginActivity;
import com.ixsalio.myapplication.activity.MainActivity;
import com.ixsalio.threehour.tea.R;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import stubserver.Server;

/** Starts the backend stand-in for each test and drives the app's screens as the system would. */
public abstract class AppTestBase {
    protected Server server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Server.start(18080, Paths.get("stubs/server/seed.json"));
    }

    @After
    public void stopServer() {
        // Screens end as the system would end them, so none stays registered for the next test.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        server.stop();
    }

    /** Restarts the backend with the seed's text as the change leaves it. */
    protected void reseed(UnaryOperator<String> change) throws IOException {
        server.stop();
        Path copy = Files.createTempFile("seed", ".json");
        copy.toFile().deleteOnExit();
        Files.writeString(copy, change.apply(Files.readString(Paths.get("stubs/server/seed.json"))));
        server = Server.start(18080, copy);
    }

    /** Starts an activity through its whole creation, as the system does. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** Opens the activity the app asked for last, or fails when it asked for none. */
    protected Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen with a seeded account and opens the main screen it leads to. */
    protected MainActivity loginAs(String loginName) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.ed_userNumber)).setText(loginName);
        ((EditText) login.findViewById(R.id.ed_userPassword)).setText("abc123456");
        ((CheckBox) login.findViewById(R.id.im_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> SPCacheUtil.getBoolean("is_login", false));
        MainActivity main = (MainActivity) next();
        waitFor(() -> SPCacheUtil.getInt(Constant.SharedPrefKey.SCHOOL, 0) != 0);
        return main;
    }

    /** Runs the main looper until no request has been in flight for 300 ms, so a screen's start-up loads are all in. */
    protected void settle() {
        okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) com.ixsalio.module_base.http.RetrofitClient.getInstance()
                .getRetrofit().callFactory()).dispatcher();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            if (requests.runningCallsCount() > 0) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Tries a password login on a fresh login screen: true when it leads in, false once a toast says why not. */
    protected boolean logsIn(String loginName, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.ed_userNumber)).setText(loginName);
        ((EditText) login.findViewById(R.id.ed_userPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.im_agree)).setChecked(true);
        org.robolectric.shadows.ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        return SPCacheUtil.getBoolean("is_login", false);
    }

    /** Opens the main screen's "mine" tab, taps one of its rows and opens the screen that row starts. */
    protected Activity openFromMine(MainActivity main, int rowId) {
        ((ViewGroup) main.findViewById(R.id.tl_nav)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return next();
    }

    /** Runs the main looper (and waits for the backend) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int pictures;

    /** Puts a small picture on the device and its row in the media store's image table (newest last); returns its path. */
    protected String addPicture(String name) throws java.io.IOException {
        if (pictures++ == 0) Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DATE_ADDED, pictures);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** The device's media store: keeps the rows inserted into each table and answers queries with them. */
    public static class MediaStoreProvider extends ContentProvider {
        private final java.util.Map<String, List<ContentValues>> tables = new java.util.HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : tables.getOrDefault(uri.getPath(), new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a user sees under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
