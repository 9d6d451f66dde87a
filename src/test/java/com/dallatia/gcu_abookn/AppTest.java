/*
 * Base class for Robolectric tests of the login flow. Before each test it clears the static
 * session fields in loginActivity and Xidstory_main, and after each it stops any local HTTP server
 * the test started. In between it offers helpers to open and drive the login screen, run SQL
 * against the app's xid_menu database, and pump the main looper until asynchronous HTTP answers
 * arrive. A typical test calls startServer(data()), then loginAs, or screen followed by press,
 * then checks rows, counts and toasts.
 */
package com.dallatia.gcu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the app's tests: fresh session fields, the stand-in server, the app's database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Null until startServer runs; stopServer checks for null so tests without a server still tear
     * down.
     */
    StandInServer server;

    /**
     * The student account that the shared server data accepts. After login the password is stored
     * URL-encoded, so the "!" appears as %21.
     */
    static final String STUDENT = "20261234", STUDENT_PW = "abcd1234!";

    static loginActivity screen(Intent intent) {
        // The consent row must exist first. Otherwise the screen opens the consent dialog and
        // keeps the id field hidden.
        consent();
        return Robolectric.buildActivity(loginActivity.class, intent).setup().get();
    }

    static void press(loginActivity activity, String id, String password) {
        activity.idedit.setText(id);
        activity.passedit.setText(password);
        activity.loginbutton.performClick();
    }

    void loginAs(String id, String password) throws Exception {
        // A token is set first because with did still null a press only toasts and sends no
        // request, as deviceTokenFromTheServiceIsSentAtLogin checks.
        Xidstory_main.did = "token-1";
        loginActivity activity = screen(null);
        press(activity, id, password);
        // The screen finishes once the login answer is handled, so this waits for the whole
        // exchange.
        waitFor(activity::isFinishing);
    }

    /**
     * Static fields outlive a single test in the same JVM, so each field a login writes goes back
     * to its logged-out value. did returns to null, which means no token yet.
     */
    @Before
    public void resetSession() {
        loginActivity.t = null;
        loginActivity.popcnt = "0";
        loginActivity.pchk = 0;
        Xidstory_main.did = null;
        Xidstory_main.xidid = "";
        Xidstory_main.xidpass = "";
        Xidstory_main.xidname = "";
        Xidstory_main.xiddeptnm = "";
        Xidstory_main.xidtelno = "";
        Xidstory_main.psokchk = "";
        Xidstory_main.studentgubun = 0;
        Xidstory_main.mac_id = "";
        Xidstory_main.mac_name = "";
        Xidstory_main.hyear = "";
        Xidstory_main.hsemester = "";
        Xidstory_main.myCookieStoremain = null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    static JSONObject data() throws Exception {
        return StandInServer.load(new File("stubs/server/data.json"));
    }

    void startServer(JSONObject data) throws Exception {
        server = new StandInServer(data).start(StandInServer.PORT);
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void consent() {
        // Each call appends another privacy row; the login screen only needs one to count as
        // consent given.
        sql("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)", "insert into privacy(privacy) values('ok')");
    }

    static void sql(String... statements) {
        // Uses the app's database name and mode, so the tests read and change the app's own
        // tables.
        SQLiteDatabase db = context().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        for (String statement : statements) {
            db.execSQL(statement);
        }
        db.close();
    }

    /** The rows of a query, each row's columns joined with "|". */
    static String rows(String query) {
        SQLiteDatabase db = context().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        StringBuilder out = new StringBuilder();
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                out.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            out.append('\n');
        }
        cursor.close();
        db.close();
        return out.toString();
    }

    static int count(String table) {
        // Every row ends in a newline, so splitting with limit -1 leaves one trailing empty piece.
        // "a\nb\n" splits into 3 pieces, giving 2 rows; an empty table gives "", which is 1 piece
        // and so 0 rows.
        return rows("select * from " + table).split("\n", -1).length - 1;
    }

    static void idle() {
        // Runs every task queued on the paused main looper, such as click handlers and posted HTTP
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's HTTP answers come back on it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // After 20 seconds the assertion fails with "timed out" instead of looping forever.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The pause lets the HTTP client's background threads post their answers to the looper
            // between polls.
            Thread.sleep(20);
        }
    }

    static String text(int id) {
        return context().getString(id);
    }

    static void assertToast(int id) {
        assertEquals(text(id), ShadowToast.getTextOfLatestToast());
    }

    static boolean toastShown(int id) {
        // Unlike assertToast, this returns false instead of failing, so waitFor can poll it until
        // the wanted toast is the latest one.
        return ShadowToast.shownToastCount() > 0 && text(id).equals(ShadowToast.getTextOfLatestToast());
    }
}
