/*
 * Shows a non-cancelable agreement dialog as soon as the activity is created. Accepting records an
 * "ok" row in the sign table of the private xid_menu database and closes the activity. Declining
 * only closes it. No layout is set, so the dialog is the whole screen, and setCancelable(false)
 * means one of the two buttons must be pressed.
 */
package com.dallatia.gcu_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * 이용 동의 화면: 동의하면 sign 테이블에 기록하고 닫는다
 */
public class SignActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(SignActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(getText(R.string.login_string4).toString()).setMessage(getText(R.string.pstring).toString())
				.setIcon(R.drawable.icon).setCancelable(false)
				.setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The table is created on demand so the insert works on first use. Each
						// acceptance appends a row rather than replacing one.
						SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
						db.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
						db.execSQL("insert into sign(privacy) values(?)", new Object[] { "ok" });
						db.close();
						finish();
					}
				}).setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing is written here, so the sign table stays empty and a later
						// loginActivity.sign call opens this screen again.
						finish();
					}
				}).show();
	}
}
