/*
 * Shows a tutorial menu of four topics and, once one is picked, plays that topic's image slides in
 * a ViewPager that advances on its own timer. A tap on a topic first checks whether all of its
 * image files exist in app-private storage. If any file is missing, the nested AsyncTask downloads
 * the set and then calls startTuto through a listener; otherwise startTuto runs at once.
 * startTuto, the page listener and scheduleAnimation share timerCnt, optionCnt and option: each
 * page selection sets the next page index and rearms a one-shot Timer that moves the pager there.
 * The start button either closes the running tutorial or leaves the screen, depending on tutoring
 * and on whether an "activity" extra was passed.
 */
package com.zenvera.btle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zenvera.btle.adapter.ImagePagerAdapter;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.FixedSpeedScroller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {
    Button btn_start;
    Timer animationTimer;

    /**
     * Page index the next timer tick moves the pager to. onPageSelected sets it to position + 1,
     * and startTuto resets it to 0 and then 1.
     */
    int timerCnt = 0;
    /**
     * Number of slides for the chosen topic (8, 6, 3 or 2). It also sets how many indicator dots
     * are shown and updated.
     */
    int optionCnt = 0;
    ViewPager pager;
    private Context mContext;
    /**
     * The "activity" intent extra. Null means the screen was opened on the way to login, so the
     * back icon is hidden and the start button opens LoginActivity. Non-null means the start
     * button returns RESULT_OK to the caller.
     */
    String origin;
    /**
     * Topic code "1".."4" of the last started tutorial. The page listener reads it to pick the
     * timer delay.
     */
    String option = "1";

    ImagePagerAdapter<Integer> pagerAdapter;

    private ProgressBar pb_tutorial;
    private ImageView one_point;
    private ImageView two_point;
    private ImageView three_point;
    private ImageView four_point;
    private ImageView five_point;
    private ImageView six_point;
    private ImageView seven_point;
    private ImageView eight_point;
    /**
     * The eight indicator dots in order, indexed by page position in setIndicator and startTuto.
     */
    private ArrayList<ImageView> ivList;
    ImageView iv_tuto_appinfo;
    ImageView iv_tuto_light;
    ImageView iv_tuto_pairing;
    ImageView iv_tuto_function;
    ImageView iv_tuto_title;
    LinearLayout ll_tuto_title;
    RelativeLayout rl_tuto;
    /**
     * True while the tutorial overlay rl_tuto is shown. While it is true, the start button and the
     * back key close the overlay instead of leaving the screen.
     */
    boolean tutoring = false;
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tuto_new);
        origin = getIntent().getStringExtra("activity");
        init();
    }

    void init() {
        mContext = this;
        pb_tutorial = (ProgressBar) findViewById(R.id.pb_tutorial);
        btn_start = (Button) findViewById(R.id.intro_btn_sign);
        btn_start.setOnClickListener(this);
        iv_tuto_pairing = (ImageView) findViewById(R.id.iv_tuto_pairing);
        iv_tuto_light = (ImageView) findViewById(R.id.iv_tuto_light);
        iv_tuto_function = (ImageView) findViewById(R.id.iv_tuto_function);
        iv_tuto_appinfo = (ImageView) findViewById(R.id.iv_tuto_appinfo);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_tuto = (RelativeLayout) findViewById(R.id.rl_tuto);
        ll_tuto_title = (LinearLayout) findViewById(R.id.ll_tuto_title);
        iv_tuto_title = (ImageView) findViewById(R.id.iv_tuto_title);

        iv_tuto_appinfo.setOnClickListener(this);
        iv_tuto_pairing.setOnClickListener(this);
        iv_tuto_light.setOnClickListener(this);
        iv_tuto_function.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The button image and the back icon depend only on whether a caller passed the "activity"
        // extra.
        if(origin==null){
            iv_back.setVisibility(View.GONE);
            btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
        }else{
            iv_back.setVisibility(View.VISIBLE);
            btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
        }

        pager = (ViewPager) findViewById(R.id.imagePager);
        one_point = (ImageView) findViewById(R.id.one_point);
        two_point = (ImageView) findViewById(R.id.two_point);
        three_point = (ImageView) findViewById(R.id.three_point);
        four_point = (ImageView) findViewById(R.id.four_point);
        five_point = (ImageView) findViewById(R.id.five_point);
        six_point = (ImageView) findViewById(R.id.six_point);
        seven_point = (ImageView) findViewById(R.id.seven_point);
        eight_point = (ImageView) findViewById(R.id.eight_point);
        ivList = new ArrayList<ImageView>();
        ivList.add(one_point);
        ivList.add(two_point);
        ivList.add(three_point);
        ivList.add(four_point);
        ivList.add(five_point);
        ivList.add(six_point);
        ivList.add(seven_point);
        ivList.add(eight_point);

        // The nation string resource "KOREA" swaps the title layout for a single title image.
        if (getString(R.string.nation).equals("KOREA")) {
            ll_tuto_title.setVisibility(View.GONE);
            iv_tuto_title.setVisibility(View.VISIBLE);
            iv_tuto_title.setImageResource(R.drawable.first_0_text);
        } else {
            ll_tuto_title.setVisibility(View.VISIBLE);
            iv_tuto_title.setVisibility(View.GONE);

        }

    }

    /**
     * Marks dot `current` as selected and every other one of the first `total` dots as normal.
     * total must not exceed 8, the size of ivList, or get throws. A current at or beyond total
     * leaves all dots normal: with total 3, position 3 selects none.
     */
    public void setIndicator(int total, int current) {
        for (int i = 0; i < total; i++) {
            if (current == i) {
                ivList.get(i).setImageResource(R.drawable.activity_dot_bt_p);
            } else {
                ivList.get(i).setImageResource(R.drawable.activity_dot_bt_n);
            }
        }
    }

    /**
     * Starts the slide show for one topic. It resets the counters, shows the overlay and the
     * topic's dots, and builds a fresh adapter (isInternal is passed through to it). It attaches
     * the page and touch listeners, then after 100 ms calls onPageSelected(0) by hand so the first
     * dot is marked and the first timer is armed.
     */
    public void startTuto(final String option, boolean isInternal) {
        timerCnt = 0;
        optionCnt = 0;
        this.option = option;
        Utils.Log("led", "option is   ===" + option);

        rl_tuto.setVisibility(View.VISIBLE);

        // Any code other than "1", "2" or "3" falls back to 2 slides.
        if (option.equals("1")) {
            optionCnt = 8;
        } else if (option.equals("2")) {
            optionCnt = 6;
        } else if (option.equals("3")) {
            optionCnt = 3;
        } else {
            optionCnt = 2;
        }
        // Hides dots whose index is at or beyond optionCnt. For example, option "3" gives
        // optionCnt 3, so dots 0–2 show and dots 3–7 are gone.
        for (int i = 0; i < ivList.size(); i++) {
            if (i > optionCnt - 1) {
                ivList.get(i).setVisibility(View.GONE);
            } else {
                ivList.get(i).setVisibility(View.VISIBLE);
            }
        }


        pagerAdapter = new ImagePagerAdapter<Integer>(this, option, isInternal);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(tutoPageListener);
        pager.setOffscreenPageLimit(2);
        // Pressing cancels the pending auto-advance so it does not move the page during a drag.
        // Releasing rearms it with the topic delay: 7 s for "2", 5 s otherwise. Returning false
        // leaves the event to ViewPager, so swiping still works.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (animationTimer != null) {
                            animationTimer.cancel();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (option.equals("1")) {
                            scheduleAnimation(5000);
                        } else if (option.equals("2")) {
                            scheduleAnimation(7000);
                        } else if (option.equals("3")) {
                            scheduleAnimation(5000);
                        } else {
                            scheduleAnimation(5000);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                }
                return false;
            }
        });
        // Swap in a scroller with a fixed page transition speed
        try {
            // Replaces ViewPager's private mScroller field through reflection. Any exception here
            // is swallowed, and the pager keeps its default scroller.
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    pager.getContext());
            mScroller.set(pager, scroller);
        } catch (Exception e) {
        }

        // Set before the delayed first selection, so a tick arriving early still moves toward page
        // 1.
        timerCnt = 1;

        // The Handler is created on the UI thread, so the runnable runs there and can touch the
        // pager and adapter.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tutoPageListener.onPageSelected(0);
                pagerAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Keeps at most one pending advance by cancelling and purging the previous Timer before making
     * a new one. The single task fires after `seccond` milliseconds and hops to the UI thread,
     * because the ViewPager must only be changed there. Moving the page fires onPageSelected,
     * which calls this method again, so the show continues page by page as long as each move
     * selects a new page.
     */
    public void scheduleAnimation(int seccond) {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer.purge();
        }
        animationTimer = new Timer();
        animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pager != null) {
                            // Smooth-scrolls to the index that onPageSelected stored as position +
                            // 1.
                            pager.setCurrentItem(timerCnt, true);
                            // Stops the timer once the target index passes optionCnt + 1. With 8
                            // slides, that happens when timerCnt reaches 10 or more.
                            if (timerCnt > optionCnt + 1) {
                                animationTimer.cancel();
                                animationTimer.purge();
                            }
                        }
                    }
                });
            }
        }, seccond);

    }

    /**
     * Drives the auto-advance chain. Each selected page stores the next index, updates the dots
     * from the raw position and rearms the timer.
     */
    ViewPager.OnPageChangeListener tutoPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Utils.Log("led", "position is   " + position);
            // Example: selecting page 2 sets timerCnt to 3, so the next tick moves to page 3.
            timerCnt = position + 1;
            int positon_result;
            setIndicator(optionCnt, positon_result = position);
            if (option.equals("1")) {
                positon_result = positon_result % 8;
            } else if (option.equals("2")) {
                positon_result = positon_result % 6;
            } else if (option.equals("3")) {
                positon_result = positon_result % 3;
            } else {
                positon_result = positon_result % 2;
            }
            // Same delays as the touch listener: topic "2" waits 7000 ms, every other topic 5000
            // ms.
            if (option.equals("1")) {
                scheduleAnimation(5000);
            } else if (option.equals("2")) {
                scheduleAnimation(7000);
            } else if (option.equals("3")) {
                scheduleAnimation(5000);
            } else {
                scheduleAnimation(5000);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Returns true as soon as one expected file is not found under getFilesDir(), which means a
     * download is needed. An empty list from Utils.getTutorialImgList returns false, so no
     * download starts.
     */
    private boolean checkToImgPath(String country, String dpi, String id) {
        boolean ret = false;

        String[] tutoImgList = Utils.getTutorialImgList(this, country, dpi, id);
        for (int index = 0; index < tutoImgList.length; index++) {
            File file = new File(getFilesDir() + "/" + tutoImgList[index]);
            Log.d("filePath", getFilesDir() + "/" + tutoImgList[index]);
            if (!file.exists()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // All four topic cases share one pattern. Each enters tutoring mode, hides the back
            // icon, sets the button image from origin and checks for missing files. If nothing is
            // missing, the tutorial starts at once; otherwise it starts after the download
            // finishes.
            case R.id.iv_tuto_pairing:
                tutoring = true;
                iv_back.setVisibility(View.GONE);
                if(origin!=null){
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
                }else{
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
                }
                // The pairing and app-info topics clear the overlay background, while the light
                // and function topics use light_bg.
                rl_tuto.setBackground(null);
                if (checkToImgPath(getResources().getString(R.string.nation), getResources().getString(R.string.dpi), "1")) {
                    // The callback runs from onPostExecute on the UI thread. On failure the
                    // tutorial still starts, with isInternal false, and a toast is shown.
                    new TutoImgDown(mContext, new ImgDownListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                startTuto("1", true);
                            } else {
                                startTuto("1", false);
                                Toast.makeText(mContext, "Errors on Downloand Imgs...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute("1");
                } else {
                    startTuto("1", true);
                }

                break;
            case R.id.iv_tuto_light:
                tutoring = true;
                iv_back.setVisibility(View.GONE);
                if(origin!=null){
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
                }else{
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
                }
                rl_tuto.setBackgroundResource(R.drawable.light_bg);
                if (checkToImgPath(getResources().getString(R.string.nation), getResources().getString(R.string.dpi), "2")) {
                    new TutoImgDown(mContext, new ImgDownListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                startTuto("2", true);
                            } else {
                                startTuto("2", false);
                                Toast.makeText(mContext, "Errors on Downloand Imgs...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute("2");
                } else {
                    startTuto("2", true);
                }

                break;

            case R.id.iv_tuto_function:
                tutoring = true;
                iv_back.setVisibility(View.GONE);
                if(origin!=null){
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
                }else{
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
                }
                rl_tuto.setBackgroundResource(R.drawable.light_bg);
                if (checkToImgPath(getResources().getString(R.string.nation), getResources().getString(R.string.dpi), "3")) {
                    new TutoImgDown(mContext, new ImgDownListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                startTuto("3", true);
                            } else {
                                startTuto("3", false);
                                Toast.makeText(mContext, "Errors on Downloand Imgs...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute("3");
                } else {
                    startTuto("3", true);
                }

                break;

            case R.id.iv_tuto_appinfo:
                tutoring = true;
                iv_back.setVisibility(View.GONE);
                if(origin!=null){
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
                }else{
                    btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
                }
                rl_tuto.setBackground(null);
                if (checkToImgPath(getResources().getString(R.string.nation), getResources().getString(R.string.dpi), "4")) {
                    new TutoImgDown(mContext, new ImgDownListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                startTuto("4", true);
                            } else {
                                startTuto("4", false);
                                Toast.makeText(mContext, "Errors on Downloand Imgs...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute("4");
                } else {
                    startTuto("4", true);
                }

                break;
            // When tutoring, this closes the overlay instead of leaving. Cancelling the timer
            // first stops a queued tick from moving a pager whose views are about to be removed.
            case R.id.intro_btn_sign:

                if (tutoring) {
                    if (animationTimer != null) {
                        animationTimer.cancel();
                        animationTimer.purge();
                    }
                    rl_tuto.setVisibility(View.GONE);
                    if(origin!=null){
                        btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
                    }else{
                        btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
                    }
                    if(origin!=null){
                        iv_back.setVisibility(View.VISIBLE);
                    }else{
                        iv_back.setVisibility(View.GONE);
                    }
                    tutoring = false;
                    pagerAdapter=null;
                    pager.removeAllViews();

                } else {
                    // When not tutoring, a caller that passed the extra gets RESULT_OK; otherwise
                    // the screen is replaced by LoginActivity.
                    if(origin!=null){
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                break;

            case R.id.iv_back:
                finish();
                // Called right after finish with zero animations, so the screen closes without a
                // transition.
                overridePendingTransition(0, 0);
                break;

            default:
                break;
        }

    }

    /**
     * While tutoring, back only closes the overlay and restores the menu state. Otherwise, only an
     * "activity" extra equal to "setting" gets the default back behaviour; every other case is
     * handed to Utils.checkBluetoothState.
     */
    @Override
    public void onBackPressed() {
        String activityExtra = getIntent().getStringExtra("activity");
        if(tutoring){
            rl_tuto.setVisibility(View.GONE);
            if(origin!=null){
                iv_back.setVisibility(View.VISIBLE);
                btn_start.setBackgroundResource(R.drawable.w1_tuto_gotomain);
            }else{
                iv_back.setVisibility(View.GONE);
                btn_start.setBackgroundResource(R.drawable.w1_tuto_gotologin);
            }
            tutoring = false;
        }else{
            if(activityExtra!=null&&activityExtra.equals("setting")){
                super.onBackPressed();
            }else{
                Utils.checkBluetoothState(this);
            }
        }

    }

    /**
     * Receives true only when every file of a topic downloaded without error.
     */
    private interface ImgDownListener {
        void onResult(boolean result);
    }

    /**
     * Downloads one topic's images, given its code as the single parameter. The progress bar is
     * shown before the work starts and hidden afterwards, and then the listener gets the result on
     * the UI thread.
     */
    class TutoImgDown extends AsyncTask<String, Void, Boolean> {
        private Context mContext;
        private ImgDownListener listener;

        public TutoImgDown(Context context, ImgDownListener l) {
            listener = l;
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb_tutorial.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Builds the URL path parts. The country comes from the nation resource and defaults
            // to "other"; dpi is "xxhdpi" only if the resource says so, otherwise "xhdpi". For
            // example, nation "JAPAN" with dpi "xxhdpi" gives the path ja/xxhdpi/.
            String country = "other";
            String dpi = "xhdpi";

            if ("GERMAN".equals(mContext.getResources().getString(R.string.nation)))
                country = "de";
            else if ("SPAIN".equals(mContext.getResources().getString(R.string.nation)))
                country = "es";
            else if ("FRENCH".equals(mContext.getResources().getString(R.string.nation)))
                country = "fr";
            else if ("JAPAN".equals(mContext.getResources().getString(R.string.nation)))
                country = "ja";
            else if ("KOREA".equals(mContext.getResources().getString(R.string.nation)))
                country = "ko";
            else if ("CHINA".equals(mContext.getResources().getString(R.string.nation)))
                country = "zh";

            if ("xxhdpi".equals(mContext.getResources().getString(R.string.dpi)))
                dpi = "xxhdpi";

            // Folder name for the topic code. An unrecognised code keeps this default value.
            String id = "paring";
            if ("1".equals(params[0]))
                id = "pairing";
            else if ("2".equals(params[0]))
                id = "light";
            else if ("3".equals(params[0]))
                id = "function";
            else if ("4".equals(params[0]))
                id = "appinfo";

            // ret turns false on any failed file, but the loop keeps going, so the remaining files
            // are still fetched.
            boolean ret = true;
            // Server names and local names are paired by index. The local list must be at least as
            // long as the server list, or the lookup throws.
            String[] serverImgList = Utils.getTutorialImgList(params[0]);
            String[] localImgList = Utils.getTutorialImgList(mContext, mContext.getResources().getString(R.string.nation), mContext.getResources().getString(R.string.dpi), params[0]);

            for (int index = 0; index < serverImgList.length; index++) {
                // The base URL comes from the btle.tutorial_url system property, with a built-in
                // default. It must end with "/" because the path is appended directly.
                if (!downFile(System.getProperty("btle.tutorial_url", "http://203.0.113.10:16110/") +
                        "imgs_tutorial_android/" + country + "/" + dpi + "/" + id + "/" + serverImgList[index], localImgList[index]))
                    ret = false;
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pb_tutorial.setVisibility(View.GONE);

            listener.onResult(result);
        }

        /**
         * Streams the URL into a private file, replacing any old copy. Any exception returns false
         * and removes a partly written file.
         */
        private boolean downFile(String serverImageUrlStr, String localFileName) {
            FileOutputStream os = null;
            try {
                URL imgUrl = new URL(serverImageUrlStr);
                HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                conn.connect();

                int size;

                // Copies the response in 8 KB chunks.
                byte[] bytes = new byte[8192];

                InputStream is = conn.getInputStream();
                os = mContext.openFileOutput(localFileName, Context.MODE_PRIVATE);

                while (true) {
                    size = is.read(bytes);
                    // read returns -1 at end of stream, so this check ends the copy.
                    if (size <= 0)
                        break;
                    os.write(bytes, 0, size);
                }
                is.close();
                os.close();

            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is deleted only when the output was opened. A failure before
                // that, such as a connection error, leaves any earlier copy of the file untouched.
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                    mContext.deleteFile(localFileName);
                }
                return false;
            }
            return true;
        }
    }
}
