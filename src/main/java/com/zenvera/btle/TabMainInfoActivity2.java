/*
 * Main screen that shows the user, their dog and today's step progress, and syncs activity records
 * from a Bluetooth LE device to the server. On start, init() wires the views and calls
 * getProfile(). getProfile() sends a main request with this activity as MainCallBack, and
 * mainCallBack() fills the shared ContentManager (cm) before setPager(), setDogInfo() and
 * setUserInfo() render it. A sync runs when a connected BTConnectionService reads ten-minute
 * records into dataList, then distance/calorie and real-time strings. The real-time string
 * triggers the upload, and the server's StepInfoModel reply reaches setData(), which rebuilds the
 * pager and the step bar. setSyncState() keeps the available flag and the enabled state of the
 * navigation views in step, so only one sync runs at a time; onResume() starts another sync once
 * 30 minutes have passed since lateTime.
 */
package com.zenvera.btle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.androidquery.AQuery;
import com.zenvera.btle.adapter.MainPagerAdapter;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.AlarmData;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.StepInfoModel;
import com.zenvera.btle.model.UserInfo;
import com.zenvera.btle.preference.DailyPointPreference;
import com.zenvera.btle.preference.DevicePreference;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.SearchPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.CrossScrollView;
import com.handmark.pulltorefresh.library.internal.IndicatorLayout;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity implements the sync, search and main callbacks itself, so BTConnectionService and
 * StarWalkClient can report back to it directly; the pull-to-refresh path instead passes anonymous
 * callbacks with near-identical bodies. JELLY_BEAN_MR2 is API 18, the first level with the BLE
 * APIs, which matches the SDK_INT > 17 checks below.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TabMainInfoActivity2 extends BaseActivity
		implements View.OnClickListener, CallBackInterface.SyncCallBack, CallBackInterface.SearchCallBack,
		CallBackInterface.MainCallBack {

	/**
	 * Passed as the request code to startActivityForResult in getAlarmInfo, but onActivityResult
	 * compares it against resultCode, so checkAlarm reruns only when the returning screen sets
	 * 1313 as its result code.
	 */
	public static final int FROM_ALARM = 1313;
	public static final int FROM_BTMAIN = 2929;
	/**
	 * Set to the current instance in init and used again in onDestroy to build the AQuery that
	 * recycles view bitmaps.
	 */
	public static Activity activity;
	private ViewPager mPager;
	private PopupDialog popup;
	private LinearLayout stepBar;
	private RelativeLayout active_layout;
	private ProgressBar active_progressbar;
	private TextView active_text;
	private TextView nowstep;
	private TextView goalstep;
	private AutofitTextView totalStep;
	private ImageView alarmIcon;
	private ImageView connectIcon;
	private ImageView one_point;
	private ImageView two_point;
	private ImageView three_point;
	private ImageView four_point;
	private ImageView five_point;
	private LinearLayout dogprofile;
	/**
	 * Holds the five page-indicator dots in on-screen order; the list index equals the pager
	 * position used by setIndicator, which only touches the first three.
	 */
	private ArrayList<ImageView> ivList;
	private TextView dogbreed;
	private TextView dogGender;
	private TextView dogname;
	private TextView dogBirth;
	private TextView dogweight;
	private TextView dogheight;
	private TextView doglength;
	private ProgressBar main_progressbar;
	private ImageView dogphoto;
	private ImageView myphoto;
	private ImageView defaultPhoto;
	private Button morebutton;
	private IndicatorLayout indicator;
	private Button mainButton;
	private Button activityButton;
	private Button deviceButton;
	private Button settingButton;
	private RelativeLayout rl_sync;
	private PopupDialog popouDialog;
	private FrameLayout stepTextFrame;
	private FrameLayout dogprofileFrame;
	private PullToRefreshScrollView pullRefresh;
	private TextView myname;
	private LinearLayout ll_profile;
	Context mContext;
	private MainPagerAdapter mAdapter;
	/**
	 * Updated in setData with today's step count from the latest upload reply.
	 */
	public static int nowStepPoint;
	/**
	 * Becomes true once a pull passes the release threshold, so that dragging back below it resets
	 * the indicator to the pull state exactly once.
	 */
	boolean indicatorState = false;
	private ContentManager cm;
	private DisplayMetrics dm;
	/**
	 * progressCurrent is the 1-based index of the last ten-minute record received and progressMax
	 * is the count announced by tenMinCount; together they give the sync percentage shown in
	 * active_text.
	 */
	private int progressCurrent;
	private int progressMax;
	long nowTime;
	private String DID;
	/**
	 * True while no sync runs; pull-to-refresh does nothing while it is false, and only
	 * setSyncState changes it.
	 */
	boolean available = true;
	/**
	 * Wall-clock milliseconds of the last timed sync check in onResume; 0 means none yet, and
	 * onDestroy resets it so a new instance starts fresh.
	 */
	public static long lateTime;
	/**
	 * Both flags start true and drop to false when init finds no cached photo file; they are
	 * forwarded to the image request helpers.
	 */
	private boolean img_profile = true;
	private boolean img_profile_dog = true;
	String realTimeData;
	String todayCalDisData;
	/**
	 * Counts ACTION_MOVE events between a press and a release on the dog photo, to tell a tap from
	 * a drag.
	 */
	int touchCnt = 0;
	private BTConnectionService btService;
	/**
	 * Selects what the shared popup's buttons do: 0 opens dog registration, any other value goes
	 * to the pairing flow, and 2 also stores the date when the popup's box is checked.
	 */
	private int sendType = 0;
	/**
	 * Ten-minute records in device order; each record is inserted at idx - 1, which only works
	 * when the list starts empty and indexes arrive 1, 2, 3 in order, so it is cleared after every
	 * accepted upload.
	 */
	ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * These three flags record which kinds of device data have arrived; they are only written and
	 * logged.
	 */
	boolean tenMinDataFlag = false;
	boolean realTImeDataFlag = false;
	boolean todayCalDisDataFlag = false;
	/**
	 * Set by StarWalkEraseData; when true, a successful upload is followed by eraseTenData on the
	 * still-connected device.
	 */
	private boolean dataDelete = false;

	/**
	 * Whether the dog profile panel is currently shown; getMenu flips it.
	 */
	private boolean isFront = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main_info);
		Log.d("MAIN", "Oncreate");
		// The service is fetched before init because init reads mConnectionState to set the sync
		// row and the connection icon.
		btService = BTConnectionService.getInstance(getBaseContext());
		// Shared store for the member, dog and step data that mainCallBack fills and the
		// view-setting methods read.
		cm = ContentManager.getInstance(TabMainInfoActivity2.this);

		init();
	}

	/**
	 * Builds the whole screen. tabInit must run before getProfile, because getProfile's failure
	 * path calls setSyncState, which enables and disables the tab buttons. getProfile comes last
	 * so its callback finds every view already bound.
	 */
	private void init() {

		mContext = TabMainInfoActivity2.this;
		activity = TabMainInfoActivity2.this;

		dm = new DisplayMetrics();
		// The display size read here later picks between two sets of corner radii for exactly
		// 1080x1920 screens.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		main_progressbar = (ProgressBar) findViewById(R.id.pb_main);
		active_progressbar = (ProgressBar) findViewById(R.id.pb_active);
		rl_sync = (RelativeLayout) findViewById(R.id.rl_sync);
		// Built in code rather than inflated; it is inserted as child 0 of rl_sync further down,
		// so it sits beneath that row's other children.
		indicator = new IndicatorLayout(mContext, PullToRefreshBase.Mode.PULL_FROM_START);
		String refreshTime = DevicePreference.getRefreshTime(getApplicationContext());
		pullRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		// Shows the time saved by DevicePreference.saveRefreshTime after the last accepted upload.
		pullRefresh.setLastUpdatedLabel("Late Updated : " + refreshTime);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CrossScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<CrossScrollView> refreshView) {
				// Closes the pull-to-refresh header after 500 ms no matter how the sync goes;
				// main_progressbar and active_layout show the real progress.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Done Refreshing
						pullRefresh.onRefreshComplete();
					}
				}, 500);
				if (indicator != null) {
					indicator.pullToRefresh();
				}
				Utils.Log("tetete", "available state==" + available);
				// Ignores pulls while a sync is already running, because setSyncState(false)
				// clears available.
				if (available) {
					String role = UserSession.restore(TabMainInfoActivity2.this, "role");
					// A DID of "0" takes the no-dog branch, where non-guests get popup type 0,
					// which opens dog registration.
					if (!"0".equals(DID)) {
						if (!role.equals(getString(R.string.guest_key))) {
							String start = "macaddress_" + UserSession.restore(getBaseContext(), "mid");
							String state = UserSession.restore(TabMainInfoActivity2.this, start);
							// The paired device address is stored per member under
							// "macaddress_<mid>"; "0" here shows popup type 1, while onResume also
							// treats an empty string this way.
							if (state.equals("0")) {
								popouDialog.setMainType(1);
								sendType = 1;
								popouDialog.show();
							}
						}
					} else {
						if (!role.equals(getString(R.string.guest_key))) {
							popouDialog.setMainType(0);
							sendType = 0;
							popouDialog.show();
						}
					}
					// mConnectionState: 2 = connected, 0 = disconnected
					if (btService != null && btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
						setSyncState(false);

						// Mirrors the activity's own SyncCallBack and MainCallBack methods, with
						// two differences: idx 0 is skipped, and the inline upload reply never
						// clears cm.isFirstConnected.
						btService.readTenMinuteData(new CallBackInterface.SyncCallBack() {
							@Override
							public void tenMinCount(int count) {
								progressMax = count;
								Log.d("데이터 갯수", "count:" + count);
							}

							@Override
							public void tenMinData(String str, int idx) {
								tenMinDataFlag = true;
								// Index 0 is ignored here, while the activity's own tenMinData has
								// no such guard.
								if (idx != 0) {
									progressCurrent = idx;
									dataList.add(idx - 1, str);

									if (btService != null) {
										if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
											// runOnUiThread makes the progress views update on the
											// UI thread, whichever thread delivers the callback.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Integer percentage: record 15 of 40 gives 1500 /
													// 40 = 37. When progressMax is 0 the test fails for
													// any positive index, so the division never runs;
													// reaching the last record hides the bar.
													if (progressCurrent < progressMax) {
														int state = (progressCurrent * 100) / progressMax;

														active_layout.setVisibility(View.VISIBLE);
														active_progressbar.setMax(100);
														active_progressbar.setProgress(state);
														active_text.setText(state + "%");
													} else {
														active_layout.setVisibility(View.GONE);
													}
												}
											});
										} else {
											setSyncState(true);
										}
									}
								}
							}

							@Override
							public void distCalData(String firmDistCalStr) {
								todayCalDisDataFlag = true;
								Log.d("flag체크", "todayCalDisDataFlag :" + todayCalDisDataFlag);
								// An empty string keeps the previous todayCalDisData, so the
								// upload reuses the last value received.
								if (!firmDistCalStr.equals("")) {
									Log.d("discal", "들어오는 값 :" + firmDistCalStr);
									todayCalDisData = firmDistCalStr;
								}
							}

							@Override
							public void realTimeData(final String firmRealTimeStr) {
								realTImeDataFlag = true;
								Log.d("flag체크", "realTImeDataFlag :" + realTImeDataFlag);
								// The real-time string acts as the end-of-read signal: the upload
								// uses whatever dataList and todayCalDisData hold at this moment,
								// so both must have arrived first.
								if (!firmRealTimeStr.equals("")) {
									Log.d("realtime", "들어오는 값 :" + firmRealTimeStr);
									realTimeData = firmRealTimeStr;

									Calendar cal = Calendar.getInstance();
									int mYear = cal.get(Calendar.YEAR);
									int mMonth = cal.get(Calendar.MONTH) + 1;
									int mDay = cal.get(Calendar.DAY_OF_MONTH);

									Log.d("플래그값들은", "tenMinDataFlag : " + tenMinDataFlag);
									Log.d("플래그값들은", "todayCalDisDataFlag : " + todayCalDisDataFlag);
									Log.d("플래그값들은", "realTImeDataFlag : " + realTImeDataFlag);

									// The request starts from the other-dog filter parameters kept
									// in SWPreference; member, dog, device strings and today's
									// date are then added to it.
									RequestParams requestParams = SWPreference.getInstance(getBaseContext()).getOtherDogParam();
									requestParams.put("mid", UserSession.restore(getBaseContext(), "mid"));
									requestParams.put("did", UserSession.restore(getBaseContext(), "did"));
									requestParams.put("realTimeStr", realTimeData);
									requestParams.put("todayInfoStr", todayCalDisData);
									int i = 0;
									// Indexed keys send the records as an array: three records
									// become tenMinStrList[0], [1] and [2].
									for (String data : dataList) {
										requestParams.put("tenMinStrList[" + i + "]", data);
										i++;
									}
									// Today's local date; Calendar.MONTH is zero-based, hence the
									// + 1 above.
									requestParams.put("year", mYear);
									requestParams.put("month", mMonth);
									requestParams.put("day", mDay);

									Log.d("requestParam", "realTimeStr = " + realTimeData + ", todayInfo =" + todayCalDisData + ", tenMinListSize : " + dataList.size());

									StarWalkClient.sendTenMinDataRequest(mContext, requestParams, new CallBackInterface.MainCallBack() {
										@Override
										public void mainCallBack(MemberModel userData, DogModel dogData, StepInfoModel respDogData) {

										}

										@Override
										public void tenMinCallBack(final StepInfoModel arrActData) {
											// The screen is re-enabled before the erase, clear and
											// redraw steps.
											setSyncState(true);
											Log.d("당겨서새로고침", "10분데이터를 서버에 올리고 난 후 데이터 세팅");

											// The erase runs only while still connected; otherwise
											// dataDelete stays true and the erase waits for a
											// later successful upload.
											if (dataDelete) {
												if (btService != null) {
													if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
														btService.eraseTenData();
														dataDelete = false;
													}
												}
											}
											// Clearing the list is needed so that the next sync's
											// insert at idx - 1 starts again at index 0.
											dataList.clear();

											Calendar cal = Calendar.getInstance();
											int mYear = cal.get(Calendar.YEAR);
											int mMonth = cal.get(Calendar.MONTH) + 1;
											int mDay = cal.get(Calendar.DAY_OF_MONTH);
											int mHour = cal.get(Calendar.HOUR_OF_DAY);
											int mMinute = cal.get(Calendar.MINUTE);

											String month = Utils.ChangeMonthString(mMonth, TabMainInfoActivity2.this, false);
											String day = String.valueOf(mDay);
											String year = String.valueOf(mYear);
											// Hour and minute are not zero-padded, so hour 9 and
											// minute 5 are saved as "9:5".
											String temp = month + " " + day + ", " + year + " " + mHour + ":" + mMinute;

											Log.d("refreshTime", "time is : " + temp);
											DevicePreference.saveRefreshTime(temp, TabMainInfoActivity2.this);

											setData(arrActData);
										}
									});
								}
							}

							@Override
							public void starwalkDisconnect(int value) {
								if (btService != null) {
									// Only value 0 is handled; other values leave the screen
									// unchanged.
									if (value == 0) {
										Toast.makeText(TabMainInfoActivity2.this, getString(R.string.main_search_device_failed), Toast.LENGTH_SHORT).show();
										setSyncState(true);
										connectIcon.setImageResource(R.drawable.sw_off_icon);
										active_layout.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void StarWalkEraseData(boolean result) {
								dataDelete = result;
							}
						});
					} else {
						// When not connected, checkBluetoothAndSync starts a connection, and the
						// result arrives later through starwalkConnectedComplete or one of the
						// failure callbacks.
						Log.d("MAIN", "연결되어있지 않음");
						connectIcon.setImageResource(R.drawable.sw_off_icon);
						try {
							checkBluetoothAndSync();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		});
		rl_sync.addView(indicator, 0);
		// The sync row shows only when no sync runs, the SDK is above 17 and the device is
		// connected; every other case hides it without removing it from the layout.
		if (available) {
			if (Build.VERSION.SDK_INT > 17) {
				if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
					rl_sync.setVisibility(View.VISIBLE);
				} else {
					rl_sync.setVisibility(View.INVISIBLE);
				}
			} else {
				rl_sync.setVisibility(View.INVISIBLE);
			}
		} else {
			rl_sync.setVisibility(View.INVISIBLE);
		}

		pullRefresh.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<CrossScrollView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<CrossScrollView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {

				Utils.Log("test", "state ===" + state + "  mode==" + direction);
				// Moves the indicator between the release and pull states as the user drags across
				// the threshold.
				if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {

					indicatorState = true;
					if (indicator != null) {
						indicator.releaseToRefresh();
					}
				} else if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
					if (indicator != null && indicatorState) {
						indicatorState = false;
						indicator.pullToRefresh();
					}
				}
			}
		});

		// A single dialog instance serves every popup type; setMainType chooses its content and
		// sendType chooses what its buttons do.
		popouDialog = new PopupDialog(TabMainInfoActivity2.this, new Custom_DialogListener() {

			@Override
			public void dialog_btn_ok(Object obj) {
				popouDialog.dismiss();
				// Type 0 means no dog is registered, so OK opens dog registration; every other
				// type falls through to the device pairing flow.
				if (sendType == 0) {
					Intent registerIntent = new Intent(TabMainInfoActivity2.this, DogInfoActivity.class);
					registerIntent.putExtra("MAIN", "main");
					startActivity(registerIntent);
				} else {
					if (sendType == 2) {
						if (popouDialog.checked) {
							Calendar c2 = Calendar.getInstance();

							// The date is packed as a number, year*10000 + month*100 + day, so
							// month 7, day 3 adds 703 to year*10000.
							int date_now = (c2.get(Calendar.YEAR) * 10000) + ((c2.get(Calendar.MONTH) + 1) * 100) + c2.get(Calendar.DAY_OF_MONTH);

							// save the date on which the popup was checked
							DailyPointPreference.saveCheckedTime(mContext, UserSession.restore(mContext, "email"), String.valueOf(date_now));

							Utils.Log("timezonenow==" + date_now);
						}
					}
					try {
						// Passing true sends the user to PairingActivity rather than
						// ConnectActivity.
						checkBluetooth(mContext, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void dialog_btn_cancel() {
				popouDialog.dismiss();

				if (sendType == 2) {
					if (popouDialog.checked) {
						Calendar c2 = Calendar.getInstance();

						int date_now = (c2.get(Calendar.YEAR) * 10000) + ((c2.get(Calendar.MONTH) + 1) * 100) + c2.get(Calendar.DAY_OF_MONTH);

						// save the date on which the popup was checked
						DailyPointPreference.saveCheckedTime(mContext, UserSession.restore(mContext, "email"), String.valueOf(date_now));

						Utils.Log("timezonenow==" + date_now);
					}
				}
			}
		}, "pop");

		myphoto = (ImageView) findViewById(R.id.iv_top_profile);
		myphoto.setOnClickListener(this);

		defaultPhoto = (ImageView) findViewById(R.id.iv_top_profile22);

		myname = (TextView) findViewById(R.id.tv_top_name);
		myname.setOnClickListener(this);
		alarmIcon = (ImageView) findViewById(R.id.iv_top_alrm);
		totalStep = (AutofitTextView) findViewById(R.id.tv_top_point);
		AutofitHelper.create(totalStep);
		totalStep.setOnClickListener(this);
		totalStep.setTypeface(Utils.getTypeface(mContext, "fonts/JejuGothic_number.ttf"));
		connectIcon = (ImageView) findViewById(R.id.iv_state);
		connectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests only see the default popup; other roles go to ConnectActivity, because
				// isanimation is false.
				popup = new PopupDialog(TabMainInfoActivity2.this);
				String role = UserSession.restore(TabMainInfoActivity2.this, "role");
				if (role.equals(getString(R.string.guest_key))) {
					popup.show();
				} else {
					try {
						checkBluetooth(mContext, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// DID is read only here, so a did changed later in the session is not seen by startSync or
		// the refresh listener until the activity is created again.
		DID = UserSession.restore(mContext, "did");
		active_layout = (RelativeLayout) findViewById(R.id.rl_progress);
		active_text = (TextView) findViewById(R.id.tv_progress);

		ll_profile = (LinearLayout) findViewById(R.id.ll_profile);

		dogprofile = (LinearLayout) findViewById(R.id.lin_dogprofile);

		dogphoto = (ImageView) findViewById(R.id.iv_back);
		dogphoto.setOnClickListener(this);
		// Returning true consumes every touch, so the click listener set just above never fires;
		// the tap is detected here instead.
		dogphoto.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Utils.Log("aaa", "action down " + touchCnt);
						break;
					case MotionEvent.ACTION_UP:
						Utils.Log("aaa", "ACTION_UP " + touchCnt);
						// A release after fewer than 20 move events counts as a tap and opens dog
						// info; the counter resets on every release, whether or not it opened.
						if (touchCnt < 20) {
							Intent registerIntent = new Intent(TabMainInfoActivity2.this, DogInfoActivity.class);
							registerIntent.putExtra("MAIN", "main");
							startActivity(registerIntent);
						}
						touchCnt = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						++touchCnt;
						Utils.Log("aaa", "ACTION_MOVE " + touchCnt);
						break;
				}
				return true;
			}
		});

		morebutton = (Button) findViewById(R.id.btn_more);
		morebutton.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		morebutton.setOnClickListener(TabMainInfoActivity2.this);

		stepBar = (LinearLayout) findViewById(R.id.lin_bar);
		stepBar.setOnClickListener(this);

		dogprofileFrame = (FrameLayout) findViewById(R.id.fl_vv);
		stepTextFrame = (FrameLayout) findViewById(R.id.fr_point);
		nowstep = (TextView) findViewById(R.id.tv_point);
		nowstep.setTypeface(Utils.getTypeface(mContext, "fonts/JejuGothic_number.ttf"));
		nowstep.setOnClickListener(this);
		goalstep = (TextView) findViewById(R.id.tv_maxpoint);
		goalstep.setTypeface(Utils.getTypeface(mContext, "fonts/JejuGothic_number.ttf"));
		goalstep.setOnClickListener(this);
		dogname = (TextView) findViewById(R.id.tv_mid_name);
		dogbreed = (TextView) findViewById(R.id.tv_mid_breed);
		dogbreed.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		dogGender = (TextView) findViewById(R.id.tv_mid_gender);
		dogGender.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		dogweight = (TextView) findViewById(R.id.tv_mid_weight);
		dogweight.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		dogBirth = (TextView) findViewById(R.id.tv_mid_year);
		dogBirth.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		dogheight = (TextView) findViewById(R.id.tv_mid_height);
		dogheight.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		doglength = (TextView) findViewById(R.id.tv_mid_length);
		doglength.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
		mPager = (ViewPager) findViewById(R.id.pager);
		one_point = (ImageView) findViewById(R.id.one_point);
		two_point = (ImageView) findViewById(R.id.two_point);
		three_point = (ImageView) findViewById(R.id.three_point);
		four_point = (ImageView) findViewById(R.id.four_point);
		five_point = (ImageView) findViewById(R.id.five_point);

		// The order of this list matters because setIndicator uses the pager position as its
		// index.
		ivList = new ArrayList<ImageView>();
		ivList.add(one_point);
		ivList.add(two_point);
		ivList.add(three_point);
		ivList.add(four_point);
		ivList.add(five_point);

		tabInit();

		Drawable drawable = null;
		Bitmap bitMapImage = BitmapFactory.decodeResource(getResources(), R.drawable.main_profile_bg);

		// Only an exact 1080x1920 pixel display gets these radii; every other size gets the else
		// values.
		if (dm.widthPixels == 1080 && dm.heightPixels == 1920) {
			bitMapImage = Utils.getRoundedCornerBitmap2(this, bitMapImage, 8.5f,
					8f,
					8f,
					8f,
					bitMapImage.getWidth(),
					bitMapImage.getHeight());
			drawable = new BitmapDrawable(getResources(), bitMapImage);
		} else {
			bitMapImage = Utils.getRoundedCornerBitmap2(this, bitMapImage, 9.2f,
					9f,
					8f,
					8f,
					bitMapImage.getWidth(),
					bitMapImage.getHeight());

			drawable = new BitmapDrawable(getResources(), bitMapImage);
		}


		// 200 out of 255, so the panel background is slightly see-through.
		drawable.setAlpha(200);
		dogprofile.setBackgroundDrawable(drawable);
		// The cached dog photo file is rounded and shown at once; when it is missing,
		// img_profile_dog is cleared before any server image loads.
		Bitmap bmp = Utils.getTempFile(mContext, Utils.OUT_W1_DOG_1_FILEPATH);
		int radis2 = (int) mContext.getResources().getDimension(R.dimen.rounding_8);

		if (bmp != null) {
			bmp = Utils.getRoundedCornerBitmap(mContext, bmp, radis2, bmp.getWidth(), bmp.getHeight(), false, false, false, false);
			dogphoto.setImageBitmap(bmp);

			ll_profile = (LinearLayout) findViewById(R.id.ll_profile);

		} else {
			img_profile_dog = false;
		}

		try {
			Bitmap profile = Utils.getTempFile(mContext, Utils.OUT_W1_PROFILE_FILEPATH);
			int radis12 = (int) mContext.getResources().getDimension(R.dimen.rounding_12);

			// A cached profile photo replaces the default placeholder by hiding defaultPhoto.
			if (profile != null) {
				Utils.Log("탭프로필 트루");
				profile = Utils.getRoundedCornerBitmap(mContext, profile, radis12, profile.getWidth(), profile.getHeight(), false, false, false, false);
				myphoto.setImageBitmap(profile);
				defaultPhoto.setVisibility(View.GONE);

			} else {
				Utils.Log("탭프로필 펄스");
				img_profile = false;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Any state other than connected or disconnected leaves the icon as the layout set it.
		if (btService.mConnectionState == BTConnectionService.STATE_DISCONNECTED) {
			connectIcon.setImageResource(R.drawable.sw_off_icon);
		} else if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
			connectIcon.setImageResource(R.drawable.sw_on_icon);
		}
		// Starts the server request; its result comes back through mainCallBack, which fills the
		// dog, user and pager views.
		getProfile();
		Log.d("init", "getProfile");
		getAlarmInfo();
	}

	/**
	 * Binds the bottom tabs and marks the main tab as selected; onClick has no case for
	 * btn_bot_main, so tapping it falls to default and does nothing.
	 */
	public void tabInit() {
		mainButton = (Button) findViewById(R.id.btn_bot_main);
		mainButton.setOnClickListener(this);
		activityButton = (Button) findViewById(R.id.btn_bot_activity);
		activityButton.setOnClickListener(this);
		deviceButton = (Button) findViewById(R.id.btn_bot_device);
		deviceButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.btn_bot_setting);
		settingButton.setOnClickListener(this);
		mainButton.setBackgroundResource(R.drawable.menu_main_bt_p);
	}

	/**
	 * Before connecting, checks in turn that the device supports BLE, that it has an adapter and
	 * that Bluetooth is on; each failed check only shows a toast. Callers wrap the call because it
	 * declares Exception.
	 */
	public void checkBluetoothAndSync() throws Exception {
		// Use this check to determine whether BLE is supported on the device.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();

		} else {
			// Get a reference to the BluetoothAdapter through BluetoothManager.
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

			// Checks if Bluetooth is supported on the device.
			if (mBluetoothAdapter == null) {
				Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();

			} else {
				if (mBluetoothAdapter.isEnabled()) {
					// This activity is passed as the listener, and setSyncState(false) locks the
					// screen until a connection callback unlocks it.
					btService.connectionStarwalk(TabMainInfoActivity2.this);
					setSyncState(false);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.tutorial_1_2), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Unlike checkBluetoothAndSync this does not connect; it opens PairingActivity or
	 * ConnectActivity after the same checks, or popup type 0 when no dog is registered. The
	 * mContext parameter hides the field of the same name.
	 */
	public void checkBluetooth(final Context mContext, boolean isanimation) {
		String did = UserSession.restore(mContext, "did");
		if ("0".equals(did)) {
			popouDialog.setMainType(0);
			popouDialog.show();
		} else {
			if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();

			} else {
				// Get a reference to the BluetoothAdapter through BluetoothManager.
				final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
				BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

				// Checks if Bluetooth is supported on the device.
				if (mBluetoothAdapter == null) {
					Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();

				} else {
					if (mBluetoothAdapter.isEnabled()) {
						Utils.Log("aaa", "version int i s" + Build.VERSION.SDK_INT);
						if (Build.VERSION.SDK_INT > 17) {
							if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
								Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();

							} else {
								Utils.Log("timezone", "classname ==" + mContext.getClass().getName());

								Intent intent = null;
								if (isanimation) {
									intent = new Intent(mContext, PairingActivity.class);
								} else {
									intent = new Intent(mContext, ConnectActivity.class);
								}
								intent.putExtra("device", "false");
								// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
								// target screen in the task instead of stacking a new one.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								mContext.startActivity(intent);

							}
						} else {
							Toast.makeText(mContext, mContext.getString(R.string.bluetooth_failed), Toast.LENGTH_SHORT).show();

						}
					} else {
						Toast.makeText(mContext, mContext.getString(R.string.tutorial_1_2), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Opens the alarm screen for a result and refreshes the icon right away.
	 */
	public void getAlarmInfo() {
		alarmIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent odsIntent = new Intent(TabMainInfoActivity2.this, CheckAlarmActivity.class);
				odsIntent.putExtra("alarm", "alarm");
				startActivityForResult(odsIntent, FROM_ALARM);
			}

		});

		checkAlarm();
	}

	/**
	 * Lights the alarm icon when any of three alarm slots holds a pending alarm. Each slot is
	 * queried by the user's email and only its first row is judged: a repeating alarm (option
	 * other than "onetime") always counts as pending, and a one-time alarm counts only while its
	 * minute is still ahead.
	 */
	public void checkAlarm() {

		DBHandler db = null;
		Cursor items = null;
		String email = UserSession.restore(getApplicationContext(), "email");
		String did = null;
		ArrayList<AlarmData> arrAlrmData = new ArrayList<AlarmData>();
		ArrayList<AlarmData> arrAlrmData2 = new ArrayList<AlarmData>();
		ArrayList<AlarmData> arrAlrmData3 = new ArrayList<AlarmData>();
		boolean alarm1Exist = false;
		boolean alarm2Exist = false;
		boolean alarm3Exist = false;
		boolean alarm1past = false;
		boolean alarm2past = false;
		boolean alarm3past = false;
		try {
			Utils.Log("aaa", "idx1 start");
			db = DBHandler.open(getApplicationContext());
			// The three queries differ only in the second selectAlarm argument, "1", "2" and "3";
			// each result list is judged on its own below.
			did = "1";
			items = db.selectAlarm(email, did);
			Utils.Log("aaa", "idx1 start1");

			// Columns are read by position 0 to 9, so their order must match the column order of
			// the query.
			while (items.moveToNext()) {
				Utils.Log("aaa", "idx1 start2");
				String idx_num = items.getString(0);
				String alrm_name = items.getString(1);
				String email_s = items.getString(2);
				String did_s = items.getString(3);
				String calendar_year = items.getString(4);
				String calendar_month = items.getString(5);
				String calendar_day = items.getString(6);
				String calendar_hour = items.getString(7);
				String calendar_minute = items.getString(8);
				String calendar_option = items.getString(9);

				Utils.Log("aaa", idx_num + " " + alrm_name + " " + email_s + " " + did_s + " " + calendar_year + " " + calendar_month + " " + calendar_day + " " + calendar_hour + " " + calendar_minute);
				arrAlrmData.add(new AlarmData(idx_num, alrm_name, email_s, did_s, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_option));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			items.close();
		}

		try {
			Utils.Log("aaa", "idx2 start");
			db = DBHandler.open(getApplicationContext());
			did = "2";
			items = db.selectAlarm(email, did);

			while (items.moveToNext()) {
				String idx_num = items.getString(0);
				String alrm_name = items.getString(1);
				String email_s = items.getString(2);
				String did_s = items.getString(3);
				String calendar_year = items.getString(4);
				String calendar_month = items.getString(5);
				String calendar_day = items.getString(6);
				String calendar_hour = items.getString(7);
				String calendar_minute = items.getString(8);
				String calendar_option = items.getString(9);

				Utils.Log("aaa", idx_num + " " + alrm_name + " " + email_s + " " + did_s + " " + calendar_year + " " + calendar_month + " " + calendar_day + " " + calendar_hour + " " + calendar_minute);
				arrAlrmData2.add(new AlarmData(idx_num, alrm_name, email_s, did_s, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_option));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			items.close();
		}

		try {
			Utils.Log("aaa", "idx3 start");
			db = DBHandler.open(getApplicationContext());
			did = "3";
			items = db.selectAlarm(email, did);

			while (items.moveToNext()) {
				String idx_num = items.getString(0);
				String alrm_name = items.getString(1);
				String email_s = items.getString(2);
				String did_s = items.getString(3);
				String calendar_year = items.getString(4);
				String calendar_month = items.getString(5);
				String calendar_day = items.getString(6);
				String calendar_hour = items.getString(7);
				String calendar_minute = items.getString(8);
				String calendar_option = items.getString(9);

				Utils.Log("aaa", idx_num + " " + alrm_name + " " + email_s + " " + did_s + " " + calendar_year + " " + calendar_month + " " + calendar_day + " " + calendar_hour + " " + calendar_minute);
				arrAlrmData3.add(new AlarmData(idx_num, alrm_name, email_s, did_s, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_option));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			items.close();
		}

		// An empty slot is marked as past so that it can never light the icon.
		if (arrAlrmData.size() == 0) {
			alarm1Exist = false;
			alarm1past = true;
		} else {
			alarm1Exist = true;
			AlarmData oData = arrAlrmData.get(0);
			if (oData.calendar_option.equals("onetime")) {
				int year = Integer.valueOf(oData.calendar_year);
				int month = Integer.valueOf(oData.calendar_month);
				int day = Integer.valueOf(oData.calendar_day);
				int hour = Integer.valueOf(oData.calendar_hour);
				int minute = Integer.valueOf(oData.calendar_minute);

				Calendar c1 = Calendar.getInstance();

				// The stored month is 1-based, hence month - 1 for Calendar. Seconds are zeroed
				// but milliseconds keep the current value, which is why the same-minute test below
				// is needed: for an alarm set at 14:30, a check at 14:30:00 might not count as
				// after c1, but the minute test still marks it past.
				c1.set(Calendar.YEAR, year);
				c1.set(Calendar.MONTH, month - 1);
				c1.set(Calendar.DAY_OF_MONTH, day);
				c1.set(Calendar.HOUR_OF_DAY, hour);
				c1.set(Calendar.MINUTE, minute);
				c1.set(Calendar.SECOND, 0);

				Calendar c = Calendar.getInstance();
				Utils.Log("aaa", "is one time!!!" + year);
				Utils.Log("aaa", "is one time!!!" + month);
				Utils.Log("aaa", "is one time!!!" + day);
				Utils.Log("aaa", "is one time!!!" + hour);
				Utils.Log("aaa", "is one time!!!" + minute);
				Utils.Log("aaa", "is one time!!!");
				int year_now = c.get(Calendar.YEAR);
				int month_now = c.get(Calendar.MONTH) + 1;
				int day_now = c.get(Calendar.DAY_OF_MONTH);
				int hour_now = c.get(Calendar.HOUR_OF_DAY);
				int minute_now = c.get(Calendar.MINUTE);

				if (c.after(c1) || (year == year_now && month == month_now && day == day_now && hour == hour_now && minute == minute_now)) {
					Utils.Log("aaa", "alarm has past!!!");
					alarm1past = true;
				}
			} else {
				alarm1past = false;
			}
		}

		if (arrAlrmData2.size() == 0) {
			alarm2Exist = false;
			alarm2past = true;
		} else {
			alarm2Exist = true;
			AlarmData oData2 = arrAlrmData2.get(0);
			if (oData2.calendar_option.equals("onetime")) {
				int year = Integer.valueOf(oData2.calendar_year);
				int month = Integer.valueOf(oData2.calendar_month);
				int day = Integer.valueOf(oData2.calendar_day);
				int hour = Integer.valueOf(oData2.calendar_hour);
				int minute = Integer.valueOf(oData2.calendar_minute);
				Calendar c1 = Calendar.getInstance();

				c1.set(Calendar.YEAR, year);
				c1.set(Calendar.MONTH, month - 1);
				c1.set(Calendar.DAY_OF_MONTH, day);
				c1.set(Calendar.HOUR_OF_DAY, hour);
				c1.set(Calendar.MINUTE, minute);
				c1.set(Calendar.SECOND, 0);

				//현재 날짜
				Calendar c = Calendar.getInstance();
				int year_now = c.get(Calendar.YEAR);
				int month_now = c.get(Calendar.MONTH) + 1;
				int day_now = c.get(Calendar.DAY_OF_MONTH);
				int hour_now = c.get(Calendar.HOUR_OF_DAY);
				int minute_now = c.get(Calendar.MINUTE);

				if (c.after(c1) || (year == year_now && month == month_now && day == day_now && hour == hour_now && minute == minute_now)) {
					alarm2past = true;
				} else {
					alarm2past = false;
				}
			} else {
				alarm2past = false;
			}
		}

		if (arrAlrmData3.size() == 0) {
			alarm3Exist = false;
			alarm3past = true;
		} else {
			alarm3Exist = true;
			AlarmData oData3 = arrAlrmData3.get(0);
			if (oData3.calendar_option.equals("onetime")) {
				int year = Integer.valueOf(oData3.calendar_year);
				int month = Integer.valueOf(oData3.calendar_month);
				int day = Integer.valueOf(oData3.calendar_day);
				int hour = Integer.valueOf(oData3.calendar_hour);
				int minute = Integer.valueOf(oData3.calendar_minute);
				Calendar c1 = Calendar.getInstance();

				c1.set(Calendar.YEAR, year);
				c1.set(Calendar.MONTH, month - 1);
				c1.set(Calendar.DAY_OF_MONTH, day);
				c1.set(Calendar.HOUR_OF_DAY, hour);
				c1.set(Calendar.MINUTE, minute);
				c1.set(Calendar.SECOND, 0);

				//현재 날짜
				Calendar c = Calendar.getInstance();
				int year_now = c.get(Calendar.YEAR);
				int month_now = c.get(Calendar.MONTH) + 1;
				int day_now = c.get(Calendar.DAY_OF_MONTH);
				int hour_now = c.get(Calendar.HOUR_OF_DAY);
				int minute_now = c.get(Calendar.MINUTE);

				if (c.after(c1) || (year == year_now && month == month_now && day == day_now && hour == hour_now && minute == minute_now)) {
					alarm3past = true;
				} else {
					alarm3past = false;
				}
			} else {
				alarm3past = false;
			}
		}
		Utils.Log("aaa", "alarm1Exist state is   " + alarm1Exist);
		Utils.Log("aaa", "alarm2Exist state is   " + alarm2Exist);
		Utils.Log("aaa", "alarm3Exist state is   " + alarm3Exist);
		Utils.Log("aaa", "alarm1past state is   " + alarm1past);
		Utils.Log("aaa", "alarm2past state is   " + alarm2past);
		Utils.Log("aaa", "alarm3past state is   " + alarm3past);

		// Example: slot 1 empty, slot 2 a past one-time alarm, slot 3 a repeating alarm gives the
		// active icon, because of slot 3.
		if ((alarm1Exist && !alarm1past) || (alarm2Exist && !alarm2past) || (alarm3Exist && !alarm3past)) {
			alarmIcon.setImageResource(R.drawable.main_clock_icon);
		} else {
			alarmIcon.setImageResource(R.drawable.main_clock_icon_n);
		}

	}

	/**
	 * Draws today's step bar. The goal string has its separators removed before parsing, so
	 * "10,000" becomes 10000 (and "1.000" becomes 1000). When the count differs from the last
	 * stored one, cm.clearData() runs and the new count is saved.
	 */
	public void getPedo(String step) throws Exception {

		String goalStep = DailyPointPreference.getPoint(getApplicationContext(), UserSession.restore(getApplicationContext(), "email"));
		goalStep = goalStep.replace(",", "");
		goalStep = goalStep.replace(".", "");
		int max_point = Integer.valueOf(goalStep);

		String pedometerStr = DevicePreference.getPedometer(getApplicationContext(), UserSession.restore(getApplicationContext(), "email"));
		Utils.Log("aaa", "pedometerStr==" + Integer.parseInt(pedometerStr) + "pp");
		Utils.Log("aaa", "step==" + Integer.valueOf(step) + "pp");

		if (Integer.parseInt(pedometerStr) != Integer.parseInt(step)) {
			if (cm != null) {
				Utils.Log("aaa", "clearing data");
				cm.clearData();
			}

			DevicePreference.savePedometer(step, getApplicationContext(), UserSession.restore(getApplicationContext(), "email"));
		}

		Utils.Log("aaa", "pedometerStr== " + pedometerStr + "    step==" + step + " maxpoint==" + max_point);

		setDataItem(Integer.valueOf(step), max_point, nowstep, goalstep, stepBar, stepTextFrame);
	}

	/**
	 * Fills the dog panel from the server's dog (cm.arrDIfo) when present, or otherwise from the
	 * local database row for DID. On the server path it also saves a "kneeheight" session value.
	 * If cm.isFirstConnected is set, it ends by starting a sync.
	 */
	public void setDogInfo() throws Exception {

		String gender = null;
		String breed = "";
		String weight = "";

		if (cm.arrDIfo != null && cm.arrDIfo.size() != 0) {
			if ("0".equals(String.valueOf(cm.arrDIfo.get(0).getDgender())))
				gender = getResources().getString(R.string.dog_profile_male);
			else {
				gender = getResources().getString(R.string.dog_profile_female);
			}

			DBHandler db = null;
			String[] breedinfo = null;
			String kg_height = "";
			String kg_length = "";
			String isJump = "";
			try {
				db = DBHandler.open(mContext);
				// The breed table depends on R.string.nation: "KOREA", "FRENCH", or the default
				// table. Positions 0 and 1 give the breed text and weight label, 2 and 3 are
				// converted below, and 4 is compared against "1".
				if (getString(R.string.nation).equals("KOREA")) {
					breedinfo = db.SelectItemCode("BREED_KO", String.valueOf(cm.arrDIfo.get(0).getBreed()), "group");
				} else if (getString(R.string.nation).equals("FRENCH")) {
					breedinfo = db.SelectItemCode("BREED_FR", String.valueOf(cm.arrDIfo.get(0).getBreed()), "group");
				} else {
					breedinfo = db.SelectItemCode("BREED", String.valueOf(cm.arrDIfo.get(0).getBreed()), "group");
				}
				breed = breedinfo[0];
				weight = breedinfo[1];

				// convert inches to centimetres
				kg_height = breedinfo[2];
				kg_length = breedinfo[3];
				// Dividing by 0.3937 converts inches to centimetres: 10 / 0.3937 is about 25.4.
				kg_height = String.valueOf(Double.valueOf(kg_height) / 0.3937);
				kg_length = String.valueOf(Double.valueOf(kg_length) / 0.3937);

				isJump = breedinfo[4];

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}

			UserInfo userInfo = UserSession.restore(mContext);
			// Knee height is 0.45 × height when the breed flag is "1" and 0.5 × height otherwise.
			// The dog's own height is used when it is nonzero; otherwise the breed table supplies
			// height for gender "0" and length for any other gender. Example: height 40 with flag
			// "1" saves "18.0".
			if (!TextUtils.isEmpty(String.valueOf(cm.arrDIfo.get(0).getHeight()))) {
				if (Double.valueOf(cm.arrDIfo.get(0).getHeight()) != 0) {
					if (isJump.equals("1")) {
						UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(cm.arrDIfo.get(0).getHeight()) * 0.45));
					} else {
						UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(cm.arrDIfo.get(0).getHeight()) * 0.5));
					}

				} else {
					if ("0".equals(String.valueOf(cm.arrDIfo.get(0).getDgender()))) {
						if (isJump.equals("1")) {
							UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_height) * 0.45));
						} else {
							UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_height) * 0.5));
						}
					} else {
						if (isJump.equals("1")) {
							UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_length) * 0.45));
						} else {
							UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_length) * 0.5));
						}
					}
				}
			} else {
				if ("0".equals(String.valueOf(cm.arrDIfo.get(0).getDgender()))) {
					if (isJump.equals("1")) {
						UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_height) * 0.45));
					} else {
						UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_height) * 0.5));
					}
				} else {
					if (isJump.equals("1")) {
						UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_length) * 0.45));
					} else {
						UserSession.save_data(TabMainInfoActivity2.this, "kneeheight", String.valueOf(Double.valueOf(kg_length) * 0.5));
					}
				}
			}

			// Ltp "0" shows the stored height and length with the metric unit string; any other
			// value passes them through Utils.ChangeUnit(..., 2) with the ft string. A zero value
			// leaves the text view unchanged.
			if ("0".equals(String.valueOf(cm.arrDIfo.get(0).getLtp()))) {
				String m = getResources().getString(R.string.dog_profile_m);
				if (!TextUtils.isEmpty(String.valueOf(cm.arrDIfo.get(0).getHeight()))) {
					if ((float) cm.arrDIfo.get(0).getHeight() != 0) {
						dogheight.setText(cm.arrDIfo.get(0).getHeight() + m);

						dogheight.setSingleLine();
						// A marquee only scrolls when the view is single-line and selected, so
						// each label sets both.
						dogheight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						dogheight.setMarqueeRepeatLimit(-1);
						dogheight.setSelected(true);
					}
				}

				if (!TextUtils.isEmpty(String.valueOf(cm.arrDIfo.get(0).getLength()))) {
					if ((float) cm.arrDIfo.get(0).getLength() != 0) {
						doglength.setText(cm.arrDIfo.get(0).getLength() + m);

						doglength.setSingleLine();
						doglength.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						doglength.setMarqueeRepeatLimit(-1);
						doglength.setSelected(true);
					}
				}
			} else {
				String f = getResources().getString(R.string.dog_profile_ft);
				if (!TextUtils.isEmpty(String.valueOf(cm.arrDIfo.get(0).getHeight()))) {
					if ((float) cm.arrDIfo.get(0).getHeight() != 0) {
						dogheight.setText(Utils.ChangeUnit(String.valueOf(cm.arrDIfo.get(0).getHeight()), 2) + f);

						dogheight.setSingleLine();
						dogheight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						dogheight.setMarqueeRepeatLimit(-1);
						dogheight.setSelected(true);
					}
				}

				if (!TextUtils.isEmpty(String.valueOf(cm.arrDIfo.get(0).getLength()))) {
					if ((float) cm.arrDIfo.get(0).getLength() != 0) {
						doglength.setText(Utils.ChangeUnit(String.valueOf(cm.arrDIfo.get(0).getLength()), 2) + f);

						doglength.setSingleLine();
						doglength.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						doglength.setMarqueeRepeatLimit(-1);
						doglength.setSelected(true);
					}
				}
			}

			// Wtp "0" shows the weight as stored with kg; otherwise it is converted with
			// ChangeUnit(..., 0) and shown with lb.
			if ("0".equals(String.valueOf(cm.arrDIfo.get(0).getWtp()))) {
				String kg = getResources().getString(R.string.dog_profile_kg);
				dogweight.setText(cm.arrDIfo.get(0).getWeight() + kg);

				dogweight.setSingleLine();
				dogweight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				dogweight.setMarqueeRepeatLimit(-1);
				dogweight.setSelected(true);
			} else {
				String lb = getResources().getString(R.string.dog_profile_lb);
				dogweight.setText(Utils.ChangeUnit(String.valueOf(cm.arrDIfo.get(0).getWeight()), 0) + lb);

				dogweight.setSingleLine();
				dogweight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				dogweight.setMarqueeRepeatLimit(-1);
				dogweight.setSelected(true);
			}

			Utils.Log("aaa", "weight is " + cm.arrDIfo.get(0).getWeight() + "  " + cm.arrDIfo.get(0).getHeight() + "   " + cm.arrDIfo.get(0).getLength() + "ltype  " + userInfo.Ltype + "  " + userInfo.Wtype);

			dogname.setText(cm.arrDIfo.get(0).getDname());

			// A "year-month" value is split; nation KOREA shows the year first with the main_year
			// suffix, and other nations show the month name and then the year, so year Y with
			// month 4 becomes "<name of month 4> Y".
			if (cm.arrDIfo.get(0).getDage().contains("-")) {
				String[] split = cm.arrDIfo.get(0).getDage().split("-");
				String temp = Utils.ChangeMonthString(Integer.valueOf(split[1]), TabMainInfoActivity2.this, false);
				if (getString(R.string.nation).equals("KOREA")) {
					dogBirth.setText(split[0] + getString(R.string.main_year) + " " + temp);
				} else {
					dogBirth.setText(temp + " " + split[0]);
				}
			} else {
				dogBirth.setText(cm.arrDIfo.get(0).getDage());
			}

			dogBirth.setSingleLine();
			dogBirth.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			dogBirth.setMarqueeRepeatLimit(-1);
			dogBirth.setSelected(true);

			dogGender.setText(gender);
			dogbreed.setText(breed + " " + "(" + weight + ")");

			dogbreed.setSingleLine();
			dogbreed.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			dogbreed.setMarqueeRepeatLimit(-1);
			dogbreed.setSelected(true);

			// The server's default picture name maps to the bundled drawable; anything else is
			// loaded into dogphoto by ReqImageData.
			if (cm.arrDIfo.get(0).getDpic().contains("dog_profile_default_a.png")) {
				dogphoto.setImageResource(R.drawable.main_dog_profile_default);
			} else {
				try {
					ServerUtils.ReqImageData(TabMainInfoActivity2.this, new ServerCallBack.imageDataCallback() {
						@Override
						public void onResultImageData(Object result) {
						}
					}, dogphoto, img_profile_dog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Without server dog data, a registered dog is read from the local database using DID,
			// which must be numeric; nothing changes when that row has an empty name.
			if (!"0".equals(DID)) {
				Utils.Log("입장");
				DBHandler db = null;

				try {
					db = DBHandler.open(mContext);
					DogListModel oInfo = db.SelectDogInfo(Integer.valueOf(DID));
					Utils.Log("이름없음" + oInfo._NAME);

					if (!TextUtils.isEmpty(oInfo._NAME)) {
						Utils.Log("셋팅");
						if ("0".equals(oInfo._GENDER)) {
							gender = getResources().getString(R.string.signup_man);
						} else {
							gender = getResources().getString(R.string.signup_girl);
						}
						String[] breedinfo;
						if (getString(R.string.nation).equals("KOREA")) {
							breedinfo = db.SelectItemCode("BREED_KO", oInfo._BREED, "group");
						} else if (getString(R.string.nation).equals("FRENCH")) {
							breedinfo = db.SelectItemCode("BREED_FR", oInfo._BREED, "group");
						} else {
							breedinfo = db.SelectItemCode("BREED", oInfo._BREED, "group");
						}
						breed = breedinfo[0];
						weight = breedinfo[1];

						// The local row uses the same unit rules as the server path, with _LTYPE
						// and _WTYPE in place of Ltp and Wtp.
						if ("0".equals(oInfo._LTYPE)) {
							String m = getResources().getString(R.string.dog_profile_m);
							if (!TextUtils.isEmpty(oInfo._HEIGHT)) {
								if (Float.valueOf(oInfo._HEIGHT) != 0) {
									dogheight.setText(oInfo._HEIGHT + m);

									dogheight.setSingleLine();
									dogheight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									dogheight.setMarqueeRepeatLimit(-1);
									dogheight.setSelected(true);
								}
							}

							if (!TextUtils.isEmpty(oInfo._LENGTH)) {
								if (Float.valueOf(oInfo._LENGTH) != 0) {
									doglength.setText(oInfo._LENGTH + m);

									doglength.setSingleLine();
									doglength.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									doglength.setMarqueeRepeatLimit(-1);
									doglength.setSelected(true);
								}
							}
						} else {
							String f = getResources().getString(R.string.dog_profile_ft);
							if (!TextUtils.isEmpty(oInfo._HEIGHT)) {
								if (Float.valueOf(oInfo._HEIGHT) != 0) {
									dogheight.setText(Utils.ChangeUnit(oInfo._HEIGHT, 2) + f);

									dogheight.setSingleLine();
									dogheight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									dogheight.setMarqueeRepeatLimit(-1);
									dogheight.setSelected(true);
								}
							}

							if (!TextUtils.isEmpty(oInfo._LENGTH)) {
								if (Float.valueOf(oInfo._LENGTH) != 0) {
									doglength.setText(Utils.ChangeUnit(oInfo._LENGTH, 2) + f);

									doglength.setSingleLine();
									doglength.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									doglength.setMarqueeRepeatLimit(-1);
									doglength.setSelected(true);
								}
							}
						}

						if ("0".equals(oInfo._WTYPE)) {
							String kg = getResources().getString(R.string.dog_profile_kg);
							dogweight.setText(oInfo._WEIGHT + kg);

							dogweight.setSingleLine();
							dogweight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							dogweight.setMarqueeRepeatLimit(-1);
							dogweight.setSelected(true);
						} else {
							String lb = getResources().getString(R.string.dog_profile_lb);
							dogweight.setText(Utils.ChangeUnit(oInfo._WEIGHT, 0) + lb);

							dogweight.setSingleLine();
							dogweight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							dogweight.setMarqueeRepeatLimit(-1);
							dogweight.setSelected(true);
						}

						dogname.setText(oInfo._NAME);
						if (!TextUtils.isEmpty(oInfo._MONTH)) {
							String temp = Utils.ChangeMonthString(Integer.valueOf(oInfo._MONTH), TabMainInfoActivity2.this, false);

							dogBirth.setText(temp + " " + oInfo._AGE);
						} else {
							dogBirth.setText(oInfo._AGE);
						}

						dogBirth.setSingleLine();
						dogBirth.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						dogBirth.setMarqueeRepeatLimit(-1);
						dogBirth.setSelected(true);

						dogGender.setText(gender);
						dogbreed.setText(breed + " " + "(" + weight + ")");

						if (oInfo._PIC.contains("dog_profile_default_a.png")) {
							dogphoto.setImageResource(R.drawable.main_dog_profile_default);
						} else {
							ServerUtils.ImageDownload4(mContext, dogphoto, oInfo._PIC, "");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.close();
				}

			} else {
				dogphoto.setImageResource(R.drawable.main_dog_profile_default);
			}
		}

		// startSync runs here only while cm.isFirstConnected is set; tenMinCallBack,
		// starwalkOff(0) and haveNoStarwalkArround clear it, which stops repeated syncs on later
		// refreshes.
		Utils.Log("test", "oncreate is first connected==" + cm.isFirstConnected);
		if (cm != null) {
			if (cm.isFirstConnected) {

				startSync();
				Utils.Log("test", "startSync 실행됨");

			}
		}
	}

	/**
	 * With server member data, it saves that data to the session and renders it; without it, it
	 * falls back to the session's nickname and picture, skipping everything when the nickname is
	 * "0".
	 */
	public void setUserInfo() throws Exception {
		String name = UserSession.restore(mContext, "nikname");
		Utils.Log("name =" + name);
		if (cm.MIfo != null) {
			UserSession.save_serverData(cm.MIfo, mContext);
			if (!cm.MIfo.getPic().contains("profile_img_default_a.png")) {
				try {
					ServerUtils.ReqImageDataMember(mContext, new ServerCallBack.imageDataMemberCallback() {
						@Override
						public void onResultImageDataMember(Object result) {
						}
					}, myphoto, true, img_profile);

					defaultPhoto.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("boxer", "setUserInfo() 2");
				}
			}

			myname.setText(cm.MIfo.getNick());
			myname.setSingleLine();
			myname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			myname.setMarqueeRepeatLimit(-1);
			myname.setSelected(true);
			if (cm.arrDIfo != null && cm.arrDIfo.size() != 0) {
				try {
					DailyPointPreference.saveTotalPoint(mContext, UserSession.restore(mContext, "email"), cm.arrDIfo.get(0).getSTEP());

					// Text size shrinks with the length of a "K" string, from 26 dip at 2
					// characters down to 20 at 7 or more; for example "12.3K" (length 5) gets 22
					// dip, and a string without "K" always gets 26.
					String stepString = Utils.setTotalStep(String.valueOf(cm.arrDIfo.get(0).getTotal_step()));
					// getPedo redraws the bar and may clear cm's data when today's count changed
					// since the last call.
					getPedo(String.valueOf(cm.arrDIfo.get(0).getToday_step()));
					Utils.Log("step =" + cm.arrDIfo.get(0).getSTEP());
					totalStep.setText(Utils.makeStringWithComma(stepString, false));


					if (stepString.contains("K")) {
						if (stepString.length() >= 7) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						} else if (stepString.length() >= 6) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
						} else if (stepString.length() >= 5) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
						} else if (stepString.length() >= 4) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
						} else if (stepString.length() >= 3) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
						} else {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
						}
					} else {
						totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			if (!"0".equals(name)) {
				try {
					String step = UserSession.restore(mContext, "step");
					String pic = UserSession.restore(mContext, "pic");

					myname.setText(name);
					myname.setSingleLine();
					myname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					myname.setMarqueeRepeatLimit(-1);
					myname.setSelected(true);
					Utils.Log("step =" + step);
					try {
						// This reads cm.arrDIfo.get(0); when the list is empty the exception is
						// caught and the total-step label keeps its previous text and size.
						String stepString = Utils.setTotalStep(cm.arrDIfo.get(0).getSTEP());

						totalStep.setText(Utils.makeStringWithComma(stepString, false));

						if (stepString.contains("K")) {
							if (stepString.length() >= 7) {
								totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
							} else if (stepString.length() >= 6) {
								totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
							} else if (stepString.length() >= 5) {
								totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
							} else if (stepString.length() >= 4) {
								totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
							} else if (stepString.length() >= 3) {
								totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
							} else {
								totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
							}
						} else {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!pic.contains("profile_img_default_a.png")) {
						try {
							ServerUtils.ReqImageDataMember(mContext, new ServerCallBack.imageDataMemberCallback() {
								@Override
								public void onResultImageDataMember(Object result) {
									String resultString = (String) result;
								}
							}, myphoto, true, img_profile);

							defaultPhoto.setVisibility(View.GONE);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rebuilds the pager from cm's step and minute data, shows exactly three dots and keeps them
	 * in step with the selected page, so the adapter is taken to have three pages.
	 */
	public void setPager() {
		mAdapter = new MainPagerAdapter(TabMainInfoActivity2.this, cm.arrDogData, cm.arrMinData, new ServerCallBack.callback() {
			@Override
			public void onResult(Object obj) {
			}
		});
		mPager.setAdapter(mAdapter);
		for (int i = 0; i < 3; i++) {
			ivList.get(i).setVisibility(View.VISIBLE);
		}
		setIndicator(3, 0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setIndicator(3, position);
			}
		});
	}

	/**
	 * Marks the dot at position as selected and resets the others; count must not exceed the five
	 * dots in ivList.
	 */
	public void setIndicator(int count, int position) {
		for (int i = 0; i < count; i++) {
			if (position == i) {
				ivList.get(i).setImageResource(R.drawable.activity_dot_bt_p);
			} else {
				ivList.get(i).setImageResource(R.drawable.activity_dot_bt_n);
			}
		}
	}

	/**
	 * Sizes the filled part of the goal bar and decides where the numbers go. The current value is
	 * capped at the goal, and the ratio is floored to two decimals. When the goal is 0 the
	 * division throws, and per falls back to the capped value, which is then 0.
	 */
	public void setDataItem(int curPoint, int totalPoint, TextView point, TextView goal, LinearLayout img_bar, FrameLayout stepFrame) {

		point.setTextColor(Color.WHITE);

		int margin = (int) getResources().getDimensionPixelOffset(R.dimen.margin_30);
		int containerWidth = (int) getResources().getDimension(R.dimen.main_dog_image_w);

		BigDecimal point1;
		BigDecimal goal1;
		BigDecimal per;

		if (curPoint > totalPoint) {
			point1 = new BigDecimal(totalPoint);

		} else {
			point1 = new BigDecimal(curPoint);

		}

		goal1 = new BigDecimal(totalPoint);

		try {
			// Examples: 4500 / 10000 gives 0.45, and 3333 / 10000 gives 0.33 because of
			// RoundingMode.DOWN.
			per = point1.divide(goal1, 2, RoundingMode.DOWN);

		} catch (Exception e) {
			per = point1;
			e.printStackTrace();
		}

		double percent = Double.valueOf(per.toString());
		float targetWidth = 0f;
		// Over the goal the bar is full width and percent is forced to 1; otherwise the container
		// 300 px wide at 0.45 gives a 135 px fill.
		if (curPoint > totalPoint) {
			Utils.Log("\ufffd\u0448\ub9b0 \ufffd\uba83\uff08");
			targetWidth = containerWidth;
			percent = 1f;
		} else {
			Utils.Log("\ufffd\u0448\ub9b0 \ufffd\uafa9\ub4aa");
			targetWidth = containerWidth * (float) percent;
		}

		Utils.Log("\ufffd\uc1f1\uaf71\ufffd\ufffd= " + percent + "\ufffd\uba2e\u2538\ufffd\ufffd= " + String.valueOf(curPoint).length());

		// The step frame's width is the filled length of the bar, so the number inside it must fit
		// that width.
		stepFrame.setLayoutParams(new LinearLayout.LayoutParams((int) targetWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		// When the fill is too short to hold the number, point is blanked and goal shows
		// "current/goal". The digit count that forces this grows with the fill: 2 digits at
		// 10–15%, 3 at 15–20%, and so on. Example: 450 of 10000 gives 0.04, so goal shows
		// "450/10,000". Ratios from 0.35 to 0.7 reach the final else branch.
		if (percent < 0.1) {
			point.setText("");
			goal.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));


		} else if (percent >= 0.1 && percent < 0.15) {
			if (String.valueOf(curPoint).length() >= 2) {
				point.setText("");
				goal.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent >= 0.15 && percent < 0.2) {
			if (String.valueOf(curPoint).length() >= 3) {
				point.setText("");
				goal.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent >= 0.2 && percent < 0.29) {
			if (String.valueOf(curPoint).length() >= 4) {
				point.setText("");
				goal.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent >= 0.29 && percent < 0.3) {
			if (String.valueOf(curPoint).length() >= 5) {
				point.setText("");
				goal.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent >= 0.3 && percent < 0.35) {
			if (String.valueOf(curPoint).length() >= 6) {
				point.setText("");
				goal.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent > 0.99) {
			if (String.valueOf(totalPoint).length() >= 2) {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText("");
				startBlinkingAnimation(point);
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent > 0.95) {
			if (String.valueOf(totalPoint).length() >= 2) {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
				goal.setText("");
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent > 0.9) {
			if (String.valueOf(totalPoint).length() >= 2) {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
				goal.setText("");
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent > 0.85) {
			if (String.valueOf(totalPoint).length() >= 3) {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
				goal.setText("");
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent > 0.8) {
			if (String.valueOf(totalPoint).length() >= 4) {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
				goal.setText("");
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else if (percent > 0.7) {
			if (String.valueOf(totalPoint).length() >= 3) {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false) + "/" + Utils.makeStringWithComma(String.valueOf(totalPoint), false));
				goal.setText("");
			} else {
				point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
				goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
			}

		} else {
			point.setText(Utils.makeStringWithComma(String.valueOf(curPoint), false));
			goal.setText(Utils.makeStringWithComma(String.valueOf(totalPoint), false));
		}

		Drawable drawable = null;

		Bitmap bitMapImage = BitmapFactory.decodeResource(getResources(), R.drawable.mian_dog_profile_objective_bar_bg);
		// The outer bar uses the same exact-resolution rule as the profile panel to choose its
		// corner radii.
		if (dm.widthPixels == 1080 && dm.heightPixels == 1920) {
			drawable = new BitmapDrawable(getResources(),
					Utils.getRoundedCornerBitmap2(this, bitMapImage, 0f,
							0f,
							7.5f,
							7.5f,
							bitMapImage.getWidth(),
							bitMapImage.getHeight()));
		} else {
			drawable = new BitmapDrawable(getResources(),
					Utils.getRoundedCornerBitmap2(this, bitMapImage, 0f,
							0f,
							8f,
							8f,
							bitMapImage.getWidth(),
							bitMapImage.getHeight()));
		}

		img_bar.setBackgroundDrawable(drawable);
		((LinearLayout) findViewById(R.id.lin_bar)).getBackground().setAlpha(150);

		// A zero ratio becomes 1.0, so the fill bitmap is built at full width instead of zero
		// width.
		double dif1 = (percent > 0) ? percent : 1.0;

		// Both branches build the fill from the same image at width × dif1 and differ only in the
		// last flag passed to getRoundedCornerBitmap.
		if (curPoint >= totalPoint) {

			bitMapImage = BitmapFactory.decodeResource(getResources(), R.drawable.mian_dog_profile_activity_bar_bg);

			Bitmap bitmap = Utils.getRoundedCornerBitmap(this, bitMapImage, 7.5f, (int) (bitMapImage.getWidth() * dif1), bitMapImage.getHeight(), true, true, false, false);
			drawable = new BitmapDrawable(getResources(), bitmap);
			Utils.Log("bitMapImage.getWidth() is " + bitMapImage.getWidth());

		} else {
			bitMapImage = BitmapFactory.decodeResource(getResources(), R.drawable.mian_dog_profile_activity_bar_bg);

			Bitmap bitmap = Utils.getRoundedCornerBitmap(this, bitMapImage, 7.5f, (int) (bitMapImage.getWidth() * dif1), bitMapImage.getHeight(), true, true, false, true);
			drawable = new BitmapDrawable(getResources(), bitmap);

			Utils.Log("bitMapImage.getWidth() is " + bitMapImage.getWidth());
		}

		stepFrame.setBackgroundDrawable(drawable);
		((FrameLayout) findViewById(R.id.fr_point)).getBackground().setAlpha(150);
	}

	/**
	 * Turns the text red and fades it in and out: 500 ms per pass with a repeat count of 4 and
	 * REVERSE mode gives five passes, about 2.5 s, ending fully visible. The text stays red until
	 * setDataItem sets it back to white.
	 */
	public void startBlinkingAnimation(TextView mNotification) {

		mNotification.setTextColor(Color.RED);

		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500); //You can manage the blinking time with this parameter
		anim.setStartOffset(0);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(4);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		mNotification.startAnimation(anim);
	}

	/**
	 * Slides the dog profile panel in or out by the main_dog_image_ani width over 300 ms and swaps
	 * the button label between btn_info and btn_back.
	 */
	public void getMenu() {
		float width = getResources().getDimension(R.dimen.main_dog_image_ani);
		if (isFront) {
			TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
			animation.setDuration(300);

			dogprofile.setVisibility(View.INVISIBLE);

			dogprofile.startAnimation(animation);

			morebutton.setText(getResources().getString(R.string.btn_info));
			isFront = false;
		} else {
			TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
			animation.setDuration(300);

			dogprofile.setVisibility(View.VISIBLE);

			dogprofile.startAnimation(animation);

			morebutton.setText(getResources().getString(R.string.btn_back));
			isFront = true;

			dogname.setSingleLine();
			dogname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			dogname.setMarqueeRepeatLimit(-1);
			dogname.setSelected(true);
		}
	}

	/**
	 * Turns the saved search filters for this user into request parameters. A filter that is
	 * switched off or empty becomes blank, and birth and weight ranges need both ends. When only
	 * the my-dog box is on, all values become "-1". Non-blank, non-"-1" filters are added only
	 * when the my-dog box is off, under these keys: birthData as dage_e, birthData2 as dage_s,
	 * weightData2 as weight_e, weightData as weight_s.
	 */
	private RequestParams makeSearchParams(RequestParams sendParamData) {

		String email = UserSession.restore(TabMainInfoActivity2.this, "email");

		String groupData = SearchPreference.getDogGroupCode(TabMainInfoActivity2.this, email);
		String genderData = SearchPreference.getGender(TabMainInfoActivity2.this, email);
		String birthData = SearchPreference.getBirth(TabMainInfoActivity2.this, email);
		String birthData2 = SearchPreference.getBirth2(TabMainInfoActivity2.this, email);
		String weightData = SearchPreference.getWeight(TabMainInfoActivity2.this, email);
		String weightData2 = SearchPreference.getWeight2(TabMainInfoActivity2.this, email);
		boolean groupDataState = SearchPreference.getDogGroupChk(TabMainInfoActivity2.this, email);
		boolean genderDataState = SearchPreference.getGenderChk(TabMainInfoActivity2.this, email);
		boolean birthDataState = SearchPreference.getBirthChk(TabMainInfoActivity2.this, email);
		boolean weightDataState = SearchPreference.getWeightChk(TabMainInfoActivity2.this, email);
		boolean withMyDogState = SearchPreference.getMyDogChk(TabMainInfoActivity2.this, email);

		if (!groupDataState) {
			groupData = "";
		} else {
			if (TextUtils.isEmpty(groupData)) {
				groupData = "";
			}
		}

		if (!genderDataState) {
			genderData = "";
		} else {
			if (TextUtils.isEmpty(genderData)) {
				genderData = "";
			}
		}

		if (!birthDataState) {
			birthData = "";
			birthData2 = "";
		} else {
			if (TextUtils.isEmpty(birthData2) || TextUtils.isEmpty(birthData)) {
				birthData2 = "";
				birthData = "";
			}

		}

		if (!weightDataState) {
			weightData = "";
			weightData2 = "";
		} else {
			if (TextUtils.isEmpty(weightData) || TextUtils.isEmpty(weightData2)) {
				weightData = "";
				weightData2 = "";
			}
		}

		if ((!groupDataState && !genderDataState && !birthDataState && !weightDataState) && withMyDogState) {
			groupData = "-1";
			genderData = "-1";
			birthData2 = "-1";
			birthData = "-1";
			weightData = "-1";
			weightData2 = "-1";
		}

		if (!(groupDataState || genderDataState || birthDataState || weightDataState) && (!withMyDogState)) {
			groupData = "";
			genderData = "";
			birthData2 = "";
			birthData = "";
			weightData = "";
			weightData2 = "";
		}


		if (!SearchPreference.getMyDogChk(TabMainInfoActivity2.this, email)) {
			if (!"".equals(groupData) && !"-1".equals(groupData)) {
				sendParamData.put("dgroup", groupData);
			}

			if (!"".equals(genderData) && !"-1".equals(genderData))
				sendParamData.put("dgender", genderData);
			if (!"".equals(birthData) && !"-1".equals(birthData))
				sendParamData.put("dage_e", birthData);
			if (!"".equals(birthData2) && !"-1".equals(birthData2))
				sendParamData.put("dage_s", birthData2);
			if (!"".equals(weightData2) && !"-1".equals(weightData2))
				sendParamData.put("weight_e", weightData2);
			if (!"".equals(weightData) && !"-1".equals(weightData))
				sendParamData.put("weight_s", weightData);
		}
		return sendParamData;
	}

	/**
	 * Gives cm non-null containers first, because mainCallBack and setPager read them even when
	 * the reply is empty. The request uses mid and did from MemberModel, today's date and the
	 * search filters; a failure while sending unlocks the screen.
	 */
	public void getProfile() {

		if (cm.MIfo == null) {
			cm.MIfo = new MemberModel();
		}
		if (cm.arrDIfo == null) {
			cm.arrDIfo = new ArrayList<>();
		}
		if (cm.arrDogData == null) {
			cm.arrDogData = new StepInfoModel();
		}
		if (cm.arrMinData == null) {
			cm.arrMinData = new ArrayList<>();
		}

		String mid = MemberModel.getInstance().getMid();
		String did = MemberModel.getInstance().getDid();

		String startDate = Utils.getToday();

		RequestParams params = new RequestParams();
		params.put("mid", mid);
		params.put("did", did);
		params.put("startdate", startDate);

		params = makeSearchParams(params);

		// True when the my-dog box is off, which is the reverse of the stored preference.
		boolean withMyDogState = !SearchPreference.getMyDogChk(TabMainInfoActivity2.this, UserSession.restore(mContext, "email"));

		try {
			StarWalkClient.mainRequest(mContext, params, withMyDogState, this);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.Log("tetete", "setSyncState true 15");
			setSyncState(true);
		}
	}

	/**
	 * Applies both sides of the sync lock. false shows the spinner and disables the profile, dog
	 * photo, connect icon and three tabs; true re-enables them and hides both progress views. The
	 * main tab and the more button are never disabled.
	 */
	public void setSyncState(boolean state) {
		if (state) {
			available = true;
			active_layout.setVisibility(View.GONE);
			main_progressbar.setVisibility(View.GONE);
			myname.setEnabled(true);
			myphoto.setEnabled(true);
			settingButton.setEnabled(true);
			deviceButton.setEnabled(true);
			activityButton.setEnabled(true);
			dogphoto.setEnabled(true);
			connectIcon.setEnabled(true);
		} else {
			available = false;
			main_progressbar.setVisibility(View.VISIBLE);
			myname.setEnabled(false);
			myphoto.setEnabled(false);
			settingButton.setEnabled(false);
			deviceButton.setEnabled(false);
			activityButton.setEnabled(false);
			dogphoto.setEnabled(false);
			connectIcon.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_more:
			case R.id.ll_btn_more:
				getMenu();
				break;
			case R.id.btn_bot_activity:
				startActivity(new Intent(TabMainInfoActivity2.this, TabStatisticsActivity.class));
				// overridePendingTransition(0, 0) turns off the transition animation, so switching
				// tabs looks instant.
				overridePendingTransition(0, 0);
				break;
			case R.id.btn_bot_device:
				startActivity(new Intent(TabMainInfoActivity2.this, TabDeviceActivity2.class));
				overridePendingTransition(0, 0);
				break;
			case R.id.btn_bot_setting:
				startActivity(new Intent(TabMainInfoActivity2.this, TabSettingActivity.class));
				overridePendingTransition(0, 0);
				break;
			case R.id.iv_top_profile:
				Intent registerIntent = new Intent(TabMainInfoActivity2.this, YourProfileActivity.class);
				registerIntent.putExtra("MAIN", "main");
				startActivity(registerIntent);
				break;
			case R.id.tv_top_name:
				registerIntent = new Intent(TabMainInfoActivity2.this, YourProfileActivity.class);
				registerIntent.putExtra("MAIN", "main");
				startActivity(registerIntent);
				break;
			case R.id.tv_point:
				Intent intent = new Intent(TabMainInfoActivity2.this, DailyPointActivity.class);
				intent.putExtra("MAIN", "main");
				startActivity(intent);
				break;
			case R.id.tv_maxpoint:
				intent = new Intent(TabMainInfoActivity2.this, DailyPointActivity.class);
				intent.putExtra("MAIN", "main");
				startActivity(intent);
				break;
			case R.id.tv_top_point:
				intent = new Intent(TabMainInfoActivity2.this, TotalStepsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Re-registers for connection events, refreshes the icon, may start a timed sync, shows the
	 * registration or pairing popup for non-guests, and refreshes the alarm icon.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Registers this activity as the search callback, so connection results reach it while it
		// is in front.
		btService.setSearchCallBack(TabMainInfoActivity2.this);
		if (btService.mConnectionState == BTConnectionService.STATE_DISCONNECTED) {
			connectIcon.setImageResource(R.drawable.sw_off_icon);
			setSyncState(true);
		} else if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
			ConnectActivity.disconnectManually = false;
			connectIcon.setImageResource(R.drawable.sw_on_icon);
		}

		nowTime = System.currentTimeMillis();
		// The first resume only records the time; the first sync comes from setDogInfo through
		// cm.isFirstConnected.
		if (lateTime == 0) {
			lateTime = nowTime;
			setSyncState(true);
		} else {
			long dif = nowTime - lateTime;
			// sync again if more than 30 minutes have passed
			if ((nowTime - lateTime) > (1800000) && cm != null) {
				startSync();
				lateTime = nowTime;
			} else {
				Log.d("MAIN", "동기화 한지 " + dif + " ms 만큼 지났음");
				setSyncState(true);
			}
		}

		String did = UserSession.restore(getApplicationContext(), "did");
		Utils.Log("timezonedid==" + did);

		if (did.equals("0")) {
			if (!UserSession.restore(TabMainInfoActivity2.this, "role").equals(getString(R.string.guest_key))) {
				popouDialog.setMainType(0);
				sendType = 0;
				popouDialog.show();
			}
		} else {
			if (!UserSession.restore(TabMainInfoActivity2.this, "role").equals(getString(R.string.guest_key))) {
				Utils.Log("timezonebtService.mConnectionState==" + btService.mConnectionState);
				String start = "macaddress_" + UserSession.restore(getBaseContext(), "mid");
				String Mac = UserSession.restore(TabMainInfoActivity2.this, start);
				Log.d("Mac", "Mac is :" + Mac);
				// Here an empty address, as well as "0", counts as no paired device.
				if (Mac.equals("0") || Mac.equals("")) {
					popouDialog.setMainType(1);
					sendType = 1;
					popouDialog.show();

				}
			}

		}
		Log.d("onResume", "onResume이 실행중");
		checkAlarm();

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onStop", "onStop 실행중");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("onStart", "onStart 실행중");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("onRestart", "onRestart 실행중");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("onPause", "onPause 실행중");
		// Calls batteryNoti(false) only while connected, then refreshes the alarm icon, since
		// alarms may have changed.
		if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED && btService != null) {
			btService.batteryNoti(false);
		}
		checkAlarm();

	}

	@Override
	public void onBackPressed() {
		// Hands back presses to Utils.checkBluetoothState instead of the default finish.
		Utils.checkBluetoothState(TabMainInfoActivity2.this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {

		// References are dropped and AQuery.recycle is applied to the four views that carry
		// generated bitmaps. lateTime is reset so the next instance's first resume does not
		// trigger a timed sync.
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (dogphoto != null) {
			dogphoto = null;
		}
		if (myphoto != null) {
			myphoto = null;
		}

		lateTime = 0;
		Log.d("main", "onDestroy 실행");
		AQuery aQuery = new AQuery(activity);
		aQuery.recycle(dogprofileFrame);    // fl_vv
		aQuery.recycle(dogprofile);        // lin_dogprofile
		aQuery.recycle(stepBar);        // lin_bar
		aQuery.recycle(nowstep);        // tv_point

		System.gc();
		super.onDestroy();
	}

	/**
	 * Applies an upload reply: copies the day, week and month bests and averages into
	 * cm.arrDogData, rebuilds the pager, redraws the step bar, writes the goal and current count
	 * to the device, and updates the total-step label.
	 */
	public void setData(StepInfoModel data) {
		if (data != null) {
			try {
				// mainCallBack sets arrDogData to null when the server omitted step data, so it is
				// recreated here before the copy.
				if (cm.arrDogData == null) {
					cm.arrDogData = new StepInfoModel();
				}
				cm.arrDogData.setDay_best(data.getDay_best());
				cm.arrDogData.setDay_best_date(data.getDay_best_date());
				cm.arrDogData.setDay_avg(data.getDay_avg());
				Log.d("cm.arrDogData", "오늘 최고걸음 " + data.getDay_best());
				cm.arrDogData.setWeek_best(data.getWeek_best());
				cm.arrDogData.setWeek_best_date(data.getWeek_best_date());
				cm.arrDogData.setWeek_avg(data.getWeek_avg());
				cm.arrDogData.setMonth_best(data.getMonth_best());
				cm.arrDogData.setMonth_best_date(data.getMonth_best_date());
				cm.arrDogData.setMonth_avg(data.getMonth_avg());

				mAdapter = new MainPagerAdapter(TabMainInfoActivity2.this, cm.arrDogData, cm.arrMinData, new ServerCallBack.callback() {

					@Override
					public void onResult(Object obj) {

					}
				});
				mPager.setAdapter(mAdapter);

				try {
					Log.d("getPedo", "걸음 수는 " + data.getToday_step());
					nowStepPoint = data.getToday_step();
					getPedo(String.valueOf(data.getToday_step()));
					String goalStep = DailyPointPreference.getPoint(getBaseContext(), UserSession.restore(getBaseContext(), "email"));
					if (goalStep.contains(",")) {
						goalStep = goalStep.replace(",", "");
					}
					goalStep = goalStep.replace(".", "");
					int targetSteps = Integer.valueOf(goalStep);
					int currentSetps = Integer.valueOf(String.valueOf(data.getToday_step()));
					// The goal is parsed the same way as in getPedo, with separators removed; any
					// parse error skips the device write but still lets the total-step label
					// update.
					btService.writePurposeStep(targetSteps, currentSetps);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					String stepString = Utils.setTotalStep(String.valueOf(data.getTotal_step()));
					totalStep.setText(Utils.makeStringWithComma(stepString, false));

					if (stepString.contains("K")) {
						if (stepString.length() >= 7) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						} else if (stepString.length() >= 6) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
						} else if (stepString.length() >= 5) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
						} else if (stepString.length() >= 4) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
						} else if (stepString.length() >= 3) {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
						} else {
							totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
						}
					} else {
						totalStep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches on resultCode, not requestCode, so any returning screen that sets 1313, 5555 or
	 * 6666 triggers the refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Utils.Log("requestCode is " + requestCode + ", resultCode is " + resultCode);
		switch (resultCode) {
			case FROM_ALARM:
				checkAlarm();
				break;
			case 5555:
				getProfile();
				break;
			case 6666:
				getProfile();
				break;
		}
	}

	/**
	 * Does nothing for guests. With no dog it shows popup type 0; with a dog but an address of "0"
	 * it shows popup type 1; otherwise it reads data at once if connected, or connects first.
	 */
	public void startSync() {

		if (!"0".equals(DID)) {
			Utils.Log("aaa", "available state is  " + available);
			Utils.Log("aaa", "ConnectionState is  " + btService.mConnectionState);
			if (!UserSession.restore(TabMainInfoActivity2.this, "role").equals(getString(R.string.guest_key))) {
				Utils.Log("timezonebtService.mConnectionState==" + btService.mConnectionState);
				String start = "macaddress_" + UserSession.restore(getBaseContext(), "mid");
				String Mac = UserSession.restore(TabMainInfoActivity2.this, start);
				if (Mac.equals("0")) {

					popouDialog.setMainType(1);
					sendType = 1;
					popouDialog.show();

				} else {
					if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
						btService.readTenMinuteData(TabMainInfoActivity2.this);
						setSyncState(false);
					} else {
						try {
							checkBluetoothAndSync();
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					}
				}
			}
		} else {
			if (!UserSession.restore(TabMainInfoActivity2.this, "role").equals(getString(R.string.guest_key))) {
				popouDialog.setMainType(0);
				sendType = 0;
				popouDialog.show();
			}

		}
	}

	@Override
	public void tenMinCount(int count) {
		progressMax = count;
		Log.d("데이터 갯수", "count:" + count);
	}

	@Override
	public void tenMinData(String str, int idx) {
		tenMinDataFlag = true;
		Log.d("몇 번째인지", "idx :" + idx);
		progressCurrent = idx;
		// Assumes idx starts at 1 and rises by one per call, so each record is appended in order.
		dataList.add(idx - 1, str);

		if (btService != null) {
			if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressCurrent < progressMax) {
							int state = (progressCurrent * 100) / progressMax;

							active_layout.setVisibility(View.VISIBLE);
							active_progressbar.setMax(100);
							active_progressbar.setProgress(state);
							active_text.setText(state + "%");
						} else {
							active_layout.setVisibility(View.GONE);
						}
					}
				});
			} else {
				setSyncState(true);
			}
		}
	}

	@Override
	public void distCalData(String firmDistCalStr) {
		todayCalDisDataFlag = true;
		Log.d("flag체크", "todayCalDisDataFlag :" + todayCalDisDataFlag);
		if (!firmDistCalStr.equals("")) {
			Log.d("discal", "들어오는 값 :" + firmDistCalStr);
			todayCalDisData = firmDistCalStr;
		}
	}

	/**
	 * Same upload as the refresh path, but the reply goes to this activity's tenMinCallBack.
	 */
	@Override
	public void realTimeData(String firmRealTimeStr) {
		realTImeDataFlag = true;
		Log.d("flag체크", "realTImeDataFlag :" + realTImeDataFlag);
		if (!firmRealTimeStr.equals("")) {
			Log.d("realtime", "들어오는 값 :" + firmRealTimeStr);
			realTimeData = firmRealTimeStr;

			Calendar cal = Calendar.getInstance();
			int mYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH) + 1;
			int mDay = cal.get(Calendar.DAY_OF_MONTH);

			Log.d("플래그값들은", "tenMinDataFlag : " + tenMinDataFlag);
			Log.d("플래그값들은", "todayCalDisDataFlag : " + todayCalDisDataFlag);
			Log.d("플래그값들은", "realTImeDataFlag : " + realTImeDataFlag);

			RequestParams requestParams = SWPreference.getInstance(TabMainInfoActivity2.this).getOtherDogParam();
			requestParams.put("mid", UserSession.restore(getBaseContext(), "mid"));
			requestParams.put("did", UserSession.restore(getBaseContext(), "did"));
			requestParams.put("realTimeStr", realTimeData);
			requestParams.put("todayInfoStr", todayCalDisData);
			int i = 0;
			for (String data : dataList) {
				requestParams.put("tenMinStrList[" + i + "]", data);
				i++;
			}
			requestParams.put("year", mYear);
			requestParams.put("month", mMonth);
			requestParams.put("day", mDay);

			StarWalkClient.sendTenMinDataRequest(mContext, requestParams, TabMainInfoActivity2.this);
		}
	}

	@Override
	public void StarWalkEraseData(boolean result) {
		dataDelete = result;
	}

	/**
	 * If any part of the reply is non-null, each cm field is replaced, so a missing part clears
	 * the old value. The dog is then saved locally under DID, and pager, dog and user views are
	 * refreshed, each guarded separately so one failure does not skip the rest. An all-null reply
	 * counts as a failed request: cached data is shown and the screen is unlocked.
	 */
	@Override
	public void mainCallBack(MemberModel userData, DogModel dogData, StepInfoModel respDogData) {

		if (userData != null || dogData != null || respDogData != null) {
			cm.MIfo = null;
			if (userData != null) {
				try {
					cm.MIfo = userData;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			cm.arrDIfo.clear();
			if (dogData != null) {
				try {
					cm.arrDIfo.add(dogData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			cm.arrDogData = null;
			if (respDogData != null) {
				try {
					cm.arrDogData = respDogData;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			DBHandler db = null;
			if (cm.arrDIfo.size() != 0) {

				try {
					db = DBHandler.open(mContext);
					// CheckDogMid gets the server dog list and DID as a number; the finally block
					// closes the database either way.
					db.CheckDogMid(cm.arrDIfo, Integer.valueOf(DID));
					cm.setDogName(cm.arrDIfo.get(0).getDname());
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					db.close();
				}
			}

			setPager();

			try {
				setDogInfo();
			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				setUserInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Utils.Log("메인페이지 요청 실패    F");
			try {
				setUserInfo();
				setDogInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			setPager();

			Utils.Log("tetete", "setSyncState true 14");
			setSyncState(true);
		}

	}

	/**
	 * Unlocks the screen and clears cm.isFirstConnected, so a later setDogInfo does not start
	 * another sync. It then erases device records if asked, clears dataList for the next read,
	 * saves the refresh time and applies the reply.
	 */
	@Override
	public void tenMinCallBack(StepInfoModel arrActData) {
		setSyncState(true);
		if (cm.isFirstConnected) {
			cm.isFirstConnected = false;
		}
		Log.d("동기화", "10분데이터를 서버에 올리고 난 후 데이터 세팅");

		if (dataDelete) {
			if (btService != null) {
				if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
					btService.eraseTenData();
					dataDelete = false;
				}
			}
		}
		dataList.clear();

		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH) + 1;
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		int mHour = cal.get(Calendar.HOUR_OF_DAY);
		int mMinute = cal.get(Calendar.MINUTE);

		DevicePreference.saveRefreshTime(Utils.ChangeMonthString(mMonth, TabMainInfoActivity2.this, false) + " " + mDay + ", " + mYear + " " + mHour + ":" + mMinute, TabMainInfoActivity2.this);

		setData(arrActData);
	}

	/**
	 * Value 0 means the connection failed: it unlocks the screen, shows the off icon and hides the
	 * sync progress.
	 */
	@Override
	public void bConnErr(int value) {
		if (btService != null) {
			if (value == 0) {
				Toast.makeText(TabMainInfoActivity2.this, getString(R.string.main_search_device_failed), Toast.LENGTH_SHORT).show();
				setSyncState(true);
				connectIcon.setImageResource(R.drawable.sw_off_icon);
				active_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Value 0 shows the device off and clears cm.isFirstConnected; any other value shows it on and
	 * leaves the flag as it was. The spinner is hidden either way, but available is not restored
	 * here.
	 */
	@Override
	public void starwalkOff(int value) {
		if (btService != null) {
			if (value == 0) {
				connectIcon.setImageResource(R.drawable.sw_off_icon);
				main_progressbar.setVisibility(View.GONE);
				if (cm.isFirstConnected) {
					cm.isFirstConnected = false;
				}
			} else {
				connectIcon.setImageResource(R.drawable.sw_on_icon);
				main_progressbar.setVisibility(View.GONE);
				if (cm.isFirstConnected) {
					cm.isFirstConnected = true;
				}
			}
		}
	}

	/**
	 * Reached after a connection started by checkBluetoothAndSync; it keeps the screen locked and
	 * reads the ten-minute records with this activity as the callback.
	 */
	@Override
	public void starwalkConnectedComplete() {
		connectIcon.setImageResource(R.drawable.sw_on_icon);
		Log.d("starwalkConnected", "연결 완료");
		ConnectActivity.disconnectManually = false;
		setSyncState(false);
		if (btService != null) {
			Log.d("MAIN", "스타워크 데이터 읽어오기");
			btService.readTenMinuteData(this);
		}
	}

	@Override
	public void starwalkDisconnect(int value) {
		if (btService != null) {
			if (value == 0) {
				Toast.makeText(this, getString(R.string.main_search_device_failed), Toast.LENGTH_SHORT).show();
				setSyncState(true);
				connectIcon.setImageResource(R.drawable.sw_off_icon);
				active_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * No device was found nearby: clears the first-connect flag so setDogInfo stops starting
	 * syncs, and unlocks the screen.
	 */
	@Override
	public void haveNoStarwalkArround() {
		Toast.makeText(TabMainInfoActivity2.this, getString(R.string.main_search_device_failed), Toast.LENGTH_SHORT).show();
		Log.d("haveNoStarWalk", "주변에 스타워크 없음");
		if (cm.isFirstConnected) {
			cm.isFirstConnected = false;
		}
		setSyncState(true);
	}
}
