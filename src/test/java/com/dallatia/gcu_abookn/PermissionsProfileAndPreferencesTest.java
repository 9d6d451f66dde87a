/*
 * Covers four things: the login screen's permission prompts and their denial dialogs, the anne
 * screen's two buttons, the agreement flow through SignActivity, and XidPreference's typed values,
 * saved session and cookies. It also checks the profile and research requests, which refresh the
 * session and store notices. Requests go through run, which opens a fresh login screen, calls one
 * method on it and waits until the screen finishes.
 */
package com.dallatia.gcu_abookn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionsProfileAndPreferencesTest extends AppTest {

    /**
     * Presses a button on the newest dialog, then drains the looper so the click handler has run
     * before the next assertion.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void screenAsksForPermissionsAndExplainsADenial() {
        consent();
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // With consent given and nothing granted, the first request asks for both location
        // permissions under request code 99.
        assertArrayEquals(new String[] { permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION }, asked.requestedPermissions);
        assertEquals(99, asked.requestCode);

        activity.onRequestPermissionsResult(99, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A denial under code 99 opens a dialog whose text mentions nearby devices. A second
        // denial opens no new one, so the latest dialog stays the same object.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("근처 기기"));
        activity.onRequestPermissionsResult(99, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // The positive button opens this app's details page in the system settings.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dallatia.gcu_abookn", settings.getDataString());

        // Code 95 leads to a different dialog, about location, and its negative button finishes
        // the screen.
        activity.onRequestPermissionsResult(95, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("위치"));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // with location granted it goes on to background location and Bluetooth
        shadowOf(context()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        loginActivity next = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertArrayEquals(new String[] { permission.BLUETOOTH_ADVERTISE }, shadowOf(next).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionsScreenClosesOrOpensTheAppSettings() {
        // backbutton and homebutton are static fields of anne, so they are reached through the
        // class, not the instance.
        anne screen = Robolectric.buildActivity(anne.class).setup().get();
        anne.backbutton.performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dallatia.gcu_abookn", settings.getDataString());

        // where the details settings are missing, the manage-apps settings open
        shadowOf(context()).checkActivities(true);
        Intent manage = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "ManageApplications";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(manage, info);
        anne.backbutton.performClick();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        anne.homebutton.performClick();
        // The home button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signingOpensTheAgreementUntilItIsAccepted() {
        consent();
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        // With no sign row, sign() starts SignActivity.
        activity.sign();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), opened.getComponent().getClassName());

        SignActivity declined = Robolectric.buildActivity(SignActivity.class, opened).setup().get();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        // Declining leaves the sign table empty.
        assertEquals(0, count("sign"));

        SignActivity accepted = Robolectric.buildActivity(SignActivity.class, opened).setup().get();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(accepted.isFinishing());
        assertEquals(1, count("sign"));
        // The started-activity queue is cleared first, so only an intent from the second sign()
        // call could fail the null check; with a sign row present, it starts nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.sign();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Each request finishes the login screen once its answer is handled, so finishing marks the
     * request as done.
     */
    static void run(java.util.function.Consumer<loginActivity> request) throws InterruptedException {
        loginActivity activity = screen(null);
        request.accept(activity);
        waitFor(activity::isFinishing);
    }

    @Test
    public void profileRefreshesTheSessionAndAddsEachNoticeOnce() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        run(loginActivity::getpsdata);
        assertEquals("010-1234-5678", Xidstory_main.xidtelno);
        assertEquals("컴퓨터공학과", Xidstory_main.xiddeptnm);
        // Notice subjects are stored percent-encoded, with read_state 0 and the logged-in user's
        // id.
        assertEquals("301|%EC%9D%B4%EA%B5%90%EC%88%98|0|20261234\n302|%EB%B0%95%EA%B5%90%EC%88%98|0|20261234\n",
                rows("select notice_num,subject,read_state,userid from hnoticedbs1"));
        // A second profile fetch adds no duplicates, so the count stays at 2.
        run(loginActivity::getpsdata);
        assertEquals(2, count("hnoticedbs1"));

        // a password the server refuses changes nothing
        Xidstory_main.xidpass = "wrong";
        Xidstory_main.xidtelno = "";
        run(loginActivity::getpsdata);
        assertEquals("", Xidstory_main.xidtelno);
        assertEquals(2, count("hnoticedbs1"));
    }

    @Test
    public void profileSetsTheKindOfAPsOkAccount() throws Exception {
        JSONObject data = data();
        // The third account, staff01, gets 교원 as its class name, so the profile answer changes its
        // kind.
        data.getJSONArray("accounts").getJSONObject(2).put("CLSF1_NM", "교원");
        startServer(data);
        loginAs("staff01", "staff5678");
        assertEquals(0, Xidstory_main.studentgubun);
        run(loginActivity::getpsdata);
        // Login alone leaves kind 0. The profile answer moves it to 2 and fills in the name in
        // xid_log2.
        assertEquals(2, Xidstory_main.studentgubun);
        assertEquals("staff01|정직원|2\n", rows("select xid_id,xid_name,xid_sgubun from xid_log2"));
    }

    @Test
    public void researchListIsStoredThenTheProfileLoads() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        run(loginActivity::getresearchdata);
        assertEquals("71|20261234|설문|20261110|김하늘\n72|20261234|조사|20261201|김하늘\n",
                rows("select researchnum,user_id,kind,regdate,user_name from sresearch"));
        // Three requests in all: the login, the research list and the profile fetch that follows
        // it, which also stores the two notices.
        assertEquals(3, server.requests.get());
        assertEquals(2, count("hnoticedbs1"));
    }

    @Test
    public void preferencesKeepValuesSessionAndCookies() throws Exception {
        XidPreference preferences = new XidPreference(context());
        preferences.put("s", "값");
        preferences.put("i", 7);
        preferences.put("b", true);
        assertEquals("값", preferences.getValue("s", ""));
        // Values keep their type: 7 stays an int and true stays a boolean.
        assertEquals(7, preferences.getValue("i", 0));
        assertTrue(preferences.getValue("b", false));
        assertEquals("none", preferences.getValue("missing", "none"));
        // A key read with a default of another type returns the default. "s" holds a string, so
        // the int default 3 comes back, and "i" read as a boolean gives false.
        assertEquals(3, preferences.getValue("s", 3));
        assertFalse(preferences.getValue("i", false));

        // put_main_value saves eight session values. get_main_value restores them into
        // Xidstory_main after resetSession has cleared them, and the kind "2" comes back as the
        // int 2.
        preferences.put_main_value("prof01", "prof%21234", "이교수", "token-9", "2", "컴퓨터공학과", "A4:5E:60:11:22:33", "prof01");
        resetSession();
        preferences.get_main_value();
        assertEquals("prof01|prof%21234|이교수|token-9|2|컴퓨터공학과|A4:5E:60:11:22:33|prof01",
                String.join("|", Xidstory_main.xidid, Xidstory_main.xidpass, Xidstory_main.xidname, Xidstory_main.did,
                        Integer.toString(Xidstory_main.studentgubun), Xidstory_main.xiddeptnm, Xidstory_main.mac_id, Xidstory_main.mac_name));

        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        String session = preferences.getValue(XidPreference.PREF_USER_AGREEMENT_COOKIE_VALUE, "");
        // The library's own cookie store is cleared, so get_cookie has to rebuild the session
        // cookie from the saved preference.
        new PersistentCookieStore(context()).clear();
        preferences.get_cookie();
        assertEquals(session, Xidstory_main.myCookieStoremain.getCookies().get(0).getValue());
        // add_cookie fills a second store with the same session cookie and an encrypted
        // client-type cookie.
        preferences.add_cookie();
        Map<String, String> cookies = new HashMap<>();
        for (Cookie cookie : Xidstory_main.tempCookieStoremain.getCookies()) {
            cookies.put(cookie.getName(), cookie.getValue());
        }
        assertEquals(session, cookies.get("PHPSESSID"));
        // key (the date reversed), id, site name, client type, date
        String[] clientType = new kisa().sdecrypt(cookies.get("xidstory_client_type")).split(",");
        // For example, a date field of 20261110 would need 01116202 as the key field.
        assertEquals(new StringBuilder(clientType[4]).reverse().toString(), clientType[0]);
        // The site name is empty after this login, which gives the doubled separator in the
        // expected text.
        assertEquals(STUDENT + "||STUDENT", String.join("|", clientType[1], clientType[2], clientType[3]));
    }
}
