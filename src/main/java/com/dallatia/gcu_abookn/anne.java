/*
 * Shows a screen with two buttons. The home button closes the activity. The back button opens the
 * system settings page for this app's own package, or the list of all apps if no activity handles
 * that page. The buttons are held in static fields that each onCreate reassigns.
 */
package com.dallatia.gcu_abookn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class anne extends Activity {
	static Button homebutton;
	static Button backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anne);

		backbutton = findViewById(R.id.backbutton);
		homebutton = findViewById(R.id.homebutton);

		homebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				anne.this.finish();
			}
		});

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// If the app's own package cannot be found, packageInfo stays null and the click
				// does nothing.
				PackageInfo packageInfo = null;
				try {
					PackageManager packageManager = getApplicationContext().getPackageManager();
					packageInfo = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
				}

				if (packageInfo != null) {
					String packageName = packageInfo.packageName;

					try {
						Intent packageIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						packageIntent.setData(Uri.parse("package:" + packageName));
						startActivity(packageIntent);
					} catch (ActivityNotFoundException e) {
						// Fallback when no activity handles the app-details action.
						Intent packageIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
						startActivity(packageIntent);
					}
				}

			}
		});
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
