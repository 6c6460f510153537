/*
 * Backs a three-page ViewPager that compares step counts for day, week and month. Each page shows
 * three values as horizontal bars: a best value, an other average and a my average.
 * instantiateItem inflates a page and fills a ViewHolder. It then calls getTypeData three times to
 * read the numbers from the shared StepInfoModel, adding the first GraphDataModel record's step to
 * the best value when its date falls in the best period. getDisplay receives the numbers and sizes
 * the bars relative to a reference value, moving any number whose bar is too narrow to hold it.
 * Pages are keyed by their root View and read data only when they are instantiated.
 */
package com.zenvera.btle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvera.btle.R;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.model.GraphDataModel;
import com.zenvera.btle.model.StepInfoModel;
import com.zenvera.btle.utils.RecycleUtils;
import com.zenvera.btle.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

	private LayoutInflater vi;
	private Context mContext;

	/**
	 * Weak references, so this list passed to RecycleUtils by recycle() does not by itself keep
	 * views alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private ServerCallBack.callback callback;
	/**
	 * Shared by all three pages and read at instantiateItem time, so replacing it with setData
	 * changes only pages built afterwards.
	 */
	private StepInfoModel data;
	/**
	 * mTypeface is applied to labels and the date, mTypeface_helv65 to the numeric bar texts.
	 */
	Typeface mTypeface,mTypeface_helv65;
	/**
	 * Only element 0 is read, and only for the best-value lookup in getTypeData, where its step
	 * may be added to the stored best.
	 */
	private ArrayList<GraphDataModel> minData;

	public MainPagerAdapter(Context c, StepInfoModel data, ArrayList<GraphDataModel> minData, ServerCallBack.callback callback) {
		mContext = c;

		vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
		this.data = data;
		this.minData = minData;
		mTypeface = Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3");
		mTypeface_helv65 = Utils.getTypeface(mContext, "fonts/JejuGothic_number.ttf");
	}
	public void setData(StepInfoModel data) {
		this.data = data;
	}

	public StepInfoModel getData()
	{
		return data;
	}

	@Override
	public int getCount() {
		// Fixed page count: position 0 is day, 1 is week, and any other position is month.
		return 3;
	}

	


	/**
	 * Create the page for the given position. The adapter is responsible
	 * for adding the view to the container given here, although it only
	 * must ensure this is done by the time it returns from
	 * {@link #finishUpdate(android.view.ViewGroup)}.
	 *
	 * @param container The containing View in which the page will be shown.
	 * @param position The page position to be instantiated.
	 * @return Returns an Object representing the new page.  This does not
	 * need to be a View, but can be some other container of the page.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// Inflated without a parent; the view is attached to the pager by addView at the end of
		// this method.
		View v = vi.inflate(R.layout.pager_main_row, null);

		// A new holder per page, used only during this call and getDisplay; it is not attached to
		// the view as a tag.
		ViewHolder holder = new ViewHolder();
		Utils.Log("v.getWidth() is " + v.getWidth());
		holder.rel_other = (RelativeLayout) v.findViewById(R.id.rel_other);
		holder.rel_my = (RelativeLayout) v.findViewById(R.id.rel_my);
		holder.rel_avg = (RelativeLayout) v.findViewById(R.id.rel_avg);
		
		holder.tv_AVG = (TextView) v.findViewById(R.id.tv_AVG);
		holder.tv_my = (TextView) v.findViewById(R.id.tv_my);
		holder.tv_other = (TextView) v.findViewById(R.id.tv_other);
		holder.tv_avg = (TextView) v.findViewById(R.id.tv_avg);
		holder.tv_otherdog = (TextView) v.findViewById(R.id.tv_otherdog1);
		holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
		holder.iv_title = (ImageView) v.findViewById(R.id.iv_title);
		holder.tv_my.setTypeface(mTypeface_helv65);
		holder.tv_other.setTypeface(mTypeface_helv65);
		holder.tv_avg.setTypeface(mTypeface_helv65);
		holder.tv_AVG.setTypeface(mTypeface);
		holder.tv_date.setTypeface(mTypeface);
		holder.tv_otherdog.setTypeface(mTypeface);
		holder.iv_otherdog = (ImageView) v.findViewById(R.id.tv_otherdog);
		
		holder.tv_my_1 = (TextView) v.findViewById(R.id.tv_my_1);
		holder.tv_other_1 = (TextView) v.findViewById(R.id.tv_other_1);
		holder.tv_avg_1 = (TextView) v.findViewById(R.id.tv_avg_1);
		
		holder.tv_my_1.setTypeface(mTypeface_helv65);
		holder.tv_other_1.setTypeface(mTypeface_helv65);
		holder.tv_avg_1.setTypeface(mTypeface_helv65);
		// Overflow labels start hidden; getDisplay shows one only when its number does not fit
		// inside its bar.
		holder.tv_my_1.setVisibility(View.GONE);
		holder.tv_other_1.setVisibility(View.GONE);
		holder.tv_avg_1.setVisibility(View.GONE);
		
		holder.iv_mydog = (ImageView) v.findViewById(R.id.tv_mydog);
		//On Nation set Image with Nation
		if(mContext.getString(R.string.nation).equals("KOREA")){
			holder.iv_mydog.setImageResource(R.drawable.activity_mybestdog_font);
		}else{
			holder.iv_mydog.setImageResource(R.drawable.activity_mydog_font);
		}
		if (position == 0) {
			//일
			holder.iv_title.setImageResource(R.drawable.main_bestday_font);
			// Java evaluates arguments left to right, so the MY_DAY_BEST call runs first and fills
			// tv_date before getDisplay reads its text length. Only that call receives the holder
			// and minData, so the two averages come straight from the model.
			getDisplay(getTypeData(data, "MY_DAY_BEST",holder,minData),getTypeData(data, "OTHER_DAY_AVG",null,null),getTypeData(data, "MY_DAY_AVG",null,null),holder);	//일일최고 
			holder.iv_otherdog.setImageResource(R.drawable.main_average_day_font);
		}
		else if(position == 1) {	//주
			holder.iv_title.setImageResource(R.drawable.main_bestweek_font);
			getDisplay(getTypeData(data, "MY_WEEK_BEST",holder,minData),getTypeData(data, "OTHER_WEEK_AVG",null,null),getTypeData(data, "MY_WEEK_AVG",null,null),holder);	//주별최고
			holder.iv_otherdog.setImageResource(R.drawable.main_average_week_font);
		}
		else {	//월
			holder.iv_title.setImageResource(R.drawable.main_bestmonth_font);
			getDisplay(getTypeData(data, "MY_MONTH_BEST",holder,minData),getTypeData(data, "OTHER_MONTH_AVG",null,null),getTypeData(data, "MY_MONTH_AVG",null,null),holder);	//월별최고
			holder.iv_otherdog.setImageResource(R.drawable.main_average_month_font);
		}	

		((ViewPager) container).addView(v);
		// return the new page
		return v;}
	/**
	 * Returns the number for one type key. With a holder, it first writes the matching best date
	 * into tv_date: month format for MY_MONTH_BEST, day format for week and any other key. With a
	 * non-null list, it always returns a best value. With a null list, it maps the six average
	 * keys to their getters. Unknown keys and any exception, such as a date string that does not
	 * split into the expected parts, yield 0.
	 */
	public int getTypeData(StepInfoModel item, String type, ViewHolder holder,
			ArrayList<GraphDataModel> minitem) {
		try
		{
			if(holder!=null)
			{
				if (type.equals("MY_MONTH_BEST"))
				{
					holder.tv_date.setText(Utils.ChangeDateFormatMonth(item.getMonth_best_date(), mContext));
				}
				else if (type.equals("MY_WEEK_BEST")) {
					Utils.Log("holder not null : item.getWeek_best_date()====="+item.getWeek_best_date()+"type====="+type);
					Log.d("weekbestReg", "나와라 나와 " + Utils.ChangeDateFormat(item.getWeek_best_date(), mContext));
					Log.d("weekbestReg","나와라 나와1 "+item.getWeek_best_date());
					holder.tv_date.setText(Utils.ChangeDateFormat(item.getWeek_best_date(), mContext));
				}
				else {
					Utils.Log("holder not null : item.getDay_best_date()====="+item.getDay_best_date()+"type====="+type);
					holder.tv_date.setText(Utils.ChangeDateFormat(item.getDay_best_date(), mContext));
				}}
			if(minitem!=null){
				// Empty list, so there is nothing to merge; keys other than month and week fall
				// through to the day best.
				if(minitem.size()==0){
					if (type.equals("MY_MONTH_BEST"))
					{
						return item.getMonth_best();
					}
					else if (type.equals("MY_WEEK_BEST")) {
						return item.getWeek_best();
					}
					else return item.getDay_best();
				}
				else if(minitem!=null){
					Utils.Log("minitem regDate is " + minitem.get(0).getREGDATE());
				// Exact string match required. Example: day best 8000 and a record whose REGDATE
				// equals the day best date with step 1200 returns 9200; any other date returns
				// 8000.
				if(type.equals("MY_DAY_BEST")){
					if(minitem.get(0).getREGDATE().equals(item.getDay_best_date()))
					{
						Utils.Log("regDate is equal and  step is "+Integer.valueOf(minitem.get(0).getStep()));
						return item.getDay_best()+Integer.valueOf(minitem.get(0).getStep());
					}
					else return item.getDay_best();
				}
				else if(type.equals("MY_WEEK_BEST")){
					// The week best date is split on "~" into start and end, and each end and
					// REGDATE are split on "-" into year, month and day. Each Calendar is then set
					// to that day at midnight.
					String[] temp = item.getWeek_best_date().split("~");
					String[] temp0 = temp[0].split("-");
					String[] temp1 = temp[1].split("-");
					String[] temp2 = minitem.get(0).getREGDATE().split("-");
					int weekbestdate0 = Integer.valueOf(temp0[0].trim());
					int weekbestdate1 = Integer.valueOf(temp0[1].trim());
					int weekbestdate2 = Integer.valueOf(temp0[2].trim());
					int weekbestdate3 = Integer.valueOf(temp1[0].trim());
					int weekbestdate4 = Integer.valueOf(temp1[1].trim());
					int weekbestdate5 = Integer.valueOf(temp1[2].trim());
					int weekbestdate6 = Integer.valueOf(temp2[0].trim());
					int weekbestdate7 = Integer.valueOf(temp2[1].trim());
					int weekbestdate8 = Integer.valueOf(temp2[2].trim());

					Calendar cal0 = Calendar.getInstance();
					cal0.set(Calendar.YEAR, weekbestdate0);
					// Minus one because Calendar months start at 0.
					cal0.set(Calendar.MONTH, weekbestdate1-1);
					cal0.set(Calendar.DAY_OF_MONTH, weekbestdate2);
					cal0.set(Calendar.HOUR_OF_DAY, 0);
					cal0.set(Calendar.MINUTE, 0);
					cal0.set(Calendar.SECOND, 0);

					Calendar cal1 = Calendar.getInstance();
					cal1.set(Calendar.YEAR, weekbestdate3);
					cal1.set(Calendar.MONTH, weekbestdate4-1);
					cal1.set(Calendar.DAY_OF_MONTH, weekbestdate5);
					cal1.set(Calendar.HOUR_OF_DAY, 0);
					cal1.set(Calendar.MINUTE, 0);
					cal1.set(Calendar.SECOND, 0);

					Calendar cal2 = Calendar.getInstance();
					cal2.set(Calendar.YEAR, weekbestdate6);
					cal2.set(Calendar.MONTH, weekbestdate7-1);
					cal2.set(Calendar.DAY_OF_MONTH, weekbestdate8);
					cal2.set(Calendar.HOUR_OF_DAY, 0);
					cal2.set(Calendar.MINUTE, 0);
					cal2.set(Calendar.SECOND, 0);
					// Inclusive range test: the step is added only when REGDATE is neither before
					// the week start nor after the week end.
					if(cal0.after(cal2)||cal2.after(cal1)){
						return item.getWeek_best();
					}else{
					
					Utils.Log("regDate week is equal and  step is "+Integer.valueOf(minitem.get(0).getStep()));
					return item.getWeek_best()+Integer.valueOf(minitem.get(0).getStep());
					}
				}
				else{
					// Any other key with a non-empty list is treated as month. Only the first two
					// "-" parts, year and month, are compared, so the day is ignored.
					String[] temp = item.getMonth_best_date().split("-");
					String[] temp2 = minitem.get(0).getREGDATE().split("-");
					int weekbestdate1 = Integer.valueOf(temp[0].trim());
					int weekbestdate2 = Integer.valueOf(temp[1].trim());
					int weekbestdate6 = Integer.valueOf(temp2[0].trim());
					int weekbestdate7 = Integer.valueOf(temp2[1].trim());

					if(weekbestdate1 == weekbestdate6 && weekbestdate2 == weekbestdate7)
					{
						Utils.Log("regDate month is equal and  step is "+Integer.valueOf(minitem.get(0).getStep()));
						return item.getMonth_best()+Integer.valueOf(minitem.get(0).getStep());
					}
					else return item.getMonth_best();
				}}
			}
			// Reached only with a null list, as both average calls pass one.
			if(type.equals("MY_DAY_AVG")){
				return item.getDay_avg();
			}else if(type.equals("OTHER_DAY_AVG")){
				return item.getOther_day_avg();
			}else if(type.equals("MY_WEEK_AVG")){
				return item.getWeek_avg();
			}else if(type.equals("OTHER_WEEK_AVG")){
				return item.getOther_week_avg();
			}else if(type.equals("MY_MONTH_AVG")){
				return item.getMonth_avg();
			}else if(type.equals("OTHER_MONTH_AVG")){
				return item.getOther_month_avg();
			}
		}
		catch(Exception e)
		{
			return 0;
		}
		return 0;

	}
	/**
	 * Passes the weak view list to RecycleUtils.recursiveRecycle.
	 */
	public void recycle() {
		RecycleUtils.recursiveRecycle(mRecycleList);
	}

	/**
	 * Sizes and labels the three bars of one page. The reference value gets mWidth, the full bar
	 * width from resources, and each other bar gets a share proportional to its value. A number
	 * stays inside its bar unless an estimated text width exceeds the bar. In that case the number
	 * moves to the matching _1 label, the inner text becomes a single space, and a paired label
	 * turns black.
	 */
	public void getDisplay(int my, int other, int avg, ViewHolder holder) {
		int mWidth = (int) mContext.getResources().getDimension(R.dimen.pager_analysis_row_rel_my_w_main);
		Utils.Log("------넓이 " + mWidth + "------my  " + my + "------other  " + other + "------avg  " + avg);

		if (my > other) {
			// my is the reference here. Example with mWidth 300, my 1000, other 500 and avg 800:
			// the other bar is 150, the avg bar 240 and the my bar 300.
			float w = Float.valueOf(other) / Float.valueOf(my);
			float old = mWidth;

			float otherwidth = old * w;
			float avgwidth = old;
			// When avg exceeds my, avg keeps full width and my shrinks, while other stays scaled
			// against my. With mWidth 300, my 1000, other 500 and avg 2000, the bars are my 150,
			// other 150 and avg 300.
			if(my >= avg)
			{
				avgwidth = old * (Float.valueOf(avg) / Float.valueOf(my));
			}
			else
			{
				// average is the largest value, so it keeps the full width and "my" is scaled
				mWidth = (int) (Float.valueOf(my) / Float.valueOf(avg) * old);
			}
			
			
			Utils.Log("w is " + w);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					(int) otherwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					(int) avgwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each bar is anchored to the right of its own left-edge view in the row's
			// RelativeLayout.
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_my_left);
			lp1.addRule(RelativeLayout.RIGHT_OF, R.id.iv_other_left);
			lp2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avg_left);
			holder.tv_my.setLayoutParams(lp);
			holder.tv_other.setLayoutParams(lp1);
			holder.tv_avg.setLayoutParams(lp2);

			// A zero hides the row but keeps its space, since INVISIBLE views still take part in
			// layout.
			if (my == 0)
				holder.rel_my.setVisibility(View.INVISIBLE);
			else {
				holder.rel_my.setVisibility(View.VISIBLE);
				holder.tv_my.setText(Utils.makeStringWithComma(String.valueOf(my), true));
				
				// Estimate: a fixed base dimension plus the formatted number's length plus two,
				// times a per-character dimension. For example, "12,345" has 6 characters, so the
				// estimate is base + 8 character widths.
				float my_tv_width = mContext.getResources().getDimension(R.dimen.main_pager_tv_width_other) + (Utils.makeStringWithComma(String.valueOf(my), true).length()+2) * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_2);
				if(my_tv_width > mWidth){
					holder.tv_my_1.setText(Utils.makeStringWithComma(String.valueOf(my), true));
					holder.tv_my.setText(" ");
					holder.tv_my_1.setVisibility(View.VISIBLE);
					// tv_date is restyled together with the moved my number. The same pattern
					// pairs tv_otherdog with other and tv_AVG with avg.
					holder.tv_date.setTextColor(Color.BLACK);
				}
			}

			if (other == 0)
				holder.rel_other.setVisibility(View.INVISIBLE);
			else {
				holder.rel_other.setVisibility(View.VISIBLE);
				holder.tv_other.setText(Utils.makeStringWithComma(String.valueOf(other), true));
				float other_tv_width = mContext.getResources().getDimension(R.dimen.main_pager_tv_width_other) + (Utils.makeStringWithComma(String.valueOf(other), true).length()+2) * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_2);
				if(other_tv_width > otherwidth){
					holder.tv_other_1.setText(Utils.makeStringWithComma(String.valueOf(other), true));
					holder.tv_other.setText(" ");
					holder.tv_other_1.setVisibility(View.VISIBLE);
					holder.tv_otherdog.setTextColor(Color.BLACK);
				}
			}
				

			if (avg == 0)
				holder.rel_avg.setVisibility(View.INVISIBLE);
			else {           
				holder.rel_avg.setVisibility(View.VISIBLE);
				holder.tv_avg.setText(Utils.makeStringWithComma(String.valueOf(avg), true));
				
				float avg_tv_width = mContext.getResources().getDimension(R.dimen.main_pager_tv_width_avg) + (Utils.makeStringWithComma(String.valueOf(avg), true).length()+2) * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_2);
				if(avg_tv_width > avgwidth){
					holder.tv_avg_1.setText(Utils.makeStringWithComma(String.valueOf(avg), true));
					holder.tv_avg.setText(" ");
					holder.tv_avg_1.setVisibility(View.VISIBLE);
					holder.tv_AVG.setTextColor(Color.BLACK);
				}

			}
			
		} else {
			// other is the reference when it is at least my, including ties, where the my bar also
			// gets full width. avg is scaled against other as well, with no upper limit at mWidth.
			float w = Float.valueOf(my) / Float.valueOf(other);

			float old = mWidth;

			float mywidth = old * w;
			Utils.Log("w is " + w);
			float avgwidth = old * (Float.valueOf(avg) / Float.valueOf(other));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					(int) mywidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					(int) avgwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Here lp, the full width, goes to tv_other and lp1 to tv_my, the reverse of the first
			// branch's assignment.
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_other_left);
			lp1.addRule(RelativeLayout.RIGHT_OF,  R.id.iv_my_left);
			lp2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avg_left);
			holder.tv_my.setLayoutParams(lp1);
			holder.tv_other.setLayoutParams(lp);
			holder.tv_avg.setLayoutParams(lp2);
			

			if (my == 0)
				holder.rel_my.setVisibility(View.INVISIBLE);
			else {
				holder.rel_my.setVisibility(View.VISIBLE);
				holder.tv_my.setText(Utils.makeStringWithComma(String.valueOf(my), true));
				Utils.Log("test",+(holder.tv_date.getText().length() * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_1))+" "+(Utils.makeStringWithComma(String.valueOf(my), true).length()+2) * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_2)+" "+mywidth);
				// Unlike the first branch, the base of the estimate is tv_date's current text
				// length times a font dimension. This relies on getTypeData having set that text
				// before this call.
				float my_tv_width = holder.tv_date.getText().length() * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_1) + (Utils.makeStringWithComma(String.valueOf(my), true).length()+2) * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_2);
				if(my_tv_width > mywidth){
					holder.tv_my_1.setText(Utils.makeStringWithComma(String.valueOf(my), true));
					holder.tv_my.setText(" ");
					holder.tv_my_1.setVisibility(View.VISIBLE);
					holder.tv_date.setTextColor(Color.BLACK);
				}
			}

			// The other bar is full width in this branch, so its number gets no overflow check.
			if (other == 0)
				holder.rel_other.setVisibility(View.INVISIBLE);
			else{
				holder.rel_other.setVisibility(View.VISIBLE);
				holder.tv_other.setText(Utils.makeStringWithComma(String.valueOf(other), true));
			}
				
						
			if (avg == 0)
				holder.rel_avg.setVisibility(View.INVISIBLE);
			else {           
				holder.rel_avg.setVisibility(View.VISIBLE);
				holder.tv_avg.setText(Utils.makeStringWithComma(String.valueOf(avg), true));
				
				// Same overflow rule as in the first branch, measured against the avg bar's width.
				float avg_tv_width = mContext.getResources().getDimension(R.dimen.main_pager_tv_width_avg) + (Utils.makeStringWithComma(String.valueOf(avg), true).length()+2) * mContext.getResources().getDimension(R.dimen.main_pager_tv_font_2);
				if(avg_tv_width > avgwidth){
					holder.tv_avg_1.setText(Utils.makeStringWithComma(String.valueOf(avg), true));
					holder.tv_avg.setText(" ");
					holder.tv_avg_1.setVisibility(View.VISIBLE);
					holder.tv_AVG.setTextColor(Color.BLACK);
				}
			}
	
		}
	}

	/**
	 * Views of one page. The _1 TextViews hold numbers moved out of bars too narrow for them.
	 */
	class ViewHolder {
		RelativeLayout rel_other, rel_my, rel_avg;
		ImageView iv_mydog,iv_otherdog, iv_title;
		TextView tv_my, tv_other, tv_avg, tv_otherdog, tv_date, tv_AVG,tv_my_1, tv_other_1, tv_avg_1;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// instantiateItem returns the page's root View as its key, so identity comparison matches
		// a view to its page.
		return v == obj;
	}

	/**
	 * ViewPager calls this for pages leaving its offscreen range; instantiateItem rebuilds them
	 * from data when they are needed again.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public Parcelable saveState() {
		// No saved state: pages are rebuilt from data after recreation.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void finishUpdate(View container) {
	}



}
