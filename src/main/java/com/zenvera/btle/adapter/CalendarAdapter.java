/*
 * Lays out one month as a grid of day-number strings with blank leading cells, and for each cell
 * sets a weekend text color, an alarm icon and a today marker. The constructor keeps a copy of the
 * given Calendar as selectedDate, then moves the month to its first day and builds the days array
 * through refreshDays. getView walks every AlarmData given by setItems and then, when
 * setDummyItems has stored a non-empty day, lets that pending selection override the icon.
 * setItems must run before the grid is drawn, since getView iterates dataArrayList for every cell.
 */
package com.zenvera.btle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvera.btle.R;
import com.zenvera.btle.model.AlarmData;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
    private ArrayList<AlarmData> dataArrayList;
    private Context mContext;
    private String category;
    /**
     * One string per grid cell: empty for cells before the first of the month, otherwise the day
     * number without padding, like "1" or "31"; getCount is its length.
     */
    public  String[] days;
    // 한주의 시작 요일
    static final int FIRST_DAY_OF_WEEK = 0;


    /**
     * The month being shown, moved to day 1 by the constructor; refreshDays reads its weekday and
     * length.
     */
    private Calendar month;
    /**
     * Copy taken before the day reset, so it keeps the caller's original date for the today marker
     * and the current* getters.
     */
    private Calendar selectedDate;
    private int cellWidth;
    /**
     * 1 when the month needs a sixth grid row, else 0; set by refreshDays and read back through
     * getTag.
     */
    private int tag=0;
    /**
     * Pending selection from setDummyItems; selectedMonth is compared with the zero-padded month
     * string and selectedWeek with a DAY_OF_WEEK number as text.
     */
    private String selectedDay,selectedMonth,selectedWeek;

    private Typeface mTypeFace;
    public int getTag() {
        return tag;
    }

    public CalendarAdapter(Context c, Calendar month) {
        this.month = month;
        // Cloned before the reset below so selectedDate keeps the original day; this.month is the
        // caller's own object and is changed in place.
        this.selectedDate = (Calendar) month.clone();
        mContext = c;
        // Must precede refreshDays, which takes the first cell's column from the DAY_OF_WEEK of
        // this date.
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.refreshDays();

        DisplayMetrics metrics=new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Seven columns share the screen width and getView uses this for both width and height,
        // e.g. 1080 px gives 154 px square cells; the context must be an Activity for the cast
        // above.
        cellWidth = metrics.widthPixels/7;

        mTypeFace = Utils.getTypeface(c, "fonts/NanumBarunGothic.ttf.mp3");
    }

    /**
     * Replaces the alarms drawn on the grid and redraws; the list must not be null once the grid
     * is shown.
     */
    public void setItems(String category, ArrayList<AlarmData> dataArrayList) {
        this.category = category;
        this.dataArrayList = dataArrayList;
        notifyDataSetChanged();
    }

    /**
     * Stores a selection not yet saved as an alarm; when day is non-empty getView applies it after
     * the stored alarms so it wins over them.
     */
    public void setDummyItems(String category, String day, String month, String week) {
        Utils.Log("aaa", "dummy past");

        this.category = category;
        this.selectedDay = day;
        this.selectedMonth = month;
        this.selectedWeek = week;
        notifyDataSetChanged();
    }

    public int getCount() {
        return days.length;
    }

    /**
     * No per-cell item objects exist; cells are read from days by position.
     */
    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        View v = convertView;
        CalendarViewHolder viewHolder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
            // Square cell sized from cellWidth, set only when inflating; recycled views keep it.
            v.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
            viewHolder = new CalendarViewHolder();
            viewHolder.tvDayView = (TextView) v.findViewById(R.id.date);
            viewHolder.tvDayView.setTypeface(mTypeFace);
            viewHolder.iv_alarm_1 = (ImageView) v
                    .findViewById(R.id.iv_alarm_1);
            viewHolder.iv_today = (ImageView) v
                    .findViewById(R.id.iv_today);
            v.setTag(viewHolder);
        } else {
            viewHolder = (CalendarViewHolder) v.getTag();
        }

        // Sunday column in red, Saturday column in blue
        if (position % 7 == 0) {
            // position % 7 is the column, and column 0 is Sunday because refreshDays places day 1
            // at index DAY_OF_WEEK - 1.
            viewHolder.tvDayView.setTextColor(Color.parseColor("#e54100"));
        } else if (position % 7 == 6) {
            viewHolder.tvDayView.setTextColor(Color.parseColor("#4670c4"));
        } else {
            viewHolder.tvDayView.setTextColor(Color.parseColor("#ffffff"));
        }
        viewHolder.tvDayView.setText(days[position]);
        String day = "";
        day = days[position];


        // Calendar.MONTH is zero-based, so one is added and the result padded to two digits: March
        // gives 2, then 3, then "03", the form compared with calendar_month and selectedMonth.
        int month = this.month.get(Calendar.MONTH) + 1;
        String month2;
        month2 = month + "";
        if (month2.length() == 1) {
            month2 = "0" + month2;
        }

        // Each AlarmData sets the icon again, so when several are stored the last one in the list
        // decides the cell's icon.
        for (AlarmData dat : dataArrayList) {
            // onetime needs both the unpadded day, like "5", and the padded month to match.
            if (dat.calendar_option.equals("onetime")) {
                if (day.length() > 0 && (dat.calendar_day.equals(day) && dat.calendar_month.equals(month2))) {
                    viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            } else if (dat.calendar_option.equals("everyday")) {
                // everyday lights every non-blank cell.
                if (day.length() > 0) {
                    viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            } else if (dat.calendar_option.equals("everyweek")) {
                if (day.length() > 0) {
                    // Builds the cell's real date in the shown month to get its weekday; the outer
                    // length check keeps Integer.valueOf away from blank cells, and calendar_week
                    // "2" lights every Monday.
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(Calendar.YEAR, this.month.get(Calendar.YEAR));
                            selectedCalendar.set(Calendar.MONTH, this.month.get(Calendar.MONTH));
                            selectedCalendar.set(Calendar.DATE, Integer.valueOf(day));
                            if (day.length() > 0 && ((dat.calendar_week.equals(String.valueOf(selectedCalendar.get(Calendar.DAY_OF_WEEK))))))
                            {
                                viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.iv_alarm_1.setVisibility(View.GONE);
                            }

                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            } else {

                // Any other option compares only the day of month, so calendar_day "15" lights the
                // 15th of every month shown.
                if (day.length() > 0 && (dat.calendar_day.equals(day))) {
                    viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            }

        }
        // Runs after the stored alarms and overwrites their result for this cell while a pending
        // day is set; category must then be non-null.
        if (!TextUtils.isEmpty(selectedDay)) {
            if (category.equals("onetime")) {
                // Blank cells never equal a non-empty selectedDay, so no length check is needed
                // here.
                if (day.equals(selectedDay) && (month2.equals(selectedMonth))) {

                    viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            } else if (category.equals("everyday")) {
                if (day.length() > 0) {
                    viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            } else if (category.equals("everyweek")) {
                if (day.length() > 0) {
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(Calendar.YEAR, this.month.get(Calendar.YEAR));
                    selectedCalendar.set(Calendar.MONTH, this.month.get(Calendar.MONTH));
                    selectedCalendar.set(Calendar.DATE, Integer.valueOf(day));
                    Utils.Log("aaa", "dummy " + "selectedDay is " + selectedDay + "date " + day + " dayofweek is " + (selectedWeek) + " " + (selectedCalendar.get(Calendar.DAY_OF_WEEK)));
                    if ((String.valueOf(selectedCalendar.get(Calendar.DAY_OF_WEEK))).equals(selectedWeek))
                    {
                        viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_alarm_1.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }

            } else {

                if (day.equals(selectedDay)) {
                    viewHolder.iv_alarm_1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_alarm_1.setVisibility(View.GONE);
                }
            }

        }

        // Hidden first so a recycled cell does not keep a marker; shown only when year, month and
        // day number all match selectedDate.
        viewHolder.iv_today.setVisibility(View.GONE);
        if (days[position].equals("")) {
            // Blank leading cells are made non-clickable and non-focusable.
            viewHolder.tvDayView.setClickable(false);
            viewHolder.tvDayView.setFocusable(false);
        } else if (this.month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && this.month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                && days[position].equals("" + selectedDate.get(Calendar.DATE))) {
            viewHolder.iv_today.setVisibility(View.VISIBLE);
        } else
            viewHolder.iv_today.setVisibility(View.GONE);


        return v;
    }


    /**
     * Compares only the day number with selectedDate, not year or month; positions past the array
     * return false instead of throwing.
     */
    public boolean isCurrentDay(int position) {

        if (position >= days.length) {
            return false;
        }

        if (days[position].equals("" + selectedDate.get(Calendar.DATE))) {
            return true;
        } else {

            return false;
        }

    }


    /**
     * Rebuilds days for the current month and returns the six-row flag. For a 31-day month
     * starting Wednesday (DAY_OF_WEEK 4) the array has 34 cells: indexes 0 to 2 are blank and 3 to
     * 33 hold 1 to 31.
     */
    public int refreshDays() {

        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        // DAY_OF_WEEK of the first day of the month (1 = Sunday), used to pad the leading cells
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        int nDay = 1;

        if (firstDay == 1) days = new String[lastDay];
        else
            days = new String[lastDay + firstDay - 1];


        // This loop also blanks index firstDay - 1, which the next loop then overwrites with "1".
        if (firstDay > 1) for (int i = 0; i < firstDay; i++) {
            days[i] = "";
        }
        for (int i = firstDay - 1; i < days.length; i++) {
            days[i] = nDay + "";// setting the calendar's date
            nDay++;
        }
        // months that need a sixth week row
        if ((lastDay == 31 && (month.get(Calendar.DAY_OF_WEEK) == 7 || month.get(Calendar.DAY_OF_WEEK) == 6))
                || (lastDay == 30 && month.get(Calendar.DAY_OF_WEEK) == 7))
            tag = 1;
        else
            tag = 0;
        // Example: a 31-day month starting Friday needs 5 blanks plus 31 days, 36 cells, more than
        // five rows of 35.
        return tag;

    }


    public int currentYear() {
        return selectedDate.get(Calendar.YEAR);
    }

    /**
     * Zero-based month of selectedDate, with January as 0.
     */
    public int currentMonth() {
        return selectedDate.get(Calendar.MONTH);
    }

    /**
     * Returns the day of month of selectedDate, not a grid position.
     */
    public int currentPosition() {
        return selectedDate.get(Calendar.DATE);
    }

    /**
     * Holds the three views found at inflation so recycled cells skip findViewById.
     */
    static class CalendarViewHolder {
        public TextView tvDayView;
        public ImageView iv_alarm_1;
        public ImageView iv_today;
    }
}
