/*
 * Raises the calling thread to default priority while an activity is in the foreground, and lowers
 * it to background priority once the activity is paused.
 */
package com.zenvera.btle;

import android.app.Activity;

public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
