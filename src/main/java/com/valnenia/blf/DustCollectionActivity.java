/*
 * Shows the dust-collection layout and nothing more.
 */
package com.valnenia.blf;

import android.os.Bundle;

public class DustCollectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dust_collection);
	}
	
}
