/*
 * Persists string, int and boolean values in one private SharedPreferences file and moves saved
 * login and cookie values into static fields of Xidstory_main. The constructor stores the Context
 * in a static field that every method reads, so an instance must be built before any call, and the
 * last Context given is shared by all instances. put_main_value and put_cookie each write a group
 * of keys in a single commit. get_main_value reads the login keys back, and get_cookie and
 * add_cookie rebuild the saved cookie into a new PersistentCookieStore. Read failures return the
 * given default or leave the target fields as they were.
 */
package com.dallatia.gcu_abookn;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;

import java.util.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

public class XidPreference {

	static Context mContext = null;

	/**
	 * Name of the preferences file; every method opens it with MODE_PRIVATE, so all keys below
	 * live in the same file.
	 */
	private final String PREF_NAME = "com.dallatia.gcu_abookn";
	public static final String PREF_USER_AGREEMENT_COOKIE_NAME = "PREF_USER_AGREEMENT_COOKIE_NAME";
	public static final String PREF_USER_AGREEMENT_COOKIE_VALUE = "PREF_USER_AGREEMENT_COOKIE_VALUE";
	public static final String PREF_USER_AGREEMENT_COOKIE_DOMAIN = "PREF_USER_AGREEMENT_COOKIE_DOMAIN";
	public static final String PREF_USER_AGREEMENT_COOKIE_PATH = "PREF_USER_AGREEMENT_COOKIE_PATH";

	public static final String PREF_MAIN_VALUE_ID = "PREF_MAIN_VALUE_ID";
	public static final String PREF_MAIN_VALUE_PASS = "PREF_MAIN_VALUE_PASS";
	public static final String PREF_MAIN_VALUE_NAME = "PREF_MAIN_VALUE_NAME";
	public static final String PREF_MAIN_VALUE_HYEAR = "PREF_MAIN_VALUE_HYEAR";
	public static final String PREF_MAIN_VALUE_HSEMESTER = "PREF_MAIN_VALUE_HSEMESTER";
	public static final String PREF_MAIN_VALUE_SGUBUN = "PREF_MAIN_VALUE_SGUBUN";
	public static final String PREF_MAIN_VALUE_REID = "PREF_MAIN_VALUE_REID";
	public static final String PREF_MAIN_VALUE_DEPTNAME = "PREF_MAIN_VALUE_DEPTNAME";
	public static final String PREF_MAIN_VALUE_MACID = "PREF_MAIN_VALUE_MACID";
	public static final String PREF_MAIN_VALUE_MACNAME = "PREF_MAIN_VALUE_MACNAME";

	public XidPreference(Context mContext) {
		XidPreference.mContext = mContext;
	}

	/**
	 * commit() writes synchronously before returning, so a read right after sees the new value;
	 * its boolean result is not checked.
	 */
	public void put(String key, String value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void put(String key, boolean value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void put(String key, int value) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * getString throws ClassCastException when the key holds a value of another type; the catch
	 * then returns dftValue, as it does for a missing key.
	 */
	public String getValue(String key, String dftValue) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getString(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	public int getValue(String key, int dftValue) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getInt(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	public boolean getValue(String key, boolean dftValue) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return pref.getBoolean(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// login value begin
	// ////////////////////////////////////////////////////////////////////////
	public void put_main_value(String xid, String xpass, String xname, String reid, String sgubun, String deptnm, String macid, String macname) {
		// All eight values go through one editor and one commit, so they are saved together; the
		// HYEAR and HSEMESTER keys are not written here.
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_MAIN_VALUE_ID, xid);
		editor.putString(PREF_MAIN_VALUE_PASS, xpass);
		editor.putString(PREF_MAIN_VALUE_NAME, xname);
		editor.putString(PREF_MAIN_VALUE_REID, reid);
		editor.putString(PREF_MAIN_VALUE_SGUBUN, sgubun);
		editor.putString(PREF_MAIN_VALUE_DEPTNAME, deptnm);

		editor.putString(PREF_MAIN_VALUE_MACID, macid);
		editor.putString(PREF_MAIN_VALUE_MACNAME, macname);

		editor.commit();
	}

	public void get_main_value() {

		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		try {
			Xidstory_main.xidid = pref.getString(PREF_MAIN_VALUE_ID, "");
			Xidstory_main.xidpass = pref.getString(PREF_MAIN_VALUE_PASS, "");
			Xidstory_main.xidname = pref.getString(PREF_MAIN_VALUE_NAME, "");
			Xidstory_main.did = pref.getString(PREF_MAIN_VALUE_REID, "");
			// sgubun is stored as a string and parsed here; a missing key gives "", parseInt
			// throws, and the catch skips the rest, so xiddeptnm, mac_id and mac_name keep their
			// previous values while the fields above are already updated.
			Xidstory_main.studentgubun = Integer.parseInt(pref.getString(PREF_MAIN_VALUE_SGUBUN, ""));// 1:학부 ; 2: 교수
			Xidstory_main.xiddeptnm = pref.getString(PREF_MAIN_VALUE_DEPTNAME, "");

			Xidstory_main.mac_id = pref.getString(PREF_MAIN_VALUE_MACID, "");
			Xidstory_main.mac_name = pref.getString(PREF_MAIN_VALUE_MACNAME, "");

		} catch (Exception e) {
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// login value end
	// ////////////////////////////////////////////////////////////////////////

	// ////////////////////////////////////////////////////////////////////////
	// Cookie value begin
	// ////////////////////////////////////////////////////////////////////////
	public void put_cookie(String name, String value, String domain, String path) {
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_USER_AGREEMENT_COOKIE_NAME, name);
		editor.putString(PREF_USER_AGREEMENT_COOKIE_VALUE, value);
		editor.putString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, domain);
		editor.putString(PREF_USER_AGREEMENT_COOKIE_PATH, path);
		editor.commit();
	}

	public void get_cookie() {

		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		try {

			// Rebuilds the cookie from the four keys put_cookie saved; any missing key becomes an
			// empty string.
			BasicClientCookie new_cook = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
			new_cook.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
			new_cook.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
			new_cook.setVersion(0);
			new_cook.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

			// A new PersistentCookieStore replaces whatever myCookieStoremain held before, and the
			// cookie is then added to it.
			Xidstory_main.myCookieStoremain = new PersistentCookieStore(mContext);
			Xidstory_main.myCookieStoremain.addCookie(new_cook);

		} catch (Exception e) {
		}
	}

	/**
	 * Builds the same saved cookie as get_cookie, plus a second cookie carrying sencrypt output,
	 * into a new tempCookieStoremain.
	 */
	public void add_cookie() {

		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		try {

			BasicClientCookie new_cook = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
			new_cook.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
			new_cook.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
			new_cook.setVersion(0);
			new_cook.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

			Xidstory_main.tempCookieStoremain = new PersistentCookieStore(mContext);

			long now = System.currentTimeMillis();
			Date date = new Date(now);

			// Gives a 14-digit timestamp in the device's default time zone; Locale.KOREA only
			// affects formatting.
			SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
			String strCurDate = CurDateFormat.format(date);

			// key is the current date string reversed
			String szKey = "";
			// Walks idx from the length down to 1, appending the character at idx-1; for "123",
			// idx=3 adds "3", idx=2 adds "2", idx=1 adds "1", giving "321".
			for (int idx = strCurDate.length(); idx > 0; idx--) {
				szKey = szKey + strCurDate.substring(idx - 1, idx);
			}

			String client_type = "PROFFESOR";
			// Only the value 1 gives "STUDENT"; any other value leaves "PROFFESOR".
			if (Xidstory_main.studentgubun == 1)
				client_type = "STUDENT";

			// key + id + site name + client type + date
			String xid_sid = szKey + "," + Xidstory_main.xidid + "," + Xidstory_main.sitename + "," + client_type + "," + strCurDate;

			kisa anne_sem = new kisa();

			// The comma-joined string is passed to sencrypt, and the result becomes the value of
			// the cookie named xidstory_client_type.
			BasicClientCookie new_cook2 = new BasicClientCookie("xidstory_client_type", anne_sem.sencrypt(xid_sid));
			new_cook2.setValue(anne_sem.sencrypt(xid_sid));
			// Uses the saved cookie's domain and path, so both cookies match the same requests.
			new_cook2.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
			new_cook2.setVersion(0);
			new_cook2.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

			// Both cookies go into the fresh temp store; myCookieStoremain is not touched here.
			Xidstory_main.tempCookieStoremain.addCookie(new_cook);
			Xidstory_main.tempCookieStoremain.addCookie(new_cook2);

		} catch (Exception e) {
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// cookie value end
	// ////////////////////////////////////////////////////////////////////////

}
