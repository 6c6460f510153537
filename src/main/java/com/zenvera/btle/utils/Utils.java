/*
 * Stateless helpers apart from the typeface cache. The date helpers all go through calendar,
 * parse, format and monday, so every date is a UTC midnight and text round-trips as zero-padded
 * yyyy-MM-dd. Number text uses Locale.US symbols, so the decimal point stays a dot in any device
 * language. The picture helpers build new bitmaps and never draw into the source. setBitmapFile
 * and deleteFile do not throw on failure.
 */
package com.zenvera.btle.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvera.btle.service.BTConnectionService;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared static helpers: logging, number/unit/date text, fonts, cached pictures and app state.
 * Dates are "yyyy-MM-dd" and weeks run Monday to Sunday. Numbers that are parsed again are
 * written with Locale.US and no grouping. Labels are English, like the app's string set; month
 * labels are always three characters, because TabStatisticsActivity parses its page labels by
 * position.
 */
public final class Utils {

	/** The cached pictures are the files Photo_Dialog writes. */
	public static final String OUT_W1_PROFILE_FILEPATH = Photo_Dialog.OUT_W1_PROFILE_FILEPATH;
	public static final String OUT_W1_DOG_1_FILEPATH = Photo_Dialog.OUT_W1_DOG_1_FILEPATH;
	public static final String OUT_W1_DOG_2_FILEPATH = Photo_Dialog.OUT_W1_DOG_2_FILEPATH;

	/**
	 * Locale.US symbols give fixed English names. Short months are three letters, and getWeekdays
	 * has an empty entry at 0, so index 1 is Sunday.
	 */
	private static final DateFormatSymbols SYMBOLS = DateFormatSymbols.getInstance(Locale.US);
	/**
	 * Fonts by asset path; each path is loaded once for the life of the process.
	 */
	private static final HashMap<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** Image counts of tutorial sets "1".."4": pages plus animation frames (ImagePagerAdapter). */
	private static final int[] TUTORIAL_IMG_COUNT = {24, 32, 3, 2};

	//============================================================================
	// Log
	//
	public static void Log(String msg) {
		// All untagged logs share one tag.
		Log("BTLE", msg);
	}

	public static void Log(String tag, String msg) {
		// String.valueOf makes a null msg log as "null".
		android.util.Log.d(tag, String.valueOf(msg));
	}

	//============================================================================
	// Numbers and text
	//
	/**
	 * Whole number with thousands commas ("1234.0" gives "1,234"). With ignoreZero a zero gives "",
	 * which callers replace with their own "0". Text that is not a number (e.g. "12K") is returned
	 * as it is.
	 */
	public static String makeStringWithComma(String string, boolean ignoreZero) {
		// Example: "1234.0" parses to 1234.0 and formats as "1,234". Halves round to the even
		// neighbour, so "2.5" gives "2".
		return withComma(string, ignoreZero, "#,##0");
	}

	/** Same as makeStringWithComma with one decimal, for distances ("1234.56" gives "1,234.6"). */
	public static String makeStringWithComma2(String string, boolean ignoreZero) {
		return withComma(string, ignoreZero, "#,##0.0");
	}

	private static String withComma(String string, boolean ignoreZero, String pattern) {
		try {
			// trim lets padded server text parse, and BigDecimal keeps long digit strings exact
			// where a double would round them.
			BigDecimal value = new BigDecimal(string.trim());
			// signum is used because BigDecimal equals tells 0 apart from 0.0.
			if (ignoreZero && value.signum() == 0)
				return "";
			// Locale.US symbols keep the comma and the dot the same in every device locale.
			return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value);
		} catch (NumberFormatException e) {
			return string;
		}
	}

	public static String ChangeAddZero(int v) {
		// 5 gives "05"; longer values are not cut, and -5 gives "-5".
		return String.format(Locale.US, "%02d", v);
	}

	/**
	 * Totals of 10,000 steps and more are shown in thousands with "K" ("123456" gives "123K"),
	 * smaller ones in full. The threshold is not in the code: 10,000 keeps the callers' comma
	 * formatting of the full numbers and reaches their font sizes for "K" texts of 3 characters up.
	 */
	public static String setTotalStep(String total) {
		// Whole numbers only, so "12.5" throws. The division truncates: 10999 gives "10K", and
		// 9999 stays "9999".
		long steps = Long.parseLong(total.trim());
		return steps >= 10000 ? (steps / 1000) + "K" : String.valueOf(steps);
	}

	/** A stored metric value with exactly one decimal ("45" gives "45.0"), split into wheels. */
	public static String changefloat(String v) {
		// 72.46 gives "72.5".
		return String.format(Locale.US, "%.1f", Double.parseDouble(v));
	}

	public static boolean isBlankOrNull(String s) {
		// Text made only of whitespace counts as blank.
		return s == null || s.trim().length() == 0;
	}

	public static String convertStreamToString(InputStream is, String charset) throws Exception {
		// charset must be a name the platform knows, or the reader cannot be built.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		// Reads 4096-char chunks until read returns -1; closing the reader also closes the stream.
		while ((n = reader.read(buf)) > 0)
			sb.append(buf, 0, n);
		reader.close();
		return sb.toString();
	}

	/** Every key of a server answer as a string value ("did", "resp_code", ...). */
	public static ContentValues getJSONValues(JSONObject o) {
		ContentValues values = new ContentValues();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// JSON null becomes "null", and nested objects or arrays become their JSON text.
			values.put(key, String.valueOf(o.opt(key)));
		}
		return values;
	}

	//============================================================================
	// Units (stored values are kg and cm)
	//
	/**
	 * mode 0: kg to lb, 1: lb to kg, 2: cm to feet and inches (5'8"), 3: feet and inches to cm.
	 * Numbers have one decimal; inches of 12 and more are accepted in mode 3 (0'19").
	 */
	public static String ChangeUnit(String value, int mode) {
		double result;
		switch (mode) {
			case 0:
				// 45 kg × 2.20462 = 99.2079, shown as "99.2".
				result = Double.parseDouble(value) * 2.20462;
				break;
			case 1:
				// 99.2 lb / 2.20462 = 44.996, shown as "45.0".
				result = Double.parseDouble(value) / 2.20462;
				break;
			case 2:
				// Rounds to whole inches first: 173 cm / 2.54 = 68.11, so 68 inches; 68 / 12 = 5
				// and 68 % 12 = 8, giving 5'8".
				long inches = Math.round(Double.parseDouble(value) / 2.54);
				return (inches / 12) + "'" + (inches % 12) + "\"";
			// Any mode other than 0 to 2 lands here, and value must contain a ' or fi[1] is
			// missing. 5'8" gives (5 × 12 + 8) × 2.54 = 172.72, shown as "172.7".
			default:
				String[] fi = value.split("'");
				result = (Double.parseDouble(fi[0]) * 12 + Double.parseDouble(fi[1].replace("\"", ""))) * 2.54;
				break;
		}
		return String.format(Locale.US, "%.1f", result);
	}

	/** Metres to km (mode 0) or miles (mode 1), two decimals, parsed again with Float.valueOf. */
	public static String ChangeDistance(double meters, int mode) {
		// 5000 m gives "5.00" km or "3.11" miles.
		return String.format(Locale.US, "%.2f", mode == 0 ? meters / 1000 : meters / 1609.344);
	}

	/** Same conversion for the daily goal sentence, one decimal. */
	public static String ChangeDistanceDailyStep(double meters, int mode) {
		return String.format(Locale.US, "%.1f", mode == 0 ? meters / 1000 : meters / 1609.344);
	}

	/** Minutes as "H:MM"; there is no Context here for unit words. */
	public static String ChangeActiveTime(int minutes) {
		// 125 gives "2:05"; hours are not capped at 24.
		return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
	}

	//============================================================================
	// Dates
	//
	public static String getToday() {
		// Uses the device time zone, unlike calendar, so this is the local day.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static String setDateF(int y, int m, int d) {
		// Zero padding lets the texts sort and compare as strings; (2024, 3, 7) gives
		// "2024-03-07".
		return String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
	}

	public static String addDate(int y, int m, int d, int days) {
		Calendar cal = calendar(y, m, d);
		// Calendar carries over month and year ends: 2024-02-28 plus 2 gives "2024-03-01".
		cal.add(Calendar.DAY_OF_MONTH, days);
		return format(cal);
	}

	public static int getLastDayOfMonth(int y, int m, int d) {
		// d is not read. Day 1 is used because the lenient Calendar would roll a day such as 31
		// into the next month before the maximum is taken. February 2024 gives 29.
		return calendar(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Calendar.DAY_OF_WEEK (1 = Sunday) of the first day of the month. */
	public static int getFirstDay(int y, int m) {
		// A month that starts on a Friday gives 6.
		return calendar(y, m, 1).get(Calendar.DAY_OF_WEEK);
	}

	/** Monday of the start date's week and Sunday of the end date's week. */
	public static String[] getWeek(String start, String end) {
		// Both ends use the same week-start rule. Start and end "2024-03-07", a Thursday, give
		// "2024-03-04" and "2024-03-10".
		Calendar s = monday(parse(start));
		Calendar e = monday(parse(end));
		e.add(Calendar.DAY_OF_MONTH, 6);
		return new String[]{format(s), format(e)};
	}

	public static String get4weekUpDay(int y, int m, int d) {
		// Exactly 28 days on: 2024-03-07 gives "2024-04-04".
		return addDate(y, m, d, 28);
	}

	/** The seven dates, Monday to Sunday, of the week holding y-m-d. */
	public static String[] DaysOfWeek(String y, String m, String d) {
		// Starting from the Monday, each step adds one day, so month and year ends roll over
		// inside the list.
		Calendar cal = monday(calendar(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d)));
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			days[i] = format(cal);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/** Label of the Monday-Sunday week holding the date: "Mar 04-10" or "Feb 26-Mar 03". */
	public static String getWeek2(String y, String m, String dd, Context c) {
		Calendar s = monday(calendar(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(dd)));
		// Cloned because monday and add change a Calendar in place; without the clone, both ends
		// would be the Sunday.
		Calendar e = (Calendar) s.clone();
		e.add(Calendar.DAY_OF_MONTH, 6);
		String label = ChangeMonthString(s.get(Calendar.MONTH) + 1, c, false) + " " + ChangeAddZero(s.get(Calendar.DAY_OF_MONTH)) + "-";
		// The second month name appears only when the week crosses a month end.
		if (s.get(Calendar.MONTH) != e.get(Calendar.MONTH))
			label += ChangeMonthString(e.get(Calendar.MONTH) + 1, c, false) + " ";
		return label + ChangeAddZero(e.get(Calendar.DAY_OF_MONTH));
	}

	/** True when to is on or after from. */
	public static boolean doDiffOfDate(String from, String to) {
		return doDiffOfDate(from, to, 0L);
	}

	/** True when to is at least days days after from (the two-argument form with 0 days). */
	public static boolean doDiffOfDate(String from, String to, long days) {
		try {
			// Both dates are UTC midnights from parse, so the difference is a whole number of
			// days. From 2024-03-01 to 2024-03-08 is 7, so days 7 gives true and 8 gives false. A
			// to before from gives a negative count, and text that does not parse gives false.
			return (parse(to).getTimeInMillis() - parse(from).getTimeInMillis()) / 86400000L >= days;
		} catch (Exception e) {
			return false;
		}
	}

	/** True when the month of to ("yyyy-MM...") is fromYm ("yyyy-MM") or later. */
	public static boolean doDiffOfDate2(String fromYm, String to) {
		// Plain string comparison works because both sides are zero-padded: "2024-03-15" cut to
		// "2024-03" is at or after "2024-02". to must have at least seven characters.
		return to.substring(0, 7).compareTo(fromYm) >= 0;
	}

	/** "Jan".."Dec"; no caller passes true, read here as asking for the full month name. */
	public static String ChangeMonthString(int month, Context c, boolean flag) {
		// month runs from 1 to 12, and 3 gives "Mar".
		return (flag ? SYMBOLS.getMonths() : SYMBOLS.getShortMonths())[month - 1];
	}

	/** 1..12 for a label of ChangeMonthString, 0 for anything else. */
	public static int ChangeMonthStringForNumber(String label3, Context c) {
		String[] months = SYMBOLS.getShortMonths();
		for (int i = 0; i < 12; i++) {
			// Exact, case-sensitive match, so "mar" gives 0.
			if (months[i].equals(label3))
				return i + 1;
		}
		return 0;
	}

	/** "2024-03-07" gives "Mar 7, 2024"; a week best range "a~b" gives both ends. */
	public static String ChangeDateFormat(String regdate, Context c) {
		// Splitting on ~ gives one part for a single date and two for a range. Each part is
		// trimmed, so spaces around ~ are allowed.
		String[] parts = regdate.split("~");
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			String[] ymd = part.trim().split("-");
			if (sb.length() != 0)
				sb.append(" ~ ");
			// parseInt drops zero padding, so "07" becomes 7.
			sb.append(ChangeMonthString(Integer.parseInt(ymd[1]), c, false)).append(' ')
					.append(Integer.parseInt(ymd[2])).append(", ").append(ymd[0]);
		}
		return sb.toString();
	}

	/** "2024-03[-dd]" gives "Mar 2024". */
	public static String ChangeDateFormatMonth(String regdate, Context c) {
		String[] ym = regdate.trim().split("-");
		// Only the year and month parts are read; a day part is ignored.
		return ChangeMonthString(Integer.parseInt(ym[1]), c, false) + " " + ym[0];
	}

	/** Calendar.DAY_OF_WEEK "1" (Sunday) .. "7" to the weekday name. */
	public static String convertWeek(String dayOfWeek, Context c) {
		// "1" gives "Sunday" and "7" gives "Saturday"; the empty entry at index 0 is never reached
		// for valid input.
		return SYMBOLS.getWeekdays()[Integer.parseInt(dayOfWeek.trim())];
	}

	public static String getOrdinalFor(int day, Context c) {
		// The tens digit decides first: 11, 12, 13 and 111 all take "th". Otherwise the last digit
		// picks, so 22 gives "22nd".
		if (day % 100 / 10 == 1)
			return day + "th";
		switch (day % 10) {
			case 1:
				return day + "st";
			case 2:
				return day + "nd";
			case 3:
				return day + "rd";
			default:
				return day + "th";
		}
	}

	public static String getCurrentTimeString() {
		// Device time zone, in the same pattern setTimeFormat expects.
		return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
	}

	/** Re-formats a getCurrentTimeString value with outPattern. */
	public static String setTimeFormat(String time, String outPattern) {
		try {
			// With outPattern "HH:mm", "2024-03-07 15:04:05" gives "15:04"; input that does not
			// parse comes back unchanged.
			return new SimpleDateFormat(outPattern, Locale.US).format(new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * Default age filter for a new dog from {birth year, birth month}: {year, month, later bound,
	 * earlier bound}, bounds "yyyy-m". The code gives no width; one year either side is used, as
	 * the weight default spans either side of the dog's value. s is not used.
	 */
	public static String[] ChangeBirthdayFormArrayForSearch(String[] b, Context c, String s) {
		int year = Integer.parseInt(b[0].trim());
		int month = Integer.parseInt(b[1].trim());
		// Example: {"2019", "5"} gives {"2019", "5", "2020-5", "2018-5"}; the month is not
		// zero-padded.
		return new String[]{String.valueOf(year), String.valueOf(month), (year + 1) + "-" + month, (year - 1) + "-" + month};
	}

	private static Calendar calendar(int y, int m, int d) {
		// UTC has no daylight-saving shifts, so consecutive dates are always 86400000 ms apart.
		// clear() zeroes the time fields, leaving midnight.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
		cal.clear();
		// Calendar months start at 0, hence m - 1. The Calendar is lenient, so an out-of-range day
		// rolls into a neighbouring month.
		cal.set(y, m - 1, d);
		return cal;
	}

	private static Calendar parse(String date) {
		// Expects "yyyy-MM-dd"; if any of the three dash parts is not a number, parsing throws.
		String[] ymd = date.trim().split("-");
		return calendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
	}

	private static String format(Calendar cal) {
		// MONTH is 0-based, so 1 is added back for the text.
		return setDateF(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/** Moves cal back to the Monday of its week. */
	private static Calendar monday(Calendar cal) {
		// Steps back (DAY_OF_WEEK + 5) % 7 days: Monday (2) moves 0, Thursday (5) moves 3 and
		// Sunday (1) moves 6, so Sunday ends the week.
		cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return cal;
	}

	//============================================================================
	// Fonts
	//
	public static Typeface getTypeface(Context c, String assetPath) {
		Typeface typeface = TYPEFACES.get(assetPath);
		// createFromAsset runs only on a cache miss.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(c.getAssets(), assetPath);
			TYPEFACES.put(assetPath, typeface);
		}
		return typeface;
	}

	/** Sets the font on every TextView (buttons and edit texts too) under root. */
	public static void setGlobalFont(ViewGroup root, String assetPath, Context c) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Every match fetches the font through the cache, so each asset path is read at most
			// once.
			if (child instanceof TextView)
				((TextView) child).setTypeface(getTypeface(c, assetPath));
			else if (child instanceof ViewGroup)
				setGlobalFont((ViewGroup) child, assetPath, c);
		}
	}

	//============================================================================
	// Bitmaps and cached picture files
	//
	/** The cached picture at path, or null when there is none. */
	public static Bitmap getTempFile(Context c, String path) {
		return DeCodeUtils.decodeFile(c, new File(path));
	}

	public static void setBitmapFile(String path, Bitmap bm) {
		try {
			File file = new File(path);
			// Creates any missing folders first so that FileOutputStream can open the file.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100: transparency is lost, and the data is JPEG whatever the file
			// extension.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			// Failures are only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/** Removes the cached pictures, so the next account never sees the last one's. */
	public static void deleteFile() {
		// A missing file is not an error, and the result of delete is not checked.
		new File(OUT_W1_PROFILE_FILEPATH).delete();
		new File(OUT_W1_DOG_1_FILEPATH).delete();
		new File(OUT_W1_DOG_2_FILEPATH).delete();
	}

	/** Lower-case text after the last dot (compare with FileExtansionName), "" when none. */
	public static String getFileNameExtension(String path) {
		int dot = path.lastIndexOf('.');
		// "a/photo.JPG" gives "jpg", and a trailing dot gives "".
		return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
	}

	/**
	 * src drawn into a w x h bitmap with rounded corners; a true flag keeps that corner square.
	 * The radius is in pixels, as the callers that size it with getDimension pass it.
	 */
	public static Bitmap getRoundedCornerBitmap(Context c, Bitmap src, float radius, int w, int h,
			boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) {
		// A true flag passes radius 0 for that corner, which draws it square.
		return roundCorners(src, w, h, squareTL ? 0 : radius, squareTR ? 0 : radius, squareBL ? 0 : radius, squareBR ? 0 : radius);
	}

	/** Same with a radius of its own for each corner: top left, top right, bottom left, bottom right. */
	public static Bitmap getRoundedCornerBitmap2(Context c, Bitmap src, float tl, float tr, float bl, float br, int w, int h) {
		return roundCorners(src, w, h, tl, tr, bl, br);
	}

	private static Bitmap roundCorners(Bitmap src, int w, int h, float tl, float tr, float bl, float br) {
		// The output is a new w × h bitmap. src is drawn at its own size from the top-left, so a
		// larger src is cropped and a smaller one leaves transparent space.
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		// addRoundRect takes x and y radii in the order top-left, top-right, bottom-right,
		// bottom-left, which is why bl comes last.
		path.addRoundRect(new RectF(0, 0, w, h), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
		// The path is drawn first as a mask; SRC_IN then keeps src pixels only where the mask was
		// drawn.
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}

	/** The first barWidth pixels (at least 1) of src stretched to fullWidth: a comparison bar. */
	public static Bitmap getGraphBitmap(int barWidth, Bitmap src, int fullWidth) {
		// Scaling to fullWidth first gives every barWidth the same pattern. barWidth must not
		// exceed fullWidth, or createBitmap throws.
		Bitmap full = Bitmap.createScaledBitmap(src, fullWidth, src.getHeight(), true);
		// Math.max keeps a zero width, which createBitmap rejects, from reaching it.
		return Bitmap.createBitmap(full, 0, 0, Math.max(barWidth, 1), full.getHeight());
	}

	//============================================================================
	// Tutorial images
	//
	/** File names of tutorial set id ("1".."4") inside its server folder. */
	public static String[] getTutorialImgList(String id) {
		// id "2" gives 32 names, "img_1.png" to "img_32.png"; an id outside "1".."4" throws.
		String[] names = new String[TUTORIAL_IMG_COUNT[Integer.parseInt(id) - 1]];
		for (int i = 0; i < names.length; i++)
			names[i] = "img_" + (i + 1) + ".png";
		return names;
	}

	/** Local file names (in getFilesDir()) of the same images, index for index, per country and dpi. */
	public static String[] getTutorialImgList(Context c, String country, String dpi, String id) {
		String[] names = getTutorialImgList(id);
		for (int i = 0; i < names.length; i++)
			names[i] = "tuto_" + country + "_" + dpi + "_" + id + "_" + names[i];
		return names;
	}

	//============================================================================
	// System state
	//
	/**
	 * Back key on the root screens. While the collar is connected the app goes to the background
	 * and keeps the link (its "working" notification stays); otherwise all the app's screens close,
	 * the launch screen included, so that it does not open the tabs again.
	 */
	public static void checkBluetoothState(Activity a) {
		// getInstance may return null when the service is not running, and that counts as not
		// connected.
		BTConnectionService service = BTConnectionService.getInstance(a);
		if (service != null && service.mConnectionState == BTConnectionService.STATE_CONNECTED)
			a.moveTaskToBack(true);
		else
			a.finishAffinity();
	}

	/** Simple class name of the foreground activity, "" when unknown. */
	public static String getTopActivityName(Context c) {
		ComponentName top = topActivity(c);
		// Keeps the text after the last dot, so "a.b.MainActivity" gives "MainActivity".
		return top == null ? "" : top.getClassName().substring(top.getClassName().lastIndexOf('.') + 1);
	}

	/** Package of the foreground activity, "" when unknown. */
	public static String getCurrentPackageName(Context c) {
		ComponentName top = topActivity(c);
		return top == null ? "" : top.getPackageName();
	}

	private static ComponentName topActivity(Context c) {
		// Asks for the most recent task only; its topActivity is the one in front.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
	}

	public static String getLocalVersionName(Context c) {
		try {
			// Any lookup failure gives "" instead of throwing.
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
