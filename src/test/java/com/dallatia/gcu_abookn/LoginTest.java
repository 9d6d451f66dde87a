/*
 * Drives full logins against a local HTTP server loaded from the shared stub data, and checks what
 * each answer leaves behind: rows in the xid_menu tables, XidPreference values, static session
 * fields, toasts, dialogs and the activity result. The cases cover the device-token gate, student,
 * staff and professor accounts, switching users, input and network errors, an unreachable server,
 * refilling a saved login, the auto and prelogin modes, and the newer-version dialog.
 */
package com.dallatia.gcu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void deviceTokenFromTheServiceIsSentAtLogin() throws Exception {
        startServer(data());
        loginActivity activity = screen(null);
        press(activity, STUDENT, STUDENT_PW);
        // With did still null, the press only shows all_message21, and the request count stays 0.
        assertToast(R.string.all_message21);
        assertEquals(0, server.requests.get());

        // The manifest must route the token-refresh event to CustomFirebaseInstanceIdService.
        // Running that service copies the current Firebase token into Xidstory_main.did.
        Intent event = new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT).setPackage(context().getPackageName());
        ResolveInfo found = context().getPackageManager().resolveService(event, 0);
        assertEquals(CustomFirebaseInstanceIdService.class.getName(), found.serviceInfo.name);
        Robolectric.buildService(CustomFirebaseInstanceIdService.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Xidstory_main.did);

        // Now that a token exists, the same press goes through, and the server records the token
        // on the first account.
        activity.loginbutton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(token, server.data.getJSONArray("accounts").getJSONObject(0).getString("device_id"));
    }

    @Test
    public void studentLoginStoresSessionCoursesAndPreferences() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);

        // The password column holds the URL-encoded form, with "!" as %21, and the last column is
        // 1, the same kind later found in studentgubun.
        assertEquals("20261234|abcd1234%21|김하늘|token-1|Android|1\n", rows("select xid_id,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2"));
        assertEquals("20261234|김하늘|token-1|Android\n", rows("select id,name,device_id,device_gubun from iam"));
        assertEquals("20261234|5001|1\n", rows("select userid,usernum,usergubun from muser_num_info"));
        // Three push options, each stored with the value 1.
        assertEquals("vave|1\nsound|1\nsoundfile|1\n", rows("select gubun,val from xid_push"));
        // Two edit windows for one semester, numbered 1 and 2, each with its own start and end
        // date.
        assertEquals("202620|1|20260901|20261031\n202620|2|20261101|20261220\n",
                rows("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date from roll_book_edit"));
        // Each subject row names the answer list it came from in sgubun. A sedit of "null" is an
        // SQL NULL, because rows appends a null string as "null", while the empty value after 9002
        // is an empty string.
        assertEquals("9001|202620-CSE2010-001|rollbook|N\n9002|202620-CSE3020-002|rollbook|\n"
                + "9101|202615-GEN1001-001-01|seasonSugangInfoList|null\n9201|202625-GEN2002-001-01|seasonSugangInfoListForProAndStu|null\n",
                rows("select sno,sdcode,sgubun,sedit from roll_book_subject"));

        XidPreference preferences = new XidPreference(context());
        assertEquals("20261234", preferences.getValue(XidPreference.PREF_MAIN_VALUE_ID, ""));
        assertEquals("컴퓨터공학과", preferences.getValue(XidPreference.PREF_MAIN_VALUE_DEPTNAME, ""));
        assertEquals("PHPSESSID", preferences.getValue(XidPreference.PREF_USER_AGREEMENT_COOKIE_NAME, ""));
        // Only the length of the session value is checked, 32 characters.
        assertEquals(32, preferences.getValue(XidPreference.PREF_USER_AGREEMENT_COOKIE_VALUE, "").length());

        assertEquals("김하늘", Xidstory_main.xidname);
        assertEquals(1, Xidstory_main.studentgubun);
        // "0" here contrasts with the "1" the staff account gets below.
        assertEquals("0", Xidstory_main.psokchk);
        assertEquals("2026", Xidstory_main.hyear);
        assertEquals("2", Xidstory_main.hsemester);
        assertEquals(2, Xidstory_main.m_edit.size());
        // Index 1 is the second window; its course end date, 20261215, comes before its edit end
        // date of 20261220.
        assertEquals("20261215", Xidstory_main.m_edit.get(1).modify_sugang_end_date);
    }

    @Test
    public void staffAnsweredPsOkLogsInWithoutCourses() throws Exception {
        JSONObject data = data();
        data.remove("semester"); // and so no rollbooksang in the answer
        startServer(data);
        loginAs("staff01", "staff5678");
        assertEquals("1", Xidstory_main.psokchk);
        assertEquals(0, Xidstory_main.studentgubun);
        // This account leaves the name column empty and has kind 0, and no subject rows are
        // written.
        assertEquals("staff01||0\n", rows("select xid_id,xid_name,xid_sgubun from xid_log2"));
        assertEquals(0, count("roll_book_subject"));
    }

    @Test
    public void anotherUsersLoginClearsNoticesAndTakesTheAccountsDevice() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        // A notice row for the student is planted so the next user's login can be seen to remove
        // it.
        sql("insert into hnoticedbs1(notice_num,userid) values('301','20261234')");
        loginAs("prof01", "prof!234");
        // A login under another id empties hnoticedbs1.
        assertEquals(0, count("hnoticedbs1"));
        assertEquals(2, Xidstory_main.studentgubun);
        // The professor account's device address and name are written to xid_log3.
        assertEquals("A4:5E:60:11:22:33|prof01\n", rows("select mac_id,mac_nm from xid_log3"));
    }

    @Test
    public void loginErrorsToastAndStay() throws Exception {
        startServer(data());
        Xidstory_main.did = "token-1";
        loginActivity activity = screen(null);

        // A wrong password and an unknown id both reach the server and get the same all_message22
        // toast. waitFor counts toasts because the answers arrive asynchronously.
        press(activity, STUDENT, "wrong");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertToast(R.string.all_message22);
        press(activity, "nobody", STUDENT_PW);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertToast(R.string.all_message22);

        // The checks from here on fail on the device before any request: a two-character id, an
        // empty password, mac_id set to "-1", and no connected network. Each gives its own toast
        // at once, so no wait is needed.
        press(activity, "ab", STUDENT_PW);
        assertToast(R.string.all_message19);
        press(activity, STUDENT, "");
        assertToast(R.string.all_message20);
        Xidstory_main.mac_id = "-1";
        press(activity, STUDENT, STUDENT_PW);
        assertToast(R.string.all_message16);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi are marked disconnected so the connectivity check fails.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        press(activity, STUDENT, STUDENT_PW);
        assertToast(R.string.chmsg_str4);
        // Only the two presses with the wrong password and the unknown id reached the server, and
        // the screen stays open.
        assertEquals(2, server.requests.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverThatFailsToastsMessage1() throws Exception {
        // No server is started, so the request fails. The all_message1 toast is polled for until
        // it is the latest one.
        Xidstory_main.did = "token-1";
        loginActivity activity = screen(null);
        press(activity, STUDENT, STUDENT_PW);
        waitFor(() -> toastShown(R.string.all_message1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedLoginRefillsTheForm() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        // The saved login refills both fields, and the password shows as typed, with "!" rather
        // than the stored %21.
        loginActivity activity = screen(null);
        assertEquals(STUDENT, activity.idedit.getText().toString());
        assertEquals(STUDENT_PW, activity.passedit.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoModeLogsInWithoutTheButton() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        // xidname is cleared so only the automatic login can bring the name back.
        Xidstory_main.xidname = "";
        loginActivity activity = screen(new Intent(context(), loginActivity.class).putExtra("mode", "auto"));
        waitFor(activity::isFinishing);
        // Two requests in all: the first login and the automatic one, with no button pressed.
        assertEquals(2, server.requests.get());
        assertEquals("김하늘", Xidstory_main.xidname);
    }

    @Test
    public void preloginReturnsResultOk() throws Exception {
        startServer(data());
        loginAs(STUDENT, STUDENT_PW);
        // The saved id and the semester are blanked, so the prelogin run has to write both again.
        new XidPreference(context()).put(XidPreference.PREF_MAIN_VALUE_ID, "");
        Xidstory_main.hsemester = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);

        loginActivity activity = screen(new Intent(context(), loginActivity.class).putExtra("mode", "prelogin"));
        waitFor(activity::isFinishing);
        // Prelogin ends with RESULT_OK and a result intent whose gubun is "login".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("login", shadowOf(activity).getResultIntent().getStringExtra("gubun"));
        assertEquals(STUDENT, new XidPreference(context()).getValue(XidPreference.PREF_MAIN_VALUE_ID, ""));
        assertEquals("2", Xidstory_main.hsemester);
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        JSONObject data = data();
        // A server version of 1.5 makes login stop at the update dialog instead of finishing.
        data.put("android_version", "1.5");
        startServer(data);
        Xidstory_main.did = "token-1";
        loginActivity activity = screen(null);
        press(activity, STUDENT, STUDENT_PW);
        // Waits for the dialog that carries the all_message23 text, not just any dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text(R.string.all_message23).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the app's store page, found by package name.
        assertEquals("market://details?id=com.dallatia.gcu_abookn", shadowOf(activity).getNextStartedActivity().getDataString());

        // popcnt is set back to "0", the value resetSession uses, before newversion is called
        // directly. The negative button of that dialog must then finish the screen.
        loginActivity.popcnt = "0";
        activity.newversion(loginActivity.packname);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
