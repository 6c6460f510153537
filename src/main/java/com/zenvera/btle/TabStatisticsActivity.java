/*
 * Shows the member's own activity records ("my" lists) beside comparison records ("other" lists)
 * as day, week, month or year graphs, in a pull-to-refresh list with a five-dot pager below it.
 * Tab clicks, pulls and graph taps set the date fields and call getGraphDataTab. For a plain tab
 * switch, getGraphDataTab reuses the rows cached on ContentManager; otherwise it sends a
 * StarWalkClient request carrying the makeSearchParams filters. Each get*CallBack turns its reply
 * into the static ActivityModel lists and calls setMainAd. setMainAd pads those lists into
 * GraphAdapterModel rows, caches them and updates both adapters, then checkRefreshLoadState reads
 * the last cached row back into the date fields and sets which pulls are allowed.
 */
package com.zenvera.btle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvera.btle.adapter.ActivityPagerAdapter;
import com.zenvera.btle.adapter.GraphAdapter;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.ActivityModel;
import com.zenvera.btle.model.GraphAdapterModel;
import com.zenvera.btle.model.GraphDataModel;
import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.barkGraphModel;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.SearchPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.MyProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TabStatisticsActivity extends BaseActivity implements View.OnClickListener,
        CallBackInterface.GetActivityDataCalBack {
    /**
     * Static, so it outlives any one instance of this screen. getGraphDataTab creates it when it
     * is null, and every pager update made by the list's scroll listener in setMainAd empties it
     * again.
     */
    public static ArrayList<barkGraphModel> barkgraphModel;

    public static boolean loadFinish = false;

    /**
     * Date being shown or requested. These start-up values are only defaults: onCreate calls
     * BeginDate, which replaces them with today before the first request. BeforeDate moves them
     * back one period, goToDate sets them to a tapped item, and checkRefreshLoadState rewrites
     * them from the last cached row after each load, so the next backwards step starts from there.
     */
    int YEAR = 2013;
    int MONTH = 7;
    int DAY = 31;
    int STARTDAY = 1;
    int LASTDAY = 31;
    /**
     * Today's date, set only by BeginDate from Utils.getToday. checkRefreshLoadState compares the
     * shown month or year with these to decide whether pulling from the end is allowed, and the
     * month and year padders read them when they collect filler rows.
     */
    int NOW_YEAR = 2013;
    int NOW_MONTH = 7;
    int NOW_DAY = 31;
    int NOW_STARTDAY = 1;

    /**
     * The week window BeginDate computed for today; goToDate overwrites the end with the tapped
     * item's date.
     */
    String NOW_WEEK_S = "";
    String NOW_WEEK_E = "";
    /**
     * Window sent for week and month requests. In week mode Utils.getWeek normalises it before
     * each request, and checkRefreshLoadState replaces it with the last cached week's start plus
     * 28 days. In month mode it runs from day 1 to LASTDAY. tSearchBlankDataMonth takes its start
     * day from STARTDATE and the filler year and month from ENDDATE.
     */
    String STARTDATE = "";
    String ENDDATE = Utils.setDateF(YEAR, MONTH, DAY);
    /**
     * Year request bounds, holding the first of January and the first of December of one year;
     * BeginDate, BeforeDate, goToDate and checkRefreshLoadState rebuild them whenever the year
     * changes.
     */
    String STARTyear = "2013" + "-" + "01" + "-" + "01";
    String ENDyear = "2013" + "-" + "12" + "-" + "01";
    /**
     * Period on screen: "day", "week", "month" or "year". It picks which comparison cache
     * setMainAd rebuilds, which branch the pull handlers run, which top button is highlighted and
     * how goToDay drills down. The top buttons change it only when a different period is chosen;
     * goToDay changes it to the next finer period.
     */
    String ACTIVITY_FLAG = "day";
    /**
     * Registration date parsed from the session value "regdate". These keep their previous values
     * (0 at start) when that value is "0" or has no '-'. With 0 they never reach the shown year
     * and month, so day, month and year mode then always allow both pulls.
     */
    int REG_YEAR = 0;
    int REG_MONTH = 0;
    int REG_DAY = 0;
    /**
     * Start and end of the week Utils.getWeek returns for the registration date. They stay empty
     * when there is no registration date, and week mode then allows only a pull from the start.
     */
    String REG_WEEK_S = "";
    String REG_WEEK_E = "";
    ArrayList<GraphDataModel> Day_temp = null;
    ArrayList<GraphDataModel> Month_temp = null;
    ArrayList<GraphDataModel> Week_temp = null;
    ArrayList<GraphDataModel> Year_temp = null;

    /**
     * Comparison rows handed to both adapters. Once it exists, setMainAd clears and refills this
     * same list object rather than replacing it.
     */
    ArrayList<GraphAdapterModel> mGraphAdapterModelOther = null;
    ArrayList<GraphDataModel> Day_Other_temp = null;
    ArrayList<GraphDataModel> Month_Other_temp = null;
    ArrayList<GraphDataModel> Week_Other_temp = null;
    ArrayList<GraphDataModel> Year_Other_temp = null;

    private Button btn_top_day, btn_top_month, btn_top_week, btn_top_year;
    /**
     * lin_pager holds the pager and is hidden when the bottom panel slides down; rel_bottom's
     * background changes with the panel state in setBottomMenu.
     */
    private LinearLayout lin_pager;
    private RelativeLayout rel_bottom;
    private ImageView one_point, two_point, three_point, four_point, five_point;
    /**
     * The five page dots in page order, so index i matches pager page i. setIndicator indexes it
     * directly, so its size argument must not exceed the number of entries.
     */
    private ArrayList<ImageView> ivList;
    private LinearLayout lin_bottom;

    /**
     * Pull-to-refresh wrapper and the ListView inside it. The wrapper's mode decides which pull
     * direction can fire, and checkRefreshLoadState sets that mode after every load.
     */
    private PullToRefreshListView lv;
    private ListView lv_base;

    /**
     * Null until setMainAd first runs. While it is null, setMainAd builds both adapters and
     * attaches the refresh, scroll and page listeners; after that, setMainAd only pushes new data
     * and calls notifyDataSetChanged.
     */
    private GraphAdapter MainAdapter;

    private ActivityPagerAdapter mPagerAdapter;
    private ViewPager mPager;

    /**
     * Rows of the member's own data now shown. They are taken from the ContentManager cache for
     * the chosen period, and the list is cleared in place by setMainAd and by each period button.
     */
    ArrayList<GraphAdapterModel> mGraphAdapterModel;

    /**
     * True while the pager panel is up; setBottomMenu flips it each time the tab handle is
     * clicked.
     */
    private boolean FLAGE_BOTTOM = true;

    /**
     * BeforeDate sets this to 2, and setMainAd puts it back to 0 after every load. A week request
     * rebuilds STARTDATE from YEAR, MONTH and DAY only while it is 0, so a backwards step keeps
     * the window BeforeDate chose.
     */
    private int reFlash = 0; // 내가 다음 , 이전 어떤 작업을 했는지

    /**
     * Set by goToDay when it drills down. While it is true, setMainAd scrolls the list and the
     * pager to the row holding DAY_PO. goToDay clears it first, and each period button clears it
     * after its request call.
     */
    private boolean goToFlag = false;

    Button btn_bot_activity;
    Button btn_bot_main;
    Button btn_bot_device;
    Button btn_bot_setting;

    /**
     * Logged-in email, the key for the SearchPreference lookups in getGraphDataTab.
     */
    String email;

    /**
     * Static copy of the last page chosen in the pager, written by the page-change listener.
     */
    public static int pageflag;

    /**
     * Date number of the tapped item, computed as year * 10000 + month * 100 + day; e.g.
     * 2014-03-05 gives 20140305. After a drill-down, setMainAd searches the rows for it.
     */
    private int DAY_PO;
    /**
     * Last type passed to checkRefreshLoadState, reused by the delayed recheck after a drill-down.
     */
    private String refreshType;
    /**
     * Pull handlers for the list. A pull from the start reloads the current period from today, and
     * a pull from the end loads the period before the last one cached. checkRefreshLoadState sets
     * which of them can fire. Both do nothing while DID is 0, the case in which init and
     * setTopBtnImage show the popup.
     */
    private PullToRefreshBase.OnRefreshListener2 defaultRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            if (DID != 0) {

                ForwardDateRefresh(ACTIVITY_FLAG);

                Utils.Log("aaa", "is pulldown");

            }

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            if (DID != 0) {

                BeforeDate(ACTIVITY_FLAG);

                Utils.Log("aaa", "is pull up");
            }

        }
    };

    /**
     * Popup shown when DID is 0. OK opens DogInfoActivity with extra MAIN = "activity" and
     * finishes this screen; cancel only dismisses the popup.
     */
    private PopupDialog popouDialog;

    Button btn_test;

    /**
     * Parsed in init from the session value "did", so that value must be numeric or init throws
     * NumberFormatException. Being static, it is shared by every instance of this class.
     */
    public static int DID;

    private MyProgressDialog dialog;
    /**
     * Instance from ContentManager.getInstance. Its mGraphAdapterModel* lists act as per-period
     * caches of own and comparison rows. getGraphDataTab skips the request for a "tab" call when
     * the own list is non-null, setMainAd creates the lists and appends to them, and
     * ForwardDateRefresh sets them to null to force a reload.
     */
    private ContentManager contentManager;

    /**
     * Parsed server records per period, for own (my*) and comparison (other*) data. The
     * get*CallBack methods clear and refill them, and setMainAd reads them, creating an empty list
     * for any that is still null. Being static, they keep the last response across instances.
     */
    public static ArrayList<ActivityModel> otherDayModel, otherWeekModel,
            otherMonthModel, otherYearModel, myDayModel, myWeekModel,
            myMonthModel, myYearModel;

    public static boolean beforeMonthFlag = false;

    /**
     * Static context assigned in init. It is passed to StarWalkClient requests and to both
     * adapters, and it is used by the month-name helpers in Utils.
     */
    public static Context mContext;
    private String MID;

    /**
     * Resets the date fields to today and reads the registration date. It runs before the first
     * load and again on every period switch and forward refresh, so those always start from the
     * current month, week or year.
     */
    public void BeginDate() {
        String regdate = UserSession.restore(this, "regdate");
        // A stored value of "0" means no registration date, and the REG_* fields then keep their
        // old values.
        if (!regdate.equals("0")) {
            if (regdate.contains("-")) {
                // The value is split on '-' into year, month and day; e.g. "2014-03-05" gives
                // 2014, 3 and 5. Each part must parse as a number.
                String[] regdate_all = regdate.split("-");
                REG_YEAR = Integer.valueOf(regdate_all[0]);
                REG_MONTH = Integer.valueOf(regdate_all[1]);
                REG_DAY = Integer.valueOf(regdate_all[2]);
                // The registration week comes from Utils.getWeek over the registration date and
                // Utils.get4weekUpDay for it. checkRefreshLoadState compares the start of this
                // week with the shown week in week mode.
                String[] extract = Utils.getWeek(
                        Utils.setDateF(REG_YEAR, REG_MONTH, REG_DAY),
                        Utils.get4weekUpDay(REG_YEAR, REG_MONTH, REG_DAY));
                REG_WEEK_S = extract[0];
                REG_WEEK_E = extract[1];
            }
        }
        // Utils.getToday is read the same way, as year, month and day separated by '-'.
        String[] now_days = Utils.getToday().split("-");
        if (now_days.length != 0) {
            NOW_YEAR = Integer.valueOf(now_days[0]);
            NOW_MONTH = Integer.valueOf(now_days[1]);
            NOW_DAY = Integer.valueOf(now_days[2]);

            YEAR = NOW_YEAR;
            MONTH = NOW_MONTH;
            DAY = NOW_DAY;

            STARTDAY = 1;
            // Last day of the current month. It ends the day and month request windows, and
            // tSearchBlankDataMonth pads a month up to this many entries.
            LASTDAY = Utils.getLastDayOfMonth(YEAR, MONTH, DAY);

            STARTyear = YEAR + "-" + "01" + "-" + "01";
            ENDyear = YEAR + "-" + "12" + "-" + "01";

            STARTDATE = "";
            ENDDATE = Utils.setDateF(YEAR, MONTH, DAY);
            // The raw week window starts 21 days before today and ends today, and Utils.getWeek
            // then replaces both ends. NOW_WEEK_S and NOW_WEEK_E keep the result.
            STARTDATE = Utils.addDate(YEAR, MONTH, DAY, -21);
            String[] extract = Utils.getWeek(STARTDATE, ENDDATE);
            STARTDATE = extract[0];
            ENDDATE = extract[1];
            NOW_WEEK_S = STARTDATE;
            NOW_WEEK_E = ENDDATE;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: contentManager and the date fields must be set before init, because
        // init ends with the first getGraphDataTab call, which reads both.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_statistics);

        contentManager = ContentManager.getInstance(TabStatisticsActivity.this);

        BeginDate();

        init();
    }

    /**
     * Binds views and listeners, reads DID and the member ids, shows the popup when DID is 0, and
     * starts the first day load. mContext is assigned before that load because the request is sent
     * with it.
     */
    void init() {

        email = UserSession.restore(TabStatisticsActivity.this, "email");

        popouDialog = new PopupDialog(TabStatisticsActivity.this,
                new Custom_DialogListener() {

                    @Override
                    public void dialog_btn_ok(Object btn_ok) {

                        popouDialog.dismiss();

                        Intent intentDog = new Intent(TabStatisticsActivity.this,
                                DogInfoActivity.class);

                        intentDog.putExtra("MAIN", "activity");

                        TabStatisticsActivity.this.startActivity(intentDog);
                        TabStatisticsActivity.this.finish();

                    }

                    @Override
                    public void dialog_btn_cancel() {

                        popouDialog.dismiss();

                    }
                }, "pop");

        mPager = (ViewPager) findViewById(R.id.pager);
        lin_pager = (LinearLayout) findViewById(R.id.lin_pager);
        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

        one_point = (ImageView) findViewById(R.id.one_point);
        two_point = (ImageView) findViewById(R.id.two_point);
        three_point = (ImageView) findViewById(R.id.three_point);
        four_point = (ImageView) findViewById(R.id.four_point);
        five_point = (ImageView) findViewById(R.id.five_point);

        // The dots are added in page order, so setIndicator's index equals the pager page.
        ivList = new ArrayList<ImageView>();
        ivList.add(one_point);
        ivList.add(two_point);
        ivList.add(three_point);
        ivList.add(four_point);
        ivList.add(five_point);

        btn_top_day = (Button) findViewById(R.id.button1);
        btn_top_day.setOnClickListener(this);
        btn_top_week = (Button) findViewById(R.id.button2);
        btn_top_week.setOnClickListener(this);
        btn_top_month = (Button) findViewById(R.id.button3);
        btn_top_month.setOnClickListener(this);
        btn_top_year = (Button) findViewById(R.id.button4);
        btn_top_year.setOnClickListener(this);

        findViewById(R.id.iv_tab).setOnClickListener(this);

        tepInit();

        DID = Integer.valueOf(UserSession.restore(TabStatisticsActivity.this,
                "did"));
        mContext = this;
        MID = UserSession.restore(mContext, "mid");

        lin_bottom = (LinearLayout) findViewById(R.id.lin_btoom);

        lv = (PullToRefreshListView) findViewById(R.id.lv_graph);
        // Until checkRefreshLoadState runs after the first load, only a pull from the end (one
        // period back) is allowed.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setShowIndicator(false);
        lv.setPullToRefreshOverScrollEnabled(false);

        lv_base = lv.getRefreshableView();

        // When DID is 0 the popup is shown, and the day load below still runs.
        if (DID == 0) {
            popouDialog.setMainType(0);
            popouDialog.show();
        }

        // A "tab" call reuses the cached day rows on ContentManager when they exist, so reopening
        // this screen can show earlier rows without a new request.
        getGraphDataTab("day", "tab");

    }

    /**
     * Wires the four bottom navigation buttons. This screen's own button gets the pressed
     * background, and onClick does nothing for it.
     */
    public void tepInit() {

        btn_bot_main = (Button) findViewById(R.id.btn_bot_main);
        btn_bot_main.setOnClickListener(this);

        btn_bot_activity = (Button) findViewById(R.id.btn_bot_activity);
        btn_bot_activity.setOnClickListener(this);

        btn_bot_device = (Button) findViewById(R.id.btn_bot_device);
        btn_bot_device.setOnClickListener(this);

        btn_bot_setting = (Button) findViewById(R.id.btn_bot_setting);
        btn_bot_setting.setOnClickListener(this);

        btn_bot_activity.setBackgroundResource(R.drawable.menu_activity_bt_p);

    }

    /**
     * Adds the saved comparison filters for the logged-in email to params and returns that same
     * object. A filter is added only when its check flag is on and all its values are non-empty.
     * When the my-dog check is on, no filter is added, and the request carries only the keys the
     * caller already put.
     */
    private RequestParams makeSearchParams(RequestParams params, boolean isMe, String targetMid) {
        boolean isMy = "-1".equals(targetMid)? true : false;

        String email = UserSession.restore(this, "email");
        String dogGroup = SearchPreference.getDogGroupCode(this, email);
        String tempSex = SearchPreference.getGender(this, email);
        String tempAge = SearchPreference.getBirth(this, email);
        String tempAge2 = SearchPreference.getBirth2(this, email);

        // A birth value containing '-' is rebuilt as its first part, a '-', and its second part
        // parsed as a number and passed through Utils.ChangeAddZero. Anything after a second '-'
        // is dropped, and a non-numeric second part throws.
        if (tempAge.contains("-")) {
            String[] split = tempAge.split("-");

            tempAge = split[0];
            tempAge += "-";
            tempAge += Utils.ChangeAddZero(Integer.valueOf(split[1]));
        }

        if (tempAge2.contains("-")) {
            String[] split = tempAge2.split("-");

            tempAge2 = split[0];
            tempAge2 += "-";
            tempAge2 += Utils.ChangeAddZero(Integer.valueOf(split[1]));

        }

        String tempWeight = SearchPreference.getWeight(this, email);
        String tempWeight2 = SearchPreference.getWeight2(this, email);

        boolean dogGroupChk = SearchPreference.getDogGroupChk(this, email);
        boolean sexChk = SearchPreference.getGenderChk(this, email);
        boolean ageChk = SearchPreference.getBirthChk(this, email);
        boolean weightChk = SearchPreference.getWeightChk(this, email);
        boolean myDogChk = SearchPreference.getMyDogChk(this, email);

        // Unchecked group and gender values are blanked so they fail the emptiness tests below.
        dogGroup = dogGroupChk ? dogGroup : "";
        tempSex = sexChk ? (TextUtils.isEmpty(tempSex) ? "" : tempSex) : "";

        // an age or weight range is only used when both ends are set
        if (!ageChk || TextUtils.isEmpty(tempAge2) || TextUtils.isEmpty(tempAge)) {
            tempAge2 = "";
            tempAge = "";
        }

        if (!weightChk || TextUtils.isEmpty(tempWeight) || TextUtils.isEmpty(tempWeight2)) {
            tempWeight = "";
            tempWeight2 = "";
        }

        if (!myDogChk) {
            if (dogGroupChk && !TextUtils.isEmpty(dogGroup)) {
                params.put("dgroup", dogGroup);
            }

            if (sexChk && !TextUtils.isEmpty(tempSex)) {
                params.put("dgender", tempSex);
            }

            // The start bound dage_s takes the second saved birth value, and the end bound dage_e
            // takes the first.
            if (ageChk && !TextUtils.isEmpty(tempAge2) && !TextUtils.isEmpty(tempAge)) {
                params.put("dage_s", tempAge2);
                params.put("dage_e", tempAge);
            }

            // Weight bounds are sent in the order the two weight values were saved.
            if (weightChk && !TextUtils.isEmpty(tempWeight) && !TextUtils.isEmpty(tempWeight2)) {
                params.put("weight_s", tempWeight);
                params.put("weight_e", tempWeight2);
            }
        }

        return params;
    }

    /**
     * Loads one period for the current date fields. With tabOrChange "tab" it shows cached rows
     * through setMainAd when they exist and requests otherwise. "more" (from BeforeDate) always
     * requests and keeps the cache, so the callback's setMainAd appends the older rows. "goto"
     * (from goToDay) empties the own cache and drops the comparison cache first. Replies come back
     * later through this class's get*CallBack methods.
     */
    public void getGraphDataTab(String type, String tabOrChange) {
        try {
            if (barkgraphModel == null) {
                barkgraphModel = new ArrayList<barkGraphModel>();
            }

            // Day mode asks for the whole month of YEAR and MONTH, from STARTDAY (1) to LASTDAY;
            // e.g. days 1 to 28 of February 2014 when LASTDAY is 28.
            if ("day".equals(type)) {
                // Each request starts from SWPreference's other-dog parameters plus mid and did
                // from MemberModel, and makeSearchParams then adds the filters to that same
                // object.
                RequestParams myParam = SWPreference.getInstance(this).getOtherDogParam();

                myParam.put("mid", MemberModel.getInstance().getMid());
                myParam.put("did", MemberModel.getInstance().getDid());

                String startDate = Utils.setDateF(YEAR, MONTH, STARTDAY);
                String endDate = Utils.setDateF(YEAR, MONTH, LASTDAY);

                myParam.put("startdate", startDate);
                myParam.put("enddate", endDate);

                Log.d("이전달 불러오기", "startDay is " + startDate + ", end Day is " + endDate);

                // isMe is true unless the my-dog search check is on, and it is passed to the
                // StarWalkClient call.
                boolean isMe = !SearchPreference.getMyDogChk(this, email);

                RequestParams params = makeSearchParams(myParam, isMe, String.valueOf(MemberModel.getInstance().getMid()));


                Utils.Log("test", "cm.mGraphAdapterModelDay==" + contentManager.mGraphAdapterModelDay);
                // A non-null cache with "tab" means no request: setMainAd runs at once with
                // otherSet false and shows the cached rows unchanged.
                if (contentManager.mGraphAdapterModelDay != null && tabOrChange.equals("tab")) {

                    setMainAd("day", false);

                } else {
                    // setMainAd puts any DayDup rows in front of the day rows, so clearing the
                    // field here keeps them out of every day load sent to the server.
                    contentManager.mGraphAdapterModelDayDup = null;

                    // For "goto" the own cache is emptied but kept non-null, so the callback's
                    // setMainAd appends only the new month. The comparison cache is set to null so
                    // it is rebuilt.
                    if (tabOrChange.equals("goto")) {
                        if (contentManager.mGraphAdapterModelDay != null) {
                            contentManager.mGraphAdapterModelDay.clear();
                        }
                        contentManager.mGraphAdapterModelDayOther = null;
                    }

                    // The reply arrives in getDayCallBack, which calls setMainAd("day", true).
                    StarWalkClient.getActivityDayRequest(mContext, params, isMe, this);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });

                    Log.d("starwalkClient", "dayData 불러오기");

                }

            } else if ("week".equals(type)) {
                if (contentManager.mGraphAdapterModelWeek != null
                        && tabOrChange.equals("tab")) {

                    setMainAd("week", false);

                } else {
                    if (tabOrChange.equals("goto")) {
                        if (contentManager.mGraphAdapterModelWeek != null) {
                            contentManager.mGraphAdapterModelWeek.clear();
                        }
                        contentManager.mGraphAdapterModelWeekOther = null;
                    }

                    // After BeforeDate, reFlash is 2 and the 28-day window it set is kept.
                    // Otherwise the raw start is rebuilt from YEAR, MONTH and DAY.
                    if (reFlash == 0) {
                        // 아무것도 안했다면
                        STARTDATE = Utils.addDate(YEAR, MONTH, DAY, -21);
                    }
                    Utils.Log("STARTDATE is " + STARTDATE);
                    Utils.Log("ENDDATE is " + ENDDATE);
                    // Utils.getWeek turns the raw span into the pair that is both sent and kept in
                    // STARTDATE and ENDDATE. setMainAd later uses that pair when it builds week
                    // rows.
                    String[] extract = Utils.getWeek(STARTDATE, ENDDATE);
                    STARTDATE = extract[0];
                    ENDDATE = extract[1];

                    RequestParams myParam = SWPreference.getInstance(this).getOtherDogParam();

                    myParam.put("mid", MemberModel.getInstance().getMid());
                    myParam.put("did", MemberModel.getInstance().getDid());

                    myParam.put("startdate", STARTDATE);
                    myParam.put("enddate", (ENDDATE));

                    boolean isMe = !SearchPreference.getMyDogChk(this, email);

                    RequestParams params = makeSearchParams(myParam, isMe, String.valueOf(MemberModel.getInstance().getMid()));
                    StarWalkClient.getActivityWeekRequest(mContext, params, isMe, this);

                    Log.d("starwalkClient", "weekData 불러오기");

                }

            } else if ("month".equals(type)) {
                // The month bounds are set before the cache check, so even a cached "tab" call
                // leaves STARTDATE and ENDDATE on the month that tSearchBlankDataMonth pads
                // against.
                STARTDATE = Utils.setDateF(YEAR, MONTH, 1);
                ENDDATE = Utils.setDateF(YEAR, MONTH, LASTDAY);

                RequestParams myParam = SWPreference.getInstance(this).getOtherDogParam();

                myParam.put("mid", MemberModel.getInstance().getMid());
                myParam.put("did", MemberModel.getInstance().getDid());

                myParam.put("startdate", STARTDATE);
                myParam.put("enddate", ENDDATE);

                boolean isMe = !SearchPreference.getMyDogChk(this, email);

                RequestParams params = makeSearchParams(myParam, isMe, String.valueOf(MemberModel.getInstance().getMid()));
                Utils.Log("cm.mGraphAdapterModelMonth== " + contentManager.mGraphAdapterModelMonth);

                if (contentManager.mGraphAdapterModelMonth != null && tabOrChange.equals("tab")) {

                    setMainAd("month", false);

                } else {
                    if (tabOrChange.equals("goto")) {
                        if (contentManager.mGraphAdapterModelMonth != null) {
                            contentManager.mGraphAdapterModelMonth.clear();
                        }
                        contentManager.mGraphAdapterModelMonthOther = null;
                    }

                    STARTDATE = Utils.setDateF(YEAR, MONTH, 1);
                    ENDDATE = Utils.setDateF(YEAR, MONTH, LASTDAY);

                    // The reply arrives in getMonthCallBack, which calls setMainAd("month", true).
                    StarWalkClient.getActivityMonthRequest(mContext, params, isMe, this);
                    Log.d("starwalkClient", "MonthData 불러오기");
                    Utils.Log("달 디비 데이터 가져오는거 = " + STARTDATE + " ," + ENDDATE);

                }

            } else if ("year".equals(type)) {
                // Year mode asks for STARTyear to ENDyear, whichever of BeginDate, BeforeDate,
                // goToDate or checkRefreshLoadState set them last.
                RequestParams myParam = SWPreference.getInstance(this).getOtherDogParam();

                myParam.put("mid", MemberModel.getInstance().getMid());
                myParam.put("did", MemberModel.getInstance().getDid());

                myParam.put("startdate", STARTyear);
                myParam.put("enddate", (ENDyear));

                boolean isMe = !SearchPreference.getMyDogChk(this, email);

                RequestParams params = makeSearchParams(myParam, isMe, String.valueOf(MemberModel.getInstance().getMid()));

                if (contentManager.mGraphAdapterModelYear != null
                        && tabOrChange.equals("tab")) {
                    setMainAd("year", false);

                } else {
                    if (tabOrChange.equals("goto")) {
                        if (contentManager.mGraphAdapterModelYear != null) {
                            contentManager.mGraphAdapterModelYear.clear();
                        }
                    }

                    // The reply arrives in getYearCallBack, which calls setMainAd("year", true).
                    StarWalkClient.getActivityYearRequest(mContext, params, isMe, this);
                    Log.d("starwalkClient", "yearData 불러오기 :" + isMe);

                }

            }

        } catch (Exception e) {
            // On an exception the pull animation is stopped here, because setMainAd, which
            // normally stops it, may not run.
            e.printStackTrace();
            if (lv.isRefreshing()) {
                lv.onRefreshComplete();
            }
        }
    }

    public void setMainAd(String type, boolean otherSet) {

        // Both the cached path and the callback path end a running pull here.
        if (lv.isRefreshing()) {
            lv.onRefreshComplete();
        }

        Utils.Log("test", "setMainAd is type =" + type);
        // 멤버용
        if (mGraphAdapterModel == null) {
            mGraphAdapterModel = new ArrayList<GraphAdapterModel>();
            mGraphAdapterModel.clear();
        } else {
            mGraphAdapterModel.clear();
        }

        if ("day".equals(type)) {
            if (contentManager.mGraphAdapterModelDay == null) {
                contentManager.mGraphAdapterModelDay = new ArrayList<GraphAdapterModel>();

                // A null own list is replaced by an empty one, so makeDayDatas always receives a
                // list.
                if (myDayModel != null) {
                    contentManager.mGraphAdapterModelDay
                            .addAll(makeDayDatas(myDayModel));
                } else {
                    myDayModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelDay
                            .addAll(makeDayDatas(myDayModel));
                }

            } else {
                // This append is how "more" loads from BeforeDate grow the cached day list with
                // older months.
                if (otherSet) {
                    if (myDayModel != null) {
                        contentManager.mGraphAdapterModelDay
                                .addAll(makeDayDatas(myDayModel));
                    } else {
                        myDayModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelDay
                                .addAll(makeDayDatas(myDayModel));
                    }
                }
            }

            // The shown list holds the same row objects as the cache, in cache order, until the
            // sort below.
            mGraphAdapterModel
                    .addAll(contentManager.mGraphAdapterModelDay);

            // DayDup rows go in first and are then sorted in with the others.
            if (contentManager.mGraphAdapterModelDayDup != null) {
                mGraphAdapterModel.addAll(0,
                        contentManager.mGraphAdapterModelDayDup);
            }

            // Orders day rows newest first using a key built from each row's label. The label
            // needs a three-character month name at 0-2, a two-digit day at 4-5 and the year from
            // index 8 on, the layout makeDayDatas2 writes. The key is year * 10000 + month * 100 +
            // day; e.g. a March label with day 05 and year 2014 gives 3 * 100 + 5 + (201 * 10 + 4)
            // * 10000 = 20140305.
            Comparator<GraphAdapterModel> desc = new Comparator<GraphAdapterModel>() {
                // 내림차순 정렬
                @Override
                public int compare(GraphAdapterModel lhs,
                                   GraphAdapterModel rhs) {
                    int result = 0;

                    int result1 = 0, result2 = 0;

                    result1 = Utils.ChangeMonthStringForNumber(
                            lhs.getDate().substring(0, 3), mContext) * 100;
                    result1 += Integer.valueOf(lhs.getDate().substring(4, 6));
                    result1 += (Integer.valueOf(lhs.getDate().substring(8, 11)) * 10
                            + Integer.valueOf(lhs.getDate().substring(11))) * 10000;

                    result2 = Utils.ChangeMonthStringForNumber(
                            rhs.getDate().substring(0, 3), mContext) * 100;
                    result2 += Integer.valueOf(rhs.getDate().substring(4, 6));
                    result2 += (Integer.valueOf(rhs.getDate().substring(8, 11)) * 10
                            + Integer.valueOf(rhs.getDate().substring(11))) * 10000;

                    // Returning 1 when lhs is smaller puts larger, later dates first.
                    if (result1 < result2) {
                        result = 1;
                    } else if (result1 == result2) {
                        result = 0;
                    } else {
                        result = -1;
                    }

                    return result;
                }
            };

            Collections.sort(mGraphAdapterModel, desc);

        } else if ("week".equals(type)) {
            // Week rows come from tSearchBlankData, which returns them newest week first.
            if (contentManager.mGraphAdapterModelWeek == null) {
                contentManager.mGraphAdapterModelWeek = new ArrayList<GraphAdapterModel>();

                if (myWeekModel != null) {
                    contentManager.mGraphAdapterModelWeek
                            .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                    myWeekModel));
                } else {
                    myWeekModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelWeek
                            .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                    myWeekModel));
                }

            } else {
                if (otherSet) {
                    if (myWeekModel != null) {
                        contentManager.mGraphAdapterModelWeek
                                .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                        myWeekModel));
                    } else {
                        myWeekModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelWeek
                                .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                        myWeekModel));
                    }

                }

            }

            mGraphAdapterModel
                    .addAll(contentManager.mGraphAdapterModelWeek);

            Log.d("위크데이터", "주를 어떻게구해 사이즈는 "
                    + mGraphAdapterModel.size());

        } else if ("month".equals(type)) {
            // Month rows come from tSearchBlankDataMonth, padded against STARTDATE, ENDDATE and
            // LASTDAY as they are at this moment.
            if (contentManager.mGraphAdapterModelMonth == null) {
                contentManager.mGraphAdapterModelMonth = new ArrayList<GraphAdapterModel>();

                if (myMonthModel != null) {
                    contentManager.mGraphAdapterModelMonth
                            .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                    myMonthModel));
                } else {
                    myMonthModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelMonth
                            .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                    myMonthModel));
                }
            } else {
                if (otherSet) {
                    if (myMonthModel != null) {
                        contentManager.mGraphAdapterModelMonth
                                .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                        myMonthModel));
                    } else {
                        myMonthModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelMonth
                                .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                        myMonthModel));
                    }

                }
            }

            mGraphAdapterModel.addAll(contentManager.mGraphAdapterModelMonth);

        } else if ("year".equals(type)) {
            // Year rows come from tSearchBlankDataYear, which needs no date window.
            if (contentManager.mGraphAdapterModelYear == null) {
                contentManager.mGraphAdapterModelYear = new ArrayList<GraphAdapterModel>();

                if (myYearModel != null) {
                    contentManager.mGraphAdapterModelYear
                            .addAll(tSearchBlankDataYear(myYearModel));
                } else {
                    myYearModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelYear
                            .addAll(tSearchBlankDataYear(myYearModel));
                }
            } else {
                if (otherSet) {
                    if (myYearModel != null) {
                        contentManager.mGraphAdapterModelYear
                                .addAll(tSearchBlankDataYear(myYearModel));
                    } else {
                        myYearModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelYear
                                .addAll(tSearchBlankDataYear(myYearModel));
                    }

                }
            }

            mGraphAdapterModel.addAll(contentManager.mGraphAdapterModelYear);

        }

        // Comparison rows are chosen by ACTIVITY_FLAG rather than by type, and the list object is
        // cleared and reused.
        if (mGraphAdapterModelOther != null) {
            mGraphAdapterModelOther.clear();
        } else {
            mGraphAdapterModelOther = new ArrayList<GraphAdapterModel>();
            mGraphAdapterModelOther.clear();
        }

        // 다른강아지용

        if ("day".equals(ACTIVITY_FLAG)) {
            if (contentManager.mGraphAdapterModelDayOther == null) {
                contentManager.mGraphAdapterModelDayOther = new ArrayList<GraphAdapterModel>();

                // Comparison day records go through makeDayDatasOther, which resets the expected
                // slot from each record's own slot.
                if (otherDayModel != null) {
                    contentManager.mGraphAdapterModelDayOther
                            .addAll(makeDayDatasOther(otherDayModel));
                } else {
                    otherDayModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelDayOther
                            .addAll(makeDayDatasOther(otherDayModel));
                }

            } else {
                if (otherSet) {
                    if (otherDayModel != null) {
                        contentManager.mGraphAdapterModelDayOther
                                .addAll(makeDayDatasOther(otherDayModel));
                    } else {
                        otherDayModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelDayOther
                                .addAll(makeDayDatasOther(otherDayModel));
                    }
                }
            }

            mGraphAdapterModelOther
                    .addAll(contentManager.mGraphAdapterModelDayOther);

        } else if ("week".equals(ACTIVITY_FLAG)) {
            if (contentManager.mGraphAdapterModelWeekOther == null) {
                contentManager.mGraphAdapterModelWeekOther = new ArrayList<GraphAdapterModel>();

                if (otherWeekModel != null) {
                    contentManager.mGraphAdapterModelWeekOther
                            .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                    otherWeekModel));
                } else {
                    otherWeekModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelWeekOther
                            .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                    otherWeekModel));
                }

            } else {
                if (otherSet) {
                    if (otherWeekModel != null) {
                        contentManager.mGraphAdapterModelWeekOther
                                .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                        otherWeekModel));
                    } else {
                        otherWeekModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelWeekOther
                                .addAll(tSearchBlankData(STARTDATE, ENDDATE,
                                        otherWeekModel));
                    }

                }

            }

            mGraphAdapterModelOther
                    .addAll(contentManager.mGraphAdapterModelWeekOther);

        } else if ("month".equals(ACTIVITY_FLAG)) {
            if (contentManager.mGraphAdapterModelMonthOther == null) {
                contentManager.mGraphAdapterModelMonthOther = new ArrayList<GraphAdapterModel>();

                if (otherMonthModel != null) {
                    contentManager.mGraphAdapterModelMonthOther
                            .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                    otherMonthModel));
                } else {
                    otherMonthModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelMonthOther
                            .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                    otherMonthModel));
                }
            } else {
                if (otherSet) {
                    if (otherMonthModel != null) {
                        contentManager.mGraphAdapterModelMonthOther
                                .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                        otherMonthModel));
                    } else {
                        otherMonthModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelMonthOther
                                .addAll(tSearchBlankDataMonth(STARTDATE, ENDDATE,
                                        otherMonthModel));
                    }

                }
            }

            mGraphAdapterModelOther
                    .addAll(contentManager.mGraphAdapterModelMonthOther);

        } else if ("year".equals(ACTIVITY_FLAG)) {
            if (contentManager.mGraphAdapterModelYearOther == null) {
                contentManager.mGraphAdapterModelYearOther = new ArrayList<GraphAdapterModel>();

                if (otherYearModel != null) {
                    contentManager.mGraphAdapterModelYearOther
                            .addAll(tSearchBlankDataYear(otherYearModel));
                } else {
                    otherYearModel = new ArrayList<ActivityModel>();
                    contentManager.mGraphAdapterModelYearOther
                            .addAll(tSearchBlankDataYear(otherYearModel));
                }
            } else {
                if (otherSet) {
                    if (otherYearModel != null) {
                        contentManager.mGraphAdapterModelYearOther
                                .addAll(tSearchBlankDataYear(otherYearModel));
                    } else {
                        otherYearModel = new ArrayList<ActivityModel>();
                        contentManager.mGraphAdapterModelYearOther
                                .addAll(tSearchBlankDataYear(otherYearModel));
                    }

                }
            }

            mGraphAdapterModelOther
                    .addAll(contentManager.mGraphAdapterModelYearOther);

        }

        Utils.Log("mydata mGraphAdapterModel.size()  is    "
                + mGraphAdapterModel.size());

        Utils.Log("test", "otherdata mGDataModels2.size()  is    "
                + mGraphAdapterModelOther.size());

        // First build. Both adapters get the two list objects that later calls refill, and tapping
        // an item in the graph list drills down through goToDay.
        if (MainAdapter == null) {

            Utils.Log("test", "MainAdapter is  null  ");

            MainAdapter = new GraphAdapter(mContext, mGraphAdapterModel,
                    mGraphAdapterModelOther, LASTDAY,
                    new ServerCallBack.callback() {

                        @Override
                        public void onResult(Object temp) {

                            // temp is the ActivityModel the graph passes back. A null item is
                            // ignored, and exceptions from the drill-down are caught and printed.
                            ActivityModel item = (ActivityModel) temp;

                            if (item != null) {

                                try {

                                    goToDay(temp);

                                    Utils.Log("callback temp = "
                                            + item.getYear() + ", "
                                            + item.getMonth() + ", "
                                            + item.getDay());

                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }

                        }
                    });

            Utils.Log("aaa", "reg date  is    " + REG_DAY + " " + REG_MONTH
                    + "     " + REG_YEAR);
            Utils.Log("aaa", "date  is    " + DAY + " " + MONTH + "     "
                    + YEAR);
            Utils.Log("led", "ACTIVITY_FLAGE  is    " + ACTIVITY_FLAG);

            // The pager adapter gets five pages, matching the five dots, plus the current period;
            // its callback does nothing.
            mPagerAdapter = new ActivityPagerAdapter(mContext,
                    mGraphAdapterModel, mGraphAdapterModelOther, 5,
                    new ServerCallBack.callback() {

                        @Override
                        public void onResult(Object temp) {

                        }
                    }, ACTIVITY_FLAG);

            lv.setOnRefreshListener(defaultRefreshListener);

            // When scrolling stops, the pager is pointed at the row at the top of the list. If
            // less than half of the first child shows, the next row counts and the data index is
            // firstPo; otherwise it is firstPo - 1, the same offset as setSelection(dayPosition +
            // 1). E.g. firstPo 3 with 20 of a 60-pixel row showing gives 3, and with 40 showing
            // gives 2. firstPo 0 always gives 0.
            lv_base.setOnScrollListener(new AbsListView.OnScrollListener() {
                int state = 0;
                int firstPo = 0; // 가장 첫번째로 보이는 position 값

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // scrollState 0은 멈춘상태 1은 터치한 상태(손가락으로 드래그 하고 있는 상태) 2는 손을 떼고 관성으로만 스크롤링 되고 있는 상
                    state = scrollState;
                    // Acts only when the list is on screen and the scroll state is 0 (stopped).
                    if (view.isShown()) {
                        if (state == 0) {

                            // getChildAt(0) must return a view, so at least one row must be
                            // visible when scrolling stops.
                            View v = lv_base.getChildAt(0);
                            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
                            double height = v.getHeight();
                            height *= 1;

                            Log.d("\uc544 \uc9dc\uc99d\ub09d\ub2e4", "height = " + height);
                            // r starts as the child's full size and is replaced by its visible
                            // part.
                            lv_base.getChildVisibleRect(v, r, null);

                            if (Math.abs(r.height()) < height / 2) {

                                if (mPager != null) {
                                    Utils.Log("페이져 데이터 변경111");

                                    if (firstPo == 0) {
                                        mPagerAdapter.setListDataPo(firstPo);
                                        // Every pager update from here also empties the shared
                                        // barkgraphModel list.
                                        if (barkgraphModel != null) {
                                            barkgraphModel.clear();
                                        }

                                    } else {
                                        Utils.Log("페이져 데이터 변경 else11111");
                                        mPagerAdapter.setListDataPo(firstPo);
                                        if (barkgraphModel != null) {
                                            barkgraphModel.clear();
                                        }

                                    }
                                    mPager.getAdapter().notifyDataSetChanged();

                                }

                            } else {

                                if (mPager != null) {
                                    Utils.Log("페이져 데이터 변경");

                                    if (firstPo == 0) {
                                        mPagerAdapter.setListDataPo(firstPo);
                                        if (barkgraphModel != null) {
                                            barkgraphModel.clear();
                                        }

                                    } else {
                                        Utils.Log("페이져 데이터 변경 else");
                                        mPagerAdapter.setListDataPo(firstPo - 1);
                                        if (barkgraphModel != null) {
                                            barkgraphModel.clear();
                                        }

                                    }
                                    mPager.getAdapter().notifyDataSetChanged();

                                }

                            }

                        }

                    }
                }

                // Keeps firstPo current so the stop handler knows the top position.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    firstPo = firstVisibleItem;
                }
            });

            Utils.Log("test", "mainadapter is   setting ");
            lv_base.setAdapter(MainAdapter);
            Utils.Log("test", "mPagerAdapter is   setting ");
            mPager.setAdapter(mPagerAdapter);
            Utils.Log("test", "mPagerAdapter is   setting end ");

            // All five dots are shown, and the first page is marked.
            for (int i = 0; i < 5; i++) {
                ivList.get(i).setVisibility(View.VISIBLE);
            }
            setIndicator(5, 0);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {

                    Utils.Log("페이져 포지션 = " + arg0);

                    // The dot for the new page is marked, and the page number is kept in the
                    // static pageflag.
                    setIndicator(5, arg0);

                    pageflag = arg0;

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        } else {

            // A comparison list is handed to the adapters only when it is non-empty. The last day
            // and the period option are updated on every call.
            if (mGraphAdapterModelOther != null
                    && mGraphAdapterModelOther.size() != 0) {
                Utils.Log("test1", "mGDataModels2 is size " + mGraphAdapterModelOther.size());
                MainAdapter.setOtherData(mGraphAdapterModelOther);
                mPagerAdapter.chageOtherData(mGraphAdapterModelOther);
                mPagerAdapter.setOption(ACTIVITY_FLAG);
            }

            MainAdapter.setLastDay(LASTDAY);
            MainAdapter.notifyDataSetChanged();
            mPagerAdapter.setOption(ACTIVITY_FLAG);
            mPager.getAdapter().notifyDataSetChanged();

        }

        Utils.Log("test", "reFlash state is " + reFlash);

        // Either value of reFlash goes back to 0, so the next week request rebuilds its window
        // from the date fields.
        if (reFlash == 1) {
            reFlash = 0;
        } else if (reFlash == 2) {
            reFlash = 0;
        }

        Utils.Log("test", "reg date  is    " + REG_DAY + " " + REG_MONTH + "     "
                + REG_YEAR);
        Utils.Log("test", "date  is    " + DAY + " " + MONTH + "     " + YEAR);

        // Reads the last cached row into the date fields, which the next BeforeDate steps back
        // from, and sets the pull mode.
        checkRefreshLoadState(false, type);

        try {
            // After a drill-down, finds the row whose records contain DAY_PO, comparing year *
            // 10000 + month * 100 + day of each record. The break leaves only the inner loop, so a
            // later row holding the same date wins, and with no match the first row is used.
            if (goToFlag) {

                Utils.Log("DAY_PO 날자 " + DAY_PO + ", " + mGraphAdapterModel.size());
                int dayPosition = 0;
                for (int i = 0; i < mGraphAdapterModel.size(); i++) {

                    for (ActivityModel item2 : mGraphAdapterModel.get(i).getMyData()) {
                        Utils.Log("item2.getDay() 날자 " + item2.getDay());
                        if (item2.getYear() * 10000 + item2.getMonth() * 100 + item2.getDay() == DAY_PO) {
                            dayPosition = i;
                            break;
                        }
                    }
                }
                Utils.Log("dayPosition 날자 " + dayPosition);

                // List positions are one ahead of row indexes, so row dayPosition is selected at
                // position dayPosition + 1.
                lv_base.setSelection(dayPosition + 1);

                mPagerAdapter.setListDataPo(dayPosition);
                mPager.getAdapter().notifyDataSetChanged();

                // Runs the pull-mode check again 500 ms later with the last type it saw.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        checkRefreshLoadState(true, refreshType);

                    }
                }, 500);

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Reads the date of the last row in the ContentManager cache for type back into YEAR, MONTH
     * and the related fields. It then sets which pulls the list allows: PULL_FROM_START only
     * reloads from today, PULL_FROM_END only steps back, and BOTH allows either. Stepping back is
     * turned off once the registration period is shown.
     */
    public void checkRefreshLoadState(boolean flag, String type) {

        Utils.Log("aaa", "reg date  is    " + REG_DAY + " " +
                REG_MONTH + "     " + REG_YEAR);
        Utils.Log("aaa", "date  is    " + DAY + " " + MONTH + "     " + YEAR);

        refreshType = type;

        if ("day".equals(type)) {

            // An empty day cache leaves the date fields as they are.
            if (contentManager.mGraphAdapterModelDay.size() != 0) {

                String changeData = contentManager.mGraphAdapterModelDay
                        .get(contentManager.mGraphAdapterModelDay.size() - 1).getDate();
                // Year, month and the month's last day come from the label layout makeDayDatas2
                // writes. DAY is set to that last day, so the next BeforeDate steps back from the
                // end of that month.
                YEAR = Integer.valueOf(changeData.substring(8,
                        11)+changeData.substring(11));
                MONTH = Utils.ChangeMonthStringForNumber(
                        changeData.substring(0, 3), mContext);
                LASTDAY = Utils.getLastDayOfMonth(YEAR, MONTH, 1);
                DAY = LASTDAY;
            }

            // Both branches set BOTH, so in day mode only the registration check below can narrow
            // the mode.
            if ((NOW_YEAR == YEAR) & (NOW_MONTH == MONTH)) {

                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            } else {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            // The registration month counts as reached when both REG_YEAR >= YEAR and REG_MONTH >=
            // MONTH. E.g. with registration 2014-03, showing 2014-03 allows only a pull from the
            // start, while showing 2014-04 allows both.
            if ((REG_YEAR >= YEAR) & (REG_MONTH >= MONTH)) {

                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

        } else if ("week".equals(type)) {

            // The last week row is the oldest loaded week, because tSearchBlankData lists each
            // batch newest first and older batches are appended after it.
            if (contentManager.mGraphAdapterModelWeek.size() != 0) {

                String changeData = contentManager.mGraphAdapterModelWeek
                        .get(contentManager.mGraphAdapterModelWeek.size() - 1).getDate();
                Utils.Log("aaa", "date===================================" + changeData);
                int startDay;
                // Week labels come in two layouts. Longer than 16 characters: start month at 0-2,
                // start day at 4-5, end month at 7-9, end day at 11-12 and year from 15.
                // Otherwise: month at 0-2, start day at 4-5, end day at 7-8 and year from 11.
                if (changeData.length() > 16) {

                    YEAR = Integer.valueOf(changeData.substring(15, 18) + changeData.substring(18));
                    MONTH = Utils
                            .ChangeMonthStringForNumber(changeData.substring(0, 3), mContext);
                    int dayS = Utils
                            .ChangeMonthStringForNumber(changeData.substring(7, 10), mContext);

                    // 주가 해를 넘기면 시작 날자는 이전 해
                    if (MONTH > dayS) {
                        // E.g. a label with start month 12 and end month 1 carrying 2015 gives a
                        // start year of 2014.
                        YEAR -= 1;
                    }

                    startDay = Integer.valueOf(changeData.substring(4, 6));

                } else {
                    YEAR = Integer.valueOf(changeData.substring(11, 14) + changeData.substring(14));
                    MONTH = Utils
                            .ChangeMonthStringForNumber(changeData.substring(0, 3), mContext);
                    startDay = Integer.valueOf(changeData.substring(4, 6));
                }

                Utils.Log("aaa", "year==" + YEAR + "startMonth==" + MONTH + "startDay==" + startDay);

                // The next window runs from that week's start to 28 days later through
                // Utils.addDate, and it is kept in STARTDATE and ENDDATE.
                String daySStr = Utils.setDateF(YEAR, MONTH, startDay);
                String dayEStr = Utils.addDate(YEAR, MONTH, startDay, 28);

                STARTDATE = daySStr;
                ENDDATE = dayEStr;

                Utils.Log("aaa", "STARTDATE==" + STARTDATE);
                Utils.Log("aaa", "ENDDATE==" + ENDDATE);
            }


            // Without ENDDATE or a registration week, only a pull from the start is allowed and
            // the comparison below is skipped.
            if (TextUtils.isEmpty(ENDDATE) || TextUtils.isEmpty(REG_WEEK_S)) {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                Utils.Log("aaa", "case 5");

                return;
            }

            // Both dates must split on '-' into three numeric parts: year, month and day.
            String[] now_days = STARTDATE.split("-");
            String[] reg_days = REG_WEEK_S.split("-");

            Utils.Log("aaa", "now week  is  " + STARTDATE
                    + "  reg week s  is  " + REG_WEEK_S);

            // Compares the shown start date with the registration week start, field by field as
            // year, month, day. Going back is allowed only while the shown week starts after that
            // date, so it stops once the registration week is shown.
            if (Integer.parseInt(now_days[0]) < Integer
                    .parseInt(reg_days[0])) {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                Utils.Log("aaa", "case 1  " + now_days[0] + "   "
                        + reg_days[0]);
            } else if (Integer.parseInt(now_days[0]) > Integer
                    .parseInt(reg_days[0])) {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                if (Integer.parseInt(now_days[1]) < Integer
                        .parseInt(reg_days[1])) {
                    if (lv != null) {
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    Utils.Log("aaa", "case 2 " + now_days[1] + "   "
                            + reg_days[1]);
                } else if (Integer.parseInt(now_days[1]) == Integer
                        .parseInt(reg_days[1])) {
                    if (Integer.parseInt(now_days[2]) <= Integer
                            .parseInt(reg_days[2])) {
                        if (lv != null) {
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        Utils.Log("aaa", "case 3 " + now_days[2] + "   "
                                + reg_days[2]);

                    } else {
                        if (lv != null) {
                            lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        Utils.Log("aaa", "case 4");
                    }
                } else {
                    if (lv != null) {
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    Utils.Log("aaa", "case 4");
                }
            }

        } else if ("month".equals(type)) {

            // Needs at least one cached month row, since get(size - 1) on an empty list throws.
            // The label has the month name at 0-2 and the year from index 4 on, the layout
            // tSearchBlankDataMonth writes.
            String changeData = contentManager.mGraphAdapterModelMonth
                    .get(contentManager.mGraphAdapterModelMonth.size() - 1).getDate();
            YEAR = Integer.valueOf(changeData.substring(4,
                    7)+changeData.substring(7));
            MONTH = Utils.ChangeMonthStringForNumber(
                    changeData.substring(0, 3), mContext);
            LASTDAY = Utils.getLastDayOfMonth(YEAR, MONTH, 1);
            DAY = LASTDAY;

            // The registration check below sets the mode again in every case, so it decides the
            // final mode.
            if ((NOW_YEAR == YEAR) & (NOW_MONTH == MONTH)) {

                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }

            } else {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            if ((REG_YEAR >= YEAR) & (REG_MONTH >= MONTH)) {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

        } else if ("year".equals(type)) {

            // Year rows are labelled with the plain year. The year is parsed directly and also
            // rebuilds STARTyear and ENDyear, so the next BeforeDate steps back from it.
            String changeData = contentManager.mGraphAdapterModelYear
                    .get(contentManager.mGraphAdapterModelYear.size() - 1).getDate();
            YEAR = Integer.valueOf(changeData);

            STARTyear = Utils.setDateF(Integer.valueOf(changeData), 1, 1);
            ENDyear = Utils.setDateF(Integer.valueOf(changeData), 12, 1);

            if (NOW_YEAR == YEAR) {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            } else {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            // Year mode stops stepping back once REG_YEAR is at or after the shown year.
            if (REG_YEAR >= YEAR) {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

            } else {
                if (lv != null) {
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

        }
    }

    /**
     * Steps the date fields back one period from what checkRefreshLoadState last read and requests
     * that period with "more", so setMainAd appends the older rows to the cache. reFlash = 2 tells
     * the week request to keep the window set here.
     */
    public void BeforeDate(String type) {

        reFlash = 2;
        if ("day".equals(type)) {
            // January wraps to December of the previous year; e.g. month 1 of 2015 becomes month
            // 12 of 2014.
            if (MONTH == 1) {
                MONTH = 12;
                YEAR = YEAR - 1;
            } else {

                MONTH = MONTH - 1;

            }
            // LASTDAY is the new month's last day, which ends the day request window.
            LASTDAY = Utils.getLastDayOfMonth(YEAR, MONTH, 1);
            DAY = LASTDAY;

            Utils.Log("BeforeDate is YEAR = " + YEAR + ", MONTH =" + MONTH
                    + ", DAY =" + DAY + ", LASTDAY =" + LASTDAY);
            beforeMonthFlag = true;
            getGraphDataTab("day", "more");

        } else if ("week".equals(type)) {

            // The new window comes from the current STARTDATE, at offsets of -28 and -1 days
            // through Utils.addDate. MONTH and YEAR also move back one month, but the week request
            // uses only this window.
            String[] split = STARTDATE.split("-");
            if (MONTH == 1) {
                MONTH = 12;
                YEAR = YEAR - 1;
            } else {
                MONTH = MONTH - 1;
            }
            String daySStr = Utils.addDate(Integer.valueOf(split[0]),
                    Integer.valueOf(split[1]), Integer.valueOf(split[2]), -28);
            String dayEStr = Utils.addDate(Integer.valueOf(split[0]),
                    Integer.valueOf(split[1]), Integer.valueOf(split[2]), -1);

            STARTDATE = daySStr;
            ENDDATE = dayEStr;

            Utils.Log("BeforeDate is" + STARTDATE + " , " + ENDDATE);

            // No request is made once the whole new window (28 days from the new start) lies
            // before the stored registration date.
            if (!Utils.doDiffOfDate(STARTDATE,
                    UserSession.restore(TabStatisticsActivity.this, "regdate"), 28L)) {

                getGraphDataTab("week", "more");

            }

        } else if ("month".equals(type)) {

            // Same month step as day mode. The month request rebuilds STARTDATE and ENDDATE from
            // YEAR, MONTH and the new LASTDAY.
            if (MONTH == 1) {
                MONTH = 12;
                YEAR = YEAR - 1;
            } else {
                MONTH = MONTH - 1;
            }
            LASTDAY = Utils.getLastDayOfMonth(YEAR, MONTH, 1);
            DAY = LASTDAY;

            Utils.Log("BeforeDate is YEAR = " + YEAR + ", MONTH =" + MONTH
                    + ", DAY =" + DAY + ", LASTDAY =" + LASTDAY);

            getGraphDataTab("month", "more");

        } else if ("year".equals(type)) {

            // Year mode moves back one whole year and rebuilds its bounds.
            YEAR = YEAR - 1;

            STARTyear = Utils.setDateF(YEAR, 1, 1);
            ENDyear = Utils.setDateF(YEAR, 12, 1);

            getGraphDataTab("year", "more");

        }
    }

    /**
     * Reloads the shown period from today. Each branch resets the date fields with BeginDate and
     * nulls both caches for that period, so the "tab" call must send a request, and the callback
     * rebuilds the rows. Caches of the other periods are left as they are.
     */
    public void ForwardDateRefresh(String type) {

        if ("day".equals(type)) {

            BeginDate();

            contentManager.mGraphAdapterModelDay = null;
            contentManager.mGraphAdapterModelDayOther = null;
            getGraphDataTab("day", "tab");

        } else if ("week".equals(type)) {

            BeginDate();

            contentManager.mGraphAdapterModelWeek = null;
            contentManager.mGraphAdapterModelWeekOther = null;
            getGraphDataTab("week", "tab");

        } else if ("month".equals(type)) {

            BeginDate();

            contentManager.mGraphAdapterModelMonth = null;
            contentManager.mGraphAdapterModelMonthOther = null;
            getGraphDataTab("month", "tab");

        } else if ("year".equals(type)) {

            BeginDate();

            contentManager.mGraphAdapterModelYear = null;
            contentManager.mGraphAdapterModelYearOther = null;
            getGraphDataTab("year", "tab");

        }
        Utils.Log("클릭 년 월 " + (YEAR) + "," + (MONTH) + "," + (LASTDAY));
    }

    /**
     * Marks the dot at pos as selected and all others as not. size must not exceed ivList's
     * entries.
     */
    public void setIndicator(int size, int pos) {
        for (int i = 0; i < size; i++) {
            if (pos == i) {
                ivList.get(i).setImageResource(R.drawable.activity_dot_bt_p);
            } else {
                ivList.get(i).setImageResource(R.drawable.activity_dot_bt_n);
            }
        }
    }

    /**
     * Highlights the top button for ACTIVITY_FLAG and resets the other three. It also shows the
     * popup whenever DID is 0, so every period switch and every drill-down shows it again.
     */
    public void setTopBtnImage() {

        if (DID == 0) {
            popouDialog.setMainType(0);
            popouDialog.show();
        }

        if ("day".equals(ACTIVITY_FLAG)) {

            btn_top_day.setBackgroundResource(R.drawable.activity_day_bt_p);
            btn_top_week
                    .setBackgroundResource(R.drawable.w1_top_week_btn);
            btn_top_month
                    .setBackgroundResource(R.drawable.w1_top_month_btn);
            btn_top_year.setBackgroundResource(R.drawable.w1_top_year_btn);

        } else if ("week".equals(ACTIVITY_FLAG)) {

            btn_top_day.setBackgroundResource(R.drawable.w1_top_day_btn);
            btn_top_week.setBackgroundResource(R.drawable.activity_week_bt_p);
            btn_top_month
                    .setBackgroundResource(R.drawable.w1_top_month_btn);
            btn_top_year.setBackgroundResource(R.drawable.w1_top_year_btn);

        } else if ("month".equals(ACTIVITY_FLAG)) {

            btn_top_day
                    .setBackgroundResource(R.drawable.w1_top_day_btn);
            btn_top_week
                    .setBackgroundResource(R.drawable.w1_top_week_btn);
            btn_top_month
                    .setBackgroundResource(R.drawable.activity_month_bt_p);
            btn_top_year.setBackgroundResource(R.drawable.w1_top_year_btn);

        } else if ("year".equals(ACTIVITY_FLAG)) {

            btn_top_day
                    .setBackgroundResource(R.drawable.w1_top_day_btn);
            btn_top_week
                    .setBackgroundResource(R.drawable.w1_top_week_btn);
            btn_top_month
                    .setBackgroundResource(R.drawable.w1_top_month_btn);
            btn_top_year.setBackgroundResource(R.drawable.activity_year_bt_p);

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The tab handle slides the pager panel down or up.
            case R.id.iv_tab:
                setBottomMenu();
                break;
            case R.id.btn_signup:
                break;
            case R.id.tv_more:
                break;

            case R.id.button1:

                Utils.Log("aaa", "day clicked");

                // A period button acts only when the period changes. It clears the shown rows,
                // switches ACTIVITY_FLAG, resets the dates to today, moves the pager to row 0 and
                // loads with "tab", reusing the cache when present. When the cache is reused,
                // setMainAd runs inside getGraphDataTab before goToFlag is cleared below.
                if (!"day".equals(ACTIVITY_FLAG)) {

                    if (mGraphAdapterModel != null) {
                        mGraphAdapterModel.clear();
                    }

                    ACTIVITY_FLAG = "day";

                    setTopBtnImage();
                    BeginDate();

                    if (mPagerAdapter != null) {
                        mPagerAdapter.setListDataPo(0);
                    }

                    getGraphDataTab("day", "tab");

                    try {
                        // Moves the list to the top; any exception is ignored.
                        lv_base.setSelection(0);
                        goToFlag = false;
                    } catch (Exception ee) {
                    }

                    lv_base.scrollBy(0, 0);

                }

                break;
            case R.id.button2:
                Utils.Log("aaa", "week clicked");

                // Same steps as the day button, for the week period. BeginDate has just reset the
                // week window to today's.
                if (!"week".equals(ACTIVITY_FLAG)) {

                    if (mGraphAdapterModel != null) {
                        mGraphAdapterModel.clear();
                    }

                    ACTIVITY_FLAG = "week";

                    setTopBtnImage();
                    BeginDate();

                    if (mPagerAdapter != null) {
                        mPagerAdapter.setListDataPo(0);
                    }

                    getGraphDataTab("week", "tab");

                    try {
                        lv_base.setSelection(0);
                        goToFlag = false;
                    } catch (Exception ee) {
                    }

                    lv_base.scrollBy(0, 0);

                }

                break;
            case R.id.button3:
                Utils.Log("aaa", "month clicked");

                // Same steps as the day button, for the month period.
                if (!"month".equals(ACTIVITY_FLAG)) {

                    if (mGraphAdapterModel != null) {
                        mGraphAdapterModel.clear();
                    }

                    ACTIVITY_FLAG = "month";

                    setTopBtnImage();
                    BeginDate();

                    if (mPagerAdapter != null) {
                        mPagerAdapter.setListDataPo(0);
                    }

                    getGraphDataTab("month", "tab");

                    try {
                        lv_base.setSelection(0);
                        goToFlag = false;
                    } catch (Exception ee) {
                    }

                    lv_base.scrollBy(0, 0);

                }

                break;
            case R.id.button4:
                Utils.Log("aaa", "year clicked");

                // Same steps as the day button, for the year period.
                if (!"year".equals(ACTIVITY_FLAG)) {

                    if (mGraphAdapterModel != null) {
                        mGraphAdapterModel.clear();
                    }

                    ACTIVITY_FLAG = "year";

                    setTopBtnImage();
                    BeginDate();

                    if (mPagerAdapter != null) {
                        mPagerAdapter.setListDataPo(0);
                    }

                    getGraphDataTab("year", "tab");

                    try {
                        lv_base.setSelection(0);
                        goToFlag = false;
                    } catch (Exception ee) {
                    }

                    lv_base.scrollBy(0, 0);

                }

                break;

            // Each bottom tab starts its screen, finishes this one and turns off the transition
            // animation.
            case R.id.btn_bot_device:

                Intent it = new Intent(TabStatisticsActivity.this,
                        TabDeviceActivity2.class);
                startActivity(it);
                finish();
                overridePendingTransition(0, 0);

                break;

            case R.id.btn_bot_setting:

                Intent it4 = new Intent(TabStatisticsActivity.this,
                        TabSettingActivity.class);
                startActivity(it4);
                finish();
                overridePendingTransition(0, 0);

                break;

            case R.id.btn_bot_main:

                Intent it2 = new Intent(TabStatisticsActivity.this, TabMainInfoActivity2.class);
                startActivity(it2);
                finish();
                overridePendingTransition(0, 0);

                break;

            case R.id.btn_bot_activity:

                break;

        }

    }

    /**
     * Adds zero-valued placeholder records to the own list for type when it is empty, so the graph
     * builders get at least one entry. Day mode adds two slot records for today's day of the
     * month, week mode one record at DAY, month mode records for days 1 and 2, and year mode one
     * record for day 1, all dated YEAR and MONTH. The list must already exist, which the callbacks
     * ensure.
     */
    public void dummyset(String type) {

        if ("day".equals(type)) {
            if (myDayModel.size() == 0) {

                Calendar calendar = Calendar.getInstance();
                int tcount = 1;
                for (int i = 0; i < 2; i++) {

                    ActivityModel m = new ActivityModel();
                    m.setMode("day");
                    m.setMcount("0");
                    m.setStep(0);
                    m.setActive(0);
                    m.setRest(0);
                    m.setWalk(0);
                    m.setPlay(0);
                    m.setYear(YEAR);
                    m.setMonth(Integer.valueOf(Utils.ChangeAddZero(MONTH)));
                    m.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    m.setRegdate("day");
                    // The count set last wins, giving slots 1 and 2, which CheckDaypair places in
                    // the same pair.
                    m.setMcount(String.valueOf(tcount));

                    myDayModel.add(m);

                    tcount++;
                }
            }
        } else if ("week".equals(type)) {
            if (myWeekModel.size() == 0) {
                String[] extract = ENDyear.split("-");

                int daycount = Integer.valueOf(DAY);
                for (int i = 0; i < 1; i++) {

                    ActivityModel m = new ActivityModel();
                    m.setMode("week");
                    m.setMcount("0");
                    m.setStep(0);
                    m.setActive(0);
                    m.setRest(0);
                    m.setWalk(0);
                    m.setPlay(0);
                    m.setYear(YEAR);
                    m.setMonth(Integer.valueOf(Utils.ChangeAddZero(MONTH)));
                    m.setDay(daycount);
                    m.setRegdate("dummy");

                    myWeekModel.add(m);

                    Utils.Log("aaa",
                            "year month day  is  " + YEAR + "   " + MONTH
                                    + "   " + DAY);
                    daycount++;
                }
            }
        } else if ("month".equals(type)) {
            if (myMonthModel.size() == 0) {
                int dcount = 1;
                for (int i = 0; i < 2; i++) {

                    ActivityModel m = new ActivityModel();
                    m.setMode("month");
                    m.setMcount("0");
                    m.setStep(0);
                    m.setActive(0);
                    m.setRest(0);
                    m.setWalk(0);
                    m.setPlay(0);
                    m.setYear(YEAR);
                    m.setMonth(Integer.valueOf(Utils.ChangeAddZero(MONTH)));
                    m.setDay(dcount);
                    m.setRegdate("month");
                    myMonthModel.add(m);

                    dcount++;
                }

            }
        } else if ("year".equals(type)) {

            if (myYearModel.size() == 0) {
                int dcount = 1;
                for (int i = 0; i < 1; i++) {
                    ActivityModel m = new ActivityModel();
                    m.setMode("year");
                    m.setMcount("0");
                    m.setStep(0);
                    m.setActive(0);
                    m.setRest(0);
                    m.setWalk(0);
                    m.setPlay(0);
                    m.setYear(YEAR);
                    m.setMonth(Integer.valueOf(Utils.ChangeAddZero(MONTH)));
                    m.setDay(dcount);
                    m.setRegdate("year");
                    myYearModel.add(m);
                    dcount++;
                }
            }

        }
    }

    /**
     * When both records are for the same day, adds graphData's step, rest, walk and play into
     * gData. It also copies graphData's calorie and distance over gData's when they are non-empty
     * and non-zero. Otherwise gData is returned unchanged. gData is changed in place and returned;
     * e.g. steps "10" and "5" leave "15" in gData. All values must be numeric strings.
     */
    public GraphDataModel setGraphDataModel2(GraphDataModel graphData, GraphDataModel gData) {
        int intDay = Integer.valueOf(gData.getDay());

        if (Integer.valueOf(graphData.getDay()) == intDay) {
            int intStep = Integer.valueOf(graphData.getStep())
                    + Integer.valueOf(gData.getStep());
            int intRest = Integer.valueOf(graphData.getRest())
                    + Integer.valueOf(gData.getRest());
            int intWalk = Integer.valueOf(graphData.getWalk())
                    + Integer.valueOf(gData.getWalk());
            int intPlay = Integer.valueOf(graphData.getPlay())
                    + Integer.valueOf(gData.getPlay());

            gData.setStep(String.valueOf(intStep));
            gData.setRest(String.valueOf(intRest));
            gData.setWalk(String.valueOf(intWalk));
            gData.setPlay(String.valueOf(intPlay));

            if (!TextUtils.isEmpty(graphData.calorie)
                    && Integer.parseInt(graphData.calorie) != 0) {
                gData.calorie = String.valueOf(Integer.valueOf(graphData.calorie));
            }
            if (!TextUtils.isEmpty(graphData.distance)
                    && Integer.parseInt(graphData.distance) != 0) {
                gData.distance = String.valueOf(Integer.valueOf(graphData.distance));
            }


        }
        return gData;

    }

    /**
     * Fills gaps in each day's slot numbers and passes the result to makeDayDatas2. Records are
     * walked once in list order, so each day's records must be together and in rising mcount. i is
     * the next expected slot: a record at slot i is kept, and a higher slot first gets zero
     * records for the missing ones; e.g. slots 1, 2, 5 become 1, 2, 3, 4, 5. Runs under this
     * activity's monitor.
     */
    public ArrayList<GraphAdapterModel> makeDayDatas(ArrayList<ActivityModel> DATA) {

        synchronized (this) {

            ArrayList<ActivityModel> mGraphTemp = new ArrayList<ActivityModel>();

            ArrayList<GraphAdapterModel> mGraphAdapterTemp;

            int INTDAY = 1;

            try {
                // An empty list throws here and INTDAY stays 1; the loop then adds nothing and
                // makeDayDatas2 gets an empty list.
                INTDAY = DATA.get(0).getDay();
            } catch (Exception ee) {

            }

            Utils.Log("aaa for 전" + DATA.size());

            int i = 1;
            for (ActivityModel item : DATA) {

                if (item.getDay() == INTDAY) {

                    if (i == Integer.parseInt(item.getMcount())) {
                        mGraphTemp.add(item);

                        i++;
                    } else {
                        // The count is an absolute difference, so a slot lower than expected (a
                        // repeat or an out-of-order record) still adds that many fillers, numbered
                        // upwards from i, before the record.
                        int mcount = Math.abs((i)
                                - Integer.parseInt(item.getMcount()));

                        for (int j = 0; j < mcount; j++) {
                            ActivityModel model = new ActivityModel();

                            model.setMode("day");
                            model.setMcount("0");
                            model.setStep(0);
                            model.setActive(0);
                            model.setRest(0);
                            model.setWalk(0);
                            model.setPlay(0);
                            model.setRegdate("day");
                            model.setYear(item.getYear());
                            model.setMonth(item.getMonth());
                            // Each filler takes the next expected slot number, replacing the "0"
                            // set above.
                            model.setMcount(Integer.toString(i));
                            model.setDay(INTDAY);
                            model.setCal(0);
                            model.setDistance(0);

                            mGraphTemp.add(model);

                            i++;
                        }

                        mGraphTemp.add(item);

                        i++;
                    }

                } else {

                    INTDAY = item.getDay();

                    // A new day starting above slot 1 gets fillers from slot 1 up to its own; e.g.
                    // a first record at slot 4 adds slots 1 to 3, and i then becomes 5.
                    if (1 == Integer.parseInt(item.getMcount())) {
                        mGraphTemp.add(item);
                        i = 2;
                    } else {

                        int mcount = Math.abs((1)
                                - Integer.valueOf(item.getMcount()));
                        i = 1;
                        for (int j = 0; j < mcount; j++) {
                            ActivityModel model = new ActivityModel();

                            model.setMode("day");
                            model.setMcount("0");
                            model.setStep(0);
                            model.setActive(0);
                            model.setRest(0);
                            model.setWalk(0);
                            model.setPlay(0);
                            model.setRegdate("day");
                            model.setYear(item.getYear());
                            model.setMonth(item.getMonth());
                            model.setMcount(Integer.toString(i));

                            model.setDay(INTDAY);
                            model.setCal(0);
                            model.setDistance(0);

                            mGraphTemp.add(model);

                            i++;
                        }

                        mGraphTemp.add(item);

                        i++;

                    }

                }
            }

            // 하루에 12개의 데이터 값으로 변환한다.
            mGraphAdapterTemp = makeDayDatas2(mGraphTemp);

            return mGraphAdapterTemp;
        }


    }

    /**
     * Same gap filling as makeDayDatas, for the comparison records, except that after each filled
     * record the expected slot becomes that record's slot plus one. E.g. with i = 6, a record at
     * slot 4 adds two fillers numbered 6 and 7, and i is then reset to 5.
     */
    public ArrayList<GraphAdapterModel> makeDayDatasOther(ArrayList<ActivityModel> DATA) {

        synchronized (this) {

            ArrayList<ActivityModel> mGraphTemp = new ArrayList<ActivityModel>();

            ArrayList<GraphAdapterModel> mGraphAdapterTemp;

            int INTDAY = 1;

            try {
                INTDAY = DATA.get(0).getDay();
            } catch (Exception ee) {

            }

            Utils.Log("test", "aaa for 전 other" + DATA.size());

            int i = 1;
            for (ActivityModel item : DATA) {

                if (item.getDay() == INTDAY) {

                    if (i == Integer.parseInt(item.getMcount())) {
                        mGraphTemp.add(item);

                        i++;
                    } else {
                        int mcount = Math.abs(i
                                - Integer.parseInt(item.getMcount()));

                        for (int j = 0; j < mcount; j++) {
                            ActivityModel model = new ActivityModel();

                            model.setMode("day");
                            model.setMcount("0");
                            model.setStep(0);
                            model.setActive(0);
                            model.setRest(0);
                            model.setWalk(0);
                            model.setPlay(0);
                            model.setRegdate("day");
                            model.setYear(item.getYear());
                            model.setMonth(item.getMonth());
                            model.setMcount(Integer.toString(i + j));

                            model.setDay(INTDAY);
                            model.setCal(0);
                            model.setDistance(0);

                            mGraphTemp.add(model);

                        }

                        mGraphTemp.add(item);

                        // i follows the record just added, not the count of rows added.
                        i = Integer.parseInt(item.getMcount()) + 1;

                    }

                } else {

                    INTDAY = Integer.valueOf(item.getDay());

                    if (1 == Integer.parseInt(item.getMcount())) {
                        mGraphTemp.add(item);

                        i = 2;
                    } else {

                        int mcount = Math.abs(1
                                - Integer.valueOf(item.getMcount()));

                        i = 1;
                        for (int j = 0; j < mcount; j++) {

                            ActivityModel model = new ActivityModel();

                            model.setMode("day");
                            model.setMcount("0");
                            model.setStep(0);
                            model.setActive(0);
                            model.setRest(0);
                            model.setWalk(0);
                            model.setPlay(0);
                            model.setRegdate("day");
                            model.setYear(item.getYear());
                            model.setMonth(item.getMonth());
                            model.setMcount(Integer.toString(i + j));

                            model.setDay(INTDAY);
                            model.setCal(0);
                            model.setDistance(0);

                            mGraphTemp.add(model);

                        }

                        mGraphTemp.add(item);

                        i = Integer.parseInt(item.getMcount()) + 1;

                    }

                }

            }

            // 하루에 12개의 데이터 값으로 변환한다.
            mGraphAdapterTemp = makeDayDatas2(mGraphTemp);

            return mGraphAdapterTemp;
        }


    }


    /**
     * 시간대별 데이터를 날자별로 묶고, 하루마다 12개의 데이터로 맞춘다.
     **/
    public ArrayList<GraphAdapterModel> makeDayDatas2(ArrayList<ActivityModel> DATA) {

        // Merges slots in pairs: CheckDaypair puts slot n in pair (n + 1) / 2, so slots 1 and 2
        // form pair 1 and slots 23 and 24 form pair 12. The first record of a pair is held, and a
        // following record with the same pair number is passed to the held record's
        // setActivityModel before the held record is added. A held record with no partner is added
        // when its day ends. Each day becomes one GraphAdapterModel.
        ArrayList<GraphAdapterModel> mGAdapterTemp = new ArrayList<GraphAdapterModel>();
        ArrayList<ActivityModel> mGraphTemp = new ArrayList<ActivityModel>();

        ActivityModel nonActivityModel = new ActivityModel();
        // som_flag is the pair number of the previous record. It starts at 0, so slot 1 always
        // starts a new pair.
        int som_flag = 0;
        int INTDAY = 1;
        try {
            INTDAY = DATA.get(0).getDay();
        } catch (Exception ee) {

        }
        int i = 0;
        Utils.Log("---- DATA.size() = " + DATA.size());

        for (ActivityModel item : DATA) {

            // 하루를 묶는부분
            if (item.getDay() == INTDAY) {

                // 묶음쌍을 만드는부분
                int check_Flag = CheckDaypair(Integer.valueOf(item.getMcount()));

                ActivityModel pairModel = null;

                if (check_Flag == som_flag) {
                    // Second record of a pair: it is passed into the held record, and the held
                    // record is added.
                    nonActivityModel.setActivityModel(item);
                    mGraphTemp.add(nonActivityModel);
                } else {
                    // A one-record list gets that record plus an empty slot-2 record instead of
                    // waiting for a partner.
                    if (DATA.size() == 1) {

                        mGraphTemp.add(item);
                        ActivityModel emptyModel = new ActivityModel();
                        emptyModel.setActive(0);
                        emptyModel.setDay(item.getDay());
                        emptyModel.setYear(item.getYear());
                        emptyModel.setMonth(item.getMonth());
                        emptyModel.setRest(0);
                        emptyModel.setWalk(0);
                        emptyModel.setPlay(0);
                        emptyModel.setStep(0);
                        emptyModel.setMcount(String.valueOf(2));
                        emptyModel.setCal(0);
                        emptyModel.setDistance(0);

                        mGraphTemp.add(emptyModel);

                    } else {
                        pairModel = item;
                    }

                }

                // The last record closes the final day, adding a held unpaired record first. The
                // row's label is the first record's month name, ' ', two-digit day, ',_' and year,
                // the form the day comparator and checkRefreshLoadState parse.
                if (DATA.size() - 1 == i) {

                    GraphAdapterModel model = new GraphAdapterModel();

                    try {

                        if (pairModel != null) {
                            mGraphTemp.add(pairModel);
                        }
                        model.setMyData(mGraphTemp);

                        model.setType("day");
                        model.setDate(Utils.ChangeMonthString(mGraphTemp.get(0)
                                .getMonth(), mContext, false)
                                + " "
                                + Utils.ChangeAddZero(mGraphTemp.get(0).getDay()) + ",_" + mGraphTemp.get(0).getYear());

                    } catch (Exception e) {
                        e.printStackTrace();
                        model.setDate("");
                    }

                    mGAdapterTemp.add(model);

                }

                // The record held for the next pass is pairModel, which is null after a completed
                // pair.
                som_flag = check_Flag;
                nonActivityModel = pairModel;

            }
            // 하루가 바뀌는부분
            else {

                // A new day first closes the previous one, adding the held record if there is one,
                // and then starts an empty list for the new day.
                INTDAY = item.getDay();
                GraphAdapterModel model = new GraphAdapterModel();

                try {
                    if (nonActivityModel != null) {
                        mGraphTemp.add(nonActivityModel);
                    }
                    model.setMyData(mGraphTemp);
                    model.setDate(Utils.ChangeMonthString(mGraphTemp.get(0)
                            .getMonth(), mContext, false)
                            + " "
                            + Utils.ChangeAddZero(mGraphTemp.get(0).getDay()) + ",_" + mGraphTemp.get(0).getYear());
                    model.setType("day");
                } catch (Exception e) {
                    e.printStackTrace();
                    model.setDate("");
                }

                mGAdapterTemp.add(model);

                // When the new day's record is also the last record, it becomes a one-record day
                // of its own.
                if (DATA.size() - 1 == i) {

                    mGraphTemp.clear();

                    model = new GraphAdapterModel();

                    try {
                        mGraphTemp.add(item);
                        model.setMyData(mGraphTemp);
                        model.setType("day");
                        model.setDate(Utils.ChangeMonthString(mGraphTemp.get(0)
                                .getMonth(), mContext, false)
                                + " "
                                + Utils.ChangeAddZero(mGraphTemp.get(0).getDay()) + ",_" + mGraphTemp.get(0).getYear());
                    } catch (Exception e) {
                        e.printStackTrace();
                        model.setDate("");
                    }

                    mGAdapterTemp.add(model);

                } else {
                    mGraphTemp.clear();
                }

                int check_Flag = CheckDaypair(Integer.valueOf(item.getMcount()));

                // 묶음쌍을 만드는부분
                if (check_Flag == som_flag && mGraphTemp.size() != 0) {
                    if (nonActivityModel == null) {
                        nonActivityModel = new ActivityModel();
                    }
                    nonActivityModel.setActivityModel(item);
                    mGraphTemp.add(nonActivityModel);
                } else {
                    nonActivityModel = item;
                }

                som_flag = check_Flag;
            }
            i++;
        }

        // 모자란값체크

        try {
            // Each day is forced to exactly 12 entries. A shorter day gets zero records dated like
            // its last entry (e.g. 9 entries get 3 more), and a longer day loses everything after
            // the twelfth.
            for (GraphAdapterModel item : mGAdapterTemp) {
                if (item.getMyData().size() < 12) {
                    int differSize = Math.abs(Integer.valueOf(item.getMyData()
                            .size()) - 12);

                    int yaerVal = Integer.valueOf(item.getMyData()
                            .get((item.getMyData().size() - 1)).getYear());
                    int monthVal = Integer.valueOf(item.getMyData()
                            .get((item.getMyData().size() - 1)).getMonth());
                    int dayVal = Integer.valueOf(item.getMyData()
                            .get((item.getMyData().size() - 1)).getDay());

                    for (int j = 0; j < differSize; j++) {

                        ActivityModel model2 = new ActivityModel();

                        model2.setMode("day");
                        model2.setMcount("0");
                        model2.setStep(0);
                        model2.setActive(0);
                        model2.setRest(0);
                        model2.setWalk(0);
                        model2.setPlay(0);
                        model2.setYear(yaerVal);
                        model2.setMonth(monthVal);
                        model2.setDay(dayVal);
                        model2.setRegdate("day");
                        model2.setCal(0);
                        model2.setDistance(0);

                        item.getMyData().add(model2);

                    }

                }
                if (item.getMyData().size() > 12) {
                    int differSize = item.getMyData().size() - 12;

                    for (int j2 = 0; j2 < differSize; j2++) {

                        item.getMyData().remove(12);

                    }

                }

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return mGAdapterTemp;
    }

    /**
     * Turns week-mode records into rows of seven days, newest week first, with zero records for
     * days that have none. First, each record whose date is not yet in a collected week adds the
     * seven dates Utils.DaysOfWeek returns for it. Then the weeks are walked day by day alongside
     * the records in list order: a day equal to the current record's date takes that record, and
     * any other day gets a zero "week" record.
     */
    public ArrayList<GraphAdapterModel> tSearchBlankData(String startDate,
                                                         String endDate, ArrayList<ActivityModel> graphData) {

        // days holds up to six weeks of date strings, and "0" marks an unused slot, so a week
        // whose first entry is "0" ends the walk. A seventh distinct week would index past the
        // array.
        String[][] days = new String[6][];

        String[] days1 = { "0", "0", "0", "0", "0", "0", "0" };
        String[] days2 = { "0", "0", "0", "0", "0", "0", "0" };
        String[] days3 = { "0", "0", "0", "0", "0", "0", "0" };
        String[] days4 = { "0", "0", "0", "0", "0", "0", "0" };
        String[] days5 = { "0", "0", "0", "0", "0", "0", "0" };
        String[] days6 = { "0", "0", "0", "0", "0", "0", "0" };

        days[0] = days1;
        days[1] = days2;
        days[2] = days3;
        days[3] = days4;
        days[4] = days5;
        days[5] = days6;

        int lastIndex = 0;
        int days1Index = 0;

        if (graphData.size() != 0) {

            for (int i = 0; i < graphData.size(); i++) {

                // Dates are compared as Utils.setDateF strings, so DaysOfWeek must return its
                // dates in the same form.
                String date_String = Utils.setDateF(graphData.get(i).getYear(),
                        graphData.get(i).getMonth(), graphData.get(i).getDay());

                boolean duple_Flag = false;

                // 그래프 년 , 월, 일 값이 없을 경우 제외
                if ((graphData.get(i).getYear() == 0) || (graphData.get(i).getMonth() == 0)
                        || (graphData.get(i).getDay() == 0)) {
                    duple_Flag = true;
                }

                for (int j = 0; j < lastIndex; j++) {
                    for (int k = 0; k < 7; k++) {
                        if ((date_String).equals(days[j][k])) {
                            duple_Flag = true;
                        }
                    }
                } // end 이중포문을 통한 배열체크 및 트루값 판단

                if (!duple_Flag) {

                    Utils.Log("aaa", "i  ==" + i + "date month is  "
                            + graphData.get(i).getMonth() + " day is   "
                            + graphData.get(i).getDay() + "   and data size is  "
                            + graphData.size());
                    days[lastIndex] = Utils.DaysOfWeek(
                            String.valueOf(graphData.get(i).getYear()),
                            String.valueOf(graphData.get(i).getMonth()),
                            String.valueOf(graphData.get(i).getDay()));

                    lastIndex++;
                } // end if
            } // end for
        } // end if

        ArrayList<ActivityModel> unionSides = new ArrayList<ActivityModel>();
        ArrayList<GraphAdapterModel> unionTemps = new ArrayList<GraphAdapterModel>();

        unionSides.clear();
        for (int i = 0; i < days.length; i++) {
            if (days[i][0].equals("0")) {
                break;
            }
            for (int j = 0; j < days[i].length; j++) {
                if (days[i][j].equals("0")) {
                    break;
                }

                // days1Index advances only on a match and stops at the last record, so records
                // must be in ascending date order to be matched. With no records, days stays all
                // "0" and this line is never reached.
                String date_s = Utils.setDateF(graphData.get(days1Index)
                                .getYear(), graphData.get(days1Index).getMonth(),
                        graphData.get(days1Index).getDay());

                if (days[i][j].equals(date_s)) {
                    unionSides.add(graphData.get(days1Index));
                    if (days1Index < (graphData.size() - 1)) {
                        days1Index++;
                    }
                } else {

                    // A day with no record gets a zero record dated from its own date string.
                    ActivityModel m = new ActivityModel();
                    m.setMode("week");
                    m.setMcount("0");
                    m.setStep(0);
                    m.setActive(0);
                    m.setRest(0);
                    m.setWalk(0);
                    m.setPlay(0);

                    String[] dataTime = days[i][j].split("-");
                    m.setYear(Integer.parseInt(dataTime[0]));
                    m.setMonth(Integer.parseInt(dataTime[1]));
                    m.setDay(Integer.parseInt(dataTime[2]));
                    m.setCal(0);
                    m.setDistance(0);

                    unionSides.add(m);

                }
            }
        }

        ArrayList<ActivityModel> tempModel = new ArrayList<ActivityModel>();
        ArrayList<GraphAdapterModel> tempAdapterModel = new ArrayList<GraphAdapterModel>();

        GraphAdapterModel temp;

        // j counts the entries in the current week: the seventh entry closes the row, and a
        // shorter tail closes when the list ends; e.g. 10 days give rows of 7 and 3. Each row is
        // labelled by Utils.getWeek2 for its last day, plus ',_' and that day's year, the label
        // checkRefreshLoadState and goToDay parse.
        int j = 1;

        for (int i = 0; i < unionSides.size(); i++) {

            if (j >= 7) {
                Utils.Log("2차 true" + i + "," + j + ", step :" + unionSides.get(i).getStep());

                tempModel.add(unionSides.get(i));
                temp = new GraphAdapterModel();
                try {
                    temp.setMyData(tempModel);
                    temp.setDate(Utils.getWeek2(
                            String.valueOf(unionSides.get(i).getYear()),
                            String.valueOf(unionSides.get(i).getMonth()),
                            Utils.ChangeAddZero(unionSides.get(i).getDay()), mContext)
                            + ",_" + unionSides.get(i).getYear());
                    temp.setType("week");

                } catch (Exception e) {
                    temp.setMyData(tempModel);
                    temp.setDate(Utils.getWeek2(
                            String.valueOf(unionSides.get(i).getYear()),
                            String.valueOf(unionSides.get(i).getMonth()),
                            Utils.ChangeAddZero(unionSides.get(i).getDay()), mContext)
                            + ",_" + unionSides.get(i).getYear());
                    temp.setType("week");

                }
                tempAdapterModel.add(temp);
                tempModel.clear();
                j = 1;
            } else {
                Utils.Log("2차 else" + i + "," + j);
                tempModel.add(unionSides.get(i));
                j++;
                if (unionSides.size() - 1 == i) {
                    temp = new GraphAdapterModel();
                    try {
                        temp.setMyData(tempModel);
                        temp.setDate(Utils.getWeek2(
                                String.valueOf(unionSides.get(i).getYear()),
                                String.valueOf(unionSides.get(i).getMonth()),
                                Utils.ChangeAddZero(unionSides.get(i).getDay()), mContext)
                                + ",_" + unionSides.get(i).getYear());
                        temp.setType("week");

                    } catch (Exception e) {
                        temp.setMyData(tempModel);
                        temp.setDate(Utils.getWeek2(
                                String.valueOf(unionSides.get(i).getYear()),
                                String.valueOf(unionSides.get(i).getMonth()),
                                Utils.ChangeAddZero(unionSides.get(i).getDay()), mContext)
                                + ",_"
                                + unionSides.get(i).getYear());
                        temp.setType("week");

                    }
                    tempAdapterModel.add(temp);
                }
            }
        }

        // 최신 주가 먼저 오도록 역순으로 담는다
        for (int i = tempAdapterModel.size(); i > 0; i--) {
            int k = i - 1;
            Utils.Log("tSearchBlankData  3차 반복문 "
                    + tempAdapterModel.get(k).getMyData().size());
            unionTemps.add(tempAdapterModel.get(k));

        }

        Utils.Log("tSearchBlankData is mGraphTemp size " + unionTemps.size());

        return unionTemps;

    }

    /**
     * Builds one row for a whole month from the month records, filling missing days with zero
     * records. Records are walked in list order, starting at the day of startDate. A record on the
     * expected day is added, and a later day first gets fillers for the skipped days; e.g. days 1,
     * 2 and 5 give 1, 2, 3, 4, 5. Fillers take their year and month from endDate. An empty record
     * list returns no row.
     */
    public ArrayList<GraphAdapterModel> tSearchBlankDataMonth(String startDate,
                                                              String endDate, ArrayList<ActivityModel> graphData) {

        Utils.Log("tSearchBlankDataMonth start" + startDate
                + endDate + " size " + graphData.size());
        String[] start = startDate.split("-");
        String[] end = endDate.split("-");

        int startDay = Integer.valueOf(start[2]);
        ArrayList<ActivityModel> unionSides = new ArrayList<ActivityModel>();
        ArrayList<GraphAdapterModel> unionTemps = new ArrayList<GraphAdapterModel>();

        ActivityModel nullActivity = new ActivityModel();
        ArrayList<ActivityModel> dataCheck = new ArrayList<ActivityModel>();
        Utils.Log("tSearchBlankDataMonth data size" + graphData.size());
        for (int i = 0; i < graphData.size(); i++) {

            if (graphData.get(i).getDay() == startDay) {

                Utils.Log("정상 " + startDay);
                unionSides.add(graphData.get(i));

                startDay++;

            } else {
                // The absolute difference means a day lower than expected also adds fillers,
                // numbered upwards from startDay.
                int differCount = Math.abs(graphData.get(i).getDay() - startDay);
                Utils.Log(" 달 없는 데이터 차이 = " + differCount + "  getDay()=="
                        + graphData.get(i).getDay() + "  startDay==" + startDay);

                for (int j = 0; j < differCount; j++) {

                    Utils.Log("더미 for" + startDay);
                    nullActivity = new ActivityModel();

                    nullActivity.setMode("week");
                    nullActivity.setMcount("0");
                    nullActivity.setStep(0);
                    nullActivity.setActive(0);
                    nullActivity.setRest(0);
                    nullActivity.setWalk(0);
                    nullActivity.setPlay(0);

                    nullActivity.setYear(Integer.parseInt(end[0]));
                    nullActivity.setMonth(Integer.parseInt(end[1]));
                    nullActivity.setDay(startDay);
                    nullActivity.setRegdate("");
                    nullActivity.setCal(0);
                    nullActivity.setDistance(0);

                    if (NOW_MONTH != Integer.valueOf(start[1])
                            | NOW_DAY < startDay) {
                        dataCheck.add(nullActivity);
                    }

                    unionSides.add(nullActivity);
                    startDay++;

                }
                unionSides.add(graphData.get(i));

                startDay++;

            }
        }
        // end for
        Utils.Log("tSearchBlankDataMonth  1차 반복문 끝" + unionSides.size());

        // The month is then padded up to LASTDAY entries with fillers numbered from the last
        // record's day plus one; e.g. 5 entries with LASTDAY 31 add days 6 to 31.
        if (unionSides.size() != 0) {
            int differDay = Math.abs(Integer.valueOf(unionSides.size())
                    - LASTDAY);
            int extracted_day = Integer.valueOf(graphData.get(
                    (graphData.size() - 1)).getDay()) + 1; // 마지막 데이터 다음 날자

            for (int i = 0; i < differDay; i++) {
                nullActivity = new ActivityModel();
                nullActivity.setMode("week");
                nullActivity.setMcount("0");
                nullActivity.setStep(0);
                nullActivity.setActive(0);
                nullActivity.setRest(0);
                nullActivity.setWalk(0);
                nullActivity.setPlay(0);

                nullActivity.setYear(Integer.parseInt(end[0]));
                nullActivity.setMonth(Integer.parseInt(end[1]));
                nullActivity.setDay(extracted_day);
                nullActivity.setRegdate("");
                nullActivity.setCal(0);
                nullActivity.setDistance(0);

                if (NOW_MONTH != Integer.valueOf(start[1]) | NOW_DAY < startDay) {
                    dataCheck.add(nullActivity);
                }

                unionSides.add(nullActivity);
                extracted_day++;

            }

            if (unionSides.size() != 0) {

                GraphAdapterModel temp = new GraphAdapterModel();
                try {
                    temp.setMyData(unionSides);
                    // Labelled as month name, '_' and year. checkRefreshLoadState and goToDay read
                    // it back with the year from index 4 on.
                    temp.setDate(Utils.ChangeMonthString(
                            unionSides.get(0).getMonth(),
                            mContext, false)
                            + "_" + unionSides.get(0).getYear());
                    temp.setType("month");

                } catch (Exception e) {
                    temp.setMyData(unionSides);
                    temp.setDate("");
                    temp.setType("month");

                }
                unionTemps.add(temp);

            }

            Utils.Log("tSearchBlankDataMonth is mGraphTemp size "
                    + unionTemps.size() + "  ==month is ==" + NOW_MONTH);
        }
        return unionTemps;
    }

    /**
     * Builds year rows from month records in list order. Within one year, missing months get zero
     * records dated on day 1; e.g. months 3 and 4 give 1, 2, 3, 4. A record from another year
     * restarts the count at month 1. The month sequence is then cut into rows by a counter, and
     * each row is labelled with the plain year of its closing entry, which checkRefreshLoadState
     * parses. An empty input returns no rows.
     */
    public ArrayList<GraphAdapterModel> tSearchBlankDataYear(
            ArrayList<ActivityModel> graphData) {
        int startM = 1;
        ArrayList<ActivityModel> unionSides = new ArrayList<ActivityModel>();
        ArrayList<GraphAdapterModel> unionTemps = new ArrayList<GraphAdapterModel>();

        ActivityModel nullActivity = new ActivityModel();
        ArrayList<ActivityModel> dataCheck = new ArrayList<ActivityModel>();

        Utils.Log("tSearchBlankDataYear 1차 시작 사이즈 = " + graphData.size());
        if (graphData.size() != 0) {

            // readData is the year now being walked; startM is the next expected month in it.
            int readData = graphData.get(0).getYear();

            for (int i = 0; i < graphData.size(); i++) {
                if (readData == graphData.get(i).getYear()) {
                    if (graphData.get(i).getMonth() == startM) {
                        unionSides.add(graphData.get(i));
                        Utils.Log("같으면 데이터 저장 temp.add 1");
                        startM++;
                    } else {
                        int differEndMonth = Math.abs(graphData.get(i)
                                .getMonth() - startM);
                        for (int j = 0; j < differEndMonth; j++) {
                            nullActivity = new ActivityModel();
                            nullActivity.setMode("year");
                            nullActivity.setMcount("0");
                            nullActivity.setStep(0);
                            nullActivity.setActive(0);
                            nullActivity.setRest(0);
                            nullActivity.setWalk(0);
                            nullActivity.setPlay(0);

                            nullActivity.setYear(readData);
                            nullActivity.setDay(1);
                            nullActivity.setMonth(startM);
                            nullActivity.setRegdate("");
                            nullActivity.setCal(0);
                            nullActivity.setDistance(0);

                            if (NOW_MONTH != 0 | NOW_DAY < startM) {
                                dataCheck.add(nullActivity);
                            }

                            unionSides.add(nullActivity);
                            Utils.Log("같으면 데이터 저장 temp.add 2");
                            startM++;
                        }

                        unionSides.add(graphData.get(i));
                        Utils.Log("같으면 데이터 저장 temp.add 3");
                        startM++;

                    }
                } else {
                    // A record from a new year resets the month count: month 1 is added directly
                    // and the count set to 2, and any later month first gets fillers starting from
                    // month 1.
                    readData = graphData.get(i).getYear();
                    if (graphData.get(i).getMonth() == 1) {
                        startM = 2;
                        unionSides.add(graphData.get(i));
                        Utils.Log("같으면 데이터 저장 temp.add 4");
                    } else {
                        startM = 1;
                        int differEndMonth = Math.abs(graphData.get(i)
                                .getMonth() - startM);
                        for (int j = 0; j < differEndMonth; j++) {
                            nullActivity = new ActivityModel();
                            nullActivity.setMode("year");
                            nullActivity.setMcount("0");
                            nullActivity.setStep(0);
                            nullActivity.setActive(0);
                            nullActivity.setRest(0);
                            nullActivity.setWalk(0);
                            nullActivity.setPlay(0);

                            nullActivity.setYear(readData);
                            nullActivity.setDay(1);
                            nullActivity.setMonth(startM);
                            nullActivity.setRegdate("");
                            nullActivity.setCal(0);
                            nullActivity.setDistance(0);

                            if (NOW_MONTH != 0 | NOW_DAY < startM) {
                                dataCheck.add(nullActivity);
                            }

                            unionSides.add(nullActivity);
                            Utils.Log("같으면 데이터 저장 temp.add 5");
                            startM++;
                        }

                        unionSides.add(graphData.get(i));
                        Utils.Log("같으면 데이터 저장 temp.add 6");
                        startM++;

                    }
                }
            }
            // end for
            Utils.Log("tSearchBlankDataYear 1차 끝 시작 사이즈 = "
                    + graphData.size());

            GraphAdapterModel temp;

            ArrayList tempActivityModels = new ArrayList<ActivityModel>();
            int count = 0;
            for (int i = 0; i < unionSides.size(); i++) {
                // A row is closed when the counter reaches 12, and the trailing part closes at the
                // end of the list. Each row's label is the year of the entry that closes it.
                if (count >= 12) {
                    tempActivityModels.add(unionSides.get(i));
                    temp = new GraphAdapterModel();
                    try {
                        temp.setMyData(tempActivityModels);
                        temp.setDate(String.valueOf(unionSides.get(i).getYear()));
                        temp.setType("year");
                    } catch (Exception e) {
                        temp.setMyData(unionSides);
                        temp.setDate("");
                        temp.setType("year");
                    }

                    unionTemps.add(temp);

                    tempActivityModels.clear();
                    count = 1;

                } else {

                    tempActivityModels.add(unionSides.get(i));
                    count++;
                    if (unionSides.size() - 1 == i) {
                        temp = new GraphAdapterModel();
                        try {
                            temp.setMyData(tempActivityModels);
                            temp.setDate(String.valueOf(unionSides.get(i)
                                    .getYear()));
                            temp.setType("year");
                        } catch (Exception e) {
                            temp.setMyData(unionSides);
                            temp.setDate("");
                            temp.setType("year");
                        }

                        unionTemps.add(temp);
                    }

                }

            }

            Utils.Log("tSearchBlankDataMonth  2차 끝" + unionSides.size());
            int differDay = Math.abs(Integer.valueOf(unionTemps.size()) - 12);
            int extracted_day = Integer.valueOf(graphData.get(
                    (graphData.size() - 1)).getDay());

            // 12개월이 안되는 해는 빈 데이터로 채운다
            for (int j = 0; j < unionTemps.size(); j++) {

                // A row whose entry count is not 12 gets |size - 12| zero entries. Each uses
                // readData (the last year read), startM (the month counter after the walk) and day
                // 1; e.g. a row of 4 entries gets 8.
                if (unionTemps.get(j).getMyData().size() != 12) {

                    int differDay2 = Math.abs(Integer.valueOf(unionTemps
                            .get(j).getMyData().size()) - 12);

                    for (int i = 0; i < differDay2; i++) {
                        nullActivity = new ActivityModel();
                        nullActivity.setMode("year");
                        nullActivity.setMcount("0");
                        nullActivity.setStep(0);
                        nullActivity.setActive(0);
                        nullActivity.setRest(0);
                        nullActivity.setWalk(0);
                        nullActivity.setPlay(0);

                        nullActivity.setYear(readData);
                        nullActivity.setDay(1);
                        nullActivity.setMonth(startM);
                        nullActivity.setRegdate("");
                        nullActivity.setCal(0);
                        nullActivity.setDistance(0);

                        unionTemps.get(j).getMyData().add(nullActivity);

                    }
                }
            }

            Utils.Log("tSearchBlankDataYear is mGraphTemp size "
                    + unionTemps.size());
        }
        return unionTemps;
    }

    /**
     * Slides the bottom panel down or up by the ac_statistics_pager_ani dimension over 400 ms,
     * alternating on FLAGE_BOTTOM. Sliding down hides the pager when the slide ends and switches
     * the bar background. Sliding up shows the pager again and restores the bar background.
     */
    public void setBottomMenu() {

        int height = (int) getResources().getDimension(
                R.dimen.ac_statistics_pager_ani);

        if (FLAGE_BOTTOM) {

            final Animation aniSlide2 = new TranslateAnimation(0, 0, 0, height);
            aniSlide2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // While sliding down, the adapter gets setEmptyGraph(false) and redraws;
                    // sliding up sets true.
                    lin_bottom.setVisibility(View.VISIBLE);
                    MainAdapter.setEmptyGraph(false);
                    MainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lin_pager.setVisibility(View.GONE);
                    rel_bottom
                            .setBackgroundResource(R.drawable.activity_under_bar_p);
                }
            });
            aniSlide2.setDuration(400);
            aniSlide2.setFillEnabled(true);
            lin_bottom.setAnimation(aniSlide2);
            lin_bottom.setVisibility(View.INVISIBLE);
            FLAGE_BOTTOM = false;

        } else { // 위로 올리기

            final Animation aniSlide2 = new TranslateAnimation(0, 0, height, 0);
            aniSlide2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    MainAdapter.setEmptyGraph(true);
                    MainAdapter.notifyDataSetChanged();

                    // If the list already shows the last row, the list is moved past it and the
                    // pager is pointed at the last row.
                    if (lv_base.getFirstVisiblePosition() >= (mGraphAdapterModel.size() - 1)) {
                        lv_base.setSelection(mGraphAdapterModel.size());
                        mPagerAdapter
                                .setListDataPo((mGraphAdapterModel.size() - 1));
                        mPager.getAdapter().notifyDataSetChanged();

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            aniSlide2.setDuration(400);
            aniSlide2.setFillEnabled(true);
            lin_bottom.setAnimation(aniSlide2);
            lin_bottom.setVisibility(View.VISIBLE);
            lin_pager.setVisibility(View.VISIBLE);

            rel_bottom.setBackgroundResource(R.drawable.w1_bot_tab_btn);

            Utils.Log("aaa",
                    "lv_base.getFirstVisiblePosition() is  "
                            + lv_base.getFirstVisiblePosition()
                            + "  and size is  "
                            + (mGraphAdapterModel.size() - 1));


            lin_pager.setVisibility(View.VISIBLE);

            FLAGE_BOTTOM = true;

        }
    }

    /**
     * Returns the pair number for a slot by halving and rounding up: 1 and 2 give 1, 3 and 4 give
     * 2, 24 gives 12, and 0 gives 0.
     */
    public int CheckDaypair(int pair) {

        int result = 0;
        if ((pair % 2) == 0) {

            result = (pair / 2);

        } else {

            result = ((pair / 2) + 1);

        }

        return result;
    }

    /**
     * Drills down one level from a tapped graph item: week opens day mode, month opens week mode
     * and year opens month mode, while in day mode nothing happens. The tapped date is kept in
     * DAY_PO for setMainAd to scroll to. If the target period's cache already holds that date, the
     * cached rows are shown with "tab"; otherwise goToDate moves the date fields to the item and a
     * "goto" load replaces the cache.
     */
    public void goToDay(Object temp) {
        ActivityModel item = (ActivityModel) temp;
        int flag = 0;

        goToFlag = false;

        int getDateNumber = Integer.valueOf(item.getYear()) * 10000
                + Integer.valueOf(item.getMonth()) * 100
                + Integer.valueOf(item.getDay());

        if (!"day".equals(ACTIVITY_FLAG)) {
            String now_flag = ACTIVITY_FLAG;

            if ("week".equals(now_flag)) {

                ACTIVITY_FLAG = "day";
                goToFlag = true;
                DAY_PO = getDateNumber;

                setTopBtnImage();

                if (contentManager.mGraphAdapterModelDay != null) {
                    for (GraphAdapterModel mData : contentManager.mGraphAdapterModelDay) {

                        String changeData = mData.getDate();
                        // Day labels are parsed as in the day comparator.
                        int getDate_year = Integer.valueOf(changeData.substring(8, 11)+changeData.substring(11));
                        int getDate_month = Utils.ChangeMonthStringForNumber(
                                changeData.substring(0, 3), mContext);
                        int getDate_day = Integer.valueOf(changeData.substring(4, 6));

                        Utils.Log("aaa", " item.getDate()== " + mData.getDate());

                        int getDate_Number = getDate_year * 10000 + getDate_month * 100
                                + getDate_day;

                        if (getDate_Number == getDateNumber) {
                            flag = 1;
                            break;
                        }
                    }

                    // With a match the cached rows are reused, and setMainAd scrolls to DAY_PO
                    // because goToFlag is set.
                    if (flag == 1) {

                        getGraphDataTab("day", "tab");

                        return;
                    } else {

                        goToDate(item);
                        getGraphDataTab("day", "goto");

                    }

                } else {

                    goToDate(item);
                    getGraphDataTab("day", "goto");
                }

            } else if ("month".equals(now_flag)) {

                ACTIVITY_FLAG = "week";
                goToFlag = true;
                DAY_PO = getDateNumber;
                setTopBtnImage();
                if (contentManager.mGraphAdapterModelWeek != null) {
                    for (GraphAdapterModel mData : contentManager.mGraphAdapterModelWeek) {
                        // 시작 날자의 저장값
                        String changeData = mData.getDate();

                        int getDate_year_l = 0;
                        int getDate_month_l = 0;
                        int getDate_day_l = 0;

                        // 끝 날자의 날짜값
                        int getDate_year_r = 0;
                        int getDate_month_r = 0;
                        int getDate_day_r = 0;

                        // Week labels are read in the same two layouts as in
                        // checkRefreshLoadState. Both ends take the label's single year, and the
                        // tapped date matches when it lies between the two ends, inclusive.
                        if (changeData.length() > 16) {
                            getDate_year_l = Integer.valueOf(changeData.substring(15, 18)+changeData.substring(18));
                            getDate_month_l = Utils.ChangeMonthStringForNumber(
                                    changeData.substring(0, 3), mContext);
                            getDate_day_l = Integer.valueOf(changeData.substring(4, 6));

                            getDate_year_r = Integer.valueOf(changeData.substring(15, 18)+changeData.substring(18));
                            getDate_month_r = Utils.ChangeMonthStringForNumber(
                                    changeData.substring(7, 10), mContext);
                            getDate_day_r = Integer.valueOf(changeData.substring(11, 13));
                        } else {

                            getDate_year_l = Integer.valueOf(changeData.substring(11, 14)+changeData.substring(14));
                            getDate_month_l = Utils.ChangeMonthStringForNumber(
                                    changeData.substring(0, 3), mContext);
                            getDate_day_l = Integer.valueOf(changeData.substring(4, 6));

                            getDate_year_r = Integer.valueOf(changeData.substring(11, 14)+changeData.substring(14));
                            getDate_month_r = Utils.ChangeMonthStringForNumber(
                                    changeData.substring(0, 3), mContext);
                            getDate_day_r = Integer.valueOf(changeData.substring(7, 9));

                        }

                        int getDate_Number_l = getDate_year_l * 10000
                                + getDate_month_l * 100 + getDate_day_l;

                        int getDate_Number_r = getDate_year_r * 10000
                                + getDate_month_r * 100 + getDate_day_r;

                        if ((getDate_Number_l <= getDateNumber)
                                && (getDateNumber <= getDate_Number_r)) {
                            flag = 1;
                            break;
                        }
                    }

                    if (flag == 1) {
                        getGraphDataTab("week", "tab");
                        return;
                    } else {
                        goToDate(item);
                        getGraphDataTab("week", "goto");
                    }
                } else {
                    goToDate(item);
                    getGraphDataTab("week", "goto");
                }

            } else if ("year".equals(now_flag)) {
                ACTIVITY_FLAG = "month";
                goToFlag = true;
                DAY_PO = getDateNumber;
                setTopBtnImage();

                if (contentManager.mGraphAdapterModelMonth != null) {
                    for (GraphAdapterModel mData : contentManager.mGraphAdapterModelMonth) {

                        String changeData = mData.getDate();
                        int getDate_year = Integer.valueOf(changeData.substring(4, 7)+changeData.substring(7));
                        int getDate_month = Utils.ChangeMonthStringForNumber(
                                changeData.substring(0, 3), mContext);

                        int getDate_Number = getDate_year * 100
                                + getDate_month;

                        // Month rows are matched on year * 100 + month, so the tapped number is
                        // divided by 100; e.g. 20140305 becomes 201403.
                        int getDay_Number_Compare = getDateNumber / 100;

                        if (getDay_Number_Compare == getDate_Number) {
                            flag = 1;
                            break;
                        }
                    }

                    if (flag == 1) {
                        getGraphDataTab("month", "tab");
                        return;
                    } else {
                        goToDate(item);
                        getGraphDataTab("month", "goto");
                    }
                } else {
                    goToDate(item);
                    getGraphDataTab("month", "goto");
                }

            }
        }

    }

    /**
     * Moves YEAR, MONTH, DAY, LASTDAY and the year bounds to the tapped item. STARTDATE is left
     * empty and ENDDATE set to the item's date; a following week request with reFlash 0 rebuilds
     * STARTDATE from the new fields.
     */
    public void goToDate(ActivityModel item) {
        String[] now_days = Utils.getToday().split("-");
        if (now_days.length != 0) {

            YEAR = Integer.valueOf(item.getYear());
            MONTH = Integer.valueOf(item.getMonth());
            DAY = Integer.valueOf(item.getDay());

            STARTDAY = 1;
            LASTDAY = Utils.getLastDayOfMonth(YEAR, MONTH, DAY);

            STARTyear = YEAR + "-" + "01" + "-" + "01";
            ENDyear = YEAR + "-" + "12" + "-" + "01";

            STARTDATE = "";
            ENDDATE = Utils.setDateF(YEAR, MONTH, DAY);
            NOW_WEEK_E = ENDDATE;
        }

    }

    @Override
    protected void onDestroy() {
        // Recycles the list adapter and drops the adapter and view references before the framework
        // teardown; System.gc only requests a collection.
        if (MainAdapter != null) {
            MainAdapter.recycle();
            MainAdapter = null;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter = null;
        }
        if (lv != null)
            lv = null;
        if (lv_base != null)
            lv_base = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Back does not run the default behaviour; it only calls Utils.checkBluetoothState.
     */
    @Override
    public void onBackPressed() {
        Utils.checkBluetoothState(TabStatisticsActivity.this);
    }

    /**
     * Handles the day reply. It flattens the my and other maps into lists in HashMap iteration
     * order and turns each hourly record into a day-mode ActivityModel with its calorie and
     * distance. A record is kept only when Utils.doDiffOfDate accepts the stored registration date
     * against the record's regdate. mcount is the record's hkey, the slot number makeDayDatas
     * fills around. An empty or missing own result gets placeholders, and setMainAd("day", true)
     * then appends the rows.
     */
    @Override
    public void getDayCallBack(HashMap<String, ActivityModel> myCal, HashMap<String, List<ActivityModel>> myList,
                               HashMap<String, ActivityModel> otherCal, HashMap<String, List<ActivityModel>> otherList) {
        // The static lists are cleared in place before they are refilled.
        if (myDayModel == null) {
            myDayModel = new ArrayList<ActivityModel>();
            myDayModel.clear();
        } else {
            myDayModel.clear();
        }

        if (otherDayModel == null) {
            otherDayModel = new ArrayList<ActivityModel>();
            otherDayModel.clear();
        } else {
            otherDayModel.clear();
        }

        if (myCal != null && myList != null) {
            List<ActivityModel> myList2 = new ArrayList<>();
            List<ActivityModel> myCal2 = new ArrayList<>();

            List<ActivityModel> otherCal2 = new ArrayList<>();
            List<ActivityModel> otherList2 = new ArrayList<>();

            for (Map.Entry<String, List<ActivityModel>> entry : myList.entrySet()) {
                myList2.addAll(entry.getValue());
            }

            for (Map.Entry<String, ActivityModel> entry : myCal.entrySet()) {
                myCal2.add(entry.getValue());
            }

            if (otherList != null) {
                for (Map.Entry<String, List<ActivityModel>> entry : otherList.entrySet()) {
                    otherList2.addAll(entry.getValue());
                }
            }

            if (otherCal != null) {
                for (Map.Entry<String, ActivityModel> entry : otherCal.entrySet()) {
                    otherCal2.add(entry.getValue());
                }
            }

            for (ActivityModel item : myList2) {
                String[] regdate = item.getRegdate().split("-");

                int cal = 0;
                int distance = 0;
                // Calorie and distance come from the first cal entry with the same regdate; with
                // no such entry both stay 0.
                if (myCal2.size() != 0) {
                    for (ActivityModel model : myCal2) {
                        if (model.getRegdate().equals(item.getRegdate())) {
                            cal = model.getCal();
                            distance = model.getDistance();
                            break;
                        }
                    }
                }

                ActivityModel m = new ActivityModel();

                m.setCalDist(cal, distance, item.getRegdate());
                m.setMode("day");
                // regdate is split on '-' into year, month and day, and each part must parse as a
                // number.
                m.setDate(Integer.valueOf(regdate[0]), Integer.valueOf(regdate[1]), Integer.valueOf(regdate[2]));
                m.setMcount(String.valueOf(item.getHkey()));
                m.setHkey(item.getHkey());
                m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                m.setRegdate(item.getRegdate());
                if (Utils.doDiffOfDate(UserSession.restore(TabStatisticsActivity.this, "regdate"), item.getRegdate())) {
                    myDayModel.add(m);
                }
            }

            // Comparison records are processed only when otherCal is non-null, even when otherList
            // is not.
            if (otherCal != null) {
                for (ActivityModel item : otherList2) {
                    String[] regdate = item.getRegdate().split("-");

                    int cal = 0;
                    int distance = 0;
                    if (otherCal2.size() != 0) {
                        for (ActivityModel model : otherCal2) {
                            if (model.getRegdate().equals(item.getRegdate())) {
                                cal = model.getCal();
                                distance = model.getDistance();
                                break;
                            }
                        }
                    }

                    ActivityModel m = new ActivityModel();

                    m.setCalDist(cal, distance, item.getRegdate());
                    m.setMode("day");
                    m.setDate(Integer.valueOf(regdate[0]), Integer.valueOf(regdate[1]), Integer.valueOf(regdate[2]));
                    m.setMcount(String.valueOf(item.getHkey()));
                    m.setHkey(item.getHkey());
                    m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                    m.setRegdate(item.getRegdate());
                    if (Utils.doDiffOfDate(UserSession.restore(TabStatisticsActivity.this, "regdate"), item.getRegdate())) {
                        otherDayModel.add(m);
                    }
                }
            }

            if (myDayModel.size() == 0) {
                dummyset("day");
            }

            // otherSet true makes setMainAd append these rows to an existing day cache.
            setMainAd("day", true);

        } else {
            Utils.Log("실패    F");
            dummyset("day");
            setMainAd("day", true);
        }

        Log.d("값이 잘 받아졌나", "호이: " + myDayModel);
    }

    /**
     * Handles the week reply the same way as the day reply, but copies the keyed lists into
     * TreeMaps first, so records are flattened in ascending key order. Calorie and distance match
     * the cal entry whose regdate equals the record's week value. Every record gets mcount "0",
     * and only own records keep their day of week.
     */
    @Override
    public void getWeekCallBack(HashMap<String, ActivityModel> myCal, HashMap<String, List<ActivityModel>> myList,
                                HashMap<String, ActivityModel> otherCal,
                                HashMap<String, List<ActivityModel>> otherList) {

        TreeMap<String, List<ActivityModel>> myList2 = new TreeMap<>();
        if (myList != null) {
            myList2.putAll(myList);
        }

        TreeMap<String, List<ActivityModel>> otherList2 = new TreeMap<>();

        if (otherList != null) {
            otherList2.putAll(otherList);
        }

        if (myWeekModel == null) {
            myWeekModel = new ArrayList<ActivityModel>();
            myWeekModel.clear();
        } else {
            myWeekModel.clear();
        }

        if (otherWeekModel == null) {
            otherWeekModel = new ArrayList<ActivityModel>();
            otherWeekModel.clear();
        } else {
            otherWeekModel.clear();
        }

        // Both my maps must be present; otherwise only placeholders are shown.
        if (myCal != null && myList != null) {

            List<ActivityModel> myList3 = new ArrayList<>();
            List<ActivityModel> myCal3 = new ArrayList<>();

            List<ActivityModel> otherCal3 = new ArrayList<>();
            List<ActivityModel> otherList3 = new ArrayList<>();

            for (String key : myList2.keySet()) {
                List<ActivityModel> myList4 = myList2.get(key);
                myList3.addAll(myList4);
            }

            for (Map.Entry<String, ActivityModel> entry : myCal.entrySet()) {
                myCal3.add(entry.getValue());
            }

            if (otherList != null) {

                for (String key : otherList2.keySet()) {
                    List<ActivityModel> myList4 = otherList2.get(key);
                    otherList3.addAll(myList4);
                }

            }

            if (otherCal != null) {
                for (Map.Entry<String, ActivityModel> entry : otherCal.entrySet()) {
                    otherCal3.add(entry.getValue());
                }
            }

            // 내 강아지
            for (ActivityModel item : myList3) {
                String[] regdate = item.getRegdate().split("-");

                int cal = 0;
                int distance = 0;
                if (myCal3.size() != 0) {
                    for (ActivityModel model : myCal3) {
                        if (model.getRegdate().equals(item.getWeek())) {
                            cal = model.getCal();
                            distance = model.getDistance();
                            break;
                        }
                    }
                }

                ActivityModel m = new ActivityModel();

                m.setCalDist(cal, distance, item.getRegdate());
                m.setMode("week");
                m.setWeek(item.getWeek());
                m.setDayOfWeek(item.getDayOfWeek());
                m.setDate(Integer.valueOf(regdate[0]),
                        Integer.valueOf(regdate[1]), Integer.valueOf(regdate[2]));
                m.setMcount("0");
                m.setHkey(item.getHkey());
                m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                m.setRegdate(item.getRegdate());

                if (Utils.doDiffOfDate(UserSession.restore(TabStatisticsActivity.this, "regdate"), item.getRegdate())) {
                    myWeekModel.add(m);
                }
            }
            // 다른 강아지
            for (ActivityModel item : otherList3) {
                String[] regdate = item.getRegdate().split("-");

                int cal = 0;
                int distance = 0;
                if (otherCal3.size() != 0) {
                    for (ActivityModel model : otherCal3) {
                        if (model.getRegdate().equals(item.getWeek())) {
                            cal = model.getCal();
                            distance = model.getDistance();
                            break;
                        }
                    }
                }

                ActivityModel m = new ActivityModel();

                m.setCalDist(cal, distance, item.getRegdate());
                m.setMode("week");
                m.setWeek(item.getWeek());
                m.setMcount("0");
                m.setDate(Integer.valueOf(regdate[0]),
                        Integer.valueOf(regdate[1]), Integer.valueOf(regdate[2]));
                m.setHkey(item.getHkey());
                m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());

                m.setRegdate(item.getRegdate());
                if (Utils.doDiffOfDate(UserSession.restore(TabStatisticsActivity.this, "regdate"), item.getRegdate())) {
                    otherWeekModel.add(m);
                }
            }

            if (myWeekModel.size() == 0) {
                dummyset("week");
            }

            setMainAd("week", true);
        } else {
            Utils.Log("실패    F");
            dummyset("week");
            setMainAd("week", true);
        }

    }

    /**
     * Handles the month reply from plain lists in server order. Calorie and distance come from the
     * cal entry whose regdate equals the record's regdate cut to its first seven characters, e.g.
     * "2014-03" for a record in March 2014.
     */
    @Override
    public void getMonthCallBack(ArrayList<ActivityModel> myCal,
                                 ArrayList<ActivityModel> myList,
                                 ArrayList<ActivityModel> otherCal,
                                 ArrayList<ActivityModel> otherList) {

        if (myMonthModel == null) {
            myMonthModel = new ArrayList<ActivityModel>();
            myMonthModel.clear();
        } else {
            myMonthModel.clear();
        }

        if (otherMonthModel == null) {
            otherMonthModel = new ArrayList<ActivityModel>();
            otherMonthModel.clear();
        } else {
            otherMonthModel.clear();
        }
        if (myCal != null && myList != null) {

            for (ActivityModel item : myList) {
                String regdate[] = item.getRegdate().split("-");

                int cal = 0;
                int distance = 0;

                if (myCal.size() != 0) {
                    for (ActivityModel model : myCal) {
                        if (model.getRegdate().equals(
                                item.getRegdate().substring(0, 7))) {
                            cal = model.getCal();
                            distance = model.getDistance();
                            break;
                        }

                    }

                }

                ActivityModel m = new ActivityModel();

                m.setMode("month");
                m.setMcount("0");
                m.setDate(Integer.valueOf(regdate[0]),
                        Integer.valueOf(regdate[1]), Integer.valueOf(regdate[2]));
                m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                m.setRegdate(item.getRegdate());
                m.setCalDist(cal, distance, item.getRegdate());
                // Kept only when Utils.doDiffOfDate accepts the stored registration date against
                // this record's regdate.
                if (Utils.doDiffOfDate(UserSession.restore(TabStatisticsActivity.this, "regdate"), item.getRegdate())) {
                    myMonthModel.add(m);
                }

            }

            if ((otherList != null)) {
                for (ActivityModel item : otherList) {
                    String regdate[] = item.getRegdate().split("-");

                    int cal = 0;
                    int distance = 0;
                    // otherCal.size() is evaluated before the null test, so otherCal must be
                    // non-null whenever otherList is.
                    if ((otherCal.size() != 0) && (otherCal != null)) {
                        for (ActivityModel otherModel : otherCal) {
                            if (otherModel.getRegdate().equals(
                                    item.getRegdate().substring(0, 7))) {
                                cal = otherModel.getCal();
                                distance = otherModel.getDistance();

                                break;
                            }

                        }

                    }
                    ActivityModel m = new ActivityModel();

                    m.setMode("month");
                    m.setMcount("0");
                    m.setDate(Integer.valueOf(regdate[0]),
                            Integer.valueOf(regdate[1]), Integer.valueOf(regdate[2]));
                    m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                    m.setRegdate(item.getRegdate());

                    m.setCalDist(cal, distance, item.getRegdate());
                    if (Utils.doDiffOfDate(UserSession.restore(TabStatisticsActivity.this, "regdate"), item.getRegdate())) {
                        otherMonthModel.add(m);
                    }

                }
            }

            if (myMonthModel.size() == 0) {
                dummyset("month");
            }

            setMainAd("month", true);
        } else {
            Utils.Log("실패    F");
            dummyset("month");
            setMainAd("month", true);
        }

    }

    /**
     * Handles the year reply. Each monthly record becomes a year-mode ActivityModel dated on day 1
     * of its month. Own records are kept when Utils.doDiffOfDate2 accepts the first seven
     * characters of the stored registration date against the record's regdate. Comparison records
     * are all kept, and their regdate is set to "y".
     */
    @Override
    public void getYearCallBack(ArrayList<ActivityModel> myCal,
                                ArrayList<ActivityModel> myList,
                                ArrayList<ActivityModel> otherCal,
                                ArrayList<ActivityModel> otherList) {

        if (myYearModel == null) {
            myYearModel = new ArrayList<ActivityModel>();
            myYearModel.clear();
        } else {
            myYearModel.clear();
        }

        if (otherYearModel == null) {
            otherYearModel = new ArrayList<ActivityModel>();
            otherYearModel.clear();
        } else {
            otherYearModel.clear();
        }

        if (otherList != null) {
            for (int i = 0; i < otherList.size(); i++) {
                Log.d("값이 잘", "otherdog: " + otherList.get(i).getStep()
                        + ", day:" + otherList.get(i).getRegdate()
                        + ", cal:" + otherList.get(i).getCal());
            }
        }


        if (myCal != null && myList != null) {

            int tempYear, tempMonth;
            tempYear = 0;
            tempMonth = 0;
            int looking = 0;

            for (ActivityModel item : myList) {
                tempYear = item.getYear();
                tempMonth = item.getMonth();

                int cal = 0;
                int distance = 0;
                // looking is 0 only for the first record, so only that record gets a calorie and
                // distance. They come from the last myCal entry, since the loop does not stop
                // early, and later records keep 0.
                if (myCal.size() != 0 && looking == 0) {

                    for (ActivityModel model : myCal) {

                        cal = model.getCal();
                        distance = model.getDistance();

                    }

                }


                ActivityModel m = new ActivityModel();

                m.setMode("year");
                m.setMcount("0");
                m.setDate(tempYear, tempMonth, 1);
                m.setCalDist(cal, distance, item.getRegdate());
                m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                m.setRegdate(item.getRegdate());

                // The stored registration date must have at least seven characters, or substring
                // throws.
                if (Utils.doDiffOfDate2(UserSession.restore(this, "regdate").substring(0, 7), item.getRegdate())) {
                    myYearModel.add(m);
                }

                looking++;
            }

            looking = 0;

            if ((otherList != null)) {

                for (ActivityModel item : otherList) {
                    Log.d("otherstep", "otherdog: " + item.getStep()
                            + ", day:" + item.getRegdate()
                            + ", cal:" + item.getCal());

                    tempYear = item.getYear();
                    tempMonth = item.getMonth();

                    int cal = 0;
                    int distance = 0;

                    // The same rule holds for comparison records: only the first gets the last
                    // otherCal entry's values. otherCal must be non-null whenever otherList is,
                    // since size() is called first.
                    if ((otherCal.size() != 0) && (looking == 0) && (otherCal != null)) {

                        for (ActivityModel otherModel : otherCal) {
                            cal = otherModel.getCal();
                            distance = otherModel.getDistance();

                        }

                    }

                    ActivityModel m = new ActivityModel();

                    m.setMode("year");
                    m.setMcount("0");
                    m.setDate(tempYear, tempMonth, 1);
                    m.setCalDist(cal, distance, item.getRegdate());
                    m.setActiveData(item.getStep(), item.getBark(), item.getActive(), item.getPlay(), item.getWalk(), item.getRest());
                    m.setRegdate("y");

                    UserSession.restore(this, "regdate");

                    otherYearModel.add(m);

                    looking++;

                }
            }

            if (myYearModel.size() == 0) {
                dummyset("year");
            }

            // otherSet true makes setMainAd append these rows to an existing year cache.
            setMainAd("year", true);
        } else {
            Utils.Log("실패    F");
            dummyset("year");
            setMainAd("year", true);
        }

        for (int i = 0; i < myYearModel.size(); i++) {
            Log.d("값이 잘 받아졌나", "호이: "
                    + myYearModel.get(i).getStep()
                    + ", day:" + myYearModel.get(i).getRegdate());
        }

        for (int i = 0; i < otherYearModel.size(); i++) {
            Log.d("값이 잘 받아졌나", "otherdog: "
                    + otherYearModel.get(i).getActive() + ", day:"
                    + otherYearModel.get(i).getRegdate()
                    + ", cal:" + otherYearModel.get(i).getCal());
        }

    }

}
