/*
 * Runs the device tab screen. It shows the connected Bluetooth LE device's name, battery level and
 * on or off state, and lets the user set LED colour, LED brightness, the walk switch and the bark
 * switch. onCreate restores the user's email before init because init reads and writes every
 * setting through DevicePreference under that key. onResume registers the activity as the
 * BTConnectionService device callback and onPause removes it, so batterLevelNoti and walkModeNoti
 * reach this screen only while it is in the foreground. Each control saves its value locally and
 * sends a command only while the connected flag is true; otherwise it shows a toast. The static
 * checkBluetooth checks Bluetooth LE support and state, then hands off to ConnectActivity or
 * PairingActivity and finishes the calling activity.
 */
package com.zenvera.btle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvera.btle.adapter.BrightnessAdapter;
import com.zenvera.btle.adapter.DeviceTabAdapter;
import com.zenvera.btle.callback.CallBackInterface.DeviceCallBack;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.preference.DevicePreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.Utils;

import java.util.Set;

/**
 * @apiNote 디바이스탭 (메인)
 **/
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TabDeviceActivity2 extends BaseActivity implements OnClickListener, DeviceCallBack {

    /**
     * Spinner labels, indexed by spinner position. The colour listener in init maps positions to
     * the device colour codes 0, 1, 2, 4, 5 and 6, so position 3 ("Cyan") becomes code 4.
     */
    String[] colors = {"White", "Yellow", "Magenta", "Cyan", "Green", "Blue"};
    /**
     * Filled with the low, medium and high strings in onCreate before init builds the
     * BrightnessAdapter from it. Positions 0, 1 and 2 stand for brightness codes 1, 3 and 5.
     */
    String[] brightness_array = new String[3];
    DeviceTabAdapter deviceAdapter;
    BrightnessAdapter deviceAdapter_b;
    private BTConnectionService btService;
    private ContentManager cm;
    private BluetoothAdapter mBtAdapter = null;

    private TextView tv_battery_point;
    private Button deviceTab;
    private Button settingTab;
    private Button activityTab;
    private Button mainTab;
    private Button connectText;
    private Button lightTestButton;
    private RelativeLayout connectButton;
    private RelativeLayout pairingButton;
    private RelativeLayout hangingoutSwitch;
    private ImageView iv_battery;
    private Spinner ledColorSpinner;
    private Spinner ledBrightSpinner;
    private ImageView iv_switch_off;
    private ImageView iv_switch_on;
    private ImageView iv_bark_off;
    private ImageView iv_bark_on;
    private RelativeLayout bark_switch;
    private RelativeLayout rl_bark;

    /**
     * Restored in onCreate and used as the key for every DevicePreference read and write on this
     * screen.
     */
    String email;
    /**
     * Walk switch state: 1 is off and 2 is on. onStop and the switch handler store 2 as true and 1
     * as false.
     */
    byte hangingMode;
    /**
     * 1 when DevicePreference.barkMode is true, otherwise 0. It is sent together with hangingMode
     * in every ledModeSwitch call.
     */
    byte barkMode;
    /**
     * Device colour code; the spinner listener sets only 0, 1, 2, 4, 5 or 6.
     */
    byte color;
    /**
     * Device brightness code; the spinner listener sets only 1, 3 or 5.
     */
    byte bright;
    private PopupDialog popup;
    /**
     * Static so the static checkBluetooth can show it. It is created in init, so checkBluetooth
     * needs an instance of this activity to have run init first.
     */
    static public PopupDialog popouDialog;

    /**
     * Recomputed in onResume and set on the reconnect notification. Every control checks it before
     * sending a command to btService.
     */
    boolean connected = false;

    /**
     * Static, so the last reported level outlives a single instance. It is redrawn in onResume and
     * on reconnect, and reset to 0 before re-pairing.
     */
    public static int batteryValue;

    @Override
    protected void onStop() {

        if (hangingMode == 1)
            DevicePreference.saveHangingoutMode(false, getApplicationContext(), email);
        else
            DevicePreference.saveHangingoutMode(true, getApplicationContext(), email);

        Log.d("device", ((hangingMode == 1) ? "false" : "true"));

        if (connected) {
            btService.ledModeSwitch(hangingMode, barkMode);
        }

        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        email = UserSession.restore(getApplicationContext(), "email");

        setContentView(R.layout.tab_device);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        btService = BTConnectionService.getInstance(getBaseContext());

        cm = ContentManager.getInstance(this);

        barkMode = DevicePreference.barkMode ? (byte) 1 : (byte) 0;

        brightness_array[0] = getString(R.string.low);
        brightness_array[1] = getString(R.string.medium);
        brightness_array[2] = getString(R.string.high);

        init();

        tabInit();
        Utils.setGlobalFont((ViewGroup) this.findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        //다시 인텐트로 돌아왔을때
        if (btService != null) {

            // Clears the search and pairing callbacks so only this screen's device callback is
            // registered while it is shown.
            btService.setSearchCallBack(null);
            btService.setPairingCallBack(null);
            btService.setDeviceCallBack(this);

            //채널이 연결되었을때
            if (btService.mConnectionState == btService.STATE_CONNECTED) {
                //값을 가져오고
                setbattery(batteryValue);
                //노티켜주고
                btService.batteryNoti(true);
                //걷기모드 값을 읽어온다
                btService.readWorkMode();
            } else {
                // When not connected, battery notifications are switched off.
                btService.batteryNoti(false);
            }
        }

        Log.d("배터리", "배터리 값 : " + batteryValue);

        // Recomputed on every resume from the service's connection state; every later command send
        // depends on it.
        connected = (btService.mConnectionState == btService.STATE_CONNECTED) ? true : false;

        if (connected) {
            if (!TextUtils.isEmpty(cm.getDogName())) {
                // Names longer than six characters scroll as a single-line marquee;
                // setSelected(true) is needed for the marquee to move.
                if (cm.getDogName().length() > 6) {
                    connectText.setText(cm.getDogName());
                    connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    connectText.setSingleLine(true);
                    connectText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    connectText.setMarqueeRepeatLimit(-1);
                    connectText.setSelected(true);
                } else {

                    connectText.setText(cm.getDogName());
                    connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

            } else {
                // With no dog name, the button keeps whatever text it already has; only the
                // gravity is set.
                connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } else {
            // The off state also forces the walk switch to show off.
            showStarwalkOffState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        btService.setDeviceCallBack(null);
        btService.batteryNoti(false);
    }

    public void init() {

        iv_battery = (ImageView) findViewById(R.id.iv_battery_lv_100);

        tv_battery_point = (TextView) findViewById(R.id.tv_battery_point);
        connectText = (Button) findViewById(R.id.btn_connect);
        connectText.setOnClickListener(this);

        connectButton = (RelativeLayout) findViewById(R.id.ll_pairing);
        connectButton.setOnClickListener(this);

        pairingButton = (RelativeLayout) findViewById(R.id.ll_pairing_auth);
        pairingButton.setOnClickListener(this);

        lightTestButton = (Button) findViewById(R.id.btn_led_test);

        Resources res = this.getResources();
        deviceAdapter = new DeviceTabAdapter(this, R.layout.spinner_row, colors, res);
        // c and b are stored strings. Integer.valueOf and Byte.valueOf throw NumberFormatException
        // if they are not numeric.
        String c = DevicePreference.getLedC(getApplicationContext(), email);
        String b = DevicePreference.getLedB(getApplicationContext(), email);
        // Converts the stored colour code to a spinner position by closing the gap left by unused
        // code 3. For example, c = 5 gives position 4 ("Green"), and c = 2 stays at position 2.
        int ledP = Integer.valueOf(c) > 2 ? (Integer.valueOf(c) - 1) : Integer.valueOf(c);

        color = Byte.valueOf(c);
        bright = Byte.valueOf(b);
        ledColorSpinner = (Spinner) findViewById(R.id.spn_led);
        ledColorSpinner.setAdapter(deviceAdapter);
        // Passing false for animate sets the restored row without animation; the listener is
        // attached only after this.
        ledColorSpinner.setSelection(ledP, false);

        bright = Byte.valueOf(b);

        if (connected) {
            Log.d("처음 스타라이트", "color : " + color + ", bright :" + bright);
            btService.ledColorSet(color, bright);
        }

        /**
         * 조명 색 설정
         */
        ledColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps position to colour code: 0 to 2 stay the same, 3 becomes 4, 4 becomes 5,
                // and any other position becomes 6. For example, "Blue" at position 5 stores "6".
                if (position == 0) {
                    DevicePreference.saveLedColor("0", getApplicationContext(), email);
                    color = (byte) 0;
                } else if (position == 1) {
                    DevicePreference.saveLedColor("1", getApplicationContext(), email);
                    color = (byte) 1;
                } else if (position == 2) {
                    DevicePreference.saveLedColor("2", getApplicationContext(), email);
                    color = (byte) 2;
                } else if (position == 3) {
                    DevicePreference.saveLedColor("4", getApplicationContext(), email);
                    color = (byte) 4;
                } else if (position == 4) {
                    DevicePreference.saveLedColor("5", getApplicationContext(), email);
                    color = (byte) 5;
                } else {
                    DevicePreference.saveLedColor("6", getApplicationContext(), email);
                    color = (byte) 6;
                }

                if (connected) {

                    // Brightness is re-read from preferences rather than the field, so the command
                    // carries the last saved brightness.
                    String b = DevicePreference.getLedB(getBaseContext(), email);
                    bright = Byte.valueOf(b);

                    btService.ledColorSet(color, bright);
                } else {
                    Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ledBrightSpinner = (Spinner) findViewById(R.id.spn_led_brightness);
        deviceAdapter_b = new BrightnessAdapter(this, R.layout.spinner_row, brightness_array, res);
        ledBrightSpinner.setAdapter(deviceAdapter_b);


        // Reverses the brightness listener: stored 1, 3 and 5 select positions 0, 1 and 2. Any
        // other value has no case, so the spinner keeps its default row.
        int pos = Integer.valueOf(b);

        switch (pos) {
            case 1:
                ledBrightSpinner.setSelection(0, false);
                break;

            case 3:
                ledBrightSpinner.setSelection(1, false);
                break;

            case 5:
                ledBrightSpinner.setSelection(2, false);
                break;
        }

        /**
         * 밝기 설정
         */
        ledBrightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps position 0 to code 1, position 1 to code 3, and any other position to code
                // 5.
                if (position == 0) {
                    DevicePreference.saveLedInfoB("1", getApplicationContext(), email);
                    bright = (byte) 1;
                } else if (position == 1) {
                    DevicePreference.saveLedInfoB("3", getApplicationContext(), email);
                    bright = (byte) 3;
                } else {
                    DevicePreference.saveLedInfoB("5", getApplicationContext(), email);
                    bright = (byte) 5;
                }

                if (connected) {
                    // Colour is re-read from preferences, mirroring the colour listener's re-read
                    // of brightness.
                    String c = DevicePreference.getLedC(getBaseContext(), email);
                    color = Byte.valueOf(c);
                    btService.ledColorSet(color, bright);
                } else {
                    Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        iv_switch_on = (ImageView) findViewById(R.id.iv_switch_on);
        iv_switch_off = (ImageView) findViewById(R.id.iv_switch_off);
        hangingoutSwitch = (RelativeLayout) findViewById(R.id.rl_switch);
        hangingoutSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between 2 (on) and 1 (off); any value other than 2 becomes 2.
                hangingMode = (hangingMode == 2) ? (byte) 1 : (byte) 2;

                if (hangingMode == 1) {
                    DevicePreference.saveHangingoutMode(false, getApplicationContext(), email);
                    iv_switch_on.setVisibility(ImageView.INVISIBLE);
                    iv_switch_off.setVisibility(ImageView.VISIBLE);
                    Log.d("device", "false");
                } else {
                    DevicePreference.saveHangingoutMode(true, getApplicationContext(), email);
                    Log.d("device", "true");
                    iv_switch_on.setVisibility(ImageView.VISIBLE);
                    iv_switch_off.setVisibility(ImageView.INVISIBLE);
                }

                if (connected) {
                    // ledModeSwitch takes both modes, so the current bark mode is sent along with
                    // the new walk mode.
                    btService.ledModeSwitch(hangingMode, barkMode);
                } else {
                    Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                }

            }
        });

        /**
         * 짖음 스위치
         */
        iv_bark_on = (ImageView) findViewById(R.id.bark_on);
        iv_bark_off = (ImageView) findViewById(R.id.bark_off);
        bark_switch = (RelativeLayout) findViewById(R.id.bark_switch);
        rl_bark = (RelativeLayout) findViewById(R.id.rl_bark);

        // The bark row and its switch both follow the static DevicePreference.barkMode flag. The
        // local barkMode byte is set from the same flag in onCreate.
        if (DevicePreference.barkMode) {
            rl_bark.setVisibility(View.VISIBLE);
        } else {
            rl_bark.setVisibility(View.INVISIBLE);
        }

        if (DevicePreference.barkMode) {
            iv_bark_on.setVisibility(ImageView.VISIBLE);
            iv_bark_off.setVisibility(ImageView.INVISIBLE);
        } else {
            iv_bark_on.setVisibility(ImageView.INVISIBLE);
            iv_bark_off.setVisibility(ImageView.VISIBLE);
        }

        bark_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the static DevicePreference.barkMode flag together with the local byte,
                // keeping them in step. onCreate of the next instance reads the static flag.
                if (DevicePreference.barkMode) {
                    iv_bark_on.setVisibility(ImageView.INVISIBLE);
                    iv_bark_off.setVisibility(ImageView.VISIBLE);
                    DevicePreference.barkMode = false;
                    barkMode = (byte) 0;
                } else {
                    iv_bark_on.setVisibility(ImageView.VISIBLE);
                    iv_bark_off.setVisibility(ImageView.INVISIBLE);
                    DevicePreference.barkMode = true;
                    barkMode = (byte) 1;
                }

                if (connected) {
                    btService.ledModeSwitch(hangingMode, barkMode);
                } else {
                    Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                }

                mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> pairedDevices;
                if (mBtAdapter != null) {
                    pairedDevices = mBtAdapter.getBondedDevices(); // 이미 페어링 되어있는 블루투스 기기를 찾습니다.
                    if (!pairedDevices.iterator().hasNext()) {
                        return;
                    }
                }

            }
        });


        // Shown by checkBluetooth when the stored device id is "0". OK opens DogInfoActivity with
        // MAIN=device and finishes this screen; cancel only dismisses it.
        popouDialog = new PopupDialog(TabDeviceActivity2.this, new Custom_DialogListener() {
            @Override
            public void dialog_btn_ok(Object data) {
                popouDialog.dismiss();
                Intent intent = new Intent(TabDeviceActivity2.this, DogInfoActivity.class);
                intent.putExtra("MAIN", "device");
                startActivity(intent);
                finish();
            }

            @Override
            public void dialog_btn_cancel() {
                popouDialog.dismiss();
            }
        }, "pop");


        // Press-and-hold test: ACTION_DOWN sends walk mode 4 for as long as the finger stays down.
        // ACTION_UP restores the stored hangingMode, and ACTION_CANCEL sends mode 1. Each case
        // also swaps the pressed or normal background.
        lightTestButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lightTestButton.setBackgroundResource(R.drawable.light_test_bt_p);

                    if (connected) {
                        btService.ledModeSwitch((byte) 4, barkMode);
                    } else {
                        Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    lightTestButton.setBackgroundResource(R.drawable.light_test_bt_n);

                    if (connected) {
                        btService.ledModeSwitch(hangingMode, barkMode);
                    } else {
                        Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    lightTestButton.setBackgroundResource(R.drawable.light_test_bt_n);
                    if (connected) {
                        btService.ledModeSwitch((byte) 1, barkMode);
                    } else {
                        Toast.makeText(TabDeviceActivity2.this, getString(R.string.device_need_connect), Toast.LENGTH_SHORT).show();
                    }
                }


                // Returning false leaves the touch unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        // Restores the walk switch from preferences (true becomes 2, false becomes 1) after the
        // listeners exist, then draws it.
        hangingMode = (DevicePreference.getHangingoutMode(getApplicationContext(), email)) ? (byte) 2 : (byte) 1;
        setWalkmodeSwitch();

    }

    /**
     * Bottom tab이동 관련 활성화 상태 변경.
     */
    private void tabInit() {
        mainTab = (Button) findViewById(R.id.btn_bot_main);
        mainTab.setOnClickListener(this);
        activityTab = (Button) findViewById(R.id.btn_bot_activity);
        activityTab.setOnClickListener(this);
        deviceTab = (Button) findViewById(R.id.btn_bot_device);
        deviceTab.setOnClickListener(this);
        settingTab = (Button) findViewById(R.id.btn_bot_setting);
        settingTab.setOnClickListener(this);
        // Gives the device tab its pressed background to mark it as the current tab.
        deviceTab.setBackgroundResource(R.drawable.menu_device_bt_p);
    }

    /**
     * Star Walk Off의 상태 UI 변경.
     */
    private void showStarwalkOffState() {
        // Shows the off label with the same marquee setup used for long dog names, and hides the
        // battery icon, leaving only the percent sign.
        connectText.setText(getString(R.string.button_off));
        connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        connectText.setSingleLine(true);
        connectText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        connectText.setMarqueeRepeatLimit(-1);
        connectText.setSelected(true);
        tv_battery_point.setText(getString(R.string.percent));
        iv_battery.setVisibility(View.GONE);

        // Forces the walk switch off in memory only. It is not written to preferences here, but
        // onStop will store it.
        hangingMode = 1;
        setWalkmodeSwitch();
    }

    /**
     * 조명 설정에 대한 상태 변경.
     */
    private void setWalkmodeSwitch() {
        // Only hangingMode 1 shows the off image; any other value, including 2, shows the on
        // image.
        if (hangingMode == 1) {
            iv_switch_on.setVisibility(View.INVISIBLE);
            iv_switch_off.setVisibility(View.VISIBLE);
        } else {
            iv_switch_on.setVisibility(View.VISIBLE);
            iv_switch_off.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The role is read on every click. For a guest, the three connect buttons show a plain
        // popup instead of any Bluetooth action.
        String role = UserSession.restore(TabDeviceActivity2.this, "role");

        switch (v.getId()) {
            // Each other tab replaces this activity. overridePendingTransition(0, 0) after finish
            // removes the switch animation.
            case R.id.btn_bot_main:
                startActivity(new Intent(this, TabMainInfoActivity2.class));
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.btn_bot_activity:
                startActivity(new Intent(this, TabStatisticsActivity.class));
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.btn_bot_device:
                // Already on this tab, so nothing happens.
                break;
            case R.id.btn_bot_setting:
                startActivity(new Intent(this, TabSettingActivity.class));
                finish();
                overridePendingTransition(0, 0);
                break;

            case R.id.ll_pairing: {
                popup = new PopupDialog(TabDeviceActivity2.this);
                if (role.equals(getString(R.string.guest_key))) {
                    popup.show();
                } else {
                    checkBluetooth(this, false);
                }
            }
            break;

            case R.id.btn_connect:
                popup = new PopupDialog(TabDeviceActivity2.this);
                if (role.equals(getString(R.string.guest_key))) {
                    popup.show();
                } else {
                    checkBluetooth(this, false);
                }
            break;

            case R.id.ll_pairing_auth: {
                popup = new PopupDialog(TabDeviceActivity2.this);
                if (role.equals(getString(R.string.guest_key))) {
                    popup.show();
                } else {
                    // Re-pairing disconnects first and zeroes the cached battery so no stale level
                    // is shown. It then calls checkBluetooth with true, which leads to
                    // PairingActivity.
                    btService.disconnect();
                    batteryValue = 0;
                    checkBluetooth(this, true);
                }
            }
            break;
        }
    }

    /**
     * 블루투스를 기기에서 지원하는지 여부 확인 및 활성화 여부 확인.
     * 지원하고 활성 상태이면 연결 또는 페어링 화면으로 이동한다.
     */
    public static void checkBluetooth(Context mContext, boolean need_disconnect) {
        // mContext must be an Activity, because it is cast to set a result and finish. A stored
        // device id of "0" skips every Bluetooth check and shows popouDialog instead.
        String id = UserSession.restore(mContext, "did");

        if ("0".equals(id)) {
            popouDialog.setMainType(0);
            popouDialog.show();
            return;
        }


        // BLE기기 여부 확인  부터 해야함.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 블루투스가 지원되는지 확인
            BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            // A device without a Bluetooth adapter returns null here, which the next check
            // catches.
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

            // 블루투스 미지원
            if (mBluetoothAdapter == null) {
                Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            // 블루투스 비활성시
            if (!mBluetoothAdapter.isEnabled()) {
                // When Bluetooth is off, the user only gets a toast and stays on this screen.
                Toast.makeText(mContext, mContext.getString(R.string.tutorial_1_2), Toast.LENGTH_SHORT).show();
            } else {
                // 블루투스 활성시
                if (Build.VERSION.SDK_INT > 17) {
                    if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        Intent intent;
                        if (need_disconnect) {
                            // The static ConnectActivity.disconnectManually flag is set to true on
                            // this pairing path only.
                            ConnectActivity.disconnectManually = true;
                            intent = new Intent(mContext, PairingActivity.class);
                            // SINGLE_TOP with CLEAR_TOP reuses an instance of the target already
                            // in the task and clears the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("device", "device");
                            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        } else {
                            intent = new Intent(mContext, ConnectActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("device", "device");
                            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        }
                        // The caller is finished right after the start, so the target replaces it.
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends entirely on
        // Utils.checkBluetoothState.
        Utils.checkBluetoothState(TabDeviceActivity2.this);
    }

    public void setbattery(int level) {


        // Thresholds are exclusive lower bounds. For example, 81 to 100 shows the 100 icon, 45
        // shows the 50 icon, and 20 or less shows the 10 icon.
        if (level > 80)
            iv_battery.setImageResource(R.drawable.battery_icon_100);
        else if (level > 60)
            iv_battery.setImageResource(R.drawable.battery_icon_80);
        else if (level > 40)
            iv_battery.setImageResource(R.drawable.battery_icon_50);
        else if (level > 20)
            iv_battery.setImageResource(R.drawable.battery_icon_21);
        else
            iv_battery.setImageResource(R.drawable.battery_icon_10);

        // A level of 0 is treated as no device: the icon is hidden and the off state is shown. Any
        // other level shows, for example, "45" followed by the percent string.
        if (level == 0) {
            tv_battery_point.setText(getString(R.string.percent));
            iv_battery.setVisibility(View.GONE);
            showStarwalkOffState();
        } else {
            tv_battery_point.setText(level + getString(R.string.percent));
            iv_battery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @apiNote 배터리 콜백
     * @param level 받아온 배터리 값
     * */
    @Override
    public void batterLevelNoti(int level) {
        Log.d("device", "배터리값 : " + level);

        // Cached statically so onResume and the reconnect notification can redraw it without
        // waiting for a new report.
        batteryValue = level;

        setbattery(level);
    }

    /**
     * @apiNote 걷기모드 콜백
     * @param mode 받아온 걸기 모드 값
     * */
    @Override
    public void walkModeNoti(int mode) {

        // Mode 10 is a disconnect signal. Any other value except 2 shows the switch as off,
        // including the connect code BTConnectionService.reconnect.
        if (mode == 10) {
            Log.d("device", "연결끊겼음");
            showStarwalkOffState();
        } else {
            hangingMode = (mode == 2) ? (byte) 2 : (byte) 1;
            setWalkmodeSwitch();
        }

        switch (mode) {
            case BTConnectionService.reconnect: // 연결 되었을때

                // Marks the screen connected so the controls send again, re-enables battery
                // notifications and requests the walk mode, then repeats onResume's dog-name
                // display.
                connected = true;
                btService.batteryNoti(true);
                btService.readWorkMode();

                if (!TextUtils.isEmpty(cm.getDogName())) {
                    if (cm.getDogName().length() > 6) {
                        connectText.setText(cm.getDogName());
                        connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        connectText.setSingleLine(true);
                        connectText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        connectText.setMarqueeRepeatLimit(-1);
                        connectText.setSelected(true);
                    } else {

                        connectText.setText(cm.getDogName());
                        connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }

                } else {
                    connectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

                // Redraws from the cached level; if it is still 0, setbattery switches the screen
                // back to the off state.
                setbattery(TabDeviceActivity2.batteryValue);

                break;
        }
    }

}
