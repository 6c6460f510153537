/*
 * Supplies a five-page ViewPager that summarizes one dog's activity records and compares them with
 * a second data set. The constructor loads fonts, a stored device temperature and the dog's
 * profile (unit type, height, weight), and setListDataPo picks which GraphAdapterModel entry the
 * pages show. instantiateItem inflates a page, binds a fresh ViewHolder and calls setData with a
 * metric index. setData totals the records, converts units and hands pairs of values to setTwoBar
 * or setTwoBar2, which size two bar images against each other. Because getItemPosition returns
 * POSITION_NONE, a data-set change rebuilds the pages the pager holds from the current fields and
 * static values.
 */
package com.zenvera.btle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvera.btle.R;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.model.GraphAdapterModel;
import com.zenvera.btle.preference.DevicePreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.DrawView;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Holds per-instance state (selected entry, unit type, fonts, last built holder) next to three
 * static fields, option, idx and pageflag, that every instance of the adapter shares.
 */
public class ActivityPagerAdapter extends PagerAdapter {
    /**
     * Starts from the bark-mode preference, and the constructor then sets it to false. The layout
     * and visibility decisions below read DevicePreference.barkMode directly.
     */
    public boolean day_flag = DevicePreference.barkMode;

    /**
     * Created once from the constructor's context. instantiateItem inflates each page with a null
     * parent, so the page is attached to the pager by hand at the end of that method.
     */
    private LayoutInflater mInflater;

    Context context;

    /**
     * Primary records. setData reads only the entry at index po, falling back to 0 when po is out
     * of range, and walks the rows returned by its getMyData().
     */
    ArrayList<GraphAdapterModel> myInfoArrayList;

    /**
     * Comparison entries. setData uses only the entries whose getDate() equals the selected
     * primary entry's date, and treats a null or empty list as a comparison value of 0.
     */
    ArrayList<GraphAdapterModel> otherDaya;

    /**
     * Formatted date of the last 'day'-mode row that setData saw while filling page 0 or the
     * distance page. It is left unchanged when no such row exists.
     */
    public String date;

    ServerCallBack.callback callback;

    /**
     * Static, so the value the constructor or setOption stores is shared by every instance. In
     * bark mode the distance page matches it against day, week, month and year to pick its image.
     */
    public static String option = "";
    /**
     * Static copy of po written by setListDataPo and shared across instances.
     */
    public static int idx = 0;

    /**
     * Static page marker: set to 0 when page 0 is built, and to 4 when page 3 is built in bark
     * mode.
     */
    public static int pageflag = 0;

    /**
     * Index of the entry in myInfoArrayList that every page shows. It starts at 0 and changes only
     * through setListDataPo.
     */
    private int po;

    int imgCount = 0;
    /**
     * Replaced on each instantiateItem call, so after several pages are built it refers to the
     * views of the last one. Each page's own setData call receives the holder built for that page.
     */
    public ViewHolder holder;

    /**
     * Loaded once in the constructor and applied to text views as pages are inflated. Three of the
     * four load the same font file.
     */
    private Typeface mTypeface, mTypeface_dinlig, mTypeface_dinreg, mTypeface_helv75;

    /**
     * Defaults that stay in place when getWi cannot read the dog record: weight 20, leg length
     * "48" and unit type "0". Of these, only ltype changes how pages render: "0" selects Celsius
     * and kilometre formats, and any other value selects Fahrenheit and miles.
     */
    float WEIGHT=20;
    String dog_lege = "48";
    String ltype = "0";
    /**
     * Fahrenheit reading of today's 'day'-mode row, kept between setData calls. A later call that
     * finds no nonzero reading for today leaves the earlier value in place.
     */
    int myTemp = 0;
    /**
     * Filled from DevicePreference for the signed-in email. In Fahrenheit mode the temperature
     * page shows it as today's value, mapping the text "empty" to 0.
     */
    public String currentTemperature = "";

    /**
     * Stores the lists and callback, loads fonts and the saved temperature, then reads the dog
     * profile. context must be assigned before the preference lookup and getWi run, since both use
     * it to reach stored data.
     */
    public ActivityPagerAdapter(Context context, ArrayList<GraphAdapterModel> myInfoArrayList, ArrayList<GraphAdapterModel> otherDaya,
                                int imgCount, ServerCallBack.callback callback, String option) {

        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.imgCount = imgCount;
        this.myInfoArrayList = myInfoArrayList;
        this.otherDaya = otherDaya;
        this.callback = callback;
        // Writes the static option field, so an adapter built later replaces the value that
        // earlier instances see.
        this.option = option;
        mTypeface = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
        mTypeface_dinlig = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
        mTypeface_dinreg = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
        mTypeface_helv75 = Utils.getTypeface(context, "fonts/JejuGothic_number.ttf");
        day_flag=false;
        currentTemperature = DevicePreference.getDeviceTemperature(this.context, UserSession.restore(this.context, "email"));
        getWi();
    }

    /**
     * Replaces the comparison list without touching existing views. Pages show the new list only
     * once they are rebuilt; notifyDataSetChanged does that here because getItemPosition returns
     * POSITION_NONE.
     */
    public void chageOtherData(ArrayList<GraphAdapterModel> newList) {
        this.otherDaya = newList;
    }

    /**
     * Writes the same static field as the constructor. It takes effect the next time the distance
     * page is instantiated in bark mode.
     */
    public void setOption(String option) {
        this.option = option;
    }

    /**
     * Loads the current dog's profile from the local database, using the session's "did" value.
     * Any exception, such as a non-numeric id or a missing record, is printed and skips the
     * remaining assignments. Fields set before the failure keep their new values and the rest keep
     * their defaults. The finally block closes the database only when the open succeeded.
     */
    public void getWi() {
        DBHandler datasource = null;
        try {
            // Integer.valueOf throws NumberFormatException on a null or non-numeric stored id.
            // Control then jumps to the catch before the database is opened, so datasource stays
            // null and nothing is closed.
            int did = Integer.valueOf(UserSession.restore(context, "did"));

            datasource = DBHandler.open(context);
            DogListModel currentdog = datasource.SelectDogInfo(did);
            String w = currentdog._WEIGHT;
            String l = currentdog._HEIGHT;


            if("0".equals(w)){
                WEIGHT = 5;
            }
            // An empty height, or the value "0.0", is replaced by a fixed feet-and-inches default
            // converted with ChangeUnit mode 3. Any other stored height is used unchanged as
            // dog_lege.
            if (!TextUtils.isEmpty(l)) {
                if (l.equals("0.0")) {

                    l = "0'19\"";
                    dog_lege = Utils.ChangeUnit(l, 3);
                } else {
                    dog_lege = l;
                }
            } else {
                l = "0'19\"";
                dog_lege = Utils.ChangeUnit(l, 3);
            }
            // ltype is assigned before the weight is parsed. An unparsable weight string therefore
            // still leaves the record's unit type in effect for every page.
            ltype = currentdog._LTYPE;
            WEIGHT = Float.valueOf(w);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (datasource != null) {
                datasource.close();
            }
        }
    }

    /**
     * Selects the entry shown by all pages and mirrors it into the static idx. Views that are
     * already built keep showing the old entry until the pager rebuilds them.
     */
    public void setListDataPo(int po) {
        this.po = po;
        idx = po;
    }

    /**
     * POSITION_NONE makes ViewPager treat every existing page as removed on notifyDataSetChanged,
     * destroying and re-instantiating it. That is how new po, option, list or bark-mode values
     * reach pages already on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Builds one page. It inflates the bark or analysis layout, binds a new ViewHolder, sets which
     * sections show for the position and fills them through setData. Position to setData index: 0
     * overall summary (0); 1 calories (2); 2 active time (1); 3 temperature (3), or distance in
     * bark mode (4); 4 distance (4).
     */
    @Override
    public Object instantiateItem(View container, int position) {

        View view;

        // The layout is chosen from the preference at build time, so switching bark mode affects
        // only pages instantiated afterwards.
        if (DevicePreference.barkMode) {
            view = mInflater.inflate(R.layout.pager_day_row, null);
        } else {
            view = mInflater.inflate(R.layout.pager_analysis_row, null);
        }

        holder = new ViewHolder();
        holder.lin_over = (LinearLayout) view.findViewById(R.id.lin_overall);
        holder.lin_cate = (LinearLayout) view.findViewById(R.id.lin_cate);
        holder.lin_bark = (LinearLayout) view.findViewById(R.id.lin_bark);
        holder.lin_my = (LinearLayout) view.findViewById(R.id.lin_my);
        holder.lin_other = (LinearLayout) view.findViewById(R.id.lin_other);
        holder.lin_bottom = (LinearLayout) view.findViewById(R.id.lin_bottom);
        holder.rel_top_my = (RelativeLayout) view.findViewById(R.id.rel_top_my);
        holder.rel_top_other = (RelativeLayout) view.findViewById(R.id.rel_top_other);
        holder.iv_title = (ImageView) view.findViewById(R.id.iv_title);
        holder.iv_mydog = (ImageView) view.findViewById(R.id.iv_mydog);

        // Only page 0 binds the summary text views and the circle view; the other pages bind the
        // comparison bars and labels. Fields not bound for a page stay null in its holder, so the
        // setData index passed below must match the page type.
        if (position == 0) {

            holder.myStep = (TextView) view.findViewById(R.id.tv_mystep);
            holder.tv_cal = (TextView) view.findViewById(R.id.tv_calories);
            holder.tv_actime = (TextView) view.findViewById(R.id.tv_actime);
            holder.tv_step = (TextView) view.findViewById(R.id.tv_step);
            holder.tv_step_degree = (TextView) view.findViewById(R.id.tv_step_degree);
            holder.dv_circle = (DrawView) view.findViewById(R.id.dv_page0);
            holder.tv_miles = (TextView) view.findViewById(R.id.tv_miles);
            holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            holder.tv_totalsteps = (TextView) view.findViewById(R.id.tv_totalsteps);
            holder.tv_total = (TextView) view.findViewById(R.id.tv_total);

            holder.tv_totalsteps.setTypeface(mTypeface_dinreg);
            holder.tv_total.setTypeface(mTypeface);

            holder.myStep.setTypeface(mTypeface_helv75);
            holder.tv_cal.setTypeface(mTypeface_helv75);
            holder.tv_actime.setTypeface(mTypeface_helv75);

            // In bark mode the temperature value and unit views keep the typeface from the layout.
            if (!DevicePreference.barkMode) {
                holder.tv_step.setTypeface(mTypeface_helv75);
                holder.tv_step_degree.setTypeface(mTypeface);
            }

            holder.tv_miles.setTypeface(mTypeface_helv75);

        } else {
            // The _cal labels sit inside the bars and the _cal_1 labels outside. setTwoBar and
            // setTwoBar2 pick between them by comparing the estimated text width with the bar
            // width.
            holder.rel_my = (RelativeLayout) view.findViewById(R.id.rel_my);
            holder.rel_other = (RelativeLayout) view.findViewById(R.id.rel_other);
            holder.tv_my_cal = (TextView) view.findViewById(R.id.tv_my);
            holder.tv_other_cal = (TextView) view.findViewById(R.id.tv_other);

            holder.tv_my_cal.setTypeface(mTypeface);
            holder.tv_other_cal.setTypeface(mTypeface);

            holder.tv_my_cal_1 = (TextView) view.findViewById(R.id.tv_my_cal_1);
            holder.tv_other_cal_1 = (TextView) view.findViewById(R.id.tv_other_cal_1);

            holder.tv_my_cal_1.setTypeface(mTypeface);
            holder.tv_other_cal_1.setTypeface(mTypeface);

            holder.iv_my_left = (ImageView) view.findViewById(R.id.iv_my_left);
            holder.iv_other_left = (ImageView) view.findViewById(R.id.iv_other_left);

            holder.dv_stick = (DrawView) view.findViewById(R.id.dv_page4);
            holder.iv_bark = (ImageView) view.findViewById(R.id.iv_bark);
        }


        // Second switch on position sets titles and section visibility, now that the views for
        // this page type are bound.
        if (position == 0) {
            holder.lin_over.setVisibility(View.VISIBLE);
            holder.lin_cate.setVisibility(View.GONE);
            // overallstep must be set before setData(0), which writes it next to the temperature
            // value and then resets it. The distance background follows bark mode first and the
            // unit type second.
            if ("0".equals(ltype)) {

                if (DevicePreference.barkMode) {
                    holder.tv_distance
                            .setBackgroundResource(R.drawable.activity_overall_km_bg_bark);
                } else {
                    holder.tv_distance
                            .setBackgroundResource(R.drawable.activity_overall_km_bg);
                }

                overallstep = "℃";
            } else {

                if (DevicePreference.barkMode) {
                    holder.tv_distance.setBackgroundResource(R.drawable.activity_overall_km_bg_bark);
                } else {
                    holder.tv_distance.setBackgroundResource(R.drawable.activity_overall_miles_bg);
                }

                overallstep = "℉";
            }
            // Passes the field po; setData falls back to entry 0 if po is past the end of the
            // list.
            setData(0, po, holder);
            pageflag = 0;
        } else if (position == 1) {
            // Calories page, filled by setData index 2 with the last nonzero calorie values.
            holder.iv_title.setImageResource(R.drawable.activity_calories_font);
            holder.lin_over.setVisibility(View.GONE);
            holder.lin_cate.setVisibility(View.VISIBLE);
            holder.lin_my.setVisibility(View.GONE);
            holder.lin_other.setVisibility(View.GONE);
            holder.rel_top_my.setVisibility(View.VISIBLE);
            holder.rel_top_other.setVisibility(View.VISIBLE);
            holder.lin_bottom.setVisibility(View.GONE);
            holder.iv_mydog.setPadding(0, (int) context.getResources().getDimension(R.dimen.activity_padding), 0, 0);
            setData(2, po, holder);
        } else if (position == 2) {
            // Active-time page, filled by setData index 1 with summed play plus walk values.
            holder.iv_title.setImageResource(R.drawable.activity_time_font);
            holder.lin_over.setVisibility(View.GONE);
            holder.lin_cate.setVisibility(View.VISIBLE);
            holder.lin_my.setVisibility(View.GONE);
            holder.lin_other.setVisibility(View.GONE);
            holder.rel_top_my.setVisibility(View.VISIBLE);
            holder.rel_top_other.setVisibility(View.VISIBLE);
            holder.lin_bottom.setVisibility(View.GONE);
            holder.iv_mydog.setPadding(0, (int) context.getResources().getDimension(R.dimen.activity_padding), 0, 0);
            setData(1, po, holder);
        } else if (position == 3) {
            // Page 3 normally compares temperatures. In bark mode it shows the distance title
            // instead and is filled through index 4.
            Log.i("po3.1", "position ==" + position);
            if ("0".equals(ltype)) {
                Log.i("po3.2", "ltype=" + ltype);
                if (DevicePreference.barkMode) {
                    holder.iv_title.setImageResource(R.drawable.activity_distance_km_font);
                } else {
                    holder.iv_title.setImageResource(R.drawable.activity_temperature_c_font);
                }
                Log.i("po3.3", "holder.iv_title.setImageResource(R.drawable.activity_temperature_c_font);");
            } else {
                if (DevicePreference.barkMode) {
                    holder.iv_title.setImageResource(R.drawable.activity_distance_km_font);
                } else {
                    holder.iv_title.setImageResource(R.drawable.activity_temperature_f_font);
                }
                Log.i("po3.4", "holder.iv_title.setImageResource(R.drawable.activity_temperature_c_font);");
            }
            holder.lin_over.setVisibility(View.GONE);
            Log.i("po3.5", "holder.lin_over.setVisibility(View.GONE);");
            holder.lin_cate.setVisibility(View.VISIBLE);
            Log.i("po3.6", "holder.lin_cate.setVisibility(View.VISIBLE);");
            holder.lin_my.setVisibility(View.GONE);
            Log.i("po3.7", "holder.lin_my.setVisibility(View.GONE);");
            holder.lin_other.setVisibility(View.GONE);
            Log.i("po3.8", "holder.lin_other.setVisibility(View.GONE);");
            holder.rel_top_my.setVisibility(View.VISIBLE);
            Log.i("po3.9", "holder.rel_top_my.setVisibility(View.VISIBLE);");
            holder.rel_top_other.setVisibility(View.VISIBLE);
            Log.i("po3.10", "holder.rel_top_other.setVisibility(View.VISIBLE);");
            holder.lin_bottom.setVisibility(View.GONE);
            Log.i("po3.11", "holder.lin_bottom.setVisibility(View.GONE);");
            holder.iv_mydog.setPadding(0, (int) context.getResources().getDimension(R.dimen.activity_padding), 0, 0);
            Log.i("po3.12", "setPadding");
            // Index 4 in bark mode also hands the record rows to dv_stick, which is bound on every
            // page except 0.
            if (DevicePreference.barkMode) {
                pageflag = 4;
                setData(4, po, holder);
            } else {
                setData(3, po, holder);
            }
            Log.i("po3.13", "setData");
        } else if (position == 4) {
            // Distance page. Its title follows the unit type only, whatever the bark mode.
            if ("0".equals(ltype)) {
                holder.iv_title.setImageResource(R.drawable.activity_distance_km_font);
            } else {
                holder.iv_title.setImageResource(R.drawable.activity_distance_m_font);
            }
            holder.lin_over.setVisibility(View.GONE);

            // Bark mode hides the two-bar section and shows the bark section instead; that
            // section's image comes from option below.
            if (!DevicePreference.barkMode) {
                holder.lin_cate.setVisibility(View.VISIBLE);
                holder.rel_top_my.setVisibility(View.VISIBLE);
                holder.rel_top_other.setVisibility(View.VISIBLE);
            } else {
                holder.lin_cate.setVisibility(View.GONE);
                holder.lin_bark.setVisibility(View.VISIBLE);
            }

            holder.lin_my.setVisibility(View.GONE);
            holder.lin_other.setVisibility(View.GONE);
            holder.lin_bottom.setVisibility(View.GONE);

            if (DevicePreference.barkMode) {
                // A switch on a String compares with equals. Values other than the four cases set
                // no image and leave the layout's default.
                switch (option) {

                    case "day":
                        holder.iv_bark.setImageResource(R.drawable.day_xxdpi);
                        break;
                    case "week":
                        holder.iv_bark.setImageResource(R.drawable.week_xxdpi);
                        break;
                    case "month":
                        holder.iv_bark.setImageResource(R.drawable.month_xxdpi);
                        break;
                    case "year":
                        holder.iv_bark.setImageResource(R.drawable.year_xxdpi);
                        break;
                }
            }

            holder.iv_mydog.setPadding(0, (int) context.getResources().getDimension(R.dimen.activity_padding), 0, 0);
            setData(4, po, holder);
        }

        // addView throws when its index is past the current child count, so the index is clamped.
        // With 2 children, position 4 is added at index 2 (the end); with 5 children, position 3
        // goes in at index 3.
        ViewPager pager = (ViewPager) container;

        int ne;
        if (pager.getChildCount() <= position) {
            ne = pager.getChildCount();
        } else {
            ne = position;
        }
        pager.addView(view, ne);
        // Returning the view itself makes isViewFromObject an identity check and lets destroyItem
        // remove the object directly.
        return view;
    }

    /**
     * Fills one page's views from entry po according to index: 0 summary totals and temperature, 1
     * active time, 2 calories, 3 temperature, 4 distance, and any other value random demo bars.
     * Record values are parsed with Integer.valueOf inside try blocks, so a bad value stops
     * filling that page after printing the stack trace. A null or empty list returns at once and
     * leaves the page as inflated.
     */
    public void setData(int index, int po, ViewHolder holder) {

        if (myInfoArrayList == null) {
            return;
        }
        if (myInfoArrayList.size() == 0) {
            return;
        }

        // po here is the parameter, not the field. For example, with 3 entries and po 5 it becomes
        // 0 for this call, while the field keeps 5.
        if (myInfoArrayList.size() - 1 < po) {
            po = 0;
        }

        Log.i("myinfoArrayList", "size = " + myInfoArrayList.size() + ", po =" + po);

        // Summary page. Steps and active time are summed over every row. Calories and distance
        // take the last nonzero value among rows that have a mode. Temperature uses today's
        // reading, or else the mean of the nonzero readings.
        if (index == 0) {
            try {
                int pause = 0;
                int calorie_new = 0;
                int distance_new = 0;
                String miles2 = "";

                double step = 0;
                boolean todayflag = false;
                int mycount = 0;
                int myavg = 0;
                // The circle view gets the row list before any parsing, so it stays assigned even
                // if a later parse fails.
                holder.dv_circle.myModel = myInfoArrayList.get(po).getMyData();

                // step and pause accumulate for every row, including rows with an empty mode.
                // Those rows are skipped for calories, distance and temperature.
                for (int i = 0; i < myInfoArrayList.get(po).getMyData().size(); i++) {
                    int rest = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getStep());
                    step = step + rest;

                    pause = pause + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getPlay())
                            + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getWalk());

                    int pl = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getPlay());
                    int wa = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getWalk());
                    int re = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getRest());

                    int active_d = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive());

                    String new_regdate = myInfoArrayList.get(po).getMyData().get(i).getRegdate();

                    if (!TextUtils.isEmpty(myInfoArrayList.get(po).getMyData().get(i).getMode())) {
                        if (myInfoArrayList.get(po).getMyData().get(i).getMode().equals("day")) {
                            // Calories and distance are not summed: each nonzero value overwrites
                            // the previous one, so the last nonzero row wins. For example, cal
                            // values 120, 0, 80 give 80.
                            if (myInfoArrayList.get(po).getMyData().get(i).getCal() != 0) {
                                calorie_new = myInfoArrayList.get(po).getMyData().get(i).getCal();
                            }

                            if (myInfoArrayList.get(po).getMyData().get(i).getDistance() != 0) {
                                distance_new = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getDistance());
                            }

                            String date = String.valueOf(myInfoArrayList.get(po).getMyData().get(i).getDay());
                            String month = String.valueOf(myInfoArrayList.get(po).getMyData().get(i).getMonth());
                            String year = String.valueOf(myInfoArrayList.get(po).getMyData().get(i).getYear());

                            this.date = Utils.setDateF(Integer.valueOf(year), Integer.valueOf(month),
                                    Integer.valueOf(date));

                            // todayflag is never reset inside the loop. Once a row dated today is
                            // seen, every later 'day' row is treated as today and left out of the
                            // average.
                            Calendar localCalendar = Calendar.getInstance();
                            int cyear = localCalendar.get(Calendar.YEAR);
                            int cmonth = localCalendar.get(Calendar.MONTH) + 1;
                            int cday = localCalendar.get(Calendar.DAY_OF_MONTH);
                            if (!TextUtils.isEmpty(year) && Integer.valueOf(year) == cyear && !TextUtils.isEmpty(month)
                                    && Integer.valueOf(month) == cmonth && !TextUtils.isEmpty(date) && Integer.valueOf(date) == cday) {
                                todayflag = true;
                            }

                            Utils.Log("aaa", "temperature  my =====" + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive()) + "   " + myInfoArrayList.get(po).getMyData().get(i).getDay());


                            // A zero reading for today leaves myTemp at its value from an earlier
                            // call.
                            if (todayflag) {
                                if (Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive()) != 0) {
                                    Utils.Log("aaa", "temperature  my today (device)=====" + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive()));
                                    myTemp = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive());
                                }
                            } else {
                                // Zero readings add nothing to myavg and are not counted, so the
                                // later division gives the mean of the nonzero readings. For
                                // example, 100, 0, 102 give 202 / 2 = 101.
                                myavg = myavg + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive());

                                if (Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getActive()) != 0) {
                                    mycount++;
                                }
                            }

                        } else {

                            // Rows in any other non-empty mode feed the same running values,
                            // without the today check.
                            if (myInfoArrayList.get(po).getMyData().get(i).getCal() != 0) {
                                calorie_new = myInfoArrayList.get(po).getMyData().get(i).getCal();
                            }

                            if (myInfoArrayList.get(po).getMyData().get(i).getDistance() != 0) {
                                distance_new = myInfoArrayList.get(po).getMyData().get(i).getDistance();
                            }

                            myavg = myavg + myInfoArrayList.get(po).getMyData().get(i).getActive();

                            if (myInfoArrayList.get(po).getMyData().get(i).getActive() != 0) {
                                mycount++;
                            }
                        }
                    }
                }

                // The step total is a double, so its text includes a decimal part. 123456.0 has 8
                // characters and stays plain, while 1234567.0 has 9 and switches to a single-line
                // marquee. setSelected(true) is what starts the marquee scrolling.
                if (String.valueOf(step).length() > 8) {
                    holder.myStep.setText(Utils.makeStringWithComma(String.valueOf(step), false));
                    holder.myStep.setSingleLine();
                    holder.myStep.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.myStep.setMarqueeRepeatLimit(-1);
                    holder.myStep.setSelected(true);
                } else {
                    holder.myStep.setText(Utils.makeStringWithComma(String.valueOf(step), false));
                }

                // pause is the summed play and walk values, formatted by ChangeActiveTime. The
                // time, calorie and distance labels scroll as marquees whatever their length.
                holder.tv_actime.setText(Utils.ChangeActiveTime((int) pause));
                holder.tv_actime.setSingleLine();
                holder.tv_actime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.tv_actime.setMarqueeRepeatLimit(-1);
                holder.tv_actime.setSelected(true);

                holder.tv_cal.setText(Utils.makeStringWithComma(String.valueOf(calorie_new), false));
                holder.tv_cal.setSingleLine();
                holder.tv_cal.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.tv_cal.setMarqueeRepeatLimit(-1);
                holder.tv_cal.setSelected(true);

                // ChangeDistance mode 0 is used for unit type "0" and mode 1 otherwise. Its string
                // result is formatted by makeStringWithComma2.
                if ("0".equals(ltype)) {
                    miles2 = Utils.ChangeDistance(distance_new, 0);
                } else {
                    miles2 = Utils.ChangeDistance(distance_new, 1);
                }
                Utils.Log("timezone", "calorie_new " + calorie_new + " distance_new " + distance_new + "  miles2 is  " + miles2);

                holder.tv_miles.setText(Utils.makeStringWithComma2(String.valueOf(miles2), false));
                holder.tv_miles.setSingleLine();
                holder.tv_miles.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.tv_miles.setMarqueeRepeatLimit(-1);
                holder.tv_miles.setSelected(true);


                // Today in Celsius mode: the Fahrenheit reading is converted as round((F - 32) /
                // 1.8). For example, 98 gives 66 / 1.8 = 36.67, shown as 37. A zero myTemp leaves
                // the value text as laid out.
                if (todayflag) {
                    if ("0".equals(ltype)) {
                        if (myTemp != 0) {
                            double c_ = (double) (Integer.valueOf(myTemp) - 32);
                            c_ = c_ / 1.8;
                            holder.tv_step.setText(Utils.makeStringWithComma(String.valueOf((int) Math.round(c_)), false));
                        }
                        // This second conversion only feeds the log lines.
                        double c_ = (double) (Integer.valueOf(myTemp) - 32);
                        c_ = c_ / 1.8;
                        Log.i("transTemperature", "c = " + (int) Math.round(c_) + " and F = " + myTemp);
                        Log.i("tampHolder", "holder setText is " + holder.tv_step.getText());
                        holder.tv_step_degree.setText(overallstep);
                        // overallstep is set back to the current unit's symbol after use, matching
                        // the state instantiateItem gives it before each page-0 build.
                        overallstep = "℃";
                    } else {
                        if (!DevicePreference.barkMode) {
                            if (myTemp != 0) {
                                holder.tv_step.setText(Utils.makeStringWithComma(String.valueOf(Integer.valueOf(myTemp)), false));
                            }
                            holder.tv_step_degree.setText(overallstep);
                        }
                        overallstep = "℉";
                    }
                } else {
                    // Not today: integer mean of the nonzero readings, or 0 when there are none.
                    // In bark mode the temperature text is not written in this branch.
                    int avg = 0;
                    if (mycount == 0) {
                        avg = 0;
                    } else {
                        avg = myavg / mycount;
                    }

                    if ("0".equals(ltype)) {
                        if (mycount == 0) {
                            if (!DevicePreference.barkMode) {
                                holder.tv_step.setText("0");
                                holder.tv_step_degree.setText(overallstep);
                            }
                        } else {
                            if (!DevicePreference.barkMode) {
                                // Example: a mean of 101 gives (101 - 32) / 1.8 = 38.33, rounded
                                // to 38. Fahrenheit mode below shows the mean unconverted.
                                double c_ = (double) (Integer.valueOf(avg) - 32);
                                c_ = c_ / 1.8;
                                holder.tv_step.setText(Utils.makeStringWithComma(String.valueOf((int) Math.round(c_)), false));
                                holder.tv_step_degree.setText(overallstep);
                            }

                        }
                        overallstep = "℃";
                    } else {
                        if (mycount == 0) {
                            if (!DevicePreference.barkMode) {
                                holder.tv_step.setText("0");
                                holder.tv_step_degree.setText(overallstep);
                            }
                            overallstep = "℉";
                        } else {

                            if (!DevicePreference.barkMode) {
                                holder.tv_step.setText(Utils.makeStringWithComma(String.valueOf(avg), false));
                                holder.tv_step_degree.setText(overallstep);
                            }

                            overallstep = "℉";
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (index == 1) {
            // Active-time comparison. Play plus walk is summed over all primary rows, and over
            // every row of each comparison entry dated the same as the primary entry. Several
            // matching entries add together.
            int play = 0;
            int walk = 0;
            try {
                for (int i = 0; i < myInfoArrayList.get(po).getMyData().size(); i++) {
                    int re = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getRest());
                    int pl = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getPlay());
                    int wa = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(i).getWalk());
                    play = play + pl;
                    walk = walk + wa;
                }

                if (otherDaya != null) {
                    if (otherDaya.size() != 0) {
                        int otherPlay = 0;
                        int otherWalk = 0;
                        for (int j = 0; j < otherDaya.size(); j++) {
                            if (otherDaya.get(j).getDate().equals(myInfoArrayList.get(po).getDate())) {
                                for (int i = 0; i < otherDaya.get(j).getMyData().size(); i++) {
                                    int re = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getRest());
                                    int pl = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getPlay());
                                    int wa = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getWalk());
                                    otherPlay = otherPlay + pl;
                                    otherWalk = otherWalk + wa;
                                }
                            }
                        }

                        // lin_other is hidden in all three cases, so only the bars and their
                        // labels show this comparison.
                        setTwoBar(play + walk, otherPlay + otherWalk, holder);
                        holder.lin_other.setVisibility(View.INVISIBLE);

                    } else {
                        setTwoBar(play + walk, 0, holder);
                        holder.lin_other.setVisibility(View.INVISIBLE);
                    }
                } else {
                    setTwoBar(play + walk, 0, holder);
                    holder.lin_other.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (index == 2) {
            // Calories. The primary value is the last nonzero cal among rows with a non-empty
            // mode, whichever mode that is. The comparison value is the last nonzero cal among
            // matching rows with a non-empty mode.
            int my = 0;
            int other = 0;

            try {

                for (int j = 0; j < myInfoArrayList.get(po).getMyData().size(); j++) {
                    int re = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getStep());
                    int pl = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getPlay());
                    int wa = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getWalk());
                    int ac = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive());

                    if (!TextUtils.isEmpty(myInfoArrayList.get(po).getMyData().get(j).getMode())) {
                        if (myInfoArrayList.get(po).getMyData().get(j).getMode().equals("day")) {

                            if (myInfoArrayList.get(po).getMyData().get(j).getCal() != 0) {
                                my = myInfoArrayList.get(po).getMyData().get(j).getCal();
                            }
                        } else {
                            if (myInfoArrayList.get(po).getMyData().get(j).getCal() != 0) {
                                my = myInfoArrayList.get(po).getMyData().get(j).getCal();
                            }
                        }

                    }
                }


                if (otherDaya != null) {
                    if (otherDaya.size() != 0) {
                        other = 0;
                        for (int j = 0; j < otherDaya.size(); j++) {
                            if (otherDaya.get(j).getDate().equals(myInfoArrayList.get(po).getDate())) {
                                for (int i = 0; i < otherDaya.get(j).getMyData().size(); i++) {
                                    if (otherDaya.get(j).getMyData().get(i).getPlay() != 0 && otherDaya.get(j).getMyData().get(i).getWalk() != 0) {
                                        int re = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getPlay());
                                        int wa = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getWalk());
                                    }

                                    int pl = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getStep());
                                    int ac = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getActive());

                                    if (!TextUtils.isEmpty(otherDaya.get(j).getMyData().get(i).getMode())) {
                                        if (otherDaya.get(j).getMyData().get(i).getCal() != 0) {
                                            other = otherDaya.get(j).getMyData().get(i).getCal();

                                        }
                                    }


                                }
                            }
                        }

                    } else {
                        other = 0;
                    }
                } else {
                    other = 0;
                }

            } catch (Exception e) {

                e.printStackTrace();
            }


            // setTwoBar runs after the try, so a parse failure still draws bars from the values
            // found up to that point.
            setTwoBar(my, other, holder);

        } else if (index == 3) {
            // Temperature comparison in the units chosen by ltype. The primary value is today's
            // 'day' reading if there is one, otherwise the mean of nonzero readings. The
            // comparison value comes from the last matching row whose regdate is not day, week,
            // month or an empty string.
            boolean todayflag = false;
            int mycount = 0;
            int myavg = 0;
            // 9999 marks that no value from the other dogs was found
            int other = 9999;
            // Fahrenheit value of today's last nonzero 'day' reading, or 0 when today has none.
            int todayValue = 0;

            try {
                // The current date is read once, before the loop, and compared against each 'day'
                // row.
                Calendar localCalendar = Calendar.getInstance();
                int cyear = localCalendar.get(Calendar.YEAR);
                int cmonth = localCalendar.get(Calendar.MONTH) + 1;
                int cday = localCalendar.get(Calendar.DAY_OF_MONTH);
                for (int j = 0; j < myInfoArrayList.get(po).getMyData().size(); j++) {

                    if (!TextUtils.isEmpty(myInfoArrayList.get(po).getMyData().get(j).getMode())) {

                        if (myInfoArrayList.get(po).getMyData().get(j).getMode().equals("day")) {

                            String date = String.valueOf(myInfoArrayList.get(po).getMyData().get(j).getDay());
                            String month = String.valueOf(myInfoArrayList.get(po).getMyData().get(j).getMonth());
                            String year = String.valueOf(myInfoArrayList.get(po).getMyData().get(j).getYear());

                            if (!TextUtils.isEmpty(year) && Integer.valueOf(year) == cyear && !TextUtils.isEmpty(month) && Integer.valueOf(month) == cmonth
                                    && !TextUtils.isEmpty(date) && Integer.valueOf(date) == cday) {

                                todayflag = true;
                            }


                            // Once today has been seen, myavg is overwritten inside the loop with
                            // today's Celsius value. The branch after the loop sets it again from
                            // todayValue or currentTemperature, so this interim value never
                            // reaches the bars.
                            if (todayflag) {
                                if (Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive()) != 0) {
                                    Utils.Log("aaa", "temperature  my today (device)=====" + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive()));
                                    todayValue = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive());
                                }
                            } else {
                                myavg = myavg + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive());
                                if (Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive()) != 0) {
                                    mycount++;
                                }
                            }


                            double c_ = 0;
                            if (todayflag) {

                                Integer tempF = Integer.valueOf(todayValue);
                                c_ = (double) (tempF - 32);
                                c_ = c_ / 1.8d;

                                int c_rount = (int) Math.round(c_);

                                myavg = c_rount;
                                Log.i("pageTamperature", "temperature is " + c_rount);

                            }
                        } else {
                            myavg = myavg + Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive());
                            if (Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getActive()) != 0) {
                                mycount++;
                            }
                        }
                    }
                }

                // Integer division. Without nonzero readings the mean is 0.
                if (mycount == 0) {

                    myavg = 0;
                } else {
                    myavg = myavg / mycount;
                }
                Utils.Log("aaa", "temperature  my avg=====" + myavg + "   mycount==" + mycount);


                if (otherDaya != null) {
                    if (otherDaya.size() != 0) {

                        for (int j = 0; j < otherDaya.size(); j++) {
                            if (otherDaya.get(j).getDate().equals(myInfoArrayList.get(po).getDate())) {

                                for (int i = 0; i < otherDaya.get(j).getMyData().size(); i++) {
                                    // Comparison rows are picked by getRegdate, not getMode. Each
                                    // qualifying row overwrites the previous one, so the last
                                    // wins. A null regdate throws, and the catch leaves other as
                                    // found so far.
                                    String mode = otherDaya.get(j).getMyData().get(i).getRegdate();
                                    if (!mode.equals("day") && !mode.equals("week") && !mode.equals("month") && !mode.equals("")) {
                                        other = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getActive());
                                        Utils.Log("aaa", "temperature  other11111 =====" + other);

                                    }
                                }
                            }

                        }

                        // With no primary rows the comparison returns to the sentinel, which is
                        // drawn as 0.
                        if (myInfoArrayList.get(po).getMyData().size() == 0) {

                            other = 9999;

                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }


            Log.i("ltype", "ltype is" + ltype);
            // Celsius mode. Today's value is round((F - 32) / 1.8). A past mean is converted as
            // (int)((F - 32) / 1.8 + 0.5); for example, 101 gives 38.33 + 0.5 = 38.83, truncated
            // to 38.
            if ("0".equals(ltype)) {

                if (todayflag) {
                    Log.i("온도확인", "currentTemperature =" + currentTemperature);
                    Integer tempF = Integer.valueOf(todayValue);
                    double c_ = (double) (tempF - 32);
                    c_ = c_ / 1.8d;

                    int c_rount = (int) Math.round(c_);

                    myavg = c_rount;
                } else {
                    if (mycount != 0) {

                        myavg = myavg - 32;
                        double c_ = (double) (myavg);
                        myavg = (int) (c_ / 1.8 + 0.5);
                    }
                }

                // The comparison value gets the same conversion unless it is still the sentinel.
                // For example, 99 gives 67 / 1.8 + 0.5 = 37.72, stored as 37.
                if (other != 9999) {
                    other = other - 32;
                    double c_ = (double) (other);
                    other = (int) (c_ / 1.8 + 0.5);
                }


            } else {
                // Fahrenheit mode. For today, the stored device temperature replaces the record
                // value. It must be numeric or the text "empty", because this Integer.valueOf is
                // outside any try in this method. Past means and the comparison stay in
                // Fahrenheit.
                if (todayflag) {
                    Log.i("온도확인2", "currentTemperature =" + currentTemperature);
                    if (currentTemperature.equals("empty")) {
                        myavg = 0;
                    } else {
                        myavg = Integer.valueOf(currentTemperature);
                    }
                }
            }


            // The sentinel is replaced only now, after the conversions, so a missing comparison
            // value is drawn as 0 rather than converted.
            if (other == 9999) {
                other = 0;
            }
            Utils.Log("aaa", "temperature  my =====" + myavg);
            Utils.Log("aaa", "temperature  other =====" + other);
            setTwoBar(myavg, other, holder);
        } else if (index == 4) {
            // Distance. myFather and otherFather take the last nonzero distance among primary
            // rows, and among matching comparison rows, that have a non-empty mode. Primary 'day'
            // rows also update date.
            int myFather = 0;
            int otherFather = 0;
            int myFather_1 = 0;
            int otherFather_1 = 0;


            try {

                // In bark mode the stick chart gets the raw rows and po before any parsing, so it
                // is set even if parsing later fails.
                if (DevicePreference.barkMode) {
                    holder.dv_stick.setData(myInfoArrayList.get(po).getMyData(), po);
                }

                for (int j = 0; j < myInfoArrayList.get(po).getMyData().size(); j++) {
                    int my = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getStep());
                    int m_p = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getPlay());
                    int m_w = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getWalk());
                    int m_a = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getPlay());
                    int m_a_w = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getWalk());
                    int m_r = Integer.valueOf(myInfoArrayList.get(po).getMyData().get(j).getRest());

                    myFather_1 = m_a_w + m_r;

                    String new_regdate = myInfoArrayList.get(po).getMyData().get(j).getRegdate();

                    if (!TextUtils.isEmpty(myInfoArrayList.get(po).getMyData().get(j).getMode())) {

                        if (myInfoArrayList.get(po).getMyData().get(j).getMode().equals("day")) {

                            date = Utils.setDateF(myInfoArrayList.get(po).getMyData().get(j).getYear(), myInfoArrayList.get(po).getMyData().get(j).getMonth(),
                                    myInfoArrayList.get(po).getMyData().get(j).getDay());

                            if (myInfoArrayList.get(po).getMyData().get(j).getDistance() != 0) {
                                myFather = myInfoArrayList.get(po).getMyData().get(j).getDistance();
                            }
                        } else {
                            if (myInfoArrayList.get(po).getMyData().get(j).getDistance() != 0) {
                                myFather = myInfoArrayList.get(po).getMyData().get(j).getDistance();
                            }
                        }
                    }
                }


                if (otherDaya != null) {
                    if (otherDaya.size() != 0) {

                        for (int j = 0; j < otherDaya.size(); j++) {
                            if (otherDaya.get(j).getDate().equals(myInfoArrayList.get(po).getDate())) {
                                for (int i = 0; i < otherDaya.get(j).getMyData().size(); i++) {
                                    int my = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getStep());
                                    int m_p = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getPlay());
                                    int m_w = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getWalk());
                                    int m_a = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getPlay());
                                    int m_a_w = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getWalk());
                                    int m_r = Integer.valueOf(otherDaya.get(j).getMyData().get(i).getRest());
                                    otherFather_1 = m_a_w + m_r;

                                    String new_regdate = otherDaya.get(j).getMyData().get(i).getRegdate();

                                    if (!TextUtils.isEmpty(otherDaya.get(j).getMyData().get(i).getMode())) {

                                        if (otherDaya.get(j).getMyData().get(i).getMode().equals("day")) {

                                            if (otherDaya.get(j).getMyData().get(i).getDistance() != 0) {
                                                otherFather = otherDaya.get(j).getMyData().get(i).getDistance();
                                            }
                                        } else {
                                            if (otherDaya.get(j).getMyData().get(i).getDistance() != 0) {
                                                otherFather = otherDaya.get(j).getMyData().get(i).getDistance();
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    } else {
                        otherFather = 0;
                    }
                } else {
                    otherFather = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both values start at 1. miles is assigned only after both strings parse, so a
            // failure in either conversion leaves both at 1.
            float miles = 1;
            float miles_other = 1;

            try {
                if ("0".equals(ltype)) {
                    float myMiles = Float.valueOf(Utils.ChangeDistance((int) myFather, 0));
                    miles_other = Float.valueOf(Utils.ChangeDistance((int) otherFather, 0));
                    miles = myMiles;



                    if (miles == 0) {
                        miles = 0;
                    }
                    if (miles_other == 0) {
                        miles_other = 0;
                    }

                } else {
                    float myMiles = Float.valueOf(Utils.ChangeDistance((int) myFather, 1));
                    miles_other = Float.valueOf(Utils.ChangeDistance((int) otherFather, 1));
                    miles = myMiles;
                    if (miles == 0) {
                        miles = 0;
                    }
                    if (miles_other == 0) {
                        miles_other = 0;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }



            Utils.Log("MY = " + miles + ", OTHER == " + miles_other + ", NEW DISTANCE==" + myFather + ", NEW DISTANCE other==" + otherFather);
            // The float values go to setTwoBar2, which treats a pair that is near zero on both
            // sides as 0.0.
            setTwoBar2(miles, miles_other, holder);
        } else {
            // Any other index draws demo bars from random values between 200 and 599. The larger
            // gets the full width w and the smaller gets w × smaller / larger; for example, 500
            // and 250 give half width. Ties take the else branch with a ratio of 1.
            Random ran = new Random();
            int my = ran.nextInt(400) + 200;
            int other = ran.nextInt(400) + 200;

            int w = (int) context.getResources().getDimension(R.dimen.pager_analysis_row_rel_my_w);

            if (my > other) {
                float new_w = w * (Float.valueOf(other) / Float.valueOf(my));
                RelativeLayout.LayoutParams params_full = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams params_part = new RelativeLayout.LayoutParams((int) new_w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The full-width bar is placed right of its own side's start image, and the whole
                // layout params are replaced on each call.
                params_full.addRule(RelativeLayout.RIGHT_OF, R.id.iv_my_left);
                params_part.addRule(RelativeLayout.RIGHT_OF, R.id.iv_other_left);
                holder.rel_my.setLayoutParams(params_full);
                holder.rel_other.setLayoutParams(params_part);
                holder.tv_my_cal.setText(Utils.makeStringWithComma(String.valueOf(my), true));
                holder.tv_other_cal.setText(Utils.makeStringWithComma(String.valueOf(other), true));
            } else {
                float new_w = w * (Float.valueOf(my) / Float.valueOf(other));
                RelativeLayout.LayoutParams params_full = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams params_part = new RelativeLayout.LayoutParams((int) new_w, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_full.addRule(RelativeLayout.RIGHT_OF, R.id.iv_other_left);
                params_part.addRule(RelativeLayout.RIGHT_OF, R.id.iv_my_left);
                holder.rel_my.setLayoutParams(params_part);
                holder.rel_other.setLayoutParams(params_full);
                holder.tv_my_cal.setText(Utils.makeStringWithComma(String.valueOf(my), true));
                holder.tv_other_cal.setText(Utils.makeStringWithComma(String.valueOf(other), true));
            }
        }

    }

    /**
     * Unit symbol shown beside the page-0 temperature. instantiateItem sets it before setData(0),
     * and setData resets it after use.
     */
    private String overallstep = "";

    /**
     * Draws two proportional bars for integer values. The larger value gets the full width w, a
     * dimension in pixels, and the smaller gets a width scaled by their ratio;
     * Utils.getGraphBitmap builds each bar image. Values go in the inner labels, and the smaller
     * bar's value moves to the outer label when its estimated text does not fit. Both source
     * bitmaps are decoded again on each call.
     */
    public void setTwoBar(int my, int other, ViewHolder holder) {

        Bitmap bitmap_my = BitmapFactory.decodeResource(context.getResources(), R.drawable.activity_calories_mydog_graph_02);
        Bitmap bitmap_other = BitmapFactory.decodeResource(context.getResources(), R.drawable.activity_calories_otherdog_graph_02);

        int w = (int) context.getResources().getDimension(R.dimen.pager_analysis_row_rel_my_w);

        // Both values zero: the inner labels are hidden, both bars are drawn at width 1, and "0"
        // is shown in the outer labels.
        if (my == 0 && other == 0) {
            holder.tv_my_cal.setVisibility(View.GONE);
            holder.tv_other_cal.setVisibility(View.GONE);

            holder.iv_my_left.setImageBitmap(Utils.getGraphBitmap(1, bitmap_my, w));
            holder.iv_other_left.setImageBitmap(Utils.getGraphBitmap(1, bitmap_other, w));

            holder.tv_my_cal_1.setText("0");
            holder.tv_other_cal_1.setText("0");

            holder.tv_my_cal_1.setVisibility(View.VISIBLE);
            holder.tv_other_cal_1.setVisibility(View.VISIBLE);
        } else {
            // my is the larger or equal value and keeps width w; other gets w × upper / lower.
            // lower is positive in every branch here because the pair is not both zero. With w =
            // 200: 300 and 150 give 100; a negative other with my at or above 0 gives upper 0, so
            // width 0; both negative, my -2 and other -8, give 2 / 8, so width 50.
            if (my >= other) {
                int upper = 0;
                int lower = 0;
                if (my < 0 && other < 0) {
                    lower = -other;
                    upper = -my;
                } else if (other < 0 && my >= 0) {
                    upper = 0;
                    lower = my - other;
                } else {
                    upper = other;
                    lower = my;
                }
                float new_w = w * (Float.valueOf(upper) / Float.valueOf(lower));
                int w1 = w;
                int w2 = (int) new_w;

                Utils.Log("new method", "my w=============" + w1);


                holder.iv_my_left.setImageBitmap(Utils.getGraphBitmap(w1, bitmap_my, w));
                Utils.Log("new method", "other w=============" + new_w);

                holder.iv_other_left.setImageBitmap(Utils.getGraphBitmap(w2, bitmap_other, w));

                if (my == 0) {
                    holder.tv_my_cal.setText("0");
                } else {
                    holder.tv_my_cal.setText(Utils.makeStringWithComma(String.valueOf(my), true));
                }

                if (other == 0) {
                    holder.tv_other_cal.setText("0");
                } else {
                    holder.tv_other_cal.setText(Utils.makeStringWithComma(String.valueOf(other), true));
                }

                // Text width is estimated as (formatted length + 1) × the font-size dimension; for
                // example, a 5-character value at 12 px gives 72. If that exceeds other's bar
                // width, the value moves to the outer label and the inner one is hidden.
                float f_n = context.getResources().getDimension(R.dimen.activity_pager_tv_font);
                int leng = Utils.makeStringWithComma(String.valueOf(other), true).length() + 1;
                float l_w = leng * f_n;

                if (l_w > new_w) {

                    holder.tv_other_cal_1.setText(Utils.makeStringWithComma(String.valueOf(other), true));
                    if (Utils.makeStringWithComma(String.valueOf(other), true).length() == 0) {
                        Utils.Log("new method", "if makeStringWithComma length==0");
                        holder.tv_other_cal_1.setText("0");
                    } else {
                        holder.tv_other_cal_1.setText(Utils.makeStringWithComma(String.valueOf(other), true));
                    }
                    holder.tv_other_cal.setVisibility(View.GONE);
                    holder.tv_other_cal_1.setVisibility(View.VISIBLE);
                } else {
                    // When the text fits, visibility changes only if formatting returned an empty
                    // string. Otherwise the inner label set above stays as the layout shows it.
                    if (Utils.makeStringWithComma(String.valueOf(other), true).length() == 0) {
                        Utils.Log("new method", "else if makeStringWithComma length==0");
                        holder.tv_other_cal_1.setText("0");

                        holder.tv_other_cal.setVisibility(View.GONE);
                        holder.tv_other_cal_1.setVisibility(View.VISIBLE);
                    } else {
                        Utils.Log("new method", "no where");
                    }
                }
            } else {
                // Mirror of the branch above with my as the smaller value: other keeps the full
                // width, and my's bar and labels are scaled and moved. With w = 200, 50 against
                // 200 gives my a 50 px bar.
                int upper = 0;
                int lower = 0;
                if (my < 0 && other < 0) {
                    upper = -other;
                    lower = -my;
                } else if (my < 0 && other >= 0) {
                    upper = 0;
                    lower = other - my;

                } else {
                    upper = my;
                    lower = other;
                }
                float new_w = w * (Float.valueOf(upper) / Float.valueOf(lower));
                int w1 = w;
                int w2 = (int) new_w;
                holder.iv_my_left.setImageBitmap(Utils.getGraphBitmap(w2, bitmap_my, w));
                holder.iv_other_left.setImageBitmap(Utils.getGraphBitmap(w1, bitmap_other, w));

                if (my == 0) {
                    Utils.Log("aaa", "my 123== 0");
                    holder.tv_my_cal.setText("0");
                } else {
                    holder.tv_my_cal.setText(Utils.makeStringWithComma(String.valueOf(my), true));
                }

                if (other == 0) {
                    holder.tv_other_cal.setText("0");
                } else {
                    holder.tv_other_cal.setText(Utils.makeStringWithComma(String.valueOf(other), true));
                }

                float f_n = context.getResources().getDimension(R.dimen.activity_pager_tv_font);
                Utils.Log("aaa", "Utils.makeStringWithComma(String.valueOf(my), true)==" + Utils.makeStringWithComma(String.valueOf(my), true));
                // The length of my's formatted value decides the fit, using the same (length + 1)
                // × font-size estimate as above.
                int leng = Utils.makeStringWithComma(String.valueOf(my), true).length() + 1;
                float l_w = leng * f_n;

                if (l_w > new_w) {

                    if (Utils.makeStringWithComma(String.valueOf(my), true).length() == 0) {
                        holder.tv_my_cal_1.setText("0");
                    } else {
                        holder.tv_my_cal_1.setText(Utils.makeStringWithComma(String.valueOf(my), true));
                    }

                    holder.tv_my_cal.setVisibility(View.GONE);
                    holder.tv_my_cal_1.setVisibility(View.VISIBLE);
                } else {
                    if (Utils.makeStringWithComma(String.valueOf(my), true).length() == 0) {
                        Utils.Log("aaa", "my == 0");
                        holder.tv_my_cal_1.setText("0");

                        holder.tv_my_cal.setVisibility(View.GONE);
                        holder.tv_my_cal_1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Float version of setTwoBar for distances. It formats with makeStringWithComma2 and shows
     * zero as "0.0". Values are snapped to zero only when both lie strictly between -0.1 and 0.1:
     * 0.05 and -0.03 both become 0 and take the empty-bars path, while 0.05 with 3.2 is drawn as
     * given.
     */
    public void setTwoBar2(float f_my, float f_other, ViewHolder holder) {

        if (f_my < 0.1F && f_my > -0.1F && f_other < 0.1F && f_other > -0.1F) {
            f_my = 0;
            f_other = 0;
        }

        Bitmap bitmap_my = BitmapFactory.decodeResource(context.getResources(), R.drawable.activity_calories_mydog_graph_02);
        Bitmap bitmap_other = BitmapFactory.decodeResource(context.getResources(), R.drawable.activity_calories_otherdog_graph_02);

        int w = (int) context.getResources().getDimension(R.dimen.pager_analysis_row_rel_my_w);

        // After the snap, this exact-zero test catches near-zero pairs, and also pairs that were
        // zero to begin with.
        if (f_my == 0 && f_other == 0) {
            holder.tv_my_cal.setVisibility(View.GONE);
            holder.tv_other_cal.setVisibility(View.GONE);

            holder.iv_my_left.setImageBitmap(Utils.getGraphBitmap(1, bitmap_my, w));
            holder.iv_other_left.setImageBitmap(Utils.getGraphBitmap(1, bitmap_other, w));

            holder.tv_my_cal_1.setText("0.0");
            holder.tv_other_cal_1.setText("0.0");

            holder.tv_my_cal_1.setVisibility(View.VISIBLE);
            holder.tv_other_cal_1.setVisibility(View.VISIBLE);
        } else {

            // f_my keeps the full width. With f_my 4.0, f_other 1.0 and w 200, the comparison bar
            // is 200 × 0.25 = 50 px; the int cast truncates, so 1.0 against 3.0 gives 66.
            if (f_my >= f_other) {
                float upper = 0;
                float lower = 0;

                if (f_my < 0 && f_other < 0) {
                    lower = -f_other;
                    upper = -f_my;
                } else if (f_other < 0 && f_my >= 0) {
                    upper = 0;
                    lower = f_my - f_other;
                } else {
                    upper = f_other;
                    lower = f_my;
                }

                float new_w = w * (Float.valueOf(upper) / Float.valueOf(lower));
                int w1 = w;
                int w2 = (int) new_w;

                holder.iv_my_left.setImageBitmap(Utils.getGraphBitmap(w1, bitmap_my, w));
                holder.iv_other_left.setImageBitmap(Utils.getGraphBitmap(w2, bitmap_other, w));

                if (f_my == 0) {
                    holder.tv_my_cal.setText("0.0");
                } else {
                    holder.tv_my_cal.setText(Utils.makeStringWithComma2(String.valueOf(f_my), true));
                }

                if (f_other == 0) {
                    holder.tv_other_cal.setText("0.0");
                } else {
                    holder.tv_other_cal.setText(Utils.makeStringWithComma2(String.valueOf(f_other), true));
                }

                float f_n = context.getResources().getDimension(R.dimen.activity_pager_tv_font);
                // Same width estimate as setTwoBar, based on the formatted comparison value,
                // because that bar is the narrower one.
                int leng = Utils.makeStringWithComma2(String.valueOf(f_other), true).length() + 1;
                float l_w = leng * f_n;


                if (l_w > new_w) {

                    if (Utils.makeStringWithComma2(String.valueOf(f_other), true).length() == 0) {
                        holder.tv_other_cal_1.setText("0.0");
                    } else {
                        holder.tv_other_cal_1.setText(Utils.makeStringWithComma2(String.valueOf(f_other), true));
                    }

                    holder.tv_other_cal.setVisibility(View.GONE);
                    holder.tv_other_cal_1.setVisibility(View.VISIBLE);
                } else {
                    if (Utils.makeStringWithComma2(String.valueOf(f_other), true).length() == 0) {
                        holder.tv_other_cal_1.setText("0.0");

                        holder.tv_other_cal.setVisibility(View.GONE);
                        holder.tv_other_cal_1.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Mirror for f_my below f_other: the comparison bar is full width and the primary
                // bar and labels are scaled.
                float upper = 0;
                float lower = 0;


                if (f_my < 0 && f_other < 0) {
                    upper = -f_other;
                    lower = -f_my;
                } else if (f_my < 0 && f_other >= 0) {
                    upper = 0;
                    lower = f_other - f_my;
                } else {
                    upper = f_my;
                    lower = f_other;
                }


                float new_w = w * (Float.valueOf(upper) / Float.valueOf(lower));

                int w1 = w;
                int w2 = (int) new_w;
                holder.iv_my_left.setImageBitmap(Utils.getGraphBitmap(w2, bitmap_my, w));
                holder.iv_other_left.setImageBitmap(Utils.getGraphBitmap(w1, bitmap_other, w));

                if (f_my == 0) {
                    holder.tv_my_cal.setText("0.0");
                } else {
                    holder.tv_my_cal.setText(Utils.makeStringWithComma2(String.valueOf(f_my), true));
                }

                if (f_other == 0) {
                    holder.tv_other_cal.setText("0.0");
                } else {
                    holder.tv_other_cal.setText(Utils.makeStringWithComma2(String.valueOf(f_other), true));
                }

                float f_n = context.getResources().getDimension(R.dimen.activity_pager_tv_font);
                // The fit check here uses the primary value's formatted length, since its bar is
                // the scaled one.
                int leng = Utils.makeStringWithComma2(String.valueOf(f_my), true).length() + 1;
                float l_w = leng * f_n;


                if (l_w > new_w) {

                    if (Utils.makeStringWithComma2(String.valueOf(f_my), true).length() == 0) {
                        holder.tv_my_cal_1.setText("0.0");
                    } else {
                        holder.tv_my_cal_1.setText(Utils.makeStringWithComma2(String.valueOf(f_my), true));
                    }

                    holder.tv_my_cal.setVisibility(View.GONE);
                    holder.tv_my_cal_1.setVisibility(View.VISIBLE);
                } else {
                    if (Utils.makeStringWithComma2(String.valueOf(f_my), true).length() == 0) {
                        holder.tv_my_cal_1.setText("0.0");

                        holder.tv_my_cal.setVisibility(View.GONE);
                        holder.tv_my_cal_1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Removes the page view that instantiateItem returned as its key.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Needs no work around an update, because instantiateItem and destroyItem add and remove views
     * directly.
     */
    @Override
    public void finishUpdate(View arg0) {

    }

    /**
     * Fixed at five, matching positions 0 to 4 in instantiateItem. The page count does not depend
     * on the size of the data lists.
     */
    @Override
    public int getCount() {
        return 5;
    }

    /**
     * instantiateItem returns the page view itself, so a page matches its key only by identity.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * The adapter keeps no saved state: restoreState ignores its input and saveState returns null,
     * so pages are rebuilt from the current fields.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    /**
     * View references for one page. Which fields are filled depends on the page position, and
     * fields not bound for that page stay null.
     */
    class ViewHolder {
        public TextView tv_title, tv_step, tv_step_degree, tv_cal, tv_actime,
                tv_miles, tv_distance, tv_totalsteps, tv_total, myStep;
        public ImageView iv_title, iv_bark, iv_mydog, iv_my_left, iv_other_left;
        public RelativeLayout rel_my, rel_other, rel_top_my,
                rel_top_other;
        public TextView tv_my_cal, tv_other_cal, tv_my_cal_1, tv_other_cal_1;
        public LinearLayout lin_over, lin_cate, lin_my, lin_other, lin_bottom, lin_bark;
        public DrawView dv_circle, dv_stick;
    }

}
