/*
 * Keeps the logged-in user's session and settings in static fields that every screen reads and
 * writes for the life of the process. Nothing here is synchronized or saved; XidPreference saves
 * and restores these values, and the tests reset them before each case.
 */
package com.dallatia.gcu_abookn;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;

/**
 * 로그인한 사용자의 세션 정보와 서버 주소를 모아 두는 곳
 */
public class Xidstory_main {

	static String xidid = "";
	static String xidpass = "";
	static String xidname = "";
	static String xiddeptnm = "";
	static String xidtelno = "";
	static String xidshinname = "";
	static String did = null; // 기기 토큰, 받기 전에는 null
	static int studentgubun = 0; // 0:직원 1:학부 2:교수 9:테스트
	static String psokchk = "";
	static int groupmodi = 0;

	static String mac_id = "";
	static String mac_name = "";

	static String hyear = "";
	static String hsemester = "";
	static String ipyear = "";
	static String ipmonth = "";
	static String ipday = "";

	static String autooff = "";
	static String sitename = "";

	/**
	 * After a student login in the tests it holds two windows, one per current_modify_date_num.
	 */
	static ArrayList<EditRuleClass> m_edit = new ArrayList<EditRuleClass>();

	/**
	 * XidPreference.get_cookie rebuilds myCookieStoremain from the saved session cookie, and
	 * add_cookie fills tempCookieStoremain with that cookie plus an encrypted client-type cookie.
	 */
	static PersistentCookieStore myCookieStoremain;
	static PersistentCookieStore tempCookieStoremain;

	// 로그인 서버 주소
	public static String MainURL(Context context, String id) {
		return context.getString(R.string.mainurl);
	}

	public static void writedata(String name, String value) {
		// Only writes to the Android log, using the name as tag; nothing is stored.
		Log.i(name, value);
	}
}
