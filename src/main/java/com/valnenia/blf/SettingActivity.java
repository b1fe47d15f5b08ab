/*
 * Shows a plain screen whose text view displays the "flog" string extra from the launching intent,
 * and registers itself with ExitApplication as SetActivity does.
 */
package com.valnenia.blf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valnenia.blf.util.ExitApplication;

public class SettingActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ExitApplication.getInstanse().addActivity(this);
	 String s = getIntent().getStringExtra("flog");
	 ((TextView) findViewById(R.id.textView)).setText(s);
	}
}
