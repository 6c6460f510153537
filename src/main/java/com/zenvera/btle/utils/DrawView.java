/*
 * Paints bark counts from a shared list of ActivityModel entries, either as a ring of pie slices
 * or as a row of vertical bars. A caller passes the list to setData, which stores it and calls
 * invalidate. onDraw then reads ActivityPagerAdapter.pageflag to pick the chart (4 for bars, 0 for
 * the ring) and ActivityPagerAdapter.option to pick the day, week, month or year layout. For each
 * entry, a lookup table turns its hour, weekday, day or month into a start angle or x position,
 * and a threshold method turns its bark count into a fill colour or a bar top. Bar geometry is in
 * fixed pixels, with a second set of tables used when the constructor flags the display as
 * extra-high density.
 */
package com.zenvera.btle.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.zenvera.btle.adapter.ActivityPagerAdapter;
import com.zenvera.btle.model.ActivityModel;

import java.util.ArrayList;

public class DrawView extends ImageView {
	/**
	 * Static, so every DrawView shares one list. The most recent setData call on any instance
	 * decides what all of them draw.
	 */
	public static ArrayList<ActivityModel> myModel;
	/**
	 * Sweep in degrees for the arc being drawn. drawBarkCircle resets it for every entry before
	 * drawArc, so the value left from the previous entry never carries over.
	 */
	int term = 15;
	/**
	 * Persists across draws. It is set once any entry has a bark of 3 or more, and cleared only
	 * when a whole pass totals zero. While it is set, the next ring draw first paints a white disc
	 * under the slices.
	 */
	boolean circleflag = false;
	/**
	 * Index passed to setData. getData logs the entry at this index, so it must be a valid index
	 * into myModel.
	 */
	private int dataPo;
	Context mContext;
	/**
	 * Chooses the larger bar tables and the larger "NO BARK" text. Only the two-argument
	 * constructor sets it; the other constructors leave it false.
	 */
	private boolean isXXhdpi;
	private Typeface mTypeface;
	boolean tempBarkFlag = false;
	/**
	 * Leaves mContext and mTypeface null and isXXhdpi false, so drawing uses the standard-density
	 * tables and the default font.
	 */
	public DrawView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from XML. The context must be an Activity, because its window
	 * manager supplies the display metrics; any other context throws ClassCastException on the
	 * cast.
	 */
	@SuppressWarnings("deprecation")
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mTypeface = Utils.getTypeface(context, "fonts/JejuGothic_number.ttf");
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The display counts as extra-high density either when it is exactly 1080 by 1920 pixels,
		// or, failing that, when its density is exactly 4.0.
		if(dm.widthPixels==1080 && dm.heightPixels==1920){
			isXXhdpi = true;
		}else{
			if(dm.density==4.0){
				Utils.Log("TAG", "1440 2392");
				isXXhdpi = true;
			}else{
				isXXhdpi=false;
			}
		}
	}
	/**
	 * Like the one-argument constructor, this leaves the typeface and context unset and the
	 * density flag false.
	 */
	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * po must index an existing element. Both log calls here, and the one in getData, call
	 * myModel.get(dataPo), so an empty list or an out-of-range po throws before invalidate is
	 * reached.
	 */
	public void setData(ArrayList<ActivityModel> getmyModel,int po)
	{
		myModel = getmyModel;
		dataPo = po;
		Log.d("셋팅된 myModel", "사이즈는 "+getData().size()+", 포지션 ="+dataPo);
		Log.d("그려진다아", "bark is "+myModel.get(dataPo).getBark() );
		// Schedules onDraw so the new list is painted.
		invalidate();
	}
	
	/**
	 * Returns the shared static list itself, not a copy, after logging its size and the bark of
	 * the entry at dataPo.
	 */
	public ArrayList<ActivityModel> getData() {
		
		Log.d("셋팅된 myModel", "사이즈는 "+(myModel).size()+", 포지션 ="+dataPo);
		Log.d("그려진다아", "bark is "+myModel.get(dataPo).getBark() );
		return myModel;
	}

	/**
	 * Radius of the ring: half the shorter side of the view, minus a margin of 5 px (15 px on
	 * extra-high density), so the ring fits inside the view. Example: a 300 by 400 view at normal
	 * density gives 300/2 - 5 = 145.
	 */
	private int getRadius(int width,int height){
		int radius =0;
		int temp =5;
		if(isXXhdpi){
			temp =15;
		}
		if( width < height ) radius= width/2 - temp;
		else radius = height/2 - temp;
		return radius;
	}
	/**
	 * Fill colour for one hourly slice. Counts below 3 are transparent, 3 to 10 light blue, 11 to
	 * 20 mid blue, and anything above 20 dark blue.
	 */
	@SuppressWarnings("deprecation")
	private void set_Color_day(Paint mPaint,int Bark){
		if(Bark==0  || Bark<3)
			mPaint.setColor(Color.TRANSPARENT);
		else if(Bark>=3 && Bark<=10)
			mPaint.setARGB(255, 184, 229, 250);
		else if(Bark>=11 && Bark<=20) 
			mPaint.setARGB(255,0,114,187);
		else
			mPaint.setARGB(255, 0, 70, 117);
	}
	
	/**
	 * Weekly slices use wider bands than daily ones: 3 to 200 light, 201 to 300 mid, above 300
	 * dark, and below 3 transparent.
	 */
	@SuppressWarnings("deprecation")
	private void set_Color_week(Paint mPaint,int Bark){
		if(Bark==0  || Bark<3)
			mPaint.setColor(Color.TRANSPARENT);
		else if(Bark>=3 && Bark<=200)
			mPaint.setARGB(255, 184, 229, 250);
		else if(Bark>=201 && Bark<=300) 
			mPaint.setARGB(255,0,114,187);
		else
			mPaint.setARGB(255, 0, 70, 117);
			
		}
	/**
	 * Same bands as the weekly colours, applied to one day of the month.
	 */
	@SuppressWarnings("deprecation")
	private void set_Color_month(Paint mPaint,int Bark){
			if(Bark==0  || Bark<3)
				mPaint.setColor(Color.TRANSPARENT);
			else if(Bark>=3 && Bark<=200)
				mPaint.setARGB(255, 184, 229, 250);
			else if(Bark>=201 && Bark<=300) 
				mPaint.setARGB(255,0,114,187);
			else
				mPaint.setARGB(255, 0, 70, 117);
		}
	/**
	 * Yearly bands are three times the weekly ones: 3 to 600 light, 601 to 900 mid, above 900
	 * dark.
	 */
	@SuppressWarnings("deprecation")
	private void set_Color_year(Paint mPaint,int Bark){
			if(Bark==0  || Bark<3)
				mPaint.setColor(Color.TRANSPARENT);
			else if(Bark>=3 && Bark<=600)
				mPaint.setARGB(255, 184, 229, 250);
			else if(Bark>=601 && Bark<=900) 
				mPaint.setARGB(255,0,114,187);
			else
				mPaint.setARGB(255, 0, 70, 117);
		}
	/**
	 * Maps indexes 0 to 6 to seven distinct opaque colours; any other value gives white.
	 */
	private void set_Color_week_TEST(Paint mPaint,int value){
		switch(value){
			case 0:
				mPaint.setARGB(255, 255, 174, 201);
				break;
			case 1:
				mPaint.setARGB(255, 153, 217, 234);
				break;
			case 2:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 3:
				mPaint.setARGB(255, 163, 252, 236);
				break;
			case 4:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			case 5:
				mPaint.setARGB(255, 64, 128, 128);
				break;
			case 6:
				mPaint.setARGB(255, 213, 128, 149);
				break;
			default:
				mPaint.setColor(Color.WHITE);
				break;	
		}
		
	}
	/**
	 * Cycles the seven-colour palette every seven days. Day 1 takes the colour that the weekly
	 * palette gives index 1, and day 7 takes index 0's, so days 8, 15, 22 and 29 repeat day 1.
	 * Values outside 1 to 31 give white.
	 */
	private void set_Color_month_TEST(Paint mPaint,int value){
		switch(value){
			case 1:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 2:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 3:
				mPaint.setARGB(255, 163, 252, 236);	
				break;
			case 4:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			case 5:
				mPaint.setARGB(255, 64, 128, 128);
				break;
			case 6:
				mPaint.setARGB(255, 213, 128, 149);
				break;
			case 7:
				mPaint.setARGB(255, 255, 174, 201);	
				break;
			case 8:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 9:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 10:
				mPaint.setARGB(255, 163, 252, 236);	
				break;
			case 11:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			case 12:
				mPaint.setARGB(255, 64, 128, 128);
				break;
			case 13:
				mPaint.setARGB(255, 213, 128, 149);
				break;
			case 14:
				mPaint.setARGB(255, 255, 174, 201);	
				break;
			case 15:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 16:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 17:
				mPaint.setARGB(255, 163, 252, 236);	
				break;
			case 18:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			case 19:
				mPaint.setARGB(255, 64, 128, 128);
				break;
			case 20:
				mPaint.setARGB(255, 213, 128, 149);
				break;
			case 21:
				mPaint.setARGB(255, 255, 174, 201);	
				break;
			case 22:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 23:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 24:
				mPaint.setARGB(255, 163, 252, 236);	
				break;
			case 25:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			case 26:
				mPaint.setARGB(255, 64, 128, 128);
				break;
			case 27:
				mPaint.setARGB(255, 213, 128, 149);
				break;
			case 28:
				mPaint.setARGB(255, 255, 174, 201);	
				break;
			case 29:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 30:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 31:
				mPaint.setARGB(255, 163, 252, 236);	
			break;
			default:
					mPaint.setColor(Color.WHITE);
				break;	
		}
		
	}
	/**
	 * Maps months 1 to 12 onto palette colours; any other value gives white.
	 */
	private void set_Color_year_TEST(Paint mPaint,int value){
		switch(value){
			case 1:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 2:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 3:
				mPaint.setARGB(255, 163, 252, 236);	
				break;
			case 4:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			case 5:
				mPaint.setARGB(255, 64, 128, 128);
				break;
			case 6:
				mPaint.setARGB(255, 213, 128, 149);
				break;
			case 7:
				mPaint.setARGB(255, 255, 174, 201);	
				break;
			case 8:
				mPaint.setARGB(255, 255, 174, 201);	
				break;
			case 9:
				mPaint.setARGB(255, 153, 217, 234);	
				break;
			case 10:
				mPaint.setARGB(255, 239, 218, 176);
				break;
			case 11:
				mPaint.setARGB(255, 163, 252, 236);	
				break;
			case 12:
				mPaint.setARGB(255, 222, 200, 242);
				break;
			default:
					mPaint.setColor(Color.WHITE);
				break;	
		}
	}
	/**
	 * Draws one pie slice per entry, all in the same square centred in the view, and then overlays
	 * "NO BARK" text when every count is below 3. Centre and radius come from the view's current
	 * size. The caller's Paint is reused and recoloured per slice.
	 */
	private void drawBarkCircle(Canvas canvas,int width,int height,Paint mPaint){
		int centerX,centerY,radius;
		// Separate paint for the "NO BARK" label, so recolouring mPaint for slices doesn't change
		// the text.
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(35);
		textPaint.setTypeface(mTypeface);    

		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(200);


		centerX = getWidth()/2;
		centerY = getHeight()/2;
		radius = getRadius(getWidth(), getHeight());
		RectF rectF = new RectF();

		if(myModel != null){
			rectF.set(centerX -radius, centerY-radius,centerX+radius,centerY+radius);
		}
		if(myModel.size() != 0){
			// Relies on circleflag as left by the previous draw, so the white backing disc appears
			// from the draw after a nonzero count is first seen.
			if(circleflag){
				mPaint.setColor(Color.WHITE);  //나타날 색	(배경과동일)	
				canvas.drawCircle(centerX, centerY, radius, mPaint);  //배경그려줌
				mPaint.setAntiAlias(true);
			}
			int DayOfWeek,totalBark=0;

			for(int i=0;i<myModel.size();i++){
				int Bark = myModel.get(i).getBark();
				// Counts of 1 or 2 are treated as 0 for both the slice colour and the total, so a
				// list where every count is below 3 reaches the "NO BARK" branch.
				if(Bark<3)
					Bark=0;
				if(Bark!=0)
					circleflag=true;
				totalBark +=Bark;
				// Exactly one of these four branches runs per entry, chosen by the adapter's
				// option string; any other value draws no slices.
				if("day".equals(ActivityPagerAdapter.option)){
					int sa = getStartAngle_day(myModel.get(i).getHkey());
					// Each hour gets a 15-degree slice, and 24 of them fill 360 degrees. Example:
					// hour 13 starts at 90 and sweeps to 105.
					term = 15;
					set_Color_day(mPaint, Bark);
					canvas.drawArc(rectF, sa, term, true, mPaint);
				}
				if("week".equals(ActivityPagerAdapter.option)){
					// Weekday slices alternate 51 and 52 degrees so the seven add up to 360.
					// Example: weekday 2 starts at 13 and sweeps 51 to 64.
					DayOfWeek = getStartAngle_week(myModel.get(i).getDayOfWeek());
					term = getEndAngle_week(myModel.get(i).getDayOfWeek());
					set_Color_week(mPaint, Bark);
					canvas.drawArc(rectF, DayOfWeek, term, true, mPaint);
				}
				if("month".equals(ActivityPagerAdapter.option)){
					// Day-of-month slices alternate 12 and 11 degrees, so 31 of them add up to
					// 360.
					int month = getStartAngle_month(myModel.get(i).getDay());
					term = getEndAngle_month(myModel.get(i).getDay());
					set_Color_month(mPaint, Bark);
					canvas.drawArc(rectF, month, term, true, mPaint);
				}
				if("year".equals(ActivityPagerAdapter.option)){
					int year = getStartAngle_year(myModel.get(i).getMonth());
					// Each month gets a fixed 30-degree slice, and 12 of them fill the circle.
					term = 30;
					Log.d("drawYear", "month ="+myModel.get(i).getMonth());	
					Log.d("drawYear", "bark is "+myModel.get(i).getBark());
					set_Color_year(mPaint, Bark);
					canvas.drawArc(rectF, year, term, true, mPaint);
				}
			}
			// With nothing to show, the paint is made transparent and the label is drawn at fixed
			// pixel positions. These positions do not depend on the view size.
			if(totalBark==0){
				circleflag =false;
				canvas.drawColor(Color.TRANSPARENT);
				mPaint.setColor(Color.TRANSPARENT);
				invalidate();
				
				// Larger text and offsets for extra-high-density displays: 60 px text instead of
				// 35.
				if(isXXhdpi){
					textPaint.setTextSize(60);
					canvas.drawText("NO", 65, 70, textPaint);
					canvas.drawText("BARK", 30, 125, textPaint);
				}else{
					textPaint.setTextSize(35);
					canvas.drawText("NO", 45, 45, textPaint);
					canvas.drawText("BARK", 25, 80, textPaint);
				}
			}
		}
		else{
			Log.d("bark", "바크그래프모델에 아무것도 안들어있으면 이곳이 실행됨");
		}
	}
	/**
	 * Draws one bar per entry, from a top computed from its bark count down to a fixed baseline at
	 * y = 229. Bar width depends on the period: 15 px per hour, 30 per weekday, 10 per day and 25
	 * per month.
	 */
	private void drawBarkStick(Canvas canvas,Paint mPaint){
		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(30);

		mPaint.setARGB(255, 25, 189, 195);
		mPaint.setTextSize(80);

		// An empty list draws nothing and only logs; a null list throws here.
		if(myModel.size() != 0){
			float DayOfWeek;
			for(int i=0;i<myModel.size();i++){
				int bark = myModel.get(i).getBark();
				if("day".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					float sa = getStartX_day(myModel.get(i).getHkey());
					// Example: hour 3 with bark 15 gives x from 56.2 to 71.2 and top 80, a bar 149
					// px tall.
					canvas.drawRect(sa, setTopY_day(bark), sa+15, 229,mPaint);
					mPaint.setAntiAlias(true);
				}
				 if("week".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					DayOfWeek = getStartX_week(myModel.get(i).getDayOfWeek());
					canvas.drawRect(DayOfWeek, setTopY_week(bark), DayOfWeek+30, 229,mPaint);
					mPaint.setAntiAlias(true);
				}
				if("month".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					float month = getStartX_month(myModel.get(i).getDay());
					canvas.drawRect(month, setTopY_month(bark), month+10, 229,mPaint);
					mPaint.setAntiAlias(true);
				}
				if("year".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					float year = getStartX_year(myModel.get(i).getMonth());
					canvas.drawRect(year, setTopY_year(bark), year+25, 229,mPaint);
					mPaint.setAntiAlias(true);
				}
			}
		}
		else{
			Log.d("bark", "바크그래프모델에 아무것도 안들어있으면 이곳이 실행됨");
		}
	}
	
	/**
	 * Same bars as drawBarkStick, but using the extra-high-density tables, a baseline at y = 353,
	 * and widths 22, 40, 16 and 32 px.
	 */
	private void drawBarkStick_xxhdpi(Canvas canvas,Paint mPaint){
		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(30);

		mPaint.setARGB(255, 25, 189, 195);
		mPaint.setTextSize(80);

		if(myModel.size() != 0){
			float DayOfWeek;
			for(int i=0;i<myModel.size();i++){
				int bark = myModel.get(i).getBark();
				if("day".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					float sa = getStartX_day_xxhdpi(myModel.get(i).getHkey());
					// Example: hour 1 with bark 25 gives x from 16.3 to 38.3 and top 2, so the bar
					// spans nearly the full 353 px height.
					canvas.drawRect(sa, setTopY_day_xxhdpi(bark), sa+22, 353,mPaint);
					mPaint.setAntiAlias(true);
				}
				 if("week".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					DayOfWeek = getStartX_week_xxhdpi(myModel.get(i).getDayOfWeek());
					canvas.drawRect(DayOfWeek, setTopY_week_xxhdpi(bark), DayOfWeek+40, 353,mPaint);
					mPaint.setAntiAlias(true);
				}
				if("month".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					float month = getStartX_month_xxhdpi(myModel.get(i).getDay());
					canvas.drawRect(month, setTopY_month_xxhdpi(bark), month+16, 353,mPaint);
					mPaint.setAntiAlias(true);
				}
				if("year".equals(ActivityPagerAdapter.option)){
					mPaint.setARGB(255, 25, 189, 195);
					float year = getStartX_year_xxhdpi(myModel.get(i).getMonth());
					canvas.drawRect(year, setTopY_year_xxhdpi(bark), year+32, 353,mPaint);
					mPaint.setAntiAlias(true);
				}
			}
		}
		else{
			Log.d("bark", "바크그래프모델에 아무것도 안들어있으면 이곳이 실행됨");
		}
	}
	/**
	 * Clears to the ImageView content, then overlays the chart chosen by the adapter's page flag,
	 * using a fresh Paint each frame.
	 */
	@Override
	protected void onDraw(Canvas canvas) {  //Bark 그려줌 
		int width = 0,height = 0;
		width=getWidth();
		height=getHeight();
		invalidate();
		Paint mPaint;
		super.onDraw(canvas);
		mPaint = new Paint();
		// Page flag 4 selects bars and 0 selects the ring; any other value leaves only the
		// ImageView content.
		switch(ActivityPagerAdapter.pageflag){
		 case 4:
			 if( isXXhdpi )
				 drawBarkStick_xxhdpi(canvas, mPaint);
			  else
			 drawBarkStick(canvas, mPaint);
			 break;
		 case 0:
			 drawBarkCircle(canvas, width, height, mPaint);
			 break;
		 }
		 
	}
	/**
	 * Sweep in degrees for each weekday. Cases 2, 4 and 6 fall through to case 0 and share 51,
	 * while 1, 3 and 5 get 52: 3 × 52 + 4 × 51 = 360. Anything else gives 0, so nothing visible is
	 * drawn.
	 */
	private int getEndAngle_week(int day_of_week){
		int value=0;
		switch (day_of_week){
		case 1:
		case 3:	
		case 5: value = 52;
				break;
		case 2:  
		case 4:		
		case 6:		

		case 0: value = 51;
				break;  
		}
		return value;
	}
	/**
	 * Sweep per day of month: 19 days of 12 degrees and 12 days of 11, which total 360. Days
	 * outside 1 to 31 give 0.
	 */
	private int getEndAngle_month(int day){
		int value=0;
		switch (day){
		case 1:
		case 3:	
		case 5: 
		case 7: 
		case 8: 
		case 9: 
		case 11:
		case 13:
		case 15: 
		case 16: 
		case 17:
		case 19:
		case 21: 
		case 23: 
		case 24:
		case 25: 
		case 27: 
		case 29:
		case 31:
				value = 12;
				break;
		case 2:
		case 4:		
		case 6:		
		case 10:
		case 12:
		case 14:
		case 18:
		case 20:
		case 22:
		case 26:
		case 28:
		case 30: value = 11;
				break;  
		}
		return value;
	}

	/**
	 * Start angle per hour. Android measures 0 degrees at three o'clock, clockwise, so 270 puts
	 * hour 1 at the top, and each hour adds 15, wrapping past 360. Hour 7 has no case and keeps
	 * the initial 0, which is exactly where hour 6's slice (345 + 15) ends.
	 */
	private int getStartAngle_day(int hour_of_day){
		int value =0;
		switch(hour_of_day){
		case 1:
			value = 270; //시작각
			break;
		case 2:
			value = 285;
			break;
		case 3:
			value = 300;
			break;
		case 4:
			value = 315;
			break;
		case 5:
			value = 330;
			break;
		case 6:
			value = 345;
			break;
	
		case 8:
			value = 15;
			break;
		case 9:
			value = 30;
			break;
		case 10:
			value = 45;
			break;
		case 11:
			value = 60;
			break;
		case 12:
			value = 75;
			break;
		case 13:
			value = 90;
			break;
		case 14:
			value = 105;
			break;
		case 15:
			value = 120;
			break;
		case 16:
			value = 135;
			break;
		case 17:
			value = 150;
			break;
		case 18:
			value = 165;
			break;
		case 19:
			value = 180;
			break;
		case 20:
			value = 195;
			break;
		case 21:
			value = 210;
			break;
		case 22:
			value = 225;
			break;
		case 23:
			value = 240;
			break;
		case 24:
			value = 255;
			break;
		}	
		return value;
	}
	/**
	 * Each day starts where the previous one ended, that is, its start plus the sweep from
	 * getEndAngle_month, wrapping past 360. Example: day 8 starts at 351 and sweeps 12, giving
	 * 363, so day 9 starts at 3.
	 */
	private int getStartAngle_month(int day){
		int value =0;
		switch (day){
		case 1:
			value = 270;
			break;
		case 2:
			value = 282;
			break;
		case 3:
			value = 293;
			break;
		case 4:
			value = 305;
			break;
		case 5:
			value = 316;
			break;
		case 6:
			value = 328;
			break;
		case 7:
			value = 339;
			break;
		case 8:
			value = 351;
			break;
		case 9:
			value = 3;
			break;
		case 10:
			value = 15;
			break;
		case 11:
			value = 26;
			break;
		case 12:
			value = 38;
			break;
		case 13:
			value = 49;
			break;
		case 14:
			value = 61;
			break;
		case 15:
			value = 72;
			break;
		case 16:
			value = 84;
			break;
		case 17:
			value = 96;
			break;
		case 18:
			value = 108;
			break;
		case 19:
			value = 119;
			break;
		case 20:
			value = 131;
			break;
		case 21:
			value = 142;
			break;
		case 22:
			value = 154;
			break;
		case 23:
			value = 165;
			break;
		case 24:
			value = 177;
			break;
		case 25:
			value = 189;
			break;
		case 26:
			value = 201;
			break;
		case 27:
			value = 212;
			break;
		case 28:
			value = 224;
			break;
		case 29:
			value = 235;
			break;
		case 30:
			value = 247;
			break;
		case 31:
			value = 258;
			break;
		}
		return value;
	}
	/**
	 * Months start at the top and advance 30 degrees each. Month 4 has no case and keeps the
	 * initial 0, which is where March's slice (330 + 30) ends.
	 */
	private int getStartAngle_year(int month) {
		int value = 0;
		switch (month) {
		case 1:
			value = 270;
			break;
		case 2:
			value = 300;
			break;
		case 3:
			value = 330;
			break;
		case 5:
			value = 30;
			break;
		case 6:
			value = 60;
			break;
		case 7:
			value = 90;
			break;
		case 8:
			value = 120;
			break;
		case 9:
			value = 150;
			break;
		case 10:
			value = 180;
			break;
		case 11:
			value = 210;
			break;
		case 12:
			value = 240;
			break;
		}
		return value;
	}
	
	/**
	 * Weekday 0 starts at the top and the others follow clockwise, each offset by the previous
	 * sweep. Example: 270 + 51 = 321 for weekday 1, then 321 + 52 = 373, wrapping to 13, for
	 * weekday 2.
	 */
	private int getStartAngle_week(int day_of_week){
		int value =0;
		switch (day_of_week){
		case 1:
			value = 321;		
			break;
		case 2:
			value = 13;		
			break;
		case 3:
			value = 64;		
			break;
		case 4:
			value = 116;		
			break;
		case 5:
			value = 167;		
			break;
		case 6:
			value = 219;		
			break;
		case 0:
			value = 270;		
			break;
		}
		return value;
	}
	/**
	 * Left edge of each 10 px daily bar, starting at 7 and stepping 19.7 px per day. Example: day
	 * 3 is at 7 + 2 × 19.7 = 46.4. Unknown days return 0.
	 */
	private float getStartX_month(int day){
		float value =0;
		switch (day){
		case 1:
			value = 7.0f; 
			break;
		case 2:
			value = 26.7f; 
			break;
		case 3:
			value = 46.4f; 
			break;
		case 4:
			value = 66.1f; 
			break;
		case 5:
			value = 85.8f; 
			break;
		case 6:
			value = 105.5f; 
			break;
		case 7:
			value = 125.2f; 
			break;
		case 8:
			value = 144.9f; 
			break;
		case 9:
			value = 164.6f; 
			break;
		case 10:
			value = 184.3f; 
			break;
		case 11:
			value = 204.0f; 
			break;
		case 12:
			value = 223.7f; 
			break;
		case 13:
			value = 243.4f; 
			break;
		case 14:
			value = 263.1f; 
			break;
		case 15:
			value = 282.8f; 
			break;
		case 16:
			value = 302.5f; 
			break;
		case 17:
			value = 322.2f; 
			break;
		case 18:
			value = 341.9f; 
			break;
		case 19:
			value = 361.6f; 
			break;
		case 20:
			value = 381.3f; 
			break;
		case 21:
			value = 401.0f; 
			break;
		case 22:
			value = 420.7f; 
			break;
		case 23:
			value = 440.4f; 
			break;
		case 24:
			value = 460.1f; 
			break;
		case 25:
			value = 479.8f; 
			break;
		case 26:
			value = 499.5f; 
			break;
		case 27:
			value = 519.2f; 
			break;
		case 28:
			value = 538.9f; 
			break;
		case 29:
			value = 558.6f; 
			break;
		case 30:
			value = 578.3f; 
			break;
		case 31:
			value = 598.0f; 
			break;
		}
		return value;
	}
	
	/**
	 * Extra-high-density daily positions, starting at 19 and stepping 29.4 px. Example: day 2 is
	 * at 48.4.
	 */
	private float getStartX_month_xxhdpi(int day){
		float value =0;
		switch (day){
		case 1:
			value = 19.0f; 
			break;
		case 2:
			value = 48.4f; 
			break;
		case 3:
			value = 77.8f; 
			break;
		case 4:
			value = 107.2f; 
			break;
		case 5:
			value = 136.6f; 
			break;
		case 6:
			value = 166.0f; 
			break;
		case 7:
			value = 195.4f; 
			break;
		case 8:
			value = 224.8f; 
			break;
		case 9:
			value = 254.2f; 
			break;
		case 10:
			value = 283.6f; 
			break;
		case 11:
			value = 313.0f; 
			break;
		case 12:
			value = 342.4f; 
			break;
		case 13:
			value = 371.8f; 
			break;
		case 14:
			value = 401.2f; 
			break;
		case 15:
			value = 430.6f; 
			break;
		case 16:
			value = 460.0f; 
			break;
		case 17:
			value = 489.4f; 
			break;
		case 18:
			value = 518.8f; 
			break;
		case 19:
			value = 548.2f; 
			break;
		case 20:
			value = 577.6f; 
			break;
		case 21:
			value = 607.0f; 
			break;
		case 22:
			value = 636.4f; 
			break;
		case 23:
			value = 665.8f; 
			break;
		case 24:
			value = 695.2f; 
			break;
		case 25:
			value = 724.6f; 
			break;
		case 26:
			value = 754.0f; 
			break;
		case 27:
			value = 783.4f; 
			break;
		case 28:
			value = 812.8f; 
			break;
		case 29:
			value = 842.2f; 
			break;
		case 30:
			value = 871.6f; 
			break;
		case 31:
			value = 901.0f; 
			break;
		}
		return value;
	}
	/**
	 * Left edge of each 15 px hourly bar, starting at 5 and stepping 25.6 px. Example: hour 24 is
	 * at 5 + 23 × 25.6 = 593.8.
	 */
	private float getStartX_day(int hour_of_day){
		float value =0;
		switch (hour_of_day){
		case 1:
			value = 5.0f; 
			break;
		case 2:
			value = 30.6f; 
			break;
		case 3:
			value = 56.2f; 
			break;
		case 4:
			value = 81.8f; 
			break;
		case 5:
			value = 107.4f; 
			break;
		case 6:
			value = 133.0f; 
			break;
		case 7:
			value = 158.6f; 
			break;
		case 8:
			value = 184.2f; 
			break;
		case 9:
			value = 209.8f; 
			break;
		case 10:
			value = 235.4f; 
			break;
		case 11:
			value =	261.0f; 
			break;
		case 12:
			value = 286.6f; 
			break;
		case 13:
			value = 312.2f; 
			break;
		case 14:
			value = 337.8f; 
			break;
		case 15:
			value = 363.4f; 
			break;
		case 16:
			value = 389.0f; 
			break;
		case 17:
			value = 414.6f; 
			break;
		case 18:
			value = 440.2f; 
			break;
		case 19:
			value = 465.8f; 
			break;
		case 20:
			value = 491.4f; 
			break;
		case 21:
			value = 517.0f; 
			break;
		case 22:
			value = 542.6f; 
			break;
		case 23:
			value = 568.2f; 
			break;
		case 24:
			value = 593.8f; 
			break;
		}	
		return value;
	}
	
	/**
	 * Extra-high-density hourly positions, starting at 16.3 and stepping 38.3 px.
	 */
	private float getStartX_day_xxhdpi(int hour_of_day){
		float value =0;
		switch (hour_of_day){
		case 1:
			value = 16.3f; 
			break;
		case 2:
			value = 54.6f; 
			break;
		case 3:
			value = 92.9f; 
			break;
		case 4:
			value = 131.2f; 
			break;
		case 5:
			value = 169.5f; 
			break;
		case 6:
			value = 207.8f; 
			break;
		case 7:
			value = 246.1f; 
			break;
		case 8:
			value = 284.4f; 
			break;
		case 9:
			value = 322.7f; 
			break;
		case 10:
			value = 361.0f; 
			break;
		case 11:
			value =	399.3f; 
			break;
		case 12:
			value = 437.6f; 
			break;
		case 13:
			value = 475.9f; 
			break;
		case 14:
			value = 514.2f; 
			break;
		case 15:
			value = 552.5f; 
			break;
		case 16:
			value = 590.8f; 
			break;
		case 17:
			value = 629.1f; 
			break;
		case 18:
			value = 667.4f; 
			break;
		case 19:
			value = 705.7f; 
			break;
		case 20:
			value = 744.0f; 
			break;
		case 21:
			value = 782.3f; 
			break;
		case 22:
			value = 820.6f; 
			break;
		case 23:
			value = 858.9f; 
			break;
		case 24:
			value = 897.2f; 
			break;
		}	
		return value;
	}
	/**
	 * Weekdays 1 to 6 run from x = 10 in 95 px steps, and weekday 0 is placed last at 580. The bar
	 * order therefore differs from the ring, where weekday 0 comes first.
	 */
	private float getStartX_week(int day_of_week){
		float value =0;
		switch (day_of_week){
		case 0:
			value = 580;
			break;
		case 1:
			value = 10;
			break;
		case 2:
			value = 105;
			break;
		case 3:
			value = 200;
			break;
		case 4:
			value = 295;
			break;
		case 5:
			value = 390;
			break;
		case 6:
			value = 485;
			break;
		}
		return value;
	}
	
	/**
	 * Extra-high-density weekday positions: 17 for weekday 1, stepping 144.8 px, with weekday 0
	 * last at 885.8.
	 */
	private float getStartX_week_xxhdpi(int day_of_week){
		float value =0;
		switch (day_of_week){
		case 0:
			value = 885.8f;
			break;
		case 1:
			value = 17f;
			break;
		case 2:
			value = 161.8f;
			break;
		case 3:
			value = 306.6f;
			break;
		case 4:
			value = 451.4f;
			break;
		case 5:
			value = 596.2f;
			break;
		case 6:
			value = 741.0f;
			break;
		}
		return value;
	}
	/**
	 * Left edge of each 25 px monthly bar, starting at 8 and stepping 52.3 px. Example: month 12
	 * is at 8 + 11 × 52.3 = 583.3.
	 */
	private float getStartX_year(int month){
		float value=0;
		switch(month){
		case 1:
			value = 8;
			break;
		case 2:
			value = 60.3f;
			break;
		case 3:
			value = 112.6f;
			break;
		case 4:
			value = 164.9f;
			break;
		case 5:
			value = 217.2f;
			break;
		case 6:
			value = 269.5f;
			break;
		case 7:
			value = 321.8f;
			break;
		case 8:
			value = 374.1f;
			break;
		case 9:
			value = 426.4f;
			break;
		case 10:
			value = 478.7f;
			break;
		case 11:
			value = 531.0f;
			break;
		case 12:
			value = 583.3f;
			break;
		}
			
		return value;
	}
	/**
	 * Extra-high-density monthly positions, starting at 16 and stepping 79.5 px.
	 */
	private float getStartX_year_xxhdpi(int month){
		float value=0;
		switch(month){
		case 1:
			value = 16f;
			break;
		case 2:
			value = 95.5f;
			break;
		case 3:
			value = 175.0f;
			break;
		case 4:
			value = 254.5f;
			break;
		case 5:
			value = 334.0f;
			break;
		case 6:
			value = 413.5f;
			break;
		case 7:
			value = 493.0f;
			break;
		case 8:
			value = 572.5f;
			break;
		case 9:
			value = 652.0f;
			break;
		case 10:
			value = 731.5f;
			break;
		case 11:
			value = 811.0f;
			break;
		case 12:
			value = 890.5f;
			break;
		}
		return value;
	}
	
	
	/**
	 * Top y of an hourly bar drawn down to the 229 baseline; a smaller value gives a taller bar.
	 * Below 3 returns 229, a zero-height bar. 3 to 10 returns 160, 11 to 20 returns 80, and above
	 * 20 returns 2.
	 */
	private int setTopY_day(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=229;
		else if(Bark>=3 && Bark<=10)
			value=160;
		else if(Bark>=11 && Bark<=20) 
			value=80;
		else
			value=2;

			return value;	
	}
	
	/**
	 * Below 3 is caught first, so the second branch only sees counts of 3 to 10. These map to 243,
	 * 11 to 20 to 120, and above 20 to 2, against the 353 baseline.
	 */
	private int setTopY_day_xxhdpi(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=353;
		else if(Bark>=1 && Bark<=10)
			value=243;
		else if(Bark>=11 && Bark<=20) 
			value=120;
		else
			value=2;

			return value;	
	}
	
	/**
	 * Daily bar tops using the same bands as the monthly slice colours: 3 to 200, 201 to 300, and
	 * above.
	 */
	private int setTopY_month(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=229;
		else if(Bark>=3 && Bark<=200)
			value=160;
		else if(Bark>=201 && Bark<=300) 
			value=80;
		else
			value=2;
			return value;	
	}
	
	/**
	 * Extra-high-density version of the daily bar tops: 243, 120 or 2, with 353 for counts below
	 * 3.
	 */
	private int setTopY_month_xxhdpi(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=353;
		else if(Bark>=3 && Bark<=200)
			value=243;
		else if(Bark>=201 && Bark<=300) 
			value=120;
		else
			value=2;
			return value;	
	}
	/**
	 * Weekday bar tops, using the same bands as the weekly slice colours.
	 */
	private int setTopY_week(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=229;
		else if(Bark>=3 && Bark<=200)
			value=160;
		else if(Bark>=201 && Bark<=300) 
			value=80;
		else
			value=2;
			return value;	
	}
	/**
	 * Extra-high-density weekday bar tops, measured against the 353 baseline.
	 */
	private int setTopY_week_xxhdpi(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=353;
		else if(Bark>=3 && Bark<=200)
			value=243;
		else if(Bark>=201 && Bark<=300) 
			value=120;
		else
			value=2;
			return value;	
	}
	/**
	 * Monthly bar tops, using the year bands: 3 to 600 gives 160, 601 to 900 gives 80, and above
	 * 900 gives 2.
	 */
	private int setTopY_year(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=229;
		else if(Bark>=3 && Bark<=600)
			value=160;
		else if(Bark>=601 && Bark<=900) 
			value=80;
		else
			value=2;
		return value;	
	}
	/**
	 * Extra-high-density monthly bar tops, using the year bands against the 353 baseline.
	 */
	private int setTopY_year_xxhdpi(int Bark){
		int value=0;
		if(Bark==0 || Bark<3)
			value=353;
		else if(Bark>=3 && Bark<=600)
			value=243;
		else if(Bark>=601 && Bark<=900) 
			value=120;
		else
			value=2;
		return value;	
	}
}
