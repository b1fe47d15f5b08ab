/*
 * Shows the about screen, filling its version label from the installed package's versionName.
 * Tapping the top-left image finishes the activity, and click opens xieYActivity.
 */
package com.valnenia.blf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

public class AboutUsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView about_version;
	private TextView center_tv;
	private ImageView top_left;

	public void click(View view) {
		Intent intent = new Intent(AboutUsActivity.this, xieYActivity.class);
		startActivity(intent);
	}

	/**
	 * Prefixes the version_code string resource to the package's versionName. If the package
	 * lookup throws, it returns the not_find_version_code string instead.
	 */
	public String getVersion() {
		try {
			PackageManager am = this.getPackageManager();
			PackageInfo pI = am.getPackageInfo(getPackageName(), 0);
			String version = pI.versionName;
			return getString(R.string.version_code) + version;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.not_find_version_code);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with the shared ExitApplication instance before the layout is
		// inflated.
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.activity_about_us);
		about_version = (TextView) this.findViewById(R.id.about_version);

		about_version.setText(getVersion());
		setTopTitle();
	}

	public void setTopTitle() {
		top_left = (ImageView) this.findViewById(R.id.top_left);
		center_tv = (TextView) this.findViewById(R.id.top_center);
		center_tv.setText(R.string.about_us);
		top_left.setOnClickListener(this);
	}
}
