/*
 * Pairing screen that searches for the BLE device and connects to it through the shared
 * BTConnectionService, and lets the user disconnect it. Tapping search registers this activity as
 * the service's search callback. The service then reports through starwalkConnectedComplete,
 * haveNoStarwalkArround, starwalkOff or bConnErr, and these switch between the idle view and the
 * connected view by changing the progress bar, search button, icon and device label. The search
 * callback is set to null after a connection, on manual disconnect and on back. On Android 6 and
 * later the screen asks for location permissions and closes if they are refused.
 */
package com.zenvera.btle;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ConnectActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.SearchCallBack {

	/**
	 * Request code passed with startActivityForResult when returning to a tab screen on back.
	 */
	private static final int REQUEST_BASE = 5;
	private AutofitTextView tv_title;
	private RelativeLayout btn_cancel;
	private ProgressBar progressBar;
	private RelativeLayout ll_4, rl_bottom;
	private TextView tv_connected_device;
	private Button btn_connected_device;
	private ImageView iv_pairing;
	private Button scanButton;
	private LinearLayout ll_3;
	/**
	 * Static, so it is shared across instances and other classes: set true when the user taps
	 * disconnect and reset to false when a connection completes.
	 */
	public static boolean disconnectManually;
	private BTConnectionService btService;
	String dogName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect);

		// The service instance is fetched once here and used by every handler below, including
		// onResume and onBackPressed.
		btService = BTConnectionService.getInstance(this.getBaseContext());

		// finish() does not return, so the setup below still runs on devices without BLE before
		// the screen closes.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();
			finish();
		}

		setUI();
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);

		// Greater than LOLLIPOP_MR1 means API 23 or later, where runtime permissions apply;
		// request code 7 is matched in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// Marshmallow+ Permission APIs
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 7);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 7: {
					// Only the first result, fine location, is checked. An empty array, as from an
					// interrupted request, also closes the screen.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					} else {
						finish();
					}
				}
				break;
		}
	}

	private void setUI() {
		// The name is read once at setup and shown when a connection completes; it is null if
		// ContentManager was never given a name.
		this.dogName = ContentManager.getInstance(this).getDogName();
		tv_title = (AutofitTextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.pairing);

		AutofitHelper.create(tv_title);

		btn_cancel = (RelativeLayout) findViewById(R.id.rel_back);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		iv_pairing = (ImageView) findViewById(R.id.iv_pairing);
		iv_pairing.setVisibility(View.VISIBLE);

		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_3.setVisibility(View.VISIBLE);

		ll_4 = (RelativeLayout) findViewById(R.id.ll_4);
		ll_4.setVisibility(View.VISIBLE);

		tv_connected_device = (TextView) findViewById(R.id.tv_connected_device);
		
		btn_connected_device = (Button) findViewById(R.id.btn_connected);
		btn_connected_device.setOnClickListener(this);

        rl_bottom = (RelativeLayout) findViewById(R.id.bottom);
        rl_bottom.setBackgroundResource(R.drawable.botton_bg);
		
		scanButton = (Button) findViewById(R.id.btn_search_device);
		scanButton.setOnClickListener(this);
		scanButton.setVisibility(View.VISIBLE);
        scanButton.setBackgroundResource(R.drawable.w1_pairing_search);

		progressBar = (ProgressBar) findViewById(R.id.progressBarECG);
		progressBar.setVisibility(View.GONE);

		// 2 = connected
		if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
			starwalkConnectedComplete();
		} else {
			starwalkDisconnected();
		}
	}

	/**
	 * Resets the view to the idle state: no progress, search button visible, search icon shown and
	 * device label hidden.
	 */
	private void starwalkDisconnected() {
		progressBar.setVisibility(View.GONE);
		scanButton.setVisibility(View.VISIBLE);
		iv_pairing.setImageResource(R.drawable.search_icon_3);
		btn_connected_device.setVisibility(View.GONE);
		tv_connected_device.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search callback is cleared before disconnect() is called, and the search button is
		// enabled again so a new search can start.
		case R.id.btn_connected:
			tv_connected_device.setVisibility(View.GONE);
			btn_connected_device.setVisibility(View.GONE);
			iv_pairing.setImageResource(R.drawable.search_icon_3);
			disconnectManually = true;
			btService.setSearchCallBack(null);
			btService.disconnect();
			scanButton.setVisibility(View.VISIBLE);
			scanButton.setEnabled(true);
			break;

		case R.id.btn_search_device:
			// The search button stays hidden until a service callback restores the view, which
			// prevents a second search from being started meanwhile.
			progressBar.setVisibility(View.VISIBLE);
			scanButton.setVisibility(View.GONE);
			if (btService != null) {
				btService.setSearchCallBack(this);
				btService.connectionStarwalk(this);
			}
			break;
		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the service's device callback is set to
        // null.
        btService.setDeviceCallBack(null);
    }

	@Override
	public void onBackPressed() {

		// When the "device" extra is missing, fromWhere is null and equals throws a
		// NullPointerException; the catch below then opens the main tab screen instead.
		String fromWhere = this.getIntent().getStringExtra("device");

		btService.setSearchCallBack(null);

		try {
			if (fromWhere.equals("device")) {
				Intent goMain = new Intent(this, TabDeviceActivity2.class);
				goMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 그간 열려있던 액티비티 모두 다닫음
				startActivityForResult(goMain, REQUEST_BASE);

			} else {
				Intent mainIntent = new Intent(this, TabMainInfoActivity2.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 그간 열려있던 액티비티 모두 다닫음
				startActivityForResult(mainIntent, REQUEST_BASE);
			}

			// Removing the extra means a second back press on this same instance takes the
			// fallback path to the main tab screen.
			getIntent().removeExtra("device");

		} catch (Exception e) {
			e.printStackTrace();
			Intent mainIntent = new Intent(this, TabMainInfoActivity2.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 그간 열려있던 액티비티 모두 다닫음
			startActivityForResult(mainIntent, REQUEST_BASE);
		}

		// Finishes this screen after the target tab screen has been started.
		super.onBackPressed();
	}

	@Override
	public void haveNoStarwalkArround() {
		starwalkDisconnected();
		Toast.makeText(getApplicationContext(), getString(R.string.main_search_device_failed), Toast.LENGTH_LONG).show();

		// Uppercasing with Locale.US keeps the model comparison independent of the device
		// language.
		final String model = Build.MODEL.toUpperCase(Locale.US);
		Utils.Log("model", "model==" + model);

		// Only these three models running API 18 exactly get an extra toast asking to restart
		// Bluetooth.
		if (model.contains("SHV-E300") || model.contains("SHV-E330") || model.contains("GT-I9505G")) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)
				Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_restart), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void starwalkConnectedComplete() {
		progressBar.setVisibility(View.GONE);
		// INVISIBLE keeps the button's layout space, unlike GONE in the idle view, so the layout
		// does not shift.
		scanButton.setVisibility(View.INVISIBLE);
		ConnectActivity.disconnectManually = false;
		iv_pairing.setImageResource(R.drawable.search_icon_2);
		btn_connected_device.setVisibility(View.VISIBLE);
		btn_connected_device.setEnabled(true);
		tv_connected_device.setVisibility(View.VISIBLE);
		tv_connected_device.setText(dogName);
		tv_connected_device.setSingleLine();
		tv_connected_device.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee forever; setSelected(true) is needed for the marquee
		// to scroll.
		tv_connected_device.setMarqueeRepeatLimit(-1);
		tv_connected_device.setSelected(true);

		btService.setSearchCallBack(null);

	}

	@Override
	public void starwalkOff(int event) {
		// Only event 0 is treated as a failed search; other values are ignored. bConnErr below
		// handles events the same way.
		if (btService != null && event == 0) {
			Log.d("connect", "starwalkOff");
			haveNoStarwalkArround();
		}

	}

	@Override
	public void bConnErr(int event) {
		if (btService != null && event == 0) {
			Log.d("connect", "starwalkOff");
			haveNoStarwalkArround();
		}

	}

}
