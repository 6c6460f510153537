/*
 * Runs the collar pairing screen. The scan button asks the shared BTConnectionService to search,
 * with this activity as the callback. The service answers through pairingSearchEnd with a count or
 * a time-out code. When exactly one collar is found, the service then calls macRegist with its
 * address. macRegist stores the address under the member's key, sends it to the server and updates
 * the screen; insDogMacAddressCallBack shows success. The pairing callback on the service is
 * cleared after registration and when leaving, so a finished screen gets no further reports.
 */
package com.zenvera.btle;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;

/**
 * Pairs a new collar: finds the one collar in pairing mode (work mode 11) and registers its address to the dog.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class PairingActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.PairingCallBack,
		CallBackInterface.InsDogMacAddressCallBack {

	/**
	 * Request code used when the back navigation starts the tab activity.
	 */
	private static final int REQUEST_BASE = 5;
	/**
	 * Code the service passes to pairingSearchEnd when the search timed out; it is checked before
	 * the "exactly one" case.
	 */
	private static final int PAIRING_TIMEOUT = 999;
	private AutofitTextView tv_title;
	private RelativeLayout btn_cancel;
	private ProgressBar progressBar;
	private TextView tv_state;
	private TextView tv_connected_device;
	private ImageView iv_pairing;
	private Button scanButton;
	private BTConnectionService btService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pairing);

		// One service instance is shared, so the callbacks set and cleared here are seen by every
		// screen using it.
		btService = BTConnectionService.getInstance(this.getBaseContext());

		// Without Bluetooth LE the screen cannot pair, so it closes after the toast.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();
			finish();
		}

		setUI();
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);

		// Runtime permissions exist only above API 22, and BLE scanning on those versions needs
		// location access; request code 7 is matched in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 7);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the first result (fine location) is checked; an empty result, as from a cancelled
		// request, also closes the screen.
		if (requestCode == 7 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
			finish();
		}
	}

	private void setUI() {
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
		tv_state = (TextView) findViewById(R.id.tv_pairing_state);
		tv_connected_device = (TextView) findViewById(R.id.tv_connected_device);

		scanButton = (Button) findViewById(R.id.btn_search_device);
		scanButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBarECG);
		// The progress bar appears only while a search runs.
		progressBar.setVisibility(View.GONE);
	}

	// The search is over: the user may search again.
	private void searchEnded(int message) {
		progressBar.setVisibility(View.GONE);
		scanButton.setVisibility(View.VISIBLE);
		// search_icon_3 marks the idle state; macRegist switches to search_icon_2 once a collar is
		// registered.
		iv_pairing.setImageResource(R.drawable.search_icon_3);
		tv_state.setText(message);
	}

	@Override
	public void onClick(View v) {
		// The scan button hides while a search runs, so a second search cannot start until
		// searchEnded shows it again.
		if (v.getId() == R.id.btn_search_device) {
			progressBar.setVisibility(View.VISIBLE);
			scanButton.setVisibility(View.GONE);
			tv_connected_device.setVisibility(View.GONE);
			tv_state.setText(R.string.pairing_searching);
			if (btService != null) {
				btService.starwalkPairingSearch(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drops any device callback on the shared service while this screen is in front.
		btService.setDeviceCallBack(null);
	}

	@Override
	public void onBackPressed() {
		// Same destinations as ConnectActivity: the device tab when opened from there, else the main tab.
		String fromWhere = this.getIntent().getStringExtra("device");

		// Detached before leaving, so a search still running cannot call back into this finished
		// activity.
		btService.setPairingCallBack(null);

		Intent back = new Intent(this, "device".equals(fromWhere) ? TabDeviceActivity2.class : TabMainInfoActivity2.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing tab activity forward and closes the screens
		// above it.
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(back, REQUEST_BASE);
		getIntent().removeExtra("device");

		super.onBackPressed();
	}

	/**
	 * 0 = no collar in pairing mode, 999 = time-out; with exactly one the service connects to it and
	 * macRegist follows, with more the user has to leave only one in pairing mode.
	 */
	@Override
	public void pairingSearchEnd(int res) {
		// For example, res 3 ends the search with the "many" message, and res 1 only changes the
		// text.
		if (res == 0) {
			searchEnded(R.string.pairing_none);
		} else if (res == PAIRING_TIMEOUT) {
			searchEnded(R.string.pairing_timeout);
		} else if (res == 1) {
			// Progress stays visible and the scan button hidden until macRegist arrives.
			tv_state.setText(R.string.pairing_found);
		} else {
			searchEnded(R.string.pairing_many);
		}
	}

	@Override
	public void macRegist(String mac) {
		// The reconnect search (BTConnectionService) and the pairing prompt of the main tab read this key.
		UserSession.save_data(this, "macaddress_" + UserSession.restore(this, "mid"), mac);
		// The server reply comes back through insDogMacAddressCallBack.
		StarWalkClient.insDogMacAddressRequest(this, UserSession.restore(this, "did"), mac, this);
		ConnectActivity.disconnectManually = false;
		// Once a collar is registered, later service reports no longer reach this screen.
		btService.setPairingCallBack(null);

		progressBar.setVisibility(View.GONE);
		iv_pairing.setImageResource(R.drawable.search_icon_2);
		// The scan button stays hidden after success, so a finished pairing cannot be repeated
		// here.
		tv_connected_device.setText(ContentManager.getInstance(this).getDogName());
		tv_connected_device.setVisibility(View.VISIBLE);
	}

	@Override
	public void insDogMacAddressCallBack(String resp) {
		// getErrorMsg shows the server's error as a toast and returns "S" on success.
		if ("S".equals(ServerUtils.getErrorMsg(this, resp))) {
			tv_state.setText(R.string.pairing_done);
		}
	}
}
