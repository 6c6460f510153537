/*
 * Manages one Bluetooth Low Energy link: it scans for a peripheral, probes candidates while
 * pairing, connects, caches the peripheral's GATT services, pushes settings and alarms, and pulls
 * stored ten-minute records. One shared instance holds the current BluetoothGatt, the cached
 * characteristics and a mode in btConnMode, and every GATT callback checks that mode to decide
 * what a result means. A scan runs for three seconds. It then connects to a saved address, probes
 * each advertised candidate in turn, or reports that nothing was found. Writes pass through a
 * queue so only one characteristic or descriptor write is in flight, and a 20-second watchdog,
 * started around each step that waits for a callback, ends the attempt and reports an error if the
 * peripheral stops answering. Results reach the app through the search, device, pairing and sync
 * callback interfaces, mostly posted to the main thread.
 */
package com.zenvera.btle.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenvera.btle.ConnectActivity;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.model.AlarmData;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.preference.DevicePreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BTConnectionService {
    /**
     * Set only by getInstance when the instance is first created; used for connectGatt, session
     * lookups and database access.
     */
    private Context context;

    /**
     * Stays null while no default adapter exists, so getInstance tries again on its next call.
     */
    private static BTConnectionService instance = null;
    /**
     * mainHandler and mHandler both run on the context's main looper (see setContext); mainHandler
     * delivers app callbacks, and mHandler schedules the delayed reconnect below API 19.
     */
    private Handler mainHandler;
    /**
     * Devices seen during a pairing scan; a set, so repeated advertisements from one device are
     * stored once, since BluetoothDevice equality follows its address.
     */
    private HashSet<BluetoothDevice> connWaitPeripheralSet;
    /**
     * Candidates copied from connWaitPeripheralSet when the pairing scan ends; index 0 is the
     * device being probed and is removed once its work-mode read returns.
     */
    private ArrayList<BluetoothDevice> connWaitPeripheralList;
    /**
     * Candidates whose work-mode read passed the check; its size is what pairingSearchEnd reports,
     * and exactly one entry leads to an automatic connect.
     */
    private ArrayList<BluetoothDevice> pairingPeripheralList;
    /**
     * Holds the scan-end timer posted by initBtObjectsAndStart; it is non-null only while that
     * timer is pending, which disconnect uses to know it must stop the scan.
     */
    private Handler stopHandler;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothAdapter mBluetoothAdapter;
    private CallBackInterface.SearchCallBack searchCallBack;
    private CallBackInterface.DeviceCallBack deviceCallBack;
    private CallBackInterface.PairingCallBack pairingCallBack;
    private CallBackInterface.SyncCallBack syncCallBack;
    /**
     * Uses this class's STATE_ constants; the connected value 2 equals
     * BluetoothProfile.STATE_CONNECTED, which write and eraseTenData compare against.
     */
    public int mConnectionState = STATE_DISCONNECTED;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    int lastMode;
    /**
     * Passed to deviceCallBack.walkModeNoti when a link comes up in NORMAL_MODE, through the same
     * callback that otherwise receives work-mode bytes.
     */
    public static final int reconnect = 911104;
    /**
     * btConnMode values: SEARCH reconnects to the saved address, PAIRING probes advertised
     * devices, TENDATA runs the record sync read chain, and NORMAL is the connected steady state.
     * The watchdog writes 999, which matches none of them, so mode-guarded branches stop acting
     * until connectionStarwalk, starwalkPairingSearch or readTenMinuteData sets a mode again.
     */
    private static final int SEARCH_MODE = 1;
    private static final int PAIRING_MODE = 2;
    private static final int TENDATA_MODE = 3;
    private static final int NORMAL_MODE = 4;

    public int btConnMode = NORMAL_MODE;
    /**
     * In milliseconds; used both as the scan length and as the idle gap that ends ten-minute
     * record notifications.
     */
    private static final int SCAN_PERIOD_WHEN_PAIRED = 3000;

    /**
     * Watchdog timer; mTimerStart makes a new Timer each time because a cancelled Timer cannot
     * schedule again.
     */
    private TimerTask mTask;
    private Timer mTimer;

    /**
     * Idle timer for ten-minute notifications; each notification replaces it, and any later
     * notification or read cancels it.
     */
    private TimerTask syncTask;
    private Timer syncTimer;

    private Handler mHandler;

    /**
     * pairingstartTime is set when candidate probing starts, and the disconnect handler compares
     * it with disconnTime to enforce a 30-second pairing limit. A normal connection zeroes them
     * once service setup is queued.
     */
    private long pairingstartTime;
    private long connectTime;
    private long disconnTime;

    /**
     * Static, so every instance shares it; holds BluetoothGattCharacteristic or
     * BluetoothGattDescriptor objects. sIsWriting is true while one write awaits its completion
     * callback. Both are reset on disconnect and by the watchdog so a dropped link cannot leave
     * the queue waiting.
     */
    private static final Queue<Object> sWriteQueue = new ConcurrentLinkedQueue<>();
    private static boolean sIsWriting = false;

    /*
    Ten minute Data Receive Variables
     */
    private int tenDataCount = 0;
    /**
     * tenDataTotalCount is the number the peripheral reports it holds; tenDataCount counts
     * notifications passed on so far, and the two are compared to know when to stop notifications.
     */
    private int tenDataTotalCount = 0;


    /*
    StarWalk Services & Characteristic
     */
    private BluetoothGattService batteryService;
    /**
     * The cached characteristics are filled by onServicesDiscovered and cleared by
     * initBtObjectsAndStart; several public write methods dereference them, so they need a
     * finished NORMAL_MODE discovery first.
     */
    private BluetoothGattCharacteristic batteryCharacteristic;

    private BluetoothGattService functionService;
    private BluetoothGattCharacteristic colorBrightCharacteristic;
    private BluetoothGattCharacteristic purposeStepCharacteristic;
    private BluetoothGattCharacteristic todayDateCharacteristic;
    private BluetoothGattCharacteristic alarmCharacteristic;
    private BluetoothGattCharacteristic workModeCharacteristic;
    private BluetoothGattCharacteristic kneeHeightCharacteristic;

    private BluetoothGattService tenDataService;
    private BluetoothGattCharacteristic tenDataCharacteristic;
    private BluetoothGattCharacteristic tenCountCharacteristic;
    private BluetoothGattCharacteristic deleteCharacteristic;
    private BluetoothGattCharacteristic realTimeCharacteristic;

    /**
     * 0x180F and 0x2A19 are the standard Battery service and Battery Level characteristic, and
     * 0x2902 below is the standard Client Characteristic Configuration descriptor that turns
     * notifications on or off. The FFAx UUIDs name the function service and its characteristics,
     * and the FFBx UUIDs the record service, as mapped in onServicesDiscovered.
     */
    public static final String UUID_180F = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String UUID_2A19 = "00002a19-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA0 = "0000ffa0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA1 = "0000ffa1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA2 = "0000ffa2-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA3 = "0000ffa3-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA4 = "0000ffa4-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA5 = "0000ffa5-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFA6 = "0000ffa6-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFB0 = "0000ffb0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFB1 = "0000ffb1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFB2 = "0000ffb2-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFB3 = "0000ffb3-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FFB4 = "0000ffb4-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Scan Callback
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Ignores devices whose advertised name is not the exact expected one. A match stops the
        // watchdog. In SEARCH_MODE it connects only if the address equals the one saved for the
        // session's mid and no GATT is open; in PAIRING_MODE it only collects the device to be
        // probed when the scan ends.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            String BTdeviceName = device.getName();
            Log.d("BT","device mac : " + device.getAddress() + " NAME : " + BTdeviceName);
            Log.d("BT","rssi : " + rssi);

            if (!TextUtils.isEmpty(BTdeviceName)) {
                if (BTdeviceName.equals("STARWALK")) {
                    mTimerStop();

                    // The saved address is stored under a key built from the session's mid value,
                    // so each mid has its own saved device.
                    String macAddressKey = "macaddress_" + UserSession.restore(context, "mid");
                    String MAC_address = UserSession.restore(context, macAddressKey);
                    Log.d("BT","saved mac : " + MAC_address);

                    if (btConnMode == SEARCH_MODE) {
                        if (device.getAddress().equalsIgnoreCase(UserSession.restore(context, macAddressKey)) && mBluetoothGatt == null) {
                            // Connection wait state
                            btConnMode = NORMAL_MODE;
                            // Switching to NORMAL_MODE before the scan ends makes
                            // starwalkScanEndAndSearch return early, and makes the coming
                            // connection callbacks run the normal setup path.
                            DevicePreference.saveHangingoutMode(false, context, UserSession.restore(context, "email"));

                            // The scan stop and connect run on the main thread, where
                            // stopHandler's pending messages are also removed and the field
                            // cleared before connectGatt.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                    if (stopHandler != null) {
                                        stopHandler.removeMessages(0);
                                        stopHandler = null;
                                    }
                                    Log.i("BT", "device.connectGatt");
                                    connectTime = System.currentTimeMillis();
                                    // autoConnect is false below API 19 and true from 19 on; below
                                    // 19 the disconnect handler makes its own delayed reconnect
                                    // instead.
                                    if (Build.VERSION.SDK_INT < 19) {
                                        mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                                    } else {
                                        mBluetoothGatt = device.connectGatt(context, true, mGattCallback);
                                    }
                                    // The watchdog is armed here and stopped by the next
                                    // connection-state callback.
                                    mTimerStart();
                                }
                            });
                        }
                    }
                    if (btConnMode == PAIRING_MODE) {
                        //페어링모드일경우 List에 추가
                        mTimerStop();

                        Log.i("BT", "Pairing Add");
                        // Repeats collapse in the set; no connection is made until the
                        // three-second scan ends.
                        connWaitPeripheralSet.add(device);
                    }
                }
            }
        }
    };


    /**
     * GATT Callback
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // 연결 상태 change callback
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Every state change first stops the watchdog. On connect it starts service discovery
            // under a fresh watchdog. On disconnect it resets the write queue and then, on the
            // main thread, decides whether to close the GATT, reconnect, move on to the next
            // pairing candidate or report pairing results, and notifies the listeners for the mode
            // that was active.
            Log.i("BT", "onConnectionStateChange : " + status + ", " + (newState==BluetoothProfile.STATE_DISCONNECTED?"연결끊김":"연결"));
            Log.d("BT", "BT 모드 :" + btConnMode + "new State : :" + newState);

            mTimerStop();

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Only NORMAL_MODE posts anything here; in PAIRING_MODE the probe goes straight on
                // to discovery.
                mConnectionState = STATE_CONNECTED;

                // GATT 서비스 검색
                gatt.discoverServices();
                mTimerStart();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 연결된 경우 콜백 호출
                        if (btConnMode == NORMAL_MODE) {
                            if (searchCallBack != null) {
                                searchCallBack.starwalkOff(STATE_CONNECTED);
                            }
                            if (deviceCallBack != null) {
                                deviceCallBack.walkModeNoti(reconnect);
                            }
                        }
                    }
                });

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A pending write's completion will not arrive after a disconnect, so the queue
                // and in-flight flag are cleared here, or later writes would wait behind a slot
                // that never frees.
                mConnectionState = STATE_DISCONNECTED;
                sWriteQueue.clear();
                sIsWriting = false;

                disconnTime = System.currentTimeMillis();

                // The mode is captured before it is reset, so the posted runnable can still tell
                // syncCallBack that a record sync was cut off.
                final boolean wasTenDataMode = btConnMode == TENDATA_MODE;
                // syncMode일 경우만 초기화
                if (btConnMode == TENDATA_MODE) {
                    btConnMode = NORMAL_MODE;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 블루투스 기능 종료시 gatt 클로즈
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                            // While the adapter is turning off, the GATT is closed and
                            // mHandler.removeMessages(0) is called to drop its pending work.
                            gatt.close();
                            mHandler.removeMessages(0);
                        }
                        // 어플리케이션에서 연결을 끊은경우면 gatt 클로즈
                        if (ConnectActivity.disconnectManually) {
                            // A disconnect the app asked for, flagged by
                            // ConnectActivity.disconnectManually, closes the GATT and skips the
                            // reconnect branch.
                            gatt.close();
                        } else if (mBluetoothAdapter.isEnabled() && (Build.VERSION.SDK_INT < 19)) {
                            // Below API 19 the link was opened with autoConnect false, so the
                            // closed GATT is replaced by a fresh connectGatt to the same device
                            // after 5000 ms, with the watchdog armed again.
                            gatt.close();
                            // 4.4 미만에서의 재 연결 부분 정의한다.
                            if ( gatt != null && gatt.getDevice() != null) {
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            Utils.Log("aaa", "reconnecting ");
                                            mBluetoothGatt = gatt.getDevice().connectGatt(context, false, mGattCallback);
                                            mTimerStart();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 5000);
                            }
                        }

                        // 페어링 타임아웃
                        if (pairingstartTime != 0 && disconnTime - pairingstartTime > 30000) {
                            // Pairing timeout: when probing began more than 30000 ms before this
                            // disconnect, 999 is reported instead of a count. For example, a start
                            // at t and a disconnect at t+31000 ms ends pairing here even if
                            // candidates remain, and the else branch below is skipped.
                            if (pairingCallBack != null) {
                                pairingCallBack.pairingSearchEnd(999);
                                pairingstartTime = 0;
                                disconnTime = 0;
                            }
                        }
                        // 페어링 모드일 경우 UUID체크 분류
                        else if (btConnMode == PAIRING_MODE || (pairingPeripheralList != null && pairingPeripheralList.size() == 1) && connWaitPeripheralList.size() == 0) {
                            // Runs in PAIRING_MODE, or when the pairing list holds exactly one
                            // device and no candidates remain, since && binds tighter than || in
                            // Java.
                            Log.d("BT", "pairingPeripheralList.size : " + pairingPeripheralList.size());

                            if (btConnMode == PAIRING_MODE && Build.VERSION.SDK_INT >= 19) {
                                // From API 19 the probe GATT is closed here before the next
                                // candidate is opened.
                                gatt.close();
                            }
                            // While candidates remain, the next head of connWaitPeripheralList is
                            // probed; the head is removed in onCharacteristicRead after its read,
                            // so the list shrinks by one per probe that completes a read.
                            if (connWaitPeripheralList.size() > 0) {
                                mTimerStop();
                                deviceConnect();
                                mTimerStart();
                            } else {
                                if (pairingCallBack != null) {
                                    // Once every candidate is probed, the match count goes to
                                    // pairingSearchEnd. With exactly one match, that device is
                                    // connected at once in NORMAL_MODE, so its service discovery
                                    // runs the full setup and the finished date write later
                                    // reports macRegist.
                                    int pairingListCount = pairingPeripheralList.size();
                                    Log.i("BT", "pairing list : " + pairingListCount);

                                    pairingCallBack.pairingSearchEnd(pairingListCount);

                                    if (pairingListCount == 1) {
                                        if (mBluetoothAdapter.isEnabled() && (Build.VERSION.SDK_INT < 19)) {
                                            gatt.close();
                                        }
                                        BluetoothDevice device = pairingPeripheralList.get(0);
                                        btConnMode = NORMAL_MODE;
                                        DevicePreference.saveHangingoutMode(false, context, UserSession.restore(context, "email"));
                                        Log.i("BT", "device.connectGatt(pairing)");
                                        if (Build.VERSION.SDK_INT < 19) {
                                            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                                        } else {
                                            mBluetoothGatt = device.connectGatt(context, true, mGattCallback);
                                        }
                                        mTimerStart();
                                    }
                                }
                            }
                        }
                        // 일반 모드일 경우
                        if (btConnMode == NORMAL_MODE) {
                            // In NORMAL_MODE a disconnect is reported as work mode 10 and as
                            // starwalkOff with STATE_DISCONNECTED.
                            if (deviceCallBack != null)
                                deviceCallBack.walkModeNoti(10);
                            if (searchCallBack != null)
                                searchCallBack.starwalkOff(STATE_DISCONNECTED);
                        }
                        // 10분 연결을경우
                        if (wasTenDataMode) {
                            // mConnectionState is already STATE_DISCONNECTED at this point, so
                            // that is the value syncCallBack receives.
                            if (syncCallBack != null)
                                syncCallBack.starwalkDisconnect(mConnectionState);
                        }
                    }
                });
            }
        }

        // GATT Service 검색
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The status is not checked. In PAIRING_MODE it only reads the work-mode
            // characteristic to classify the candidate. In NORMAL_MODE it caches every
            // characteristic, then queues setup in a fixed order: work-mode notification
            // descriptor, knee and weight, alarms, current date. The date goes last because its
            // write completion in onCharacteristicWrite tells the app the link is ready. Other
            // modes do nothing here, and the watchdog stays stopped.
            Log.i("BT", "onServicesDiscovered : " + status);

            mTimerStop();

            // 페어링 모드인경우
            if (btConnMode == PAIRING_MODE){
                //work mode read를 해야함
                functionService = gatt.getService(UUID.fromString(BTConnectionService.UUID_FFA0));
                workModeCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA5));

                gatt.readCharacteristic(workModeCharacteristic);
            }
            // 일반일 경우
            else if (btConnMode == NORMAL_MODE) {
                batteryService = gatt.getService(UUID.fromString(BTConnectionService.UUID_180F));
                batteryCharacteristic = batteryService.getCharacteristic(UUID.fromString(UUID_2A19));

                functionService = gatt.getService(UUID.fromString(BTConnectionService.UUID_FFA0));
                colorBrightCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA1));
                purposeStepCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA2));
                todayDateCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA3));
                alarmCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA4));
                workModeCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA5));
                kneeHeightCharacteristic = functionService.getCharacteristic(UUID.fromString(UUID_FFA6));

                tenDataService = gatt.getService(UUID.fromString(BTConnectionService.UUID_FFB0));
                tenDataCharacteristic = tenDataService.getCharacteristic(UUID.fromString(UUID_FFB1));
                tenCountCharacteristic = tenDataService.getCharacteristic(UUID.fromString(UUID_FFB2));
                realTimeCharacteristic = tenDataService.getCharacteristic(UUID.fromString(UUID_FFB4));
                deleteCharacteristic = tenDataService.getCharacteristic(UUID.fromString(UUID_FFB3));

                // Work mode characteristic Notification
                setCharacteristicNotification(workModeCharacteristic, true);
                // 무릎길이 설정 및 알람설정
                kneeLengthSet();
                try {
                    // An interval of 0 sends the stored alarm times unchanged; a failure is logged
                    // so the date write still follows.
                    setAlarm(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("BT", "알람 쓰기 실패");
                }
                // 현재시간 전달
                nowDateSet();

                // 페어링시간 없에기
                connectTime = 0;
                // Zeroing the pairing clock keeps a later disconnect of this normal link out of
                // the 30-second pairing-timeout branch.
                pairingstartTime = 0;
                disconnTime = 0;
            }
        }

        // GATT Read
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Every read result stops the watchdog and the record idle timer. The pairing branch
            // classifies a candidate; the TENDATA branch walks the sync chain of count,
            // purpose-step and real-time reads; and the NORMAL branch passes a work-mode read on
            // to deviceCallBack.
            Log.i("SAMPLE", "onCharacteristicRead : " + status);

            mTimerStop();

            if (syncTimer != null){
                syncTimer.cancel();
                syncTimer.purge();
            }
            /* pairing mode때 불러졌을때 */
            if (btConnMode == PAIRING_MODE && characteristic == workModeCharacteristic) {
                // A candidate joins pairingPeripheralList only when the first byte read is 11; any
                // other value, or no value, still counts as probed.
                byte[] workModeData = characteristic.getValue();

                Log.d("BT", "pairing value 11 11 11 " + workModeData + " , mac : " + gatt.getDevice().getAddress());

                if (workModeData != null) {
                    Log.d("BT", "pairing UUID value" + workModeData[0] + " , mac : " + gatt.getDevice().getAddress());
                    if (workModeData[0] == 11) {
                        //해당 UUID가 맞을경우 리스트에 추가
                        pairingPeripheralList.add(gatt.getDevice());
                    }
                }
                // read가 끝나면 무조건 disconnect된다.
                connWaitPeripheralList.remove(0);
                // The head of connWaitPeripheralList is removed and the link dropped whatever the
                // value, and the resulting disconnect callback moves on to the next candidate or
                // reports the result.
                Log.i("BT", "mBluetoothGatt.disconnect(read)");
                mBluetoothGatt.disconnect();
                mBluetoothGatt = null;
            }
            /* 10분 sync모드일때 불러졌을때 */
            else if (btConnMode == TENDATA_MODE) {
                // 스타워크에서 가지고 있는 10분 카운트를 읽음
                if (characteristic == tenCountCharacteristic) {
                    // The count is big-endian over the first two bytes: {0x01, 0x05} gives 1*256 +
                    // 5 = 261. The high byte stays signed, so a first byte of 0x80 or more gives a
                    // negative total, which takes the no-records path below.
                    byte[] bData = characteristic.getValue();
                    tenDataTotalCount = (bData[0]*256+(bData[1]&0x0FF));

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            syncCallBack.tenMinCount(tenDataTotalCount);
                        }
                    });

                    // 가져올 10 분데이터가 있으면 process 1
                    if (tenDataTotalCount > 0){
                        // Enabling notifications on the record characteristic starts the stream
                        // handled in onCharacteristicChanged; the chain resumes with the
                        // purpose-step read only after notifications are turned off again, in
                        // onDescriptorWrite.
                        setCharacteristicNotification(tenDataCharacteristic, true);
                    }
                    // 받아올 10분데이터가 없으면 process 2
                    else {
                        Log.d("BT", "받을 10분데이터 없음");
                        mBluetoothGatt.readCharacteristic(purposeStepCharacteristic);
                    }
                }
                // process 2 : 오늘의 거리 칼로리 읽기
                else if (characteristic == purposeStepCharacteristic){
                    // Passed to syncCallBack as uppercase hex; the real-time characteristic is
                    // then read as the last step.
                    final String distCalResult = byteToHexString(characteristic.getValue());
                    Log.d("BT", "오늘의 거리 칼로리 : " + distCalResult);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            syncCallBack.distCalData(distCalResult);
                        }
                    });

                    //process 3 : 현재 트래킹 중인데이터 실시간 요청
                    mBluetoothGatt.readCharacteristic(realTimeCharacteristic);
                }
                // process 3 : 실시간 데이터
                else if (characteristic == realTimeCharacteristic) {
                    // The chain ends here. The mode returns to NORMAL before the result is posted,
                    // so later reads and notifications take the normal paths.
                    btConnMode = NORMAL_MODE;
                    DevicePreference.saveHangingoutMode(false, context, UserSession.restore(context, "email"));

                    final String realTimeResult = byteToHexString(characteristic.getValue());
                    Log.d("BT", "실시간 데이터 : " + realTimeResult);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            syncCallBack.realTimeData(realTimeResult);
                        }
                    });
                }
            } //모든데이터 가져오기가 완료 후 워크모드셋팅때 read가 불러졌을때
            // 저장된 스타워크 워크모드 불러오기 성공
            // workModeNotification callback
            else if (btConnMode == NORMAL_MODE && workModeCharacteristic == characteristic) {
                // A work-mode read in NORMAL_MODE, as started by readWorkMode, forwards only the
                // first byte.
                final byte workMode = characteristic.getValue()[0];
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallBack != null) {
                            deviceCallBack.walkModeNoti(workMode);
                        }
                    }
                });
            }
        }

        // Gatt Characteristic write Callback
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each write completion frees the single write slot and sends the next queued item.
            // When the finished write is the current date in NORMAL_MODE, setup after discovery is
            // done: searchCallBack hears starwalkConnectedComplete, and a pairing flow receives
            // the device address and has its candidate collections dropped.
            Log.i("BT", "onCharacteristicWrite : " + status);
            mTimerStop();
            // 현재 시간 전달 성공
            // connected callback
            if (btConnMode == NORMAL_MODE && todayDateCharacteristic == characteristic) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchCallBack != null)
                            searchCallBack.starwalkConnectedComplete();
                        if (pairingCallBack != null) {
                            pairingCallBack.macRegist(mBluetoothGatt.getDevice().getAddress());
                            connWaitPeripheralSet = null;
                            connWaitPeripheralList = null;
                            pairingPeripheralList = null;
                        }
                    }
                });
            }
            // Cleared whatever the status, so a failed write does not stall the queue.
            sIsWriting = false;
            nextWrite();
        }

        // Gatt Characteristic change callback
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            // 스타워크 10분데이터 Notification
            if (syncTimer != null) {
                // Any notification cancels the pending idle timer; a new one is armed below while
                // records are still expected.
                syncTimer.cancel();
                syncTimer.purge();
            }
            if (tenDataCharacteristic == characteristic) {
                final byte[] bData = characteristic.getValue();

                // The third byte is read unsigned; the log labels the first two as month and day.
                int tenMinCount = bData[2] & 0xFF;
                Log.d("10분데이터", "Month : " + bData[0] + ", day : " + bData[1] + ", time = " + tenMinCount);

                // With a total of 3, notifications one to three raise tenDataCount to 1, 2 and 3,
                // and each goes to tenMinData with that index; the third also meets the equality
                // check below and turns notifications off. tenMinData is called directly from this
                // callback, not posted to mainHandler like the other sync callbacks.
                if (tenDataCount < tenDataTotalCount) {
                    tenDataCount++;
                    final String result = byteToHexString(characteristic.getValue());
                    syncCallBack.tenMinData(result, tenDataCount);

                    // 10분 시간초 카운트 노티를 가져오는 스레드
                    syncTimer = new Timer();
                    // If no further notification arrives within 3000 ms, the timer thread calls
                    // StarWalkEraseData(true) and turns notifications off, so a stream shorter
                    // than the reported total still ends. A later read or notification cancels it
                    // first.
                    syncTask = new TimerTask() {
                        public void run() {
                            Log.d("BT", "syncTask 총 개수 : " + tenDataTotalCount + ", 인덱스 : " + tenDataCount);
                            Log.d("BT", "10분데이터 노티 종료함");
                            if (syncCallBack != null) {
                                syncCallBack.StarWalkEraseData(true);
                            }
                            setCharacteristicNotification(characteristic, false);
                        }
                    };
                    syncTimer.schedule(syncTask, SCAN_PERIOD_WHEN_PAIRED);
                }

                // Reaching the total disables notifications at once; the resulting descriptor
                // write, in onDescriptorWrite, starts the purpose-step read.
                if (tenDataCount == tenDataTotalCount) {
                    Log.d("BT", "총 개수 : " + tenDataTotalCount  + ", 인덱스 : " + tenDataCount);
                    setCharacteristicNotification(characteristic, false);
                }
            }
            // 스타워크 배터리 수준 Notification
            if (batteryCharacteristic == characteristic) {
                // The first byte of the standard Battery Level value, a percentage, is posted to
                // deviceCallBack when one is registered.
                Log.i("BT", "onCharacteristicChanged : characteristic = batteryCharacteristic ");
                final byte[] bData = characteristic.getValue();

                if (deviceCallBack != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Callback 함수 호출
                            if (bData != null) {
                                if (deviceCallBack != null) {
                                    deviceCallBack.batterLevelNoti(bData[0]);
                                }
                            }
                        }
                    });
                }
            }

            // 스타워크 워크모드 수준 Notification
            if (workModeCharacteristic == characteristic) {
                // The first byte always goes to walkModeNoti. The value 10 is also what this class
                // reports after a disconnect or when notifications are turned off, and here it
                // additionally marks the state disconnected and tells searchCallBack.
                Log.i("BT", "onCharacteristicChanged : characteristic = batteryCharacteristic ");
                final byte workMode = characteristic.getValue()[0];

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceCallBack != null) {
                            deviceCallBack.walkModeNoti(workMode);
                        }
                        if (workMode == 10) {
                            mConnectionState = STATE_DISCONNECTED;
                            if (searchCallBack != null)
                                searchCallBack.starwalkOff(mConnectionState);
                        }
                    }
                });
            }
        }

        // GATT Descriptor Read Callback
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Descriptor reads, reliable writes, RSSI reads and MTU changes are only logged; none
            // of them touches the write queue.
            Log.i("BT", "onDescriptorRead : " + status);
        }

        // GATT Descriptor Write Callback
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A descriptor write holds the write slot like a characteristic write, so its
            // completion frees the slot and sends the next item. In TENDATA_MODE, a finished
            // DISABLE_NOTIFICATION_VALUE write (first byte 0) on the record characteristic resumes
            // the sync chain with the purpose-step read.
            Log.i("BT", "onDescriptorWrite : " + status + ", btconnMode : " + btConnMode);
            sIsWriting = false;
            nextWrite();
            if (btConnMode == TENDATA_MODE) {
                if (descriptor.getCharacteristic() == tenDataCharacteristic && descriptor.getValue()[0] == 0) {
                    mBluetoothGatt.readCharacteristic(purposeStepCharacteristic);
                }
            }
        }

        // GATT Reliable Write Callback
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            Log.i("BT", "onReliableWriteCompleted : " + status);
        }

        // GATT Read Remote RSSI Callback
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Log.i("BT", "onReadRemoteRssi : " + status + ", rssi : " + rssi);
        }

        // GATT MTU Changed Callback
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.i("BT", "onMtuChanged : " + status + ", mtu : " + mtu);
        }
    };

    /**
     * Creates the shared instance on first use. Without a default adapter it returns null and
     * leaves instance unset, so the next call tries again. ctx is taken only when the instance is
     * created; later calls ignore it.
     */
    public static BTConnectionService getInstance(Context ctx) {
        if (instance == null) {
            instance = new BTConnectionService();
            if (!instance.initialize()) {
                instance = null;
            } else {
                instance.setContext(ctx);
            }
        }
        return instance;
    }

    public BluetoothGatt getmBluetoothGatt() {
        return this.mBluetoothGatt;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return this.mBluetoothAdapter;
    }


    /**
     * Returns false when the device has no Bluetooth adapter; getInstance then refuses to keep the
     * instance.
     */
    public boolean initialize() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    /**
     * Both handlers use ctx's main looper, so posted callbacks and the delayed reconnect run on
     * the main thread.
     */
    public void setContext(Context ctx) {
        this.context = ctx;
        this.mainHandler = new Handler(ctx.getMainLooper());
        this.mHandler = new Handler(ctx.getMainLooper());
    }

    public void setSearchCallBack(CallBackInterface.SearchCallBack callBack) {
        this.searchCallBack = callBack;
    }

    public void setDeviceCallBack(CallBackInterface.DeviceCallBack deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public void setPairingCallBack(CallBackInterface.PairingCallBack pairingCallBack) {
        this.pairingCallBack = pairingCallBack;
    }

    public  CallBackInterface.SearchCallBack getSearchCallBack() {
        return searchCallBack;
    }

    public CallBackInterface.DeviceCallBack getDeviceCallBack() {
        return deviceCallBack;
    }

    public CallBackInterface.PairingCallBack getPairingCallBack() {
        return pairingCallBack;
    }

    /*==========================================================================================
       BT 연결
    ========================================================================================== */
    //연결소스, 메인코드에서 사용
    public void connectionStarwalk(CallBackInterface.SearchCallBack callBack) {
        // Starts a reconnect to the saved device: the scan callback connects when it sees the
        // saved address, and otherwise the scan end calls haveNoStarwalkArround on this callback.
        this.searchCallBack = callBack;
        this.btConnMode = SEARCH_MODE;
        this.mConnectionState = STATE_CONNECTING;

        initBtObjectsAndStart();
    }

    /*
    페어링 기기 검색
     */
    public void starwalkPairingSearch(CallBackInterface.PairingCallBack callBack) {
        // Starts pairing with a fresh pairingPeripheralList. The result arrives through
        // pairingSearchEnd: the match count, 0 when no device was seen, or 999 on timeout or
        // watchdog expiry.
        this.pairingCallBack = callBack;
        this.btConnMode = PAIRING_MODE;
        if (this.pairingPeripheralList != null) {
            pairingPeripheralList = null;
        }
        pairingPeripheralList = new ArrayList<>();

        initBtObjectsAndStart();
    }

    /*
    스캔 전 변수 초기화 및 스캔 시작
     */
    private void initBtObjectsAndStart() {
        //스캔전 관련 변수들 초기화 및 스캔 시작
        if (this.connWaitPeripheralSet != null) {
            connWaitPeripheralList = null;
        }
        // Resets the pairing set, disconnects and closes any open GATT, and clears the cached
        // services and characteristics before a new scan.
        this.connWaitPeripheralSet = new HashSet<>();
        // 기존에 연결되어 있을때는 disconnect
        if (mBluetoothGatt != null) {
            Log.i("BT", "mBluetoothGatt.disconnect2");
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
        // bluetoothGatt 초기화
        mBluetoothGatt = null;
        // 배터리 service , characteristic
        batteryService = null;
        batteryCharacteristic = null;
        // 기능 service , characteristic
        functionService = null;
        colorBrightCharacteristic = null;
        purposeStepCharacteristic = null;
        todayDateCharacteristic = null;
        alarmCharacteristic = null;
        workModeCharacteristic = null;
        kneeHeightCharacteristic = null;
        // 10분데이터 service, Characteristic
        tenDataService = null;
        tenDataCharacteristic = null;
        tenCountCharacteristic = null;
        realTimeCharacteristic = null;

        // The scan lasts 3000 ms. stopHandler is created on the calling thread's looper, so the
        // caller must have one; its runnable stops the scan and evaluates what was found.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        Log.i("BT", "mBluetoothAdapter.startLeScan");
        stopHandler = new Handler();
        stopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                starwalkScanEndAndSearch();
            }
        }, SCAN_PERIOD_WHEN_PAIRED);
    }

    /*
    정해진 시간안에 찾고 처리해야함
     */
    private void starwalkScanEndAndSearch() {
        // Runs when the scan timer fires and returns early if a SEARCH_MODE match already switched
        // to NORMAL_MODE. In PAIRING_MODE with at least one device seen, it copies the set into
        // connWaitPeripheralList, starts the 30-second pairing clock and probes the first
        // candidate. Otherwise it reports zero to the pairing callback and no device to the search
        // callback.
        stopHandler = null;
        if (btConnMode == NORMAL_MODE || btConnMode == TENDATA_MODE){
            return;
        }
        int scanSize = this.connWaitPeripheralSet.size();
        Log.d("페어링", "페어링 가능 기기 갯수 : " + scanSize);
        if(scanSize > 0 && btConnMode == PAIRING_MODE) {
            //페어링목록 다가져옴
            connWaitPeripheralList = new ArrayList<>(scanSize);
            for (BluetoothDevice item : connWaitPeripheralSet) {
                connWaitPeripheralList.add(item);
            }

            mTimerStop();
            pairingstartTime = System.currentTimeMillis();
            deviceConnect();
            mTimerStart();
        }else{
            if (pairingCallBack != null)
                pairingCallBack.pairingSearchEnd(0);
            if (searchCallBack != null)
                searchCallBack.haveNoStarwalkArround();
        }
    }

    /**
     * Closes any current GATT, then connects to the head of connWaitPeripheralList using the same
     * autoConnect rule as elsewhere; the head is removed only after its read. Exceptions, such as
     * one from an empty list, are printed and swallowed.
     */
    private void deviceConnect() {
        try {
            // 기존에 연결되어 있을때는 disconnect
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }

            BluetoothDevice device = connWaitPeripheralList.get(0);
            Log.i("BT", "device.connectGatt");
            // 연결이 되면 mBluetoothGatt 변수에 객체가 반환
            // GATT연결, GATT CallBack사용
            if (Build.VERSION.SDK_INT < 19) {
                mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
            } else {
                mBluetoothGatt = device.connectGatt(context, true, mGattCallback);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a pending scan and disconnects the GATT without closing it, then drops the reference;
     * the connection-state callback closes the GATT it receives in the cases it handles.
     */
    public void disconnect() {
        if (stopHandler != null) {
            stopHandler.removeMessages(0);
            stopHandler = null;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

        if (mBluetoothGatt != null) {
            Log.i("BT", "mBluetoothGatt.disconnect(real)");
            mBluetoothGatt.disconnect();
            mBluetoothGatt = null;
        }
    }

    /* 10분 데이터 호출 - 동기화
    * mainCode(모든 동기화를 할때)나 하나씩두는 10분 데이터
    * 먼저 호출
    * */
    public void readTenMinuteData(CallBackInterface.SyncCallBack syncCallBack) {
        // Starts the record sync by resetting the counters and reading the count characteristic;
        // the rest of the chain runs in the GATT callbacks and ends with realTimeData. Without a
        // GATT and a cached count characteristic nothing is read, though the mode is still set to
        // TENDATA_MODE.
        Log.d("BT", "10분 데이터 동기화 시작");
        this.syncCallBack = syncCallBack;
        tenDataCount = 0;
        tenDataTotalCount = 0;
        this.btConnMode = TENDATA_MODE;

        if (mBluetoothGatt != null && tenCountCharacteristic != null) {
            Log.d("BT", "캐릭터리스틱 값 읽기");
            mBluetoothGatt.readCharacteristic(tenCountCharacteristic);
        }
    }

    /*==========================================================================================
       기능 write 및 read
    ========================================================================================== */
    //목적지 거리 세팅
    public void writePurposeStep(int uMile, int uStep) {
        // Packs both values as big-endian 16-bit pairs plus a zero byte: uMile 300 and uStep 1000
        // give {0x01, 0x2C, 0x03, 0xE8, 0x00}. Bits above the low 16 are dropped. The
        // characteristic must already be cached by discovery.
        byte[] writeValue;
        byte upperMile, downMile, upperStep, downStep;

        upperMile = (byte)(uMile >> 8 & 0xff);
        downMile = (byte)(uMile & 0xff);
        upperStep = (byte)(uStep >> 8 & 0xff);
        downStep = (byte)(uStep & 0xff);

        writeValue = new byte[]{upperMile, downMile, upperStep, downStep, 0x00};

        purposeStepCharacteristic.setValue(writeValue);
        write(purposeStepCharacteristic);
        Log.i("BT", "writePurposeStep");
    }

    //10분 데이터 삭제
    public void eraseTenData() {
        // Writes a fixed three-byte command to the delete characteristic, only while connected and
        // only once that characteristic is cached; otherwise it just logs.
        final byte[] eraseBytes = new byte[] {(byte)0xea, (byte)0xda, 0x00};
        if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
            if (deleteCharacteristic != null) {
                deleteCharacteristic.setValue(eraseBytes);
                write(deleteCharacteristic);
                Log.d("BT", "delete 10분 데이터");
            }
        } else {
            Log.d("BT", "연결되어 있지 않아 데이터를 지울 수가 없다.");
        }
    }

    //현재 날짜 시간 보내기
    public void nowDateSet() {
        // Sends the local time as six bytes: two-digit year, month (Calendar's 0-based month plus
        // one), day, hour, minute and a zero byte. Any failure, such as the characteristic not yet
        // being cached, is caught and logged.
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            // UUID :0xFFA3
            // Data(6bytes) : [Year(1byte) Month Day Hour Minute 00]
            String sY = String.valueOf(year);
            // Keeps the third and fourth characters of the four-digit year string, so a year
            // ending in 09 becomes the int 9.
            String strYear = sY.substring(2,3) + sY.substring(3);

            byte[] bData = new byte[]{(byte) Integer.valueOf(strYear).intValue(), (byte) (month + 1), (byte) day, (byte) hour, (byte) minute, 0x00};
            todayDateCharacteristic.setValue(bData);
            write(todayDateCharacteristic);

            Log.i("BT", "nowDateSet");

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("BT", "현재 날짜 시간 쓰기 Exception");
        }
    }

    //무릎길이&무게 보내기
    public void kneeLengthSet() {
        // Sends the knee height and the dog's weight from the record whose id is stored under
        // "did"; any failure is caught and logged.
        try {
            DogListModel dm = new DogListModel();
            String dogId = UserSession.restore(context, "did");

            DBHandler db = null;
            try {
                db = DBHandler.open(context);
                dm = db.SelectDogInfo(Integer.valueOf(dogId));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.close();
            }

            // Knee height comes from the session as a decimal string and weight from the dog
            // record; both are rounded, so "23.6" becomes 24 and 4.4 becomes 4.
            String kneelength = UserSession.restore(context, "kneeheight");
            Float dogweight = Float.valueOf(dm._WEIGHT);

            Log.d("BT", "무릎길이 : " + kneelength + ", 무게 : " + dogweight);
            int intknee = (int) Math.round(Double.valueOf(kneelength));
            int intdog = Math.round(dogweight);

            // The write is skipped when either value rounds to zero, for example a weight under
            // 0.5. Each value is cast to one byte, keeping only its low eight bits.
            if ((intknee != 0 && intdog != 0)) {
                byte[] bData = new byte[] {(byte) intknee, (byte) intdog, 0x00};
                kneeHeightCharacteristic.setValue(bData);
                write(kneeHeightCharacteristic);
                Log.i("BT", "kneeLengthSet");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("BT", "kneeLengthSet Exception");
        }
    }

    // 알람 쓰기
    public void setAlarm(final int interval) throws Exception {
        // Builds a 19-byte alarm payload from the alarms stored for the session email: three
        // six-byte slots (year, month, day, hour, minute, option) and a trailing zero, each time
        // moved interval minutes later. Rows are placed by calendar_idx: "1" fills slot 0, "2"
        // slot 1 and any other value slot 2, so a later row with the same index overwrites an
        // earlier one, and an unfilled slot stays all zero. With no rows, 19 zero bytes are sent.
        functionService = mBluetoothGatt.getService(UUID.fromString(BTConnectionService.UUID_FFA0));
        byte invalue = 0x00;

        ArrayList<AlarmData> alarmList = new ArrayList<>();
        DBHandler db = null;
        Cursor cursor = null;

        int calendar_year_0_data = 0;
        int calendar_month_0_data = 0;
        int calendar_day_0_data = 0;
        int calendar_hour_0_data = 0;
        int calendar_minute_0_data = 0;
        int calendar_option_0_data = 0;
        int calendar_year_1_data = 0;
        int calendar_month_1_data = 0;
        int calendar_day_1_data = 0;
        int calendar_hour_1_data = 0;
        int calendar_minute_1_data = 0;
        int calendar_option_1_data = 0;
        int calendar_year_2_data = 0;
        int calendar_month_2_data = 0;
        int calendar_day_2_data = 0;
        int calendar_hour_2_data = 0;
        int calendar_minute_2_data = 0;
        int calendar_option_2_data = 0;

        try {
            String email = UserSession.restore(context, "email");
            db = DBHandler.open(context);
            cursor = db.selectAlarmAll(email);

            // Columns are read by position 0 to 9, so this order must match the query in
            // selectAlarmAll.
            while (cursor.moveToNext()) {
                String idx = cursor.getString(0);
                String dogIdx = cursor.getString(1);
                String calYear = cursor.getString(2);
                String calMonth = cursor.getString(3);
                String calDay = cursor.getString(4);
                String calHour = cursor.getString(5);
                String calMinute = cursor.getString(6);
                String calOption = cursor.getString(7);
                String calType = cursor.getString(8);
                String calIdx = cursor.getString(9);

                AlarmData ad = new AlarmData(idx, dogIdx, calYear, calMonth, calDay, calHour, calMinute, calOption, calType, calIdx);
                alarmList.add(ad);
            }

            if (alarmList.size() != 0) {
                Iterator<AlarmData> newList = alarmList.iterator();

                while (newList.hasNext()) {
                    AlarmData ad = newList.next();
                    String adCalIdx = ad.calendar_idx;

                    if (adCalIdx.equals("1")) {
                        String strYear = String.valueOf(Integer.valueOf(ad.calendar_year).intValue());
                        // The two-digit year keeps the third and fourth characters of the year
                        // string, so a year ending in 07 becomes 7.
                        calendar_year_0_data = Integer.valueOf(strYear.substring(2,3) + strYear.substring(3));
                        calendar_month_0_data = Integer.valueOf(ad.calendar_month);
                        calendar_day_0_data = Integer.valueOf(ad.calendar_day);
                        calendar_hour_0_data = Integer.valueOf(ad.calendar_hour);
                        calendar_minute_0_data = Integer.valueOf(ad.calendar_minute);

                        // Calendar is lenient by default, so adding interval to the minute rolls
                        // over: 23:50 on a month's last day plus 15 minutes reads back as 00:05 on
                        // the next month's first day.
                        Calendar calendar_0 = Calendar.getInstance();
                        // 연도 지정
                        calendar_0.set(Calendar.YEAR, calendar_year_0_data);
                        //월 지정
                        calendar_0.set(Calendar.MONTH, calendar_month_0_data - 1);
                        //일 지정
                        calendar_0.set(Calendar.DAY_OF_MONTH, calendar_day_0_data);
                        //시간 지정
                        calendar_0.set(Calendar.HOUR_OF_DAY, calendar_hour_0_data);
                        // interval 분 후
                        calendar_0.set(Calendar.MINUTE, calendar_minute_0_data + interval);

                        calendar_year_0_data = calendar_0.get(Calendar.YEAR);
                        calendar_month_0_data = calendar_0.get(Calendar.MONTH) + 1;
                        calendar_day_0_data = calendar_0.get(Calendar.DAY_OF_MONTH);
                        calendar_hour_0_data = calendar_0.get(Calendar.HOUR_OF_DAY);
                        calendar_minute_0_data = calendar_0.get(Calendar.MINUTE);

                        // Option codes: onetime 1, everyday 2, everyweek 3, anything else 4.
                        if (ad.calendar_option.equals("onetime")) {
                            calendar_option_0_data = 1;
                        } else if (ad.calendar_option.equals("everyday")) {
                            calendar_option_0_data = 2;
                        } else if (ad.calendar_option.equals("everyweek")) {
                            calendar_option_0_data = 3;
                        } else {
                            calendar_option_0_data = 4;
                        }
                    } else if (adCalIdx.equals("2")) {
                        calendar_year_1_data = Integer.valueOf(ad.calendar_year);
                        calendar_month_1_data = Integer.valueOf(ad.calendar_month);
                        calendar_day_1_data = Integer.valueOf(ad.calendar_day);
                        calendar_hour_1_data = Integer.valueOf(ad.calendar_hour);
                        calendar_minute_1_data = Integer.valueOf(ad.calendar_minute);

                        Calendar calendar_1 = Calendar.getInstance();
// 연도 지정
                        calendar_1.set(Calendar.YEAR, calendar_year_1_data);
// 월 지정
                        calendar_1.set(Calendar.MONTH, calendar_month_1_data - 1);
// 일 지정
                        calendar_1.set(Calendar.DAY_OF_MONTH, calendar_day_1_data);
                        calendar_1.set(Calendar.HOUR_OF_DAY, calendar_hour_1_data);
                        calendar_1.set(Calendar.MINUTE, calendar_minute_1_data + interval);

                        calendar_year_1_data = calendar_1.get(Calendar.YEAR);
                        calendar_month_1_data = calendar_1.get(Calendar.MONTH) + 1;
                        calendar_day_1_data = calendar_1.get(Calendar.DAY_OF_MONTH);
                        calendar_hour_1_data = calendar_1.get(Calendar.HOUR_OF_DAY);
                        calendar_minute_1_data = calendar_1.get(Calendar.MINUTE);

                        // In this slot the full year goes through the Calendar first and is cut to
                        // two digits afterwards.
                        String strYear = String.valueOf(calendar_year_1_data);
                        calendar_year_1_data = Integer.valueOf(strYear.substring(2,3) + strYear.substring(3));

                        if (ad.calendar_option.equals("onetime")) {
                            calendar_option_1_data = 1;
                        } else if (ad.calendar_option.equals("everyday")) {
                            calendar_option_1_data = 2;
                        } else if (ad.calendar_option.equals("everyweek")) {
                            calendar_option_1_data = 3;
                        } else {
                            calendar_option_1_data = 4;
                        }
                    } else {
                        calendar_year_2_data = Integer.valueOf(ad.calendar_year);
                        calendar_month_2_data = Integer.valueOf(ad.calendar_month);
                        calendar_day_2_data = Integer.valueOf(ad.calendar_day);
                        calendar_hour_2_data = Integer.valueOf(ad.calendar_hour);
                        calendar_minute_2_data = Integer.valueOf(ad.calendar_minute);

                        Calendar calendar_2 = Calendar.getInstance();
                        // 연도 지정
                        calendar_2.set(Calendar.YEAR, calendar_year_2_data);
                        //월 지정
                        calendar_2.set(Calendar.MONTH, calendar_month_2_data - 1);
                        //일 지정
                        calendar_2.set(Calendar.DAY_OF_MONTH, calendar_day_2_data);
                        //시간 지정
                        calendar_2.set(Calendar.HOUR_OF_DAY, calendar_hour_2_data);
                        // interval 분 후
                        calendar_2.set(Calendar.MINUTE, calendar_minute_2_data + interval);

                        calendar_year_2_data = calendar_2.get(Calendar.YEAR);
                        calendar_month_2_data = calendar_2.get(Calendar.MONTH) + 1;
                        calendar_day_2_data = calendar_2.get(Calendar.DAY_OF_MONTH);
                        calendar_hour_2_data = calendar_2.get(Calendar.HOUR_OF_DAY);
                        calendar_minute_2_data = calendar_2.get(Calendar.MINUTE);

                        String strYear = String.valueOf(calendar_year_2_data);
                        calendar_year_2_data = Integer.valueOf(strYear.substring(2,3) + strYear.substring(3));

                        if (ad.calendar_option.equals("onetime")) {
                            calendar_option_2_data = 1;
                        } else if (ad.calendar_option.equals("everyday")) {
                            calendar_option_2_data = 2;
                        } else if (ad.calendar_option.equals("everyweek")) {
                            calendar_option_2_data = 3;
                        } else {
                            calendar_option_2_data = 4;
                        }
                    }
                }
                Utils.Log("BT", "set alarm state is  " + calendar_option_0_data + "   " + calendar_option_1_data + "     " + calendar_option_2_data);
                // Each int is cast to a byte, keeping its low eight bits.
                byte[] data = new byte[]{
                        (byte) calendar_year_0_data, (byte) calendar_month_0_data, (byte) calendar_day_0_data, (byte) calendar_hour_0_data, (byte) calendar_minute_0_data, (byte) calendar_option_0_data,
                        (byte) calendar_year_1_data, (byte) calendar_month_1_data, (byte) calendar_day_1_data, (byte) calendar_hour_1_data, (byte) calendar_minute_1_data, (byte) calendar_option_1_data,
                        (byte) calendar_year_2_data, (byte) calendar_month_2_data, (byte) calendar_day_2_data, (byte) calendar_hour_2_data, (byte) calendar_minute_2_data, (byte) calendar_option_2_data,
                        0x00};

                // Looks the alarm characteristic up in the function service when discovery has not
                // cached it.
                if (alarmCharacteristic == null) {
                    alarmCharacteristic = functionService.getCharacteristic(UUID.fromString(BTConnectionService.UUID_FFA4));
                }
                alarmCharacteristic.setValue(data);
                write(alarmCharacteristic);
            } else {
                byte[] data = new byte[]{
                        invalue, invalue, invalue, invalue, invalue, invalue,
                        invalue, invalue, invalue, invalue, invalue, invalue,
                        invalue, invalue, invalue, invalue, invalue, invalue,
                        invalue };

                if (alarmCharacteristic == null) {
                    alarmCharacteristic = functionService.getCharacteristic(UUID.fromString(BTConnectionService.UUID_FFA4));
                }
                alarmCharacteristic.setValue(data);
                write(alarmCharacteristic);
            }

            Log.d("BT", "알람 쓰기");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the database and cursor are closed even when
            // the write is never reached.
            db.close();
            if (cursor != null)
                cursor.close();
        }
    }

    /* 알람을 send */
    public void localNotificationSet() {
        // Sends the stored alarms as packed six-byte records (year modulo 100, month, day, hour,
        // minute, and the type from column 8) in an 18-byte buffer, writing only when at least one
        // row exists. The record for row n starts at n*6, so the third row fills bytes 12 to 17.
        // An exception inside the loop is caught and logged, and nothing is written then.
        final byte[] sData = new byte[18];

        for(int i = 0; i < sData.length; i++) {
            sData[i] = 0x00;
        }
        ArrayList<AlarmData> dataList = new ArrayList<>();
        dataList.clear();

        DBHandler db = null;
        Cursor cursor = null;
        int cIndex = 0;

        try {
            String email = UserSession.restore(context, "email");
            db = DBHandler.open(context);
            cursor = db.selectAlarmAll(email);

            while (cursor.moveToNext()) {
                // 알람 한 건당 6바이트
                int offset = cIndex * 6;

                String strIDX = cursor.getString(1);
                int cYEAR = cursor.getInt(2);
                int cMONTH = cursor.getInt(3);
                int cDAY = cursor.getInt(4);
                int cHOUR = cursor.getInt(5);
                int cMINUTE = cursor.getInt(6);
                String cOPTION = cursor.getString(7);
                int cTYPE = cursor.getInt(8);
                String cMODE = cursor.getString(9);

                String str1 = String.valueOf(offset);
                String str2 = String.valueOf(cYEAR);
                String str3 = String.valueOf(cMONTH);
                String str4 = String.valueOf(cDAY);
                String str5 = String.valueOf(cHOUR);
                String str6 = String.valueOf(cMINUTE);
                String str7 = String.valueOf(cTYPE);
                AlarmData ad = new AlarmData(str1, strIDX, str2, str3, str4, str5, str6, cOPTION, str7, cMODE);
                dataList.add(ad);

                // cYEAR % 100 keeps the year's last two digits as a number, so a year ending in 05
                // becomes 5.
                sData[offset] = (byte) (cYEAR % 100);
                sData[offset + 1] = (byte) cMONTH;
                sData[offset + 2] = (byte) cDAY;
                sData[offset + 3] = (byte) cHOUR;
                sData[offset + 4] = (byte) cMINUTE;
                sData[offset + 5] = (byte) cTYPE;
                cIndex++;
            }

            if (cIndex > 0) {
                alarmCharacteristic.setValue(sData);
                write(alarmCharacteristic);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("BT", "알람설정 Exception");
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
                cursor.close();
            }
        }

        Log.i("BT", "localNotificationSet");
    }

    //워크모드 읽기 (스타워크 모드)
    public void readWorkMode() {
        // The result arrives in onCharacteristicRead's NORMAL_MODE branch; reads are issued
        // directly and do not go through the write queue.
        if (mBluetoothGatt != null && workModeCharacteristic != null) {
            mBluetoothGatt.readCharacteristic(workModeCharacteristic);
        }
    }

    //워크모드 쓰기(스타워크 모드)
    public void ledModeSwitch(byte mode, byte brightness) {
        // Four bytes: mode, 0, brightness, 0; skipped until discovery has cached the work-mode
        // characteristic.
        byte[] data = new byte[]{mode, (byte) 0x00, brightness, (byte) 0x00};
        Log.d("BT", "mode : " + mode);
        if (workModeCharacteristic != null) {
            workModeCharacteristic.setValue(data);
            write(workModeCharacteristic);
        }
    }

    //기기 색상설정
    public void ledColorSet(byte luminance, byte color) {
        // The luminance and colour pair is repeated three times and followed by a zero byte, seven
        // bytes in all.
        byte[] writeValue = new byte[]{luminance, color, luminance, color, luminance, color, (byte) 0};
        colorBrightCharacteristic.setValue(writeValue);
        write(colorBrightCharacteristic);
    }

    //배터리 노티 설정
    public void batteryNoti(boolean bNoti) {
        // Does nothing until discovery has cached the battery characteristic; changes then arrive
        // in onCharacteristicChanged.
        if (batteryCharacteristic != null) {
            setCharacteristicNotification(batteryCharacteristic, bNoti);   // enable 이 true 이면 노티를 받겠다는 뜻
        }
    }

    /*==========================================================================================
       기타 메소드
    ========================================================================================== */

    // 스타워크 notification 설정 및 해제 함수
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Notifications need both a local registration and a write to the characteristic's
        // configuration descriptor; the descriptor write goes through the write queue, so it waits
        // behind any write in flight. Does nothing without a GATT. Turning any characteristic off
        // also posts walkModeNoti(10) to deviceCallBack.
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
            return;

        // enabled가 true 이면 Notification을 받겠다는 뜻으로 해석된다
        // 즉 Notification을 받도록 한다. 받을 준비를 하는 함수가 mBluetoothGatt.setCharacteristicNotification(characteristic, enabled) 함수이다
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // ENABLE/DISABLE로 요청하려면 CLIENT_CHARACTERISTIC_CONFIG(2902) 디스크립터가 필요하다
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BTConnectionService.CLIENT_CHARACTERISTIC_CONFIG));

        // enabled 값에 따라 디스크립터 값을 ENABLE/DISABLE로 설정해서 write
        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        write(descriptor);

        if (!enabled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (deviceCallBack != null)
                        deviceCallBack.walkModeNoti(10);
                }
            });
        }
    }

    //write
    private synchronized void write(Object msg) {
        // Writes happen only while connected; otherwise the request is dropped, not queued. With
        // nothing in flight and an empty queue the item is sent at once; otherwise it waits for a
        // completion callback. For example, the four writes queued by onServicesDiscovered go out
        // one per completion.
        if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
            if(sWriteQueue.isEmpty() && !sIsWriting){
                doWrite(msg);
                Log.d("BT", "쓴다");
            }else {
                sWriteQueue.add(msg);
                Log.d("BT", "큐에 더한다");
            }
        }
    }

    //writeNext
    private synchronized void nextWrite(){
        // Called from both write-completion callbacks after sIsWriting is cleared, and from
        // doWrite to skip an unknown item.
        if(!sWriteQueue.isEmpty() && !sIsWriting){
            doWrite(sWriteQueue.poll());
        }
    }

    //doWrite
    private synchronized void doWrite(Object msg){
        // Marks the slot busy before issuing the write; an object of any other type is skipped and
        // the next queued item is tried.
        if(msg instanceof BluetoothGattCharacteristic){
            sIsWriting = true;
            mBluetoothGatt.writeCharacteristic((BluetoothGattCharacteristic)msg);
        }else if(msg instanceof BluetoothGattDescriptor){
            sIsWriting = true;
            mBluetoothGatt.writeDescriptor((BluetoothGattDescriptor)msg);
        }else{
            nextWrite();
        }
    }

    // byte 값을 데이터 값으로 변경함
    private String byteToHexString(byte[] bytes) {
        // {0x0A, (byte)0xFF} becomes "0AFF"; %X formats a negative Byte as its unsigned value.
        StringBuffer strBuf = new StringBuffer();
        for (byte byteChar : bytes) {
            strBuf.append(String.format("%02X", byteChar));
        }
        return strBuf.toString();
    }


    // 20초 아무 반응이 없으면 자동으로 disconnect 하는 부분
    private void mTimerStart(){
        // new Timer를 가져와씀
        mTimer = new Timer();
        // TimerTask형 mTask가 함수형으로 구성되어져있음
        mTask = new TimerTask() {
            // Arms the 20-second watchdog. On expiry, the timer thread marks the link
            // disconnected, clears the write queue, sets mode 999 and calls disconnect, then posts
            // pairingSearchEnd(999) and bConnErr(0) to the main thread. Each GATT callback stops
            // it, and the steps that wait for a callback start it again.
            public void run() {
                mConnectionState = STATE_DISCONNECTED;
                sWriteQueue.clear();
                sIsWriting = false;
                // 오류 모드로 설정하고
                btConnMode = 999; //오류시 999로바꾸면서
                disconnect(); // disconnect함
                // 한 뒤에
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 페어링 End에 999를 리턴하여 error를 보냄
                        if (pairingCallBack != null)
                            pairingCallBack.pairingSearchEnd(999);
                        if (searchCallBack != null)
                            searchCallBack.bConnErr(0);
                    }
                });
            }
        };
        // mTimer.schedule 20초후에 mTask 함수를 실행함.
        mTimer.schedule(mTask, 20000);
    }
    /**
     * cancel plus purge drops the pending expiry; the next mTimerStart builds a new Timer.
     */
    private void mTimerStop(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }
}
