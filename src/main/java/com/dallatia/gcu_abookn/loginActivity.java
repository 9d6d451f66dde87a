/*
 * Login screen that checks an id and password, sends them with device and hardware identifiers as
 * one transformed "key" form field to a login endpoint, and on a successful reply rebuilds tables
 * in the local xid_menu SQLite database and the static session fields in Xidstory_main. The same
 * request-and-store sequence runs from the login button, and from onResume when the launching
 * intent's mode is "auto". A shorter form runs from prelogin when the mode is "prelogin", and it
 * returns RESULT_OK to the caller. Before any automatic login, onResume fills the fields from the
 * stored xid_log2 row and pri holds the screen behind a one-time privacy consent.
 */
package com.dallatia.gcu_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path here shares the same static fields, the xid_menu database and Xidstory_main. The HTTP
 * callbacks run after onCreate or onResume has returned, so they read values that were set before
 * the request was posted, such as g_idstr, oldversion and newversion1.
 */
public class loginActivity extends Activity {

	/**
	 * Built in onCreateDialog. Each HTTP callback dismisses the spinner through this field, so
	 * showDialog(DEFAULT_PROGRESS_BAR) must run before any request whose callback dismisses it.
	 * Otherwise the field is still null on the first use.
	 */
	ProgressDialog dlgProgress;
	/**
	 * The installed versionName. It is read in onCreate and again after each successful login. It
	 * goes into the "receive" request field and is compared as a number with newversion1.
	 */
	static String oldversion = "";
	/**
	 * The version reported by the server after login. When the reply omits it or leaves it empty,
	 * it falls back to "1.0", so any installed version of 1.0 or above then counts as current.
	 */
	static String newversion1 = "";
	/**
	 * The package name captured after a successful login. newversion uses it to build the store
	 * details link. getpsdata passes it on without setting it.
	 */
	static String packname = "";
	private BluetoothAdapter mBluetoothAdapter = null;


	/**
	 * Static and reused, so a new message replaces the text of the toast already showing instead
	 * of queueing a second toast behind it.
	 */
	static Toast t;

	/**
	 * Creates the toast on the first call and afterwards only swaps its text. Repeated validation
	 * messages, such as typing past 20 characters, therefore do not stack up on screen.
	 */
	public void toastshow(String text) {
		if (t == null) {

			t = Toast.makeText(this, text, Toast.LENGTH_SHORT);

		} else {
			t.setText(text);
		}
		t.show();
	}

	/**
	 * The id passed to showDialog and removeDialog. onCreateDialog matches on it to build the
	 * spinner.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	/**
	 * The id of the last login attempt, with spaces and quotes removed. When the reply is "Ok", it
	 * is written into muser_num_info.
	 */
	static String g_idstr = "";
	/**
	 * Guard for newversion. "0" means the update dialog has not been shown in this process.
	 * newversion sets it to "1", so the dialog appears at most once until the process restarts.
	 */
	static String popcnt = "0";
	/**
	 * onRequestPermissionsResult sets this to 1 on the first denial. The settings button in
	 * CALLDialog resets it to 0.
	 */
	static int pchk = 0; // 0이면 체크상태 아님 실행 가능 1이면 알럿창 출력
	static int pchk1 = 0;
	static int pchk2 = 0;
	static int pchk3 = 0;
	static int pchk4 = 0;
	static int pchk5 = 0;
	static AlertDialog ad;

	EditText idedit, passedit;
	Button loginbutton;
	/**
	 * Its sencrypt, sdecrypt and sdecryptutf calls transform every request body and every reply on
	 * this screen. One instance serves all requests.
	 */
	kisa shinc;
	/**
	 * pri sets this to 1 when no privacy consent row exists. While it is 1, onResume stops before
	 * any automatic login. Accepting the consent dialog sets it back to 0.
	 */
	int priv = 0;
	TextView maintext1;
	LinearLayout imgline;
	Handler handler3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rn_login);

		// A failed view lookup only shows its message as a toast. The listener setup further down
		// still assumes these views exist.
		try {
			loginbutton = findViewById(R.id.loginbuttonb);
			idedit = findViewById(R.id.idedit);
			passedit = findViewById(R.id.passedit);
			imgline = findViewById(R.id.imageline);

			maintext1 = findViewById(R.id.maintext1);
			maintext1.setText(Html.fromHtml("<u>Q&A 바로가기</u>"));

			// Creates the CookieSyncManager singleton for this process. getInstance can only be
			// used after this call.
			CookieSyncManager.createInstance(this);
		} catch (Exception e) {
			toastshow(e.getMessage());
		}

		// Created before any listener can fire, because every request path calls shinc.
		shinc = new kisa();
		// 버전 비교를 위해 앱버전 체크
		try {
			// Read here so that even the first login request can report the installed version in
			// "receive". If the package lookup fails, the value stays "".
			oldversion = getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// 아이디와 비밀번호가 20자 넘어가면 toast 띄우는 것.
		idedit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// The filter caps both fields at 20 characters. The watchers below and the button checks
		// add a toast and trimming on top of that cap.
		passedit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		idedit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When the id text exceeds 20 characters, this shows the limit message, cuts the
				// text back to its first 20 characters and moves the cursor to the end of the
				// trimmed text.
				if (s.length() > 20) {
					toastshow(getText(R.string.all_message17).toString());
					idedit.setText(idedit.getText().toString()
							.substring(0, 20));
					int text_length = idedit.getText().toString().length();
					idedit.setSelection(text_length);
				}
			}
		});

		passedit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule for the password, with its own message.
				if (s.length() > 20) {
					toastshow(getText(R.string.all_message18).toString());
					passedit.setText(passedit.getText().toString()
							.substring(0, 20));
					int text_length = passedit.getText().toString().length();
					passedit.setSelection(text_length);
				}
			}
		});

		maintext1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the Q&A page in whatever app handles ACTION_VIEW for this URI.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://qna.vendor.example/index.html?scCode=10028"));
				startActivity(it);
			}
		});

		imgline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the image area hides the soft keyboard. Both fields are in the same
				// window, so passedit's window token covers either of them.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passedit.getWindowToken(), 0);
			}
		});

		loginbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// get_internet returns true when no connection is found, after showing its own
				// toast, so the click ends here without touching the database.
				if (get_internet()) {
					return;
				}

				// Checks run in this order: id shorter than 3, empty password, id over 20,
				// password over 20. The first failure shows its message and stops. For example, id
				// "ab" with an empty password reports only the id.
				if (idedit.getText().length() < 3) {
					toastshow(getText(R.string.all_message19).toString());
					return;
				} else if (passedit.getText().length() < 1) {
					toastshow(getText(R.string.all_message20).toString());
					return;
				} else if (idedit.getText().length() > 20) {
					toastshow(getText(R.string.all_message17).toString());
					return;
				} else if (passedit.getText().length() > 20) {
					toastshow(getText(R.string.all_message18).toString());
					return;
				}
				try {
					// Loads the stored hardware id and name from the first xid_log3 row into
					// Xidstory_main. An empty table leaves the current static values. Errors are
					// only logged, so the checks below run with whatever values are already set.
					SQLiteDatabase db = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
					Cursor macip = db.rawQuery("select * from xid_log3", null);
					macip.moveToFirst();
					if (macip.getCount() != 0) {
						Xidstory_main.mac_id = macip.getString(1);
						Xidstory_main.mac_name = macip.getString(2);
					}
					macip.close();
					db.close();
				} catch (Exception e) {
					Log.e("error2", e.getMessage());
				}

				// Login is refused when no hardware id is known, or when it is "-1" or "0".
				if (Xidstory_main.mac_id == null
						|| Xidstory_main.mac_id.equals("-1")
						|| Xidstory_main.mac_id.equals("0")) {

					toastshow(getText(R.string.all_message16).toString());
					return;
				}

				// A missing hardware name is sent as "Android".
				if (Xidstory_main.mac_name == null) {
					Xidstory_main.mac_name = "Android";
				}

				// Removes spaces and double quotes, so ' ab"c ' becomes "abc". The same cleaned id
				// picks the server base through MainURL, and it is also what gets sent and stored.
				String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");

				String url = Xidstory_main.MainURL(getApplicationContext(),
						idstr) + "rb_login.php";

				String passstr = passedit.getText().toString();
				String destr = Xidstory_main.did;

				// Kept statically so the reply handler can write it into muser_num_info.
				g_idstr = idstr;

				// Without a device id the login is refused with message 21 before any request is
				// built. The spinner has not been shown yet on this path.
				if (destr == null) {

					toastshow(getText(R.string.all_message21).toString());
					return;
				}

				// A placeholder or empty hardware id is sent as the literal "Android", and the
				// user id becomes the name sent as mac_name. The reply handler may later replace
				// it with the id the server has stored.
				if (Xidstory_main.mac_id.equals("02:00:00:00:00:00")
						|| Xidstory_main.mac_id.equals("Android")
						|| Xidstory_main.mac_id.equals("")) {

					Xidstory_main.mac_id = "Android";
					Xidstory_main.mac_name = idstr;
				}

				RequestParams params = new RequestParams();

				// Request body fields: duser_id, the URL-encoded password, and device_id with
				// device_gubun. In "pcuser" mode these are an empty device id and "pc"; otherwise
				// they are the device id and "Android". Then mac_id, receive and mac_name.
				JSONObject jsonObj = new JSONObject();

				try {
					jsonObj.put("duser_id", idstr);
					// The password is URL-encoded before the body is transformed. For example, "a
					// b&c" becomes "a+b%26c".
					jsonObj.put("duser_pw",
							URLEncoder.encode(passstr, "UTF-8"));

					if (Xidstory_main.xidshinname != null
							&& Xidstory_main.xidshinname.equals("pcuser")) {

						jsonObj.put("device_id", "");
						jsonObj.put("device_gubun", "pc");
					} else {
						jsonObj.put("device_id", destr);
						jsonObj.put("device_gubun", "Android");
					}

					jsonObj.put("mac_id", Xidstory_main.mac_id);

					// receive joins the installed version, the device model and the OS release
					// with dashes, for example "1.2-Pixel 5-13".
					jsonObj.put("receive", oldversion + "-" + Build.MODEL + "-"
							+ Build.VERSION.RELEASE);

					String aendm = "";

					// mac_name is URL-encoded and then cut to its first 40 characters. "My Phone"
					// becomes "My+Phone", 8 characters, and is sent whole.
					if (Xidstory_main.mac_name != null) {
						aendm = URLEncoder.encode(Xidstory_main.mac_name,
								"UTF-8");
					}

					if (aendm.length() > 40) {
						aendm = aendm.substring(0, 40);
					}

					jsonObj.put("mac_name", aendm);

				} catch (JSONException e) {
					Log.e("error3", e.getMessage());
				} catch (UnsupportedEncodingException e) {
					Log.e("error4", e.getMessage());
				}

				String key = "";
				try {
					// The JSON text goes through shinc.sencrypt and is posted as the single "key"
					// form field. If that call throws, key stays "" and an empty key is posted.
					key = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e) {
					Log.e("error5", e.getMessage());
				}

				params.put("key", key);

				// A new PersistentCookieStore is bound to this client and published as
				// Xidstory_main.myCookieStoremain. Cookies set by the reply can then be copied
				// into XidPreference from that store.
				AsyncHttpClient client = new AsyncHttpClient();
				try {
					Xidstory_main.myCookieStoremain = new PersistentCookieStore(
							getApplicationContext());
					client.setCookieStore(Xidstory_main.myCookieStoremain);
				} catch (Exception e) {

					Log.e("xid", e.getMessage());
				}
				// 25-second timeout. The spinner is cancellable, but cancelling it does not stop
				// this request.
				client.setTimeout(25000);
				
				showDialog(DEFAULT_PROGRESS_BAR);
				
				client.post(url, params,
						new com.loopj.android.http.AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// Dismisses the spinner and then removes it, so the next
								// showDialog builds a fresh one through onCreateDialog.
								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);
								toastshow(getText(R.string.all_message1)
										.toString());
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);

								String resultString = "";

								// A null body, or one that fails to transform, leaves resultString
								// as "". That shows the generic failure toast, and the JSON parse
								// below then throws and is only logged.
								if (responseBody != null) {
									try {
										resultString = shinc
												.sdecrypt(new String(
														responseBody));
									} catch (UnsupportedEncodingException e) {
										Log.e("error6", e.getMessage());
									}
								}
								if (resultString.equals("")) {
									toastshow(getText(R.string.all_message1)
											.toString());
								}

								Log.e("login", resultString);

								try {
									JSONObject jsonObj = new JSONObject(
											resultString);
									JSONObject jsonObj1 = jsonObj
											.getJSONObject("xidedu");

									// xidedu.xmsg decides the outcome. "NoUser" and "NoIdPass"
									// share one message. "Ok" and "PsOk" continue. Any other value
									// does nothing further, and the screen stays open.
									String xmsg = jsonObj1.getString("xmsg");

									if (xmsg.equals("NoUser")) {
										toastshow(getText(R.string.all_message22)
												.toString());
									} else if (xmsg.equals("NoIdPass")) {
										toastshow(getText(R.string.all_message22)
												.toString());
									}

									if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {
										String xidname = "";
										String depnm = "";

										// A "PsOk" reply is handled without the xuser block. The
										// user counts as category 0 with psokchk "1", and the name
										// and department stay "". The server version comes from
										// rollbooksang.android_version when present, otherwise
										// "1.0".
										if (xmsg.equals("PsOk")) {
											Xidstory_main.studentgubun = 0;
											Xidstory_main.psokchk = "1";

											JSONObject jsonObj3 = null;
											newversion1 = "1.0";
											if (jsonObj.has("rollbooksang") == true) {
												jsonObj3 = jsonObj.getJSONObject("rollbooksang");
												if (jsonObj3.has("android_version") == true) {
													newversion1 = jsonObj3.getString("android_version");
												}
											}
										} else {
											// The "Ok" path reads name, category, department,
											// version and device_Info from xuser. Any of these
											// keys missing throws, and the reply is dropped.
											Xidstory_main.psokchk = "0";
											JSONObject jsonObj2 = jsonObj
													.getJSONObject("xuser");
											xidname = jsonObj2
													.getString("USER_NM");
											// The value is discarded. This getString only makes
											// the reply fail with JSONException when "mcount" is
											// absent.
											jsonObj1.getString("mcount");

											String macip = jsonObj2
													.getJSONObject(
															"device_Info")
													.getString("mac_id");

											// This runs when the local hardware id is the
											// placeholder, "Android" or empty, and the server's
											// device_Info.mac_id is neither the placeholder nor
											// "Android". In that case the server's id is adopted,
											// and xid_log3 is rebuilt with it as its only row.
											if (Xidstory_main.mac_id
													.equals("02:00:00:00:00:00")
													|| Xidstory_main.mac_id
															.equals("Android")
													|| Xidstory_main.mac_id.equals("")) {

												if (!macip
														.equals("02:00:00:00:00:00")) {
													if (!macip
															.equals("Android")) {

														Xidstory_main.mac_id = macip;
														SQLiteDatabase db = openOrCreateDatabase(
																"xid_menu",
																Context.MODE_PRIVATE,
																null);
														db.execSQL("drop table if exists xid_log3");
														db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
														db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);",
																new Object[] { Xidstory_main.mac_id, Xidstory_main.mac_name });
														db.close();
													}
												}
											}

											// studentgubun mapping used elsewhere in the app: the
											// three CLSF1_NM labels checked here give 0, 2 and 9,
											// and any other label gives 1.
											String clsf1_nm = jsonObj2.getString("CLSF1_NM");

											depnm = jsonObj2.getString("DEPT_NM");
											newversion1 = jsonObj2.getString("android_version");

											if (clsf1_nm.equals("직원")) {
												Xidstory_main.studentgubun = 0;
											} else if (clsf1_nm.equals("교수")) {
												Xidstory_main.studentgubun = 2;
											} else if (clsf1_nm.equals("테스트")) {
												Xidstory_main.studentgubun = 9;
											} else {
												Xidstory_main.studentgubun = 1;
											}

											// muser_num_info is dropped and recreated on each "Ok"
											// login, so it holds exactly one row: the login id,
											// device_Info.muser_num and the category number.
											String usernum = jsonObj2.getJSONObject("device_Info").getString("muser_num");
											SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

											db.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
											db.execSQL("drop table if exists muser_num_info;");
											db.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
											String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
											Log.e("numstr", numstr);
											db.execSQL(numstr, new Object[] { g_idstr, usernum, Integer.toString(Xidstory_main.studentgubun) });

											db.close();
										}

										// Reset shared by "Ok" and "PsOk". xid_log2, xid_mgroup,
										// xid_sosok, roll_book_subject and iam are dropped and
										// recreated empty. xid_push, roll_book_user2,
										// roll_book_mac, roll_book_macdel, hnoticedbs1,
										// classtime2, moption4 and offline are only created if
										// missing, so their rows survive the login.
										SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
										db.execSQL("drop table if exists xid_log2");
										db.execSQL("drop table if exists xid_mgroup");
										db.execSQL("drop table if exists xid_sosok");
										db.execSQL("drop table if exists roll_book_subject");
										db.execSQL("create table if not exists xid_log2" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
												+ "xid_id TEXT," + "xid_pass TEXT," + "xid_name TEXT," + "xid_reid TEXT," + "xid_gubun TEXT," + "xid_sgubun TEXT);");

										db.execSQL("create table if not exists xid_push" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+ "gubun TEXT," + "val TEXT);");
										db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
										db.execSQL("drop table if exists iam");
										db.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
										db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
										db.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
										db.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
										db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
										db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
										db.execSQL("CREATE TABLE if not exists moption4 (okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
										db.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");

										XidPreference xidpre = new XidPreference(getApplicationContext());

										// Copies the name, value, domain and path of every cookie
										// in the store after the reply into XidPreference.
										// getCookies is called afresh for each access.
										for (int i = 0; i < Xidstory_main.myCookieStoremain.getCookies().size(); i++) {
											// 쿠키 정보 저장
											xidpre.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(),
												Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(),
												Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(),
												Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());
											// 잘 들어갔는지 확인
											Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
										}

										// Stores id, URL-encoded password, name, device id,
										// category, department, hardware id and hardware name as
										// the main values in XidPreference.
										xidpre.put_main_value(idstr,URLEncoder.encode(passstr, "UTF-8"),xidname, destr, Integer.toString(Xidstory_main.studentgubun), depnm, Xidstory_main.mac_id, Xidstory_main.mac_name);

										Log.e("id1", idstr);
										Log.e("id2", Xidstory_main.xidid);

										// If a different, non-empty id was logged in before,
										// hnoticedbs1 is dropped and recreated, so the new user
										// starts with no stored notices. The same id, or a first
										// login, keeps the notices.
										if (!Xidstory_main.xidid.equals("")) {

											if (!Xidstory_main.xidid.equals(idstr)) {

												db.execSQL("drop table if exists hnoticedbs1");
												db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
											}
										}

										// Session values read by the rest of the app. In this path
										// the password is kept URL-encoded.
										Xidstory_main.xidid = idstr;
										Xidstory_main.xidname = xidname;
										Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
										Xidstory_main.xiddeptnm = depnm;
										Xidstory_main.groupmodi = 1;

										db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
										// xid_log2 was just recreated, so this single row is what
										// onResume reads back to prefill the fields. The password
										// is stored URL-encoded and decoded there.
										db.execSQL("insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,'Android',?);",
												new Object[] {
														idstr,
														URLEncoder.encode(passstr, "UTF-8"),
														xidname,
														destr,
														Integer.toString(Xidstory_main.studentgubun) });
										db.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,'Android');",
												new Object[] {
														idstr,
														xidname,
														destr });

										// xid_push 테이블 초기화

										Cursor xcr = db.rawQuery("select * from xid_push", null);
										// Only the row count of this cursor is used.
										xcr.moveToFirst();

										// The three push settings are seeded with "1" only when
										// xid_push is empty, so values changed later survive
										// further logins.
										if (xcr.getCount() == 0) {
											db.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
											db.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
											db.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
										}

										String jc = "";
										// optJSONObject returns null when rollbooksang is missing.
										// That skips the year, semester and edit-window handling
										// and leaves hyear and hsemester as they were.
										JSONObject jsonObj4 = jsonObj.optJSONObject("rollbooksang");

										if (jsonObj4 != null) {

											// 수강년도 , 학기 가져오는 부분

											jc = jsonObj4.getString("sugang_year");

											Xidstory_main.hyear = jc;

											// When sugang_semester_num has more than 5 characters,
											// characters 4 and 5 replace sugang_semester as the
											// code. For example, "202310" gives "10" and hsemester
											// "1", and "202325" gives "25", the winter label.
											// Codes other than "1", "10", "2", "20", "15" and "25"
											// leave hsemester unchanged.
											jc = jsonObj4.getString("sugang_semester");
											String jc1 = jsonObj4.getString("sugang_semester_num");
											if (jc1.length() > 5) {
												jc = jc1.substring(4, 6);
											}

											if (jc != null) {
												if (jc.equals("1") || jc.equals("10")) {
													Xidstory_main.hsemester = "1";
												} else if (jc.equals("2") || jc.equals("20")) {
													Xidstory_main.hsemester = "2";
												} else if (jc.equals("15")) {
													Xidstory_main.hsemester = "여름계절";
												} else if (jc.equals("25")) {
													Xidstory_main.hsemester = "겨울계절";
												}
											} else {
												Xidstory_main.hsemester = "1";
											}

											// currentModifyDateDBList is required whenever
											// rollbooksang is present. m_edit is replaced with a
											// fresh list on each login.
											JSONArray currentModifyDateList = jsonObj4.getJSONArray("currentModifyDateDBList");

											int lenc = currentModifyDateList.length();

											Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
											for (int i = 0; i < lenc; i++) {

												String semesterNum = currentModifyDateList.getJSONObject(i).getString("sugang_semester_num");
												String modifyDateNum = currentModifyDateList.getJSONObject(i).getString("current_modify_date_num");
												String modifyStartDate = currentModifyDateList.getJSONObject(i).getString("modify_start_date");
												String modifyEndDate = currentModifyDateList.getJSONObject(i).getString("modify_end_date");
												String sugangStartDate = currentModifyDateList.getJSONObject(i).getString("modify_sugang_start_date");
												String sugangEndDate = currentModifyDateList.getJSONObject(i).getString("modify_sugang_end_date");

												// Dates are cut to their first 8 characters, so
												// "20240301 0900" becomes "20240301". Shorter values
												// are kept as they are.
												if (modifyStartDate.length() > 8) modifyStartDate = modifyStartDate.substring(0, 8);
												if (modifyEndDate.length() > 8) modifyEndDate = modifyEndDate.substring(0, 8);
												if (sugangStartDate.length() > 8) sugangStartDate = sugangStartDate.substring(0, 8);
												if (sugangEndDate.length() > 8) sugangEndDate = sugangEndDate.substring(0, 8);

												// Only entries whose semester number equals jc1 are
												// kept. Each becomes an EditRuleClass and is
												// inserted into roll_book_edit. If a row with the
												// same semester and modify number already exists,
												// its four dates are updated instead.
												if (jc1.equals(semesterNum)) {

													EditRuleClass editRule = new EditRuleClass(semesterNum, modifyDateNum, modifyStartDate, modifyEndDate, sugangStartDate, sugangEndDate);
													Xidstory_main.m_edit.add(editRule);

													Cursor edcr = db.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?",
															new String[] { semesterNum, modifyDateNum });
													edcr.moveToFirst();

													if (edcr.getCount() == 0) {

														db.execSQL("insert into roll_book_edit (sugang_semester_num ," + "current_modify_date_num ," + "modify_start_date ,"
																+ "modify_end_date ," + "modify_sugang_start_date ,"
																+ "modify_sugang_end_date) values(?,?,?,?,?,?);",
																new Object[] { semesterNum, modifyDateNum, modifyStartDate, modifyEndDate, sugangStartDate, sugangEndDate });
													} else {

														db.execSQL("update roll_book_edit set "
																+ "modify_start_date=? ,"
																+ "modify_end_date=? ,"
																+ "modify_sugang_start_date=? ,"
																+ "modify_sugang_end_date=? "
																+ "where sugang_semester_num=?"
																+ " and current_modify_date_num=? ",
																new Object[] { modifyStartDate, modifyEndDate, sugangStartDate, sugangEndDate, semesterNum, modifyDateNum });
													}

													edcr.close();
												}
											}
										}

										// Category 0, which includes every "PsOk" reply, skips the
										// subject lists. Other categories require rollbook,
										// seasonSugangInfoList and
										// seasonSugangInfoListForProAndStu. If any is missing, the
										// reply fails before the version check.
										if (Xidstory_main.studentgubun != 0) {

											JSONArray rollbookList = jsonObj
													.getJSONArray("rollbook");

											JSONArray seasonSugangInfoList = jsonObj.getJSONArray("seasonSugangInfoList");
											JSONArray seasonSugangInfoListForProAndStu = jsonObj.getJSONArray("seasonSugangInfoListForProAndStu");

											// rn수강과목 테이블 갯수
											int len = rollbookList.length();
											for (int i = 0; i < len; i++) {

												String sugang_codestr = rollbookList.getJSONObject(i).getString("sugang_code");

												// Drops the last dash-separated segment to form
												// sdcode. "A-B-C-D" splits into four parts and
												// becomes "A-B-C". A code with no dash splits into
												// one part and stays as it is.
												String[] sl = sugang_codestr
														.split("-");

												// 마지막 구간을 뺀 과목코드
												if (sl.length > 0) {
													sugang_codestr = sl[0];
													for (int j = 1; j < sl.length - 1; j++) {
														sugang_codestr += "-" + sl[j];
													}
												}

												String ais_complete = "";

												// is_complete is optional. It is stored in sedit, or
												// "" when absent.
												if (rollbookList.getJSONObject(i).has("is_complete")) {

													ais_complete = rollbookList.getJSONObject(i).getString("is_complete");
												}

												// Regular subjects are tagged 'rollbook' in sgubun.
												// sno, scode, the names and the schedule columns
												// copy the entry's fields one to one.
												db.execSQL("insert into roll_book_subject (sno ,"
														+ "scode ,"
														+ "sname ,"
														+ "spid ,"
														+ "spname ,"
														+ "sclassroom ,"
														+ "sweek ,"
														+ "sstarttime ,"
														+ "sendtime ,"
														+ "sstartdate ,"
														+ "senddate,"
														+ "sclass,"
														+ "sgubun,"
														+ "sdcode,"
														+ "sedit" + ") "
														+ "values(?,?,?,?,?,?,?,?,?,?,?,?,'rollbook',?,?);",
														new Object[] {
																rollbookList.getJSONObject(i).getString("sugang_info_num"),
																rollbookList.getJSONObject(i).getString("sugang_code"),
																rollbookList.getJSONObject(i).getString("sugang_name"),
																rollbookList.getJSONObject(i).getString("professor_id"),
																rollbookList.getJSONObject(i).getString("professor_name"),
																rollbookList.getJSONObject(i).getString("class_room"),
																rollbookList.getJSONObject(i).getString("sugang_week"),
																rollbookList.getJSONObject(i).getString("sugang_starttime"),
																rollbookList.getJSONObject(i).getString("sugang_endtime"),
																rollbookList.getJSONObject(i).getString("sugang_startdate"),
																rollbookList.getJSONObject(i).getString("sugang_enddate"),
																rollbookList.getJSONObject(i).getString("sugang_class"),
																sugang_codestr,
																ais_complete });
											}

											// 시즌 수강과목 rn수강과목 테이블에 저장

											int seasonLen = seasonSugangInfoList.length();
											for (int i = 0; i < seasonLen; i++) {

												// Season entries keep their full sugang_code as
												// sdcode, leave sedit null and are tagged
												// 'seasonSugangInfoList'.
												String sugang_codestr = seasonSugangInfoList
														.getJSONObject(i)
														.getString(
																"sugang_code");

												db.execSQL("insert into roll_book_subject (sno ,"
														+ "scode ,"
														+ "sname ,"
														+ "spid ,"
														+ "spname ,"
														+ "sclassroom ,"
														+ "sweek ,"
														+ "sstarttime ,"
														+ "sendtime ,"
														+ "sstartdate ,"
														+ "senddate,"
														+ "sclass,"
														+ "sgubun,"
														+ "sdcode" + ") "
														+ "values(?,?,?,?,?,?,?,?,?,?,?,?,'seasonSugangInfoList',?);",
														new Object[] {
																seasonSugangInfoList.getJSONObject(i).getString("sugang_info_num"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_code"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_name"),
																seasonSugangInfoList.getJSONObject(i).getString("professor_id"),
																seasonSugangInfoList.getJSONObject(i).getString("professor_name"),
																seasonSugangInfoList.getJSONObject(i).getString("class_room"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_week"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_starttime"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_endtime"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_startdate"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_enddate"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_class"),
																sugang_codestr });
											}

											int seasonProLen = seasonSugangInfoListForProAndStu.length();
											// Same column layout as the season list above, tagged
											// 'seasonSugangInfoListForProAndStu'.
											for (int i = 0; i < seasonProLen; i++) {

												String sugang_codestr = seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_code");

												db.execSQL("insert into roll_book_subject (sno ,"
														+ "scode ,"
														+ "sname ,"
														+ "spid ,"
														+ "spname ,"
														+ "sclassroom ,"
														+ "sweek ,"
														+ "sstarttime ,"
														+ "sendtime ,"
														+ "sstartdate ,"
														+ "senddate,"
														+ "sclass,"
														+ "sgubun,"
														+ "sdcode" + ") "
														+ "values(?,?,?,?,?,?,?,?,?,?,?,?,'seasonSugangInfoListForProAndStu',?);",
														new Object[] {
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_info_num"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_code"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_name"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("professor_id"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("professor_name"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("class_room"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_week"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_starttime"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_endtime"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_startdate"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_enddate"),
																seasonSugangInfoListForProAndStu.getJSONObject(i).getString("sugang_class"),
																sugang_codestr });
											}
										}
										// The xid_push cursor stays open through the inserts and
										// is closed before the database.
										xcr.close();

										db.close();

										PackageInfo packageInfo;
										try {
											packageInfo = getApplicationContext()
													.getPackageManager()
													.getPackageInfo(
															getApplicationContext()
																	.getPackageName(),
															0);
										} catch (PackageManager.NameNotFoundException e) {
											Log.e("error7", e.getMessage());
											packageInfo = null;
										}

										// Both versions are compared as doubles. Installed "1.2"
										// against server "1.3" opens the update dialog. An equal
										// or newer install finishes this activity.
										if (packageInfo != null) {
											oldversion = packageInfo.versionName;
											packname = packageInfo.packageName;

											if (newversion1 == null || newversion1.equals("")) {
												newversion1 = "1.0";
											}

											if (Double.parseDouble(oldversion)< Double.parseDouble(newversion1)) {
												newversion(packname);
											} else {
												finish();
											}
										}
									}
								} catch (JSONException e) {
									Log.e("xid", e.getMessage());
								} catch (UnsupportedEncodingException e) {
									Log.e("error8", e.getMessage());
								}

							}

						});

			}
		});

		// On every creation, a hardware id already in Xidstory_main is saved as the only row of
		// xid_log3 if it contains at least 4 colons and is not the placeholder.
		// "aa:bb:cc:dd:ee:ff" has 5 colons and is saved; "Android" has none and is not.
		if (Xidstory_main.mac_id != null) {
			int checkcnt = 0;
			for (int h = 0; h < Xidstory_main.mac_id.length(); h++) {
				if (Xidstory_main.mac_id.substring(h, h + 1).equals(":")) {
					checkcnt++;
				}
			}

			try {
				if (checkcnt >= 4 && !Xidstory_main.mac_id.equals("02:00:00:00:00:00")) {
					SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
					db.execSQL("drop table if exists xid_log3");
					db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
					db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[] { Xidstory_main.mac_id, Xidstory_main.mac_name });
					db.close();
				}
			} catch (Exception e) {
				Log.e("error9", e.getMessage());
			}
		}

		// moptions holds the autooff flag. On the first run an empty table gets "1". Later runs
		// copy the second column of the first row into Xidstory_main.autooff.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		Cursor cr = db.rawQuery("select * from moptions", null);
		cr.moveToFirst();

		if (cr.getCount() == 0) {
			db.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
		} else {
			Xidstory_main.autooff = cr.getString(1);
		}
		cr.close();
		db.close();

		// Permission requests start only after all local state above is prepared.
		checkPermission();
	}

	/**
	 * 취소 결과가 돌아오면 Android 12 이상에서 BLUETOOTH_CONNECT 권한을 확인한다.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_CANCELED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			ActivityCompat.checkSelfPermission(getApplicationContext(),
					android.Manifest.permission.BLUETOOTH_CONNECT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back exits the app entirely: the task moves back, the activity finishes and the process
		// is killed. This also resets every static field here, such as popcnt and pchk.
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 위치 및 블루투스 런타임 권한을 요청하는 메소드
	 */
	private void checkPermission() {

		// Runtime requests exist only from API 23. On older versions nothing is checked here,
		// including the Bluetooth LE feature test below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			// If fine location is denied, fine and coarse location are requested together under
			// code 99 and the method stops. Background and Bluetooth requests wait for a later
			// call made after location is granted.
			if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
				Log.e("check1", "권한없음");
				requestPermissions(new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION,
												android.Manifest.permission.ACCESS_COARSE_LOCATION }, 99);
			} else {				
				// From API 29 background location is requested if denied. From API 31 Bluetooth
				// scan, connect and advertise are each requested separately. All of these use code
				// 99.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_DENIED) {
						requestPermissions(new String[] { "android.permission.ACCESS_BACKGROUND_LOCATION" }, 99);
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						if (checkSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
							requestPermissions(new String[] { android.Manifest.permission.BLUETOOTH_SCAN }, 99);
						}
						if (checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
							requestPermissions(new String[] { android.Manifest.permission.BLUETOOTH_CONNECT }, 99);
						}
						if (checkSelfPermission(android.Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_DENIED) {
							requestPermissions(new String[] { android.Manifest.permission.BLUETOOTH_ADVERTISE }, 99);
						}
					}
				} else if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
					toastshow("비콘지원안함");
					finish();
				}
			}
		}
	}

	/**
	 * 권한 요청 결과를 받는 메소드. 요청코드 95~99만 처리하며, 거부되면 pchk가 0일때만
	 * 권한 설정 안내 다이얼로그를 띄운다. 이는 requestCode마다 메시지를 띄우지않고 처음에 한번만
	 * 띄워주기위함
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// checkPermission uses code 99 for every request, which is inside this range. Other codes
		// are ignored.
		if (requestCode >= 95 && requestCode <= 99) {

			// Only the first entry decides the outcome. For example, fine location granted with
			// coarse location denied in the combined request counts as granted.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.e("check", Integer.toString(requestCode) + "권한허용");

				pchk1 = 0;
				pchk2 = 0;
				pchk3 = 0;
				pchk4 = 0;
				pchk5 = 0;

			} else {
				Log.e("check", Integer.toString(requestCode) + "권한거부");

				// pchk lets only the first denial open a dialog, until the user taps that dialog's
				// settings button. For code 99 the dialog shows the nearby-device message.
				if (pchk == 0) {
					pchk = 1;
					CALLDialog(requestCode);
				}
			}
		}
	}

	/**
	 * 권한설정을 누르면 앱의 권한설정 화면으로 이동하는 다이얼로그
	 * 
	 * @param requestCode
	 */
	public void CALLDialog(int requestCode) {

		// If the package lookup fails, the settings URI becomes "package:" with no name after it.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		String strpackname = "";

		if (packageInfo != null) {
			strpackname = packageInfo.packageName;
		}

		final String finalPackageName = strpackname;

		AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("앱 권한");

		// Codes 95 and 96 get the location message. Every other code gets the nearby-device
		// message.
		if (requestCode == 95 || requestCode == 96) {
			builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 "+ getText(R.string.app_name).toString()+ "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요");
		} else {
			builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 "+ getText(R.string.app_name).toString()+ "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요");
		}

		builder.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + finalPackageName));
				startActivity(intent);

				// Resetting pchk lets a later denial open this dialog again.
				pchk = 0;
				pchk1 = 0;
				pchk2 = 0;
				pchk3 = 0;
				pchk4 = 0;
				pchk5 = 0;

				arg0.cancel();
			}
		});

		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Cancel exits the app entirely, the same way as the back button.
				arg0.cancel();

				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			}
		});
		ad = builder.create();

		ad.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Settings.System.getString(getContentResolver(), "bluetooth_discoverability_timeout");
		// Prefill from xid_log2. Each row overwrites the fields, so the last row wins; the login
		// paths keep only one row there. The password was stored URL-encoded and is decoded here
		// before display.
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists xid_log2" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+ "xid_id TEXT," + "xid_pass TEXT," + "xid_name TEXT,"
				+ "xid_reid TEXT," + "xid_gubun TEXT," + "xid_sgubun TEXT);");
		Cursor aloginchk = db.rawQuery("select * from xid_log2", null);
		aloginchk.moveToFirst();

		for (int i = 0; i < aloginchk.getCount(); i++) {

			String id1 = aloginchk.getString(1);
			String ps1 = URLDecoder.decode(aloginchk.getString(2));

			idedit.setText(id1);
			passedit.setText(ps1);
			aloginchk.moveToNext();
		}
		aloginchk.close();
		db.close();

		// pri is skipped once priv is 1. While priv stays 1, onResume returns here without
		// auto-login until the consent dialog's accept button sets it to 0.
		if (priv != 1) {
			pri();
		}

		if (priv == 1) {
			Log.e("xid", "priv");
			return;
		}

		String str = idedit.getText().toString();
		String aendm = "";

		// No automatic login unless both the id and the password are filled in.
		if (str.equals("") || passedit.getText().toString().equals("")) {
			return;
		}

		// The mode extra chooses the path. "prelogin" calls prelogin, and "auto" runs the full
		// login inline. Any other value does nothing.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			String mode = extras.getString("mode");

			if (mode.equals("prelogin")) {
				prelogin();
			} else if (mode.equals("auto")) {

				// When offline, this stops before the spinner is shown, so nothing needs
				// dismissing.
				if (get_internet()) {
					super.onResume();
					return;
				}

				// The spinner is shown before the device-id check, so the null branch below has to
				// dismiss and remove it.
				showDialog(DEFAULT_PROGRESS_BAR);
				String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
				String url = Xidstory_main.MainURL(
						getApplicationContext(), idstr) + "rb_login.php";

				String passstr = passedit.getText().toString();

				String destr = Xidstory_main.did;
				g_idstr = idstr;

				if (destr == null) {

					dlgProgress.dismiss();
					removeDialog(DEFAULT_PROGRESS_BAR);
					toastshow(getText(R.string.all_message21).toString());
					return;
				}

				// Same xid_log3 load as the button path. An empty table keeps the current static
				// values.
				try {
					SQLiteDatabase macdb = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					macdb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
					Cursor macip = macdb.rawQuery("select * from xid_log3", null);
					macip.moveToFirst();
					if (macip.getCount() != 0) {
						Xidstory_main.mac_id = macip.getString(1);
						Xidstory_main.mac_name = macip.getString(2);

						Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);
					}
					macip.close();
					macdb.close();
				} catch (Exception e) {
					Log.e("error10", e.getMessage());
				}

				Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);

				// Same placeholder replacement as the button path. Here the user id becomes the
				// hardware name.
				if (Xidstory_main.mac_id.equals("02:00:00:00:00:00")
						|| Xidstory_main.mac_id.equals("Android")
						|| Xidstory_main.mac_id.equals("")) {

					Xidstory_main.mac_name = idstr;
					Xidstory_main.mac_id = "Android";
				}

				JSONObject jsonObj = new JSONObject();
				String key = "";

				try {
					jsonObj.put("duser_id", idstr);
					jsonObj.put("duser_pw",URLEncoder.encode(passstr, "UTF-8"));

					if (Xidstory_main.xidshinname != null&& Xidstory_main.xidshinname.equals("pcuser")) {

						jsonObj.put("device_id", "");
						jsonObj.put("device_gubun", "pc");
					} else {
						jsonObj.put("device_id", destr);
						jsonObj.put("device_gubun", "Android");
					}

					jsonObj.put("mac_id", Xidstory_main.mac_id);

					jsonObj.put("receive", oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);

					if (Xidstory_main.mac_name != null) {
						aendm = URLEncoder.encode(Xidstory_main.mac_name,"UTF-8");
					}

					if (aendm.length() > 40) {
						aendm = aendm.substring(0, 40);
					}

					jsonObj.put("mac_name", aendm);

				} catch (JSONException e) {
					Log.e("error11", e.getMessage());
				} catch (UnsupportedEncodingException e) {
					Log.e("error12", e.getMessage());
				}

				try {
					key = shinc.sencrypt(jsonObj.toString());
				} catch (UnsupportedEncodingException e) {
					Log.e("error13", e.getMessage());
				}

				RequestParams params = new RequestParams();
				params.put("key", key);
				Xidstory_main.writedata(getClass().getSimpleName(), "resume");

				AsyncHttpClient client = new AsyncHttpClient();

				try {
					Xidstory_main.myCookieStoremain = new PersistentCookieStore(
							getApplicationContext());
					client.setCookieStore(Xidstory_main.myCookieStoremain);
				} catch (Exception e) {
					Log.e("xid", e.getMessage());
				}

				// Unlike the button path, no timeout is set here, so the client's default timeout
				// applies.
				client.post(url, params,new com.loopj.android.http.AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {

								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);
								toastshow(getText(R.string.all_message1)
										.toString());
							}

							@Override
							public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {

								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);

								String resultString = "";

								if (responseBody != null) {
									try {
										resultString = shinc.sdecrypt(new String(responseBody));
									} catch (UnsupportedEncodingException e) {
										Log.e("error14", e.getMessage());
									}
								}

								if (resultString.equals("")) {

									toastshow(getText(R.string.all_message1)
											.toString());
								}

								Log.e("login", resultString);

								try {
									JSONObject jsonObj = new JSONObject(resultString);
									JSONObject jsonObj1 = jsonObj.getJSONObject("xidedu");
									String xmsg = jsonObj1.getString("xmsg");

									if (xmsg.equals("NoUser")) {
										toastshow(getText(R.string.all_message22)
												.toString());
									} else if (xmsg.equals("NoIdPass")) {
										toastshow(getText(R.string.all_message22)
												.toString());
									}

									if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {
										String xidname = "";
										String depnm = "";

										if (xmsg.equals("PsOk")) {
											Xidstory_main.studentgubun = 0;
											Xidstory_main.psokchk = "1";

											JSONObject jsonObj3 = null;
											newversion1 = "1.0";
											if (jsonObj.has("rollbooksang") == true) {
												jsonObj3 = jsonObj.getJSONObject("rollbooksang");
												if (jsonObj3.has("android_version") == true) {
													newversion1 = jsonObj3.getString("android_version");
												}
											}
										} else {
											Xidstory_main.psokchk = "0";

											// Same xuser handling as the button path. A missing
											// key throws and drops the whole reply.
											JSONObject jsonObj2 = jsonObj.getJSONObject("xuser");
											xidname = jsonObj2.getString("USER_NM");
											jsonObj1.getString("mcount");
											JSONObject deviceInfo = jsonObj2.getJSONObject("device_Info");

											String macip = deviceInfo.getString("mac_id");

											Log.e("savemac", Xidstory_main.mac_id + " : "+ macip);

											if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android")
													|| Xidstory_main.mac_id.equals("")) {

												if (!macip.equals("02:00:00:00:00:00")) {
													if (!macip.equals("Android")) {
														Xidstory_main.mac_id = macip;
														SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null); 
														db.execSQL("drop table if exists xid_log3");
														db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
														db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[] { Xidstory_main.mac_id, Xidstory_main.mac_name });
														db.close();

														Log.e("savemac", Xidstory_main.mac_id + " : " + macip);
													}
												}
											}

											String clsf1_nm = jsonObj2.getString("CLSF1_NM");

											depnm = jsonObj2.getString("DEPT_NM");
											newversion1 = jsonObj2.getString("android_version");

											if (clsf1_nm.equals("직원")) {

												Xidstory_main.studentgubun = 0;
											} else if (clsf1_nm.equals("교수")) {
												Xidstory_main.studentgubun = 2;
											} else if (clsf1_nm.equals("테스트")) {
												Xidstory_main.studentgubun = 9;
											} else {
												Xidstory_main.studentgubun = 1;
											}
											// On this path the session statics are set only inside
											// the "Ok" branch, and the password is kept as typed
											// rather than URL-encoded. A "PsOk" reply leaves them
											// as they were.
											Xidstory_main.xidid = idstr;
											Xidstory_main.xidname = xidname;
											Xidstory_main.xidpass = passstr;
											Xidstory_main.xiddeptnm = depnm;
											Xidstory_main.groupmodi = 1;

											String usernum = jsonObj2.getJSONObject("device_Info").getString("muser_num");
											SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null); 
											db.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
											db.execSQL("drop table if exists muser_num_info;");
											db.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
											String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
											Log.e("numstr", numstr);
											db.execSQL(numstr, new Object[] { g_idstr, usernum, Integer.toString(Xidstory_main.studentgubun) });

											db.close();
										}

										// Same reset as the button path, but roll_book_user2 is
										// also dropped here, so its rows do not survive an
										// automatic login. hnoticedbs1 is kept whoever logged in
										// before.
										SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
										db.execSQL("drop table if exists xid_log2");
										db.execSQL("drop table if exists xid_mgroup");
										db.execSQL("drop table if exists xid_sosok");
										db.execSQL("drop table if exists roll_book_subject");
										db.execSQL("create table if not exists xid_log2" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+ "xid_id TEXT," + "xid_pass TEXT," + "xid_name TEXT," + "xid_reid TEXT," + "xid_gubun TEXT," + "xid_sgubun TEXT);");
										db.execSQL("create table if not exists xid_push" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"+ "gubun TEXT," + "val TEXT);");

										db.execSQL("drop table if exists iam");
										db.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
										db.execSQL("drop table if exists roll_book_user2");

										db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
										db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
										db.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
										db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
										db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");

										db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
										db.execSQL("CREATE TABLE if not exists moption4 (okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");

										// 세션 유지를 위해 cookie 정보 저장
										XidPreference xidpre = new XidPreference(getApplicationContext());

										for (int i = 0; i < Xidstory_main.myCookieStoremain.getCookies().size(); i++) {

											// 쿠키 정보 저장
											xidpre.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(),
															Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(),
															Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(),
															Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());
											// 잘 들어갔는지 확인
											Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
										}
										xidpre.put_main_value(idstr,URLEncoder.encode(passstr, "UTF-8"), xidname, destr, Integer.toString(Xidstory_main.studentgubun), depnm, Xidstory_main.mac_id,Xidstory_main.mac_name);

										// iam and xid_log2 were just recreated, so each now holds
										// this one row.
										db.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,'Android');",
												new Object[] {
														idstr,
														xidname,
														destr });

										db.execSQL("insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,'Android',?);",
													new Object[] {
															idstr,
															URLEncoder.encode(passstr, "UTF-8"),
															xidname,
															destr,
															Integer.toString(Xidstory_main.studentgubun) });
										// xid_push 테이블 초기화
										Cursor xcr = db.rawQuery("select * from xid_push", null);
										// Only the row count is used, to seed push defaults once.
										xcr.moveToFirst();

										if (xcr.getCount() == 0) {
											db.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
											db.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
											db.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
										}

										String jc = "";
										// Same semester derivation as the button path. For
										// example, a sugang_semester_num of "202320" gives
										// hsemester "2".
										JSONObject jsonObj4 = jsonObj.optJSONObject("rollbooksang");

										if (jsonObj4 != null) {

											// 수강년도 , 학기 가져오는 부분

											jc = jsonObj4.getString("sugang_year");

											Xidstory_main.hyear = jc;

											jc = jsonObj4.getString("sugang_semester");
											String jc1 = jsonObj4.getString("sugang_semester_num");

											if (jc1.length() > 5) {
												jc = jc1.substring(4, 6);
											}

											if (jc != null) {
												if (jc.equals("1") || jc.equals("10")) {
													Xidstory_main.hsemester = "1";
												} else if (jc.equals("2") || jc.equals("20")) {
													Xidstory_main.hsemester = "2";
												} else if (jc.equals("15")) {
													Xidstory_main.hsemester = "여름계절";
												} else if (jc.equals("25")) {
													Xidstory_main.hsemester = "겨울계절";
												}
											} else {
												Xidstory_main.hsemester = "1";
											}

											JSONArray currentModifyDateList = jsonObj4.getJSONArray("currentModifyDateDBList");

											int lenc = currentModifyDateList.length();

											// m_edit is rebuilt with only the current semester's
											// entries. The four date fields are cut to 8
											// characters first.
											Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
											for (int i = 0; i < lenc; i++) {

												String semesterNum = currentModifyDateList.getJSONObject(i).getString("sugang_semester_num");
												String modifyDateNum = currentModifyDateList.getJSONObject(i).getString("current_modify_date_num");
												String modifyStartDate = currentModifyDateList.getJSONObject(i).getString("modify_start_date");
												String modifyEndDate = currentModifyDateList.getJSONObject(i).getString("modify_end_date");
												String sugangStartDate = currentModifyDateList.getJSONObject(i).getString("modify_sugang_start_date");
												String sugangEndDate = currentModifyDateList.getJSONObject(i).getString("modify_sugang_end_date");

												if (modifyStartDate.length() > 8) modifyStartDate = modifyStartDate.substring(0, 8);
												if (modifyEndDate.length() > 8) modifyEndDate = modifyEndDate.substring(0, 8);
												if (sugangStartDate.length() > 8) sugangStartDate = sugangStartDate.substring(0, 8);
												if (sugangEndDate.length() > 8) sugangEndDate = sugangEndDate.substring(0, 8);

												if (jc1.equals(semesterNum)) {

													EditRuleClass editRule = new EditRuleClass(semesterNum, modifyDateNum, modifyStartDate, modifyEndDate, sugangStartDate, sugangEndDate);
													Xidstory_main.m_edit.add(editRule);

													Cursor edcr = db.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?",
															new String[] { semesterNum, modifyDateNum });
													edcr.moveToFirst();

													if (edcr.getCount() == 0) {

														db.execSQL("insert into roll_book_edit (sugang_semester_num ," + "current_modify_date_num ," + "modify_start_date ,"
																+ "modify_end_date ," + "modify_sugang_start_date ,"
																+ "modify_sugang_end_date) values(?,?,?,?,?,?);",
																new Object[] { semesterNum, modifyDateNum, modifyStartDate, modifyEndDate, sugangStartDate, sugangEndDate });
													} else {

														db.execSQL("update roll_book_edit set "
																+ "modify_start_date=? ,"
																+ "modify_end_date=? ,"
																+ "modify_sugang_start_date=? ,"
																+ "modify_sugang_end_date=? "
																+ "where sugang_semester_num=?"
																+ " and current_modify_date_num=? ",
																new Object[] { modifyStartDate, modifyEndDate, sugangStartDate, sugangEndDate, semesterNum, modifyDateNum });
													}

													edcr.close();
												}
											}
										}

										// Non-zero categories require rollbook and
										// seasonSugangInfoList on this path.
										if (Xidstory_main.studentgubun != 0) {

											JSONArray rollbookList = jsonObj.getJSONArray("rollbook");

											JSONArray seasonSugangInfoList = jsonObj.getJSONArray("seasonSugangInfoList");

											int len = rollbookList.length();
											for (int i = 0; i < len; i++) {

												String sugang_codestr = rollbookList.getJSONObject(i).getString("sugang_code");
												String[] sl = sugang_codestr.split("-");

												// Drops the last segment only for codes with 5 to 8
												// segments. "A-B-C-D-E" becomes "A-B-C-D". Codes
												// with 4 or fewer, or more than 8, segments are
												// stored whole.
												if (sl.length == 8) {
													sugang_codestr = sl[0]+ "-" + sl[1] + "-" + sl[2]+ "-" + sl[3] + "-" + sl[4]
														+ "-" + sl[5] + "-" + sl[6];
												} else if (sl.length == 7) {
													sugang_codestr = sl[0]+ "-" + sl[1] + "-" + sl[2]+ "-" + sl[3] + "-" + sl[4]+ "-" + sl[5];
												} else if (sl.length == 6) {
													sugang_codestr = sl[0]+ "-" + sl[1] + "-" + sl[2]+ "-" + sl[3] + "-" + sl[4];
												} else if (sl.length == 5) {
													sugang_codestr = sl[0]+ "-" + sl[1] + "-" + sl[2]+ "-" + sl[3];
												}

												String isComplete = "";

												if (rollbookList.getJSONObject(i).has("is_complete")) {

													isComplete = rollbookList.getJSONObject(i).getString("is_complete");
												}

												String sql = "insert into roll_book_subject (sno ,"
														+ "scode ,"
														+ "sname ,"
														+ "spid ,"
														+ "spname ,"
														+ "sclassroom ,"
														+ "sweek ,"
														+ "sstarttime ,"
														+ "sendtime ,"
														+ "sstartdate ,"
														+ "senddate,"
														+ "sclass,"
														+ "sgubun,"
														+ "sdcode,"
														+ "sedit"
														+ ") "
														+ "values(?,?,?,?,?,?,?,?,?,?,?,?,'rollbook',?,?);";

												Log.e("xid", sql);
												db.execSQL(sql, new Object[] {
														rollbookList.getJSONObject(i).getString("sugang_info_num"),
														rollbookList.getJSONObject(i).getString("sugang_code"),
														rollbookList.getJSONObject(i).getString("sugang_name"),
														rollbookList.getJSONObject(i).getString("professor_id"),
														rollbookList.getJSONObject(i).getString("professor_name"),
														rollbookList.getJSONObject(i).getString("class_room"),
														rollbookList.getJSONObject(i).getString("sugang_week"),
														rollbookList.getJSONObject(i).getString("sugang_starttime"),
														rollbookList.getJSONObject(i).getString("sugang_endtime"),
														rollbookList.getJSONObject(i).getString("sugang_startdate"),
														rollbookList.getJSONObject(i).getString("sugang_enddate"),
														rollbookList.getJSONObject(i).getString("sugang_class"),
														sugang_codestr,
														isComplete });
											}

											int seasonLen = seasonSugangInfoList.length();
											for (int i = 0; i < seasonLen; i++) {

												String sugang_codestr = seasonSugangInfoList.getJSONObject(i).getString("sugang_code");

												// Season entries keep their full code as sdcode and
												// are tagged 'seasonSugangInfoList'.
												db.execSQL("insert into roll_book_subject (sno ,"
														+ "scode ,"
														+ "sname ,"
														+ "spid ,"
														+ "spname ,"
														+ "sclassroom ,"
														+ "sweek ,"
														+ "sstarttime ,"
														+ "sendtime ,"
														+ "sstartdate ,"
														+ "senddate,"
														+ "sclass,"
														+ "sgubun,"
														+ "sdcode" + ") "
														+ "values(?,?,?,?,?,?,?,?,?,?,?,?,'seasonSugangInfoList',?);",
														new Object[] {
																seasonSugangInfoList.getJSONObject(i).getString("sugang_info_num"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_code"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_name"),
																seasonSugangInfoList.getJSONObject(i).getString("professor_id"),
																seasonSugangInfoList.getJSONObject(i).getString("professor_name"),
																seasonSugangInfoList.getJSONObject(i).getString("class_room"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_week"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_starttime"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_endtime"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_startdate"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_enddate"),
																seasonSugangInfoList.getJSONObject(i).getString("sugang_class"),
																sugang_codestr });
											}

										}
										xcr.close();
										db.close();

										PackageInfo packageInfo;
										try {
											packageInfo = getApplicationContext()
													.getPackageManager()
													.getPackageInfo(
															getApplicationContext()
																	.getPackageName(),
															0);
										} catch (PackageManager.NameNotFoundException e) {
											Log.e("error15", e.getMessage());
											packageInfo = null;
										}

										if (packageInfo != null) {
											oldversion = packageInfo.versionName;
											packname = packageInfo.packageName;

											if (newversion1 == null || newversion1.equals("")) {
												newversion1 = "1.0";
											}

											// Same numeric version comparison: an older install
											// opens the update dialog, otherwise the activity
											// finishes.
											if (Double.parseDouble(oldversion)< Double.parseDouble(newversion1)) {
												newversion(packname);
											} else {
												finish();
											}
										}
									}
								} catch (JSONException e) {
									// A JSON error is logged and the screen stays open. The
									// spinner was already dismissed at the start of onSuccess.
									Log.e("xid1", e.getMessage());
								} catch (UnsupportedEncodingException e) {
									Log.e("error16", e.getMessage());
								}

							}

						});

			}
		}
	}

	/**
	 * Opens SignActivity when the sign table has no rows. The table is created first, so the count
	 * query works on a fresh database.
	 */
	public void sign() {
		boolean sign = false;
		SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");

		Cursor signcr = db.rawQuery("select * from sign", null);
		int cnt = signcr.getCount();

		if (cnt == 0) {
			sign = true;
		}

		signcr.close();
		db.close();

		if (sign == true) {
			Intent i = new Intent(getApplicationContext(), SignActivity.class);
			startActivity(i);
		}
	}

	/**
	 * The privacy table must contain at least one row for the login fields to show. With no row,
	 * priv becomes 1, the fields and button are hidden, and the consent dialog opens.
	 */
	public void pri() {

		boolean priv1 = false;
		SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
		Cursor privacycr = db.rawQuery("select * from privacy", null);

		if (privacycr.getCount() == 0) {
			priv = 1;
			priv1 = true;

			idedit.setVisibility(View.GONE);
			passedit.setVisibility(View.GONE);
			loginbutton.setVisibility(View.GONE);

		} else {
			priv = 0;
		}
		privacycr.close();
		db.close();

		if (priv1 == true) {

			AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			String pstring = getText(R.string.pstring).toString();

			builder.setTitle(getText(R.string.login_string4).toString()).setMessage(pstring).setIcon(R.drawable.icon)
					.setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							idedit.setVisibility(View.VISIBLE);
							passedit.setVisibility(View.VISIBLE);
							loginbutton.setVisibility(View.VISIBLE);
							SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
							db.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
							// pri only counts rows, so this single row lets every later resume
							// skip the dialog.
							db.execSQL("insert into privacy(privacy) values(\"ok\")");
							db.close();

							priv = 0;
						}
					}).setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining closes the activity without writing anything, so the
							// dialog returns on the next launch.
							finish();
						}
					}).show();

		}

	}

	/**
	 * Posts the session id, password and device id from Xidstory_main to the psuserlist endpoint.
	 * The body is wrapped under "xidps" and sent as "param". The reply is read back through
	 * sdecryptutf.
	 */
	public void getpsdata() {

		String idstr = Xidstory_main.xidid;
		String passstr = Xidstory_main.xidpass;
		String destr = Xidstory_main.did;

		String url = getResources().getString(R.string.psurl) + "psuserlist";

		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObj1 = new JSONObject();
		String key = "";

		try {
			jsonObj.put("user_id", idstr);
			jsonObj.put("user_pass", passstr);
			jsonObj.put("device_id", destr);
			jsonObj.put("device_gubun", "Android");

			jsonObj1.put("xidps", jsonObj);

		} catch (JSONException e) {
			Log.e("error17", e.getMessage());
		}

		try {
			key = shinc.sencrypt(jsonObj1.toString());
		} catch (UnsupportedEncodingException e1) {
			Log.e("error18", e1.getMessage());
		}

		RequestParams params = new RequestParams();
		params.put("param", key);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post(url, params,

		new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] resultByte) {

				String resultstr = "";

				if (resultByte != null) {
					try {
						resultstr = shinc.sdecryptutf(new String(resultByte));
					} catch (UnsupportedEncodingException e2) {
						Log.e("error20", e2.getMessage());
					}
				}

				if (resultstr.equals("")) {

					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("ps", resultstr);


				try {
					JSONObject nodejsonobj = new JSONObject(resultstr);
					JSONObject nodejsonobj1 = nodejsonobj.getJSONObject("xidps");

					String status = nodejsonobj1.getString("status");

					// The profile and notice tables are only touched when status is "200".
					if (status.equals("200")) {

						SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
						db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");

						JSONObject nodejsonobj2 = nodejsonobj1.getJSONObject("resultObject");
						String name = nodejsonobj2.getString("name");
						String sosok_nm = nodejsonobj2.getString("sosok_nm");
						String user_gubun = nodejsonobj2.getString("user_gubun");

						// The category is relabelled only after a "PsOk" login (psokchk "1"). The
						// first label checked gives 0, the next two give 2, and any other label
						// gives 1.
						if (Xidstory_main.psokchk.equals("1")) {
							if (user_gubun.equals("직원")) {
								Xidstory_main.studentgubun = 0;
							} else if (user_gubun.equals("교수") || user_gubun.equals("교원")) {
								Xidstory_main.studentgubun = 2;
							} else {
								Xidstory_main.studentgubun = 1;
							}
						}

						Xidstory_main.xidname = name;
						Xidstory_main.xiddeptnm = sosok_nm;
						Xidstory_main.groupmodi = 1;
						// The three date parts are cleared to "" on each successful fetch.
						Xidstory_main.ipyear = "";
						Xidstory_main.ipmonth = "";
						Xidstory_main.ipday = "";

						Xidstory_main.xidtelno = nodejsonobj2.getString("phone_no");

						// xid_log2 is replaced with one row, using the password exactly as held in
						// Xidstory_main.xidpass.
						db.execSQL("drop table if exists xid_log2");
						db.execSQL("create table if not exists xid_log2" + "(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "xid_id TEXT," + "xid_pass TEXT," + "xid_name TEXT,"
								+ "xid_reid TEXT," + "xid_gubun TEXT," + "xid_sgubun TEXT);");

						db.execSQL("insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,'Android',?);",
								new Object[] {
										idstr,
										passstr,
										name,
										destr,
										Integer.toString(Xidstory_main.studentgubun) });

						JSONArray info = nodejsonobj1.getJSONArray("resultList");

						// rn공지위한 테이블 생성

						int len = info.length();

						// A notice is added only when no row has the same notice_num. nuser_no
						// goes to notice_num, the encoded write_name to subject, write_time to
						// deadline and the encoded contents to notice_contents. read_state is '0'
						// and userid is the current id.
						for (int i = 0; i < len; i++) {

							Cursor notice_chk = db.rawQuery("select * from hnoticedbs1 where notice_num=?",
									new String[] { info.getJSONObject(i).getString("nuser_no") });
							notice_chk.moveToFirst();

							if (notice_chk.getCount() == 0) {

								Object[] args = null;
								try {
									args = new Object[] {
											info.getJSONObject(i).getString("nuser_no"),
											URLEncoder.encode(info.getJSONObject(i).getString("write_name"), "UTF-8"),
											info.getJSONObject(i).getString("write_time"),
											URLEncoder.encode(info.getJSONObject(i).getString("notice_contents"),"UTF-8"),
											Xidstory_main.xidid };
								} catch (UnsupportedEncodingException e1) {
									Log.e("error21", e1.getMessage());
								}
								db.execSQL("insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid) values(?,?,?,?,'0',?);", args);
							}
							notice_chk.close();
						}
						db.close();
					}
				} catch (JSONException e) {
					Log.e("xid", e.getMessage());
				}

				// The version check runs after any reply, whatever its status or parse result,
				// using the statics from the last login.
				if (newversion1 == null || newversion1.equals("")) {
					newversion1 = "1.0";
				}

				if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
					newversion(packname);
				} else {
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// A network failure shows the generic message and closes the screen.
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish() {

				Log.e("xid", "FINISH");
			}
		});

	}

	public void getresearchdata() {

		String idstr = Xidstory_main.xidid;
		String passstr = Xidstory_main.xidpass;
		String destr = Xidstory_main.did;

		// "pc" in "pcuser" mode, otherwise "Android". In "pcuser" mode the device id is also sent
		// empty.
		String deviceGubun = Xidstory_main.xidshinname.equals("pcuser") ? "pc" : "Android";

		String url = getResources().getString(R.string.researchurl)+ "aresearchuserlist";

		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObj1 = new JSONObject();
		String key = "";

		try {
			jsonObj.put("user_id", idstr);
			jsonObj.put("user_pass", passstr);

			if (Xidstory_main.xidshinname != null&& Xidstory_main.xidshinname.equals("pcuser")) {

				jsonObj.put("device_id", "");
				jsonObj.put("device_gubun", "pc");
			} else {
				jsonObj.put("device_id", destr);
				jsonObj.put("device_gubun", deviceGubun);
			}

			jsonObj1.put("xidps", jsonObj);

		} catch (JSONException e) {
			Log.e("error23", e.getMessage());
		}

		try {
			key = shinc.sencrypt(jsonObj1.toString());
		} catch (UnsupportedEncodingException e1) {
			Log.e("error24", e1.getMessage());
		}

		RequestParams params = new RequestParams();
		params.put("param", key);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post(url, params,

		new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] resultByte) {

				String resultstr = "";

				if (resultByte != null) {
					try {
						resultstr = shinc.sdecryptutf(new String(resultByte));
					} catch (UnsupportedEncodingException e) {
						Log.e("error26", e.getMessage());
					}
				}

				if (resultstr.equals("")) {

					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("!!!research", resultstr);

				try {
					JSONObject nodejsonobj = new JSONObject(resultstr);
					JSONObject nodejsonobj1 = nodejsonobj.getJSONObject("xidps");

					String status = nodejsonobj1.getString("status");

					// getpsdata runs before the status check, so the notice fetch and its version
					// check happen for any reply that parses.
					getpsdata();

					if (status.equals("200")) {

						SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
						// sresearch is dropped and refilled on each "200" reply. The
						// per-researchnum lookup skips duplicates within that same reply.
						db.execSQL("drop table if exists sresearch");
						db.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,user_id TEXT,subject TEXT,kind TEXT,regdate TEXT,user_name TEXT)");

						JSONArray info = nodejsonobj1.getJSONArray("resultList");
						int len = info.length();
						for (int i = 0; i < len; i++) {

							Cursor cr = db.rawQuery("select * from sresearch where researchnum=?",
									new String[] { info.getJSONObject(i).getString("researchnum") });
							cr.moveToFirst();

							if (cr.getCount() == 0) {
								
								Object[] args = null;

								try {
									args = new Object[] {
											info.getJSONObject(i).getString("researchnum"),
											info.getJSONObject(i).getString("user_id"),
											URLEncoder.encode(info.getJSONObject(i).getString("subject"), "UTF-8"),
											info.getJSONObject(i).getString("kind"),
											info.getJSONObject(i).getString("regdate"),
											info.getJSONObject(i).getString("user_name") };
								} 
								catch (UnsupportedEncodingException e1) {
									Log.e("error27", e1.getMessage());
								}
								// The subject is stored URL-encoded. The other fields are stored
								// as received.
								db.execSQL("insert into sresearch(researchnum,user_id,subject,kind,regdate,user_name) values(?,?,?,?,?,?);", args);
							}
							cr.close();
						}
						db.close();
					}

				} catch (JSONException e) {
					Log.e("xid", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish() {

				Log.e("xid", "FINISH");
			}
		});

	}

	/**
	 * Auto-login variant for the "prelogin" mode. It sends the same request as the button path,
	 * then stores cookies, main values and semester, and returns RESULT_OK to the caller instead
	 * of running the version check.
	 */
	public void prelogin() {

		String str = idedit.getText().toString();
		str = str.replaceAll(" ", "");
		str = str.replaceAll("\"", "");

		String url = Xidstory_main.MainURL(getApplicationContext(), str) + "rb_login.php";

		String idstr = str;
		String passstr = passedit.getText().toString();

		String destr = Xidstory_main.did;

		try {
			SQLiteDatabase db = openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
			db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
			Cursor macip = db.rawQuery("select * from xid_log3", null);
			macip.moveToFirst();
			if (macip.getCount() != 0) {
				Xidstory_main.mac_id = macip.getString(1);
				Xidstory_main.mac_name = macip.getString(2);
			}
			macip.close();
			db.close();
		} catch (Exception e) {
			Log.e("error28", e.getMessage());
		}

		String deviceGubun = "Android";

		// If the hardware id is the placeholder, "Android" or empty, this path first needs
		// BLUETOOTH_CONNECT on API 31 and above, and returns before any request if that is
		// missing. Otherwise it renames the default Bluetooth adapter to the user id and sends
		// "Android" as the hardware id.
		if (Xidstory_main.mac_id.equals("02:00:00:00:00:00")|| Xidstory_main.mac_id.equals("Android")|| Xidstory_main.mac_id.equals("")) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (ActivityCompat.checkSelfPermission(getApplicationContext(),
						android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
			myDevice.setName(idstr);
			Xidstory_main.mac_name = str;
			Xidstory_main.mac_id = "Android";
		}

		// "pcuser" mode sends an empty device id with "pc".
		if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pcuser")) {

			destr = "";
			deviceGubun = "pc";
		}

		RequestParams params = new RequestParams();

		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("duser_id", idstr);
			jsonObj.put("duser_pw", URLEncoder.encode(passstr, "UTF-8"));

			if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pcuser")) {

				jsonObj.put("device_id", "");
				jsonObj.put("device_gubun", "pc");
			} else {
				jsonObj.put("device_id", destr);
				jsonObj.put("device_gubun", deviceGubun);
			}

			jsonObj.put("mac_id", Xidstory_main.mac_id);

			String aendm = "";

			if (Xidstory_main.mac_name != null) {
				aendm = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
			}

			if (aendm.length() > 40) {
				aendm = aendm.substring(0, 40);
			}

			jsonObj.put("mac_name", aendm);
			// receive is the same version-model-release string as in the other paths.
			jsonObj.put("receive", oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);

		} catch (JSONException e) {
			Log.e("error29", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("error30", e.getMessage());
		}

		String key = "";

		try {
			key = shinc.sencrypt(jsonObj.toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("error31", e.getMessage());
		}

		params.put("key", key);
		AsyncHttpClient client = new AsyncHttpClient();

		try {
			Xidstory_main.myCookieStoremain = new PersistentCookieStore(
					getApplicationContext());
			client.setCookieStore(Xidstory_main.myCookieStoremain);
		} catch (Exception e) {
			Log.e("xid", e.getMessage());
		}

		client.post(url, params,

		new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] resultByte) {

				String resultstr = "";

				if (resultByte != null) {
					try {
						resultstr = shinc.sdecrypt(new String(resultByte));
					} catch (UnsupportedEncodingException e) {
						Log.e("error32", e.getMessage());
					}
				}

				if (resultstr.equals("")) {

					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("받은값:", resultstr);

				try {

					JSONObject jsonObj = new JSONObject(resultstr);
					JSONObject jsonObj1 = jsonObj.getJSONObject("xidedu");

					String xmsg = jsonObj1.getString("xmsg");

					if (xmsg.equals("NoUser")) {
						toastshow(getText(R.string.all_message22).toString());
					} else if (xmsg.equals("NoIdPass")) {
						toastshow(getText(R.string.all_message22).toString());
					}

					// Errors after this point are caught by the inner catch and only logged, so
					// the caller still receives RESULT_OK.
					if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {
						String username = "";

						try {
							// xuser is read first. A reply without it skips cookie copying, main
							// values and the semester update, yet still finishes with RESULT_OK.
							JSONObject jsonObj2 = jsonObj.getJSONObject("xuser");
							username = jsonObj2.getString("USER_NM");
							jsonObj1.getString("mcount");

							XidPreference xidpre = new XidPreference(getApplicationContext());

							for (int i = 0; i < Xidstory_main.myCookieStoremain
									.getCookies().size(); i++) {

								// 쿠키 정보 저장
								xidpre.put_cookie(
										Xidstory_main.myCookieStoremain
												.getCookies().get(i).getName(),
										Xidstory_main.myCookieStoremain
												.getCookies().get(i).getValue(),
										Xidstory_main.myCookieStoremain
												.getCookies().get(i)
												.getDomain(),
										Xidstory_main.myCookieStoremain
												.getCookies().get(i).getPath());

								// 잘 들어갔는지 확인
								Log.e("name",
										Xidstory_main.myCookieStoremain
												.getCookies().get(i).getName());
							}

							// Category and department come from the current Xidstory_main values,
							// not from this reply.
							xidpre.put_main_value(idstr,
									URLEncoder.encode(passstr, "UTF-8"),
									username,
									Xidstory_main.did,
									Integer.toString(Xidstory_main.studentgubun),
									Xidstory_main.xiddeptnm, Xidstory_main.mac_id,
									Xidstory_main.mac_name);

							// 수강년도 , 학기 가져오는 부분

							JSONObject jsonObj4 = jsonObj.optJSONObject("rollbooksang");

							Log.e("start1", "start1");

							if (jsonObj4 != null) {

								Log.e("start1", "start2");

								String jc = jsonObj4.getString("sugang_year");
								Xidstory_main.hyear = jc;

								jc = jsonObj4.getString("sugang_semester");
								String jc1 = jsonObj4.getString("sugang_semester_num");

								// Same semester derivation as the other paths. For example,
								// "202315" gives "15" and the summer label.
								if (jc1.length() > 5) {
									jc = jc1.substring(4, 6);
								}

								if (jc != null) {
									if (jc.equals("1") || jc.equals("10")) {
										Xidstory_main.hsemester = "1";
									} else if (jc.equals("2") || jc.equals("20")) {
										Xidstory_main.hsemester = "2";
									} else if (jc.equals("15")) {
										Xidstory_main.hsemester = "여름계절";
									} else if (jc.equals("25")) {
										Xidstory_main.hsemester = "겨울계절";
									}
								} else {
									Xidstory_main.hsemester = "1";
								}

								Log.e("start1", jc);

								Log.e(" Xidstory_main.hyear",
										Xidstory_main.hyear);

								Log.e("Xidstory_main.hsemester",
										Xidstory_main.hsemester);

							}

						} catch (Exception e) {
							Log.e("error_prelogin", e.getMessage());
						}
						// Returns the launching intent to the caller with "gubun" set to "login".
						Intent result = getIntent();
						result.putExtra("gubun", "login");

						setResult(Activity.RESULT_OK, result);

						finish();

					}
				} catch (JSONException e) {
					Log.e("xid", e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				toastshow(getText(R.string.all_message1).toString());
				finish();

			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		// A cancellable indeterminate spinner with the waiting message. It is cached by the
		// Activity dialog mechanism until removeDialog.
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(loginActivity.this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;


		default:
			return super.onCreateDialog(id);
		}
	}

	// 인터넷이 연결되어 있지 않으면 안내 후 true를 돌려준다
	public boolean get_internet() {
		try {
			ConnectivityManager cm = (ConnectivityManager) 
					getSystemService(CONNECTIVITY_SERVICE);

			// When the mobile network entry is absent or has no state, as on a Wi-Fi-only device,
			// only Wi-Fi decides. Connected means online, anything else means a toast and true.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
					|| cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null) {
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					return true;
				}
			}

			// Otherwise the device counts as online if either mobile or Wi-Fi is connected.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
					|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				return false;
			} else {
				toastshow(getText(R.string.chmsg_str4).toString());
				return true;
			}
		} catch (Exception e) {
			// Any exception, such as a null Wi-Fi entry, returns false, so the caller carries on
			// as if online.
			return false;
		}
	}

	public void newversion(final String packname) {

		String ment = "";
		// At most one update prompt per process. Later calls return at once.
		if (!popcnt.equals("0")) {
			return;
		}
		popcnt = "1";

		ment = getText(R.string.all_message23).toString();

		// Skipped when the activity is already finishing, so no dialog is attached to a closing
		// window.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this, AlertDialog.THEME_HOLO_LIGHT);

			builder.setTitle(getText(R.string.login_string1).toString())
					.setMessage(ment).setIcon(R.drawable.icon)
					.setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens the store details page for the package passed in. The app
							// keeps running behind it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
							startActivity(intent);
						}
					}).setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Declining the update exits the app entirely, the same way as the
							// back button.
							moveTaskToBack(true);
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).show();
		}
	}
}
