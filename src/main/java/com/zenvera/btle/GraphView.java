/*
 * Draws a horizontal bar chart of per-row step values for one data set, optionally overlaid with a
 * second, translucent data set, on a background image. The background depends on the mode ("day",
 * "week", "month" or "year") and, in month mode, on the month length. Data arrives through a
 * constructor, setData or setAll, and each of them computes the shared scale maximum with
 * getTopPoint. onDraw then builds one Rect per row with setGrRect4 for the own data and setGrRect3
 * for the other data, and sets each bar's length as a fraction of that maximum. The rectangles
 * kept from the last draw are what onTouchEvent hit-tests, so a tap only maps to a row once a draw
 * has built them.
 */
package com.zenvera.btle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.model.ActivityModel;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;

/**
 * Only the (Context, AttributeSet) constructor and the full-argument Context constructor read
 * display metrics. The two constructors taking a defStyleAttr or a ServerCallBack without a
 * listener leave isXXhdpi at false.
 */
public class GraphView extends View {

    private Context mContext;

    /**
     * Largest step across both data sets. Every bar length is a fraction of this value, and onDraw
     * draws only the background while it truncates to 0.
     */
    private float Top_point = 0;
    /**
     * Highest own step. onDraw labels the first own row whose step equals this value truncated to
     * int.
     */
    private float Top_my_point = 0;
    /**
     * Written only when getTopPoint receives a non-null other list, so after a call without one it
     * keeps its previous value. onDraw reads it only while other data is present.
     */
    private float Top_other_point = 0;
    /**
     * In month mode, 28, 29 and 30 select the matching background and per-row offsets. Any other
     * value, including the default 31, uses the full-month background and offsets.
     */
    private int lastDay = 31;
    /**
     * Compared with equals against "day", "week", "month" and "year". An unknown value gets the
     * year text size and year layout, and no background.
     */
    private String gr_mode = "day";
    private ArrayList<ActivityModel> mGraphDataModels;
    private ArrayList<ActivityModel> mGraphOtherDataModels;
    /**
     * Receives the ActivityModel of a tapped row from onTouchEvent.
     */
    private ServerCallBack.callback lis;
    /**
     * Pixel offset from R.dimen.graph_top. The background is drawn at this y, and it is subtracted
     * from the measured height before that height is split into rows.
     */
    private float top;
    /**
     * True for a display of exactly 1080x1920 pixels or a density of exactly 4. It changes only
     * the vertical month-mode offsets in setGrRect3 and setGrRect4.
     */
    private boolean isXXhdpi = false;
    /**
     * Called synchronously with Top_point each time the data is replaced, before any redraw.
     */
    callbackGraph listenerGraph;
    /**
     * Own-data bar rectangles in view pixels. They are rebuilt on each draw with a non-zero
     * Top_point and read by onTouchEvent. The field is null until then, so earlier taps do
     * nothing.
     */
    ArrayList<Rect> mRect = null;
    /**
     * Other-data rectangles, rebuilt only when the other list is non-empty.
     */
    ArrayList<Rect> mRect2 = null;


    /**
     * Field initializers run after the View superclass constructor, so getResources already works
     * here. The bar images are decoded once per view and later drawn cropped by each bar's
     * rectangle.
     */
    Bitmap dayBar = BitmapFactory.decodeResource(getResources(), R.drawable.activity_day_graph);
    Bitmap weekBar = BitmapFactory.decodeResource(getResources(), R.drawable.activity_week_graph);
    Bitmap monthBar = BitmapFactory.decodeResource(getResources(), R.drawable.activity_month_graph);
    Bitmap yearBar = BitmapFactory.decodeResource(getResources(), R.drawable.activity_day_graph);


    String strColor = "#A89A8D";
    /**
     * Text colour of the own data's maximum label. strColor4 colours the other data's label.
     */
    String strColor3 = "#ffffff";
    String strColor4 = "#4d556d";
    String coror_o = "#f7a22f";
    String coror_b = "#f7a22f";
    String coror_g = "#f7a22f";
    /**
     * Fill for the other-data bars, which are painted at alpha 80 of 255 beneath the own bars.
     */
    String coror_otuer = "#f6f6f6";


    int myX = 0;
    int myX2 = 50;
    int myY = 200;


    /**
     * Receives the scale maximum whenever setData, setAll or the full-argument Context constructor
     * computes it.
     */
    public interface callbackGraph {
        public void onResultGraph(Float point);
    }

    /**
     * Replaces the data, mode, month length and listener, but keeps the context and lis from
     * construction. It does not call invalidate, so the caller must request a redraw. Unlike
     * setAll, it keeps an empty other list as non-null: getTopPoint then treats that list's
     * maximum as 0, and onDraw's size checks skip it. The own list must be non-null because
     * getTopPoint iterates it.
     */
    public void setData(ArrayList<ActivityModel> mGraphDataModels, ArrayList<ActivityModel> mGraphOtherDataModels, String gr_mode, int lastDay, callbackGraph listenerGraph) {
        this.mGraphDataModels = mGraphDataModels;
        this.gr_mode = gr_mode;
        this.lastDay = lastDay;
        if (mGraphOtherDataModels != null) {
            this.mGraphOtherDataModels = mGraphOtherDataModels;
        } else {
            this.mGraphOtherDataModels = null;
        }
        this.listenerGraph = listenerGraph;


        if (this.mGraphOtherDataModels != null) {
            Top_point = getTopPoint(mGraphDataModels, mGraphOtherDataModels);
            if (listenerGraph != null)
                listenerGraph.onResultGraph(Top_point);
        } else {
            Top_point = getTopPoint(mGraphDataModels, null);
            if (listenerGraph != null)
                listenerGraph.onResultGraph(Top_point);
        }



        }



    /**
     * Constructor used for XML inflation. The context must be an Activity, because it is cast to
     * read display metrics, and a different context throws ClassCastException. The data lists stay
     * null, so setData or setAll must run before the first draw, since drawGraphBackground calls
     * size() on the own list.
     */
    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        top = mContext.getResources().getDimension(R.dimen.graph_top);

        Activity activity = (Activity) mContext;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Utils.Log("TAG", "density:" + metrics.density);
        Utils.Log("TAG", "heigth:" + metrics.heightPixels);
        Utils.Log("TAG", "width:" + metrics.widthPixels);


        // For example, a 1440x2560 display at density 3.5 leaves the flag false, while any display
        // with density 4 sets it.
        if (metrics.widthPixels == 1080 && metrics.heightPixels == 1920) {
            isXXhdpi = true;
        } else {
            if (metrics.density == 4) {
                Utils.Log("TAG", "1440 2392");

                isXXhdpi = true;
            } else {
                isXXhdpi = false;
            }
        }
    }

    /**
     * Computes the scale and notifies the listener before reading top and the display metrics. An
     * empty other list is treated as absent, so the other-list field stays null. The context must
     * be an Activity.
     */
    public GraphView(Context mContext, ArrayList<ActivityModel> mGraphDataModels, ArrayList<ActivityModel> mGraphOtherDataModels, String gr_mode, int lastDay, ServerCallBack.callback lis, callbackGraph listenerGraph) {
        super(mContext);
        this.mContext = mContext;
        this.mGraphDataModels = mGraphDataModels;
        this.gr_mode = gr_mode;
        this.lastDay = lastDay;
        this.lis = lis;
        this.listenerGraph = listenerGraph;


        if (mGraphOtherDataModels != null && mGraphOtherDataModels.size() != 0) {
            this.mGraphOtherDataModels = mGraphOtherDataModels;
            Top_point = getTopPoint(mGraphDataModels, mGraphOtherDataModels);
            if (listenerGraph != null)
                listenerGraph.onResultGraph(Top_point);
        } else {
            Top_point = getTopPoint(mGraphDataModels, null);
            if (listenerGraph != null)
                listenerGraph.onResultGraph(Top_point);

            Utils.Log("otherdata is null");
        }
        top = mContext.getResources().getDimension(R.dimen.graph_top);


        Activity activity = (Activity) mContext;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        if (metrics.widthPixels == 1080 && metrics.heightPixels == 1920) {
            isXXhdpi = true;
        } else {
            if (metrics.density == 4) {
                Utils.Log("TAG", "1440 2392");

                isXXhdpi = true;
            } else {
                isXXhdpi = false;
            }
        }
    }


    /**
     * Returns the largest step of both lists, or of the own list alone when the other list is
     * null, and stores each list's maximum in Top_my_point and Top_other_point. Maxima start at 0,
     * so empty lists or lists with only non-positive steps give 0. Example: own steps 300 and 820
     * with other step 900 return 900, with Top_my_point 820 and Top_other_point 900.
     */
    public float getTopPoint(ArrayList<ActivityModel> mGraphDataModels, ArrayList<ActivityModel> mGraphOtherDataModels) {
        float tempData = 0;
        float tempData2 = 0;
        if (mGraphOtherDataModels != null) {
            for (int i = 0; i < mGraphDataModels.size(); i++) {
                if (Float.valueOf(mGraphDataModels.get(i).getStep()) > tempData) {
                    tempData = Float.valueOf(mGraphDataModels.get(i).getStep());
                }
            }
            for (int i = 0; i < mGraphOtherDataModels.size(); i++) {
                if (Float.valueOf(mGraphOtherDataModels.get(i).getStep()) > tempData2) {
                    tempData2 = Float.valueOf(mGraphOtherDataModels.get(i).getStep());
                }
            }
        } else {
            for (int i = 0; i < mGraphDataModels.size(); i++) {
                if (Float.valueOf(mGraphDataModels.get(i).getStep()) > tempData) {
                    tempData = Float.valueOf(mGraphDataModels.get(i).getStep());
                }
            }
        }

        if (mGraphOtherDataModels != null) {
            // When the two maxima are equal, tempData2 is returned, which is the same value.
            if (tempData > tempData2) {
                Top_my_point = tempData;
                Top_other_point = tempData2;

                return tempData;
            } else {
                Top_my_point = tempData;
                Top_other_point = tempData2;
                return tempData2;

            }
        } else {
            Top_my_point = tempData;
            return tempData;
        }
    }

    /**
     * This constructor reads no display metrics, does not set gr_mode or lastDay (they keep "day"
     * and 31), and notifies no callbackGraph.
     */
    public GraphView(Context mContext, AttributeSet attrs, int defStyleAttr, ArrayList<ActivityModel> mGraphDataModels, ArrayList<ActivityModel> mGraphOtherDataModels, ServerCallBack.callback lis) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        this.mGraphDataModels = mGraphDataModels;
        if (mGraphOtherDataModels != null) {
            this.mGraphOtherDataModels = mGraphOtherDataModels;
            Top_point = getTopPoint(mGraphDataModels, mGraphOtherDataModels);
        } else {
            this.mGraphOtherDataModels = null;
            Top_point = getTopPoint(mGraphDataModels, null);
        }

        this.lis = lis;
        top = mContext.getResources().getDimension(R.dimen.graph_top);
    }

    /**
     * Delegates to the defStyleAttr constructor with style 0, then assigns the same fields and
     * recomputes Top_point from the same lists, which yields the same value.
     */
    public GraphView(Context mContext, AttributeSet attrs, ArrayList<ActivityModel> mGraphDataModels, ArrayList<ActivityModel> mGraphOtherDataModels, ServerCallBack.callback lis) {
        this(mContext, attrs, 0, mGraphDataModels, mGraphOtherDataModels, lis);
        this.mContext = mContext;
        this.mGraphDataModels = mGraphDataModels;
        if (mGraphOtherDataModels != null) {
            this.mGraphOtherDataModels = mGraphOtherDataModels;
            Top_point = getTopPoint(mGraphDataModels, mGraphOtherDataModels);
        } else {
            Top_point = getTopPoint(mGraphDataModels, null);
        }
        this.lis = lis;
        top = mContext.getResources().getDimension(R.dimen.graph_top);
    }

    @Override
    protected void onFinishInflate() {
        // Makes the inflated view clickable. onTouchEvent consumes events either way.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }


    /**
     * EXACTLY uses the given size. AT_MOST ignores the available space and uses a fixed 100 by 20
     * pixels, so wrap_content gives rows of (20 - top) / n pixels each.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 100;
        int desiredHeight = 20;
        int heightMeasureSize = 0;
        int widthMeasureSize = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                heightMeasureSize = desiredHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                // An UNSPECIFIED spec has zero mode bits, so its raw value equals its size.
                heightMeasureSize = heightMeasureSpec;
                break;
        }


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                widthMeasureSize = desiredWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                widthMeasureSize = widthMeasureSpec;
                break;
        }

        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }


    /**
     * Draws the mode's background at (0, top), decoding the resource on every call. Nothing is
     * drawn when the own list is empty.
     */
    public void drawGraphBackground(Canvas canvas) {
        Utils.Log("mGraphDataModels size = " + mGraphDataModels.size());

        if (mGraphDataModels.size() != 0) {
            Utils.Log("gr_mode = " + gr_mode);
            if ("day".equals(gr_mode)) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_day_graph_bg), 0, top, null);

            } else if ("week".equals(gr_mode)) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_week_graph_bg), 0, top, null);

            } else if ("month".equals(gr_mode)) {
                // Each of 28, 29 and 30 has its own image. 31 and any other value use
                // activity_month_bg.
                if (lastDay == 28) {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_month_bg_28), 0, top, null);
                } else if (lastDay == 29) {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_month_bg_29), 0, top, null);
                } else if (lastDay == 30) {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_month_bg_30), 0, top, null);
                } else {
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_month_bg), 0, top, null);
                }

                Utils.Log("lastDay = " + lastDay);

            } else if ("year".equals(gr_mode)) {
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_year_graph_bg), 0, top, null);


            }


        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The paints are allocated on each draw, so a switch to LEFT alignment for a narrow bar
        // lasts only for this draw.
        Paint backgroundPaint = new Paint();
        Paint fontPaint = new Paint();
        Paint fontOther = new Paint();

        if ("day".equals(gr_mode)) {
            fontPaint.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size));
            fontOther.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size));
        } else if ("week".equals(gr_mode)) {
            fontPaint.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size_week));
            fontOther.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size_week));
        } else if ("month".equals(gr_mode)) {
            fontPaint.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size_month));
            fontOther.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size_month));
        } else {
            fontPaint.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size_year));
            fontOther.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size_year));
        }

        fontPaint.setColor(Color.parseColor(strColor3));
        fontPaint.setTypeface(Utils.getTypeface(mContext, "fonts/JejuGothic_number.ttf"));
        fontPaint.setTextAlign(Paint.Align.RIGHT);


        fontOther.setColor(Color.parseColor(strColor4));
        fontOther.setTypeface(Utils.getTypeface(mContext, "fonts/JejuGothic_number.ttf"));
        fontOther.setTextAlign(Paint.Align.RIGHT);


        backgroundPaint.setColor(Color.parseColor(strColor));
        // Same value as gap in setGrRect3 and setGrRect4, that is, the x where every bar starts.
        // For example, a width of 1080 gives 125.58.
        float bgGap = (float) (getMeasuredWidth() / 8.6);


        // The background is drawn first so that bars and labels paint over it.
        drawGraphBackground(canvas);


        // With a zero scale, only the background is drawn, which keeps the bar-length division
        // away from zero. A maximum below 1 also truncates to 0 here.
        if ((int) Top_point == 0) {

        } else {
            if ("day".equals(gr_mode)) {
                // Own rectangles are rebuilt from the current measured size on each draw. Each
                // mode uses its own name except that every unknown mode maps to "year".
                mRect = setGrRect4(mGraphDataModels, Top_point, "day");
            } else if ("week".equals(gr_mode)) {
                mRect = setGrRect4(mGraphDataModels, Top_point, "week");
            } else if ("month".equals(gr_mode)) {
                mRect = setGrRect4(mGraphDataModels, Top_point, "month");
            } else {
                mRect = setGrRect4(mGraphDataModels, Top_point, "year");
            }


            // When the other list is empty, mRect2 keeps any earlier value. The reads below sit
            // behind the same emptiness checks.
            if (mGraphOtherDataModels != null) {
                if (mGraphOtherDataModels.size() != 0) {
                    if ("day".equals(gr_mode)) {
                        mRect2 = setGrRect3(mGraphOtherDataModels, Top_point, "day");
                    } else if ("week".equals(gr_mode)) {
                        mRect2 = setGrRect3(mGraphOtherDataModels, Top_point, "week");
                    } else if ("month".equals(gr_mode)) {
                        mRect2 = setGrRect3(mGraphOtherDataModels, Top_point, "month");
                    } else {
                        mRect2 = setGrRect3(mGraphOtherDataModels, Top_point, "year");
                    }
                }
            }


            // flag2: the other top bar is not found yet; drawOther: its value is still to be drawn
            boolean flag2 = true;
            boolean drawOther = false;
            // flag3 stays true until the own maximum is labelled. other holds the index of the
            // other row whose value is to be labelled.
            boolean flag3 = true;
            int other = 0;

            // Draw the bars and label the highest value of each data set once
            for (int i = 0; i < mGraphDataModels.size(); i++) {
                Paint mPaint_c = new Paint();
                Paint otherP = new Paint();

                mPaint_c.setColor(Color.parseColor(checkEvent(mGraphDataModels.get(i))));
                otherP.setColor(Color.parseColor(coror_otuer));


                mPaint_c.setAlpha(229);
                otherP.setAlpha(80);


                // Only rows up to the own row count are visited, and an other bar is drawn only
                // where mRect2 has index i. It is drawn before the own bar so the own bar covers
                // it.
                if (mGraphOtherDataModels != null) {
                    if (mGraphOtherDataModels.size() != 0) {
                        if (mRect2.size() - 1 >= i) {
                            canvas.drawRect(mRect2.get(i), otherP);

                            // The non-short-circuit & converts the step even after flag2 turns
                            // false. Only the first row equal to Top_other_point is marked.
                            if ((Integer.valueOf(mGraphOtherDataModels.get(i).getStep()) == Top_other_point) & flag2) {
                                flag2 = false;
                                drawOther = true;
                                other = i;

                            }
                        }

                    }

                }

                if ("day".equals(gr_mode)) {
                    // Passing the same Rect as source and destination copies the bitmap region at
                    // those pixel coordinates without scaling. The bar therefore shows the part of
                    // the image under its rectangle rather than a stretched copy.
                    canvas.drawBitmap(dayBar, mRect.get(i), mRect.get(i), null);

                }
                else if ("week".equals(gr_mode)) {
                    canvas.drawBitmap(weekBar, mRect.get(i), mRect.get(i), null);

                } else if ("month".equals(gr_mode)) {
                    canvas.drawBitmap(monthBar, mRect.get(i), mRect.get(i), null);

                } else {
                    canvas.drawBitmap(yearBar, mRect.get(i), mRect.get(i), null);

                }


                // A mode-specific offset added to the bar's centre y. It places both the own and
                // the other label.
                int fixY_my = 0;
                if ("day".equals(gr_mode)) {
                    fixY_my = (int) mContext.getResources().getDimension(R.dimen.graphview_padding_my_day);

                } else if ("week".equals(gr_mode)) {
                    fixY_my = (int) mContext.getResources().getDimension(R.dimen.graphview_padding_my_week);

                } else if ("month".equals(gr_mode)) {
                    fixY_my = (int) mContext.getResources().getDimension(R.dimen.graphview_padding_my_month);

                } else {
                    fixY_my = (int) mContext.getResources().getDimension(R.dimen.graphview_padding_my_year);

                }


                // The other label is drawn in the iteration where its row is found, and drawOther
                // is then cleared, so it appears once.
                if (drawOther) {
                    // Every bar starts at bgGap, so ogap + ogap2 is about 2 * centerX - bgGap,
                    // which is the bar's right end. Example: for Rect left 125 and right 577,
                    // centerX is 351 and ogap is 225.42, giving x 576.42 with right-aligned text
                    // ending there.
                    float ogap = Math.abs(bgGap - mRect2.get(other).centerX());
                    float ogap2 = mRect2.get(other).centerX();
                    float point_other_x = (float) (ogap + ogap2);
                    float point_other_y = mRect2.get(other).centerY() + fixY_my;
                    if (mGraphOtherDataModels != null) {
                        if (mGraphOtherDataModels.size() != 0) {
                            // The text width is estimated as character count times
                            // graph_text_width. For example, "1234" at 20 pixels per character is
                            // 80, which is wider than a 60-pixel bar. In that case the text is
                            // left-aligned at the bar's left edge instead.
                            if ((mRect2.get(other).right - mRect2.get(other).left) < (String.valueOf(mGraphOtherDataModels.get(other).getStep()).length() * mContext.getResources().getDimension(R.dimen.graph_text_width))) {
                                fontOther.setTextAlign(Paint.Align.LEFT);
                                point_other_x = mRect2.get(other).left;
                            }
                            // In week mode the label is raised 2 pixels.
                            if ("week".equals(gr_mode)) {
                                canvas.drawText(String.valueOf(mGraphOtherDataModels.get(other).getStep()), point_other_x, point_other_y - 2f, fontOther);
                            } else {
                                canvas.drawText(String.valueOf(mGraphOtherDataModels.get(other).getStep()), point_other_x, point_other_y, fontOther);

                            }
                            drawOther = false;

                        }
                    }

                }


                //mypoint
                if (flag3) {
                    // The own label goes on the first row whose step equals the truncated own
                    // maximum. flag3 then stops further matches.
                    if (Integer.valueOf(mGraphDataModels.get(i).getStep()) == (int) Top_my_point) {
                        float gap = Math.abs(bgGap - mRect.get(i).centerX());
                        float point_my_x = (float) (gap + mRect.get(i).centerX());
                        float point_my_y = mRect.get(i).centerY() + fixY_my;

                        if ((mRect.get(i).right - mRect.get(i).left) < (String.valueOf(mGraphDataModels.get(i).getStep()).length() * mContext.getResources().getDimension(R.dimen.graph_text_width))) {
                            fontPaint.setTextAlign(Paint.Align.LEFT);
                            point_my_x = mRect.get(i).left;
                        }
                        // The own maximum can be 0 while Top_point is not, when only the other
                        // data is non-zero. In that case no own label is drawn.
                        if ((int) Top_my_point == 0) {

                        } else {

                            if ("week".equals(gr_mode)) {
                                canvas.drawText(String.valueOf(mGraphDataModels.get(i).getStep()), point_my_x, point_my_y - 2f, fontPaint);
                            } else {
                                canvas.drawText(String.valueOf(mGraphDataModels.get(i).getStep()), point_my_x, point_my_y, fontPaint);
                            }
                        }
                        flag3 = false;
                    }

                }
            }


            final Paint paint = new Paint();

            paint.setColor(Color.parseColor("#ffffff"));
            paint.setTypeface(Utils.getTypeface(mContext, "fonts/NanumBarunGothic.ttf.mp3"));
            paint.setTextSize(mContext.getResources().getDimension(R.dimen.graph_text_size));
            paint.setTextAlign(Paint.Align.RIGHT);

        }
    }

    /**
     * Returns true for every event, so the view keeps receiving the gesture through ACTION_UP. On
     * ACTION_UP, each rectangle from the last draw that contains the point reports the own model
     * at the same index. Exceptions, including a null lis, are caught and printed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mRect != null) {
                for (int i = 0; i < mRect.size(); i++) {
                    if (mRect.get(i).contains((int) event.getX(), (int) event.getY())) {
                        try {
                            lis.onResult(mGraphDataModels.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Utils.Log("GraphView  callback");

                    }
                }
            }
        }


        return true;
    }


    /**
     * Lays out the other-data bars. The row height comes from integer division, (measuredHeight -
     * (int) top) / size, before it is stored as a float. For example, 700, 40 and 7 rows give 94.
     * An empty list throws ArithmeticException. Bars span 30% to 80% of a row (30% to 70% in month
     * mode), a tenth of a row below the own bars from setGrRect4.
     */
    public ArrayList<Rect> setGrRect3(ArrayList<ActivityModel> data, float top_point, String mode) {

        ArrayList<Rect> paintRect = new ArrayList<Rect>();

        int width = getMeasuredWidth();
        float gap = 0;
        float height = (getMeasuredHeight() - (int) top) / data.size();
        float point1;
        float point2;
        // Bar length is gap + 7.2 * gap * step / top_point, so the maximum ends at 8.2 gap.
        // Example: width 1080 and step 500 of 1000 give 125.58 + 452.09, which is a right edge of
        // 577.
        gap = (float) (width / 8.6);

        if (mode.equals("month")) {
            point1 = (float) (0.3 * height);
            point2 = (float) (0.7 * height);
        } else {
            point1 = (float) (0.3 * height);
            point2 = (float) (0.8 * height);
        }

        for (int i = 0; i < data.size(); i++) {
            Rect rect = new Rect();
            float point3;
            // Both branches compute the same length. The density flag changes only vertical
            // placement further down.
            if (isXXhdpi)
                point3 = (float) (gap + (7.2 * gap) * (Float.valueOf(data.get(i).getStep()) / top_point));
            else
                point3 = (float) (gap + (7.2 * gap) * (Float.valueOf(data.get(i).getStep()) / top_point));


            // On XXhdpi the first month row is moved 9 pixels lower. setGrRect4 moves it 7.
            if (i == 0 && mode.equals("month") && isXXhdpi) {
                rect.set((int) gap, (int) (point1 + top + 9), (int) point3, (int) (point2 + top + 9));

            } else {
                rect.set((int) gap, (int) (point1 + top), (int) point3, (int) (point2 + top));

            }
            paintRect.add(rect);
            Utils.Log("isXXhdpi======================" + isXXhdpi);

            // After each row the band moves down by one row height, adjusted in month mode by a
            // few pixels that depend on density, lastDay and row index. Example: not XXhdpi,
            // lastDay 28, height 20: rows 0 to 3 advance 20 and later rows advance 16.
            if (!isXXhdpi && mode.equals("month")) {


                if (lastDay == 28) {


                    if (i < 4) {
                        point1 += height;
                        point2 += height;
                    } else {
                        point1 += height - 4f;
                        point2 += height - 4f;

                    }
                } else if (lastDay == 29) {



                    if (i < 4) {
                        point1 += height;
                        point2 += height;
                    } else {
                        point1 += height - 1f;
                        point2 += height - 1f;

                    }


                } else if (lastDay == 30) {
                    if (i < 4) {
                        point1 += height;
                        point2 += height;

                    } else if (i > 14 && i < 20) {
                        point1 += height + 1f;
                        point2 += height + 1f;

                    } else if (i >= 20) {
                        point1 += height - 2f;
                        point2 += height - 2f;


                    } else {
                        point1 += height - 2f;
                        point2 += height - 2f;

                    }


                } else {
                    if (i < 4) {
                        point1 += height + 2f;
                        point2 += height + 2f;
                    } else if (i > 11 && i < 18) {
                        point1 += height - 1f;
                        point2 += height - 1f;
                    } else if (i >= 19) {
                        // Rows 12 to 17 move one pixel less than a row height. Every other row
                        // from 4 on moves one pixel more.
                        point1 += height + 1f;
                        point2 += height + 1f;
                    } else {
                        point1 += height + 1f;
                        point2 += height + 1f;
                    }
                }
            } else {

                if (isXXhdpi && mode.equals("month")) {
                    if (lastDay == 28) {

                        if (i < 4) {
                            point1 += height - 4f;
                            point2 += height - 4f;

                        } else {
                            point1 += height - 9f;
                            point2 += height - 9f;

                        }
                    } else if (lastDay == 29) {


                        if (i < 4) {
                            point1 += height;
                            point2 += height;
                        } else {
                            point1 += height - 4f;
                            point2 += height - 4f;

                        }
                    } else if (lastDay == 30) {
                        if (i < 4) {
                            point1 += height;
                            point2 += height;
                        } else if (i > 18) {
                            point1 += height - 3f;
                            point2 += height - 3f;
                        } else {
                            point1 += height - 4f;
                            point2 += height - 4f;

                        }

                    } else {
                        if (i < 4) {
                            point1 += height;
                            point2 += height;
                        } else {
                            point1 += height - 1f;
                            point2 += height - 1f;
                        }
                    }
                } else {
                    // Outside month mode, rows are spaced exactly one row height apart.
                    point1 += height;
                    point2 += height;
                }
            }
        }

        return paintRect;
    }

    /**
     * Lays out the own-data bars the same way as setGrRect3, with the same height and length
     * rules. Bars span 20% to 70% of a row (20% to 60% in month mode). The first XXhdpi month row
     * moves 7 pixels, and the non-XXhdpi month offsets for 30-day and other months differ.
     */
    public ArrayList<Rect> setGrRect4(ArrayList<ActivityModel> data, float top_point, String mode) {
        Utils.Log("graphview" , " data.size==" + data.size());

        ArrayList<Rect> paintRect = new ArrayList<Rect>();
        int width = getMeasuredWidth();
        float gap = 0;
        float height = (getMeasuredHeight() - (int) top) / data.size();
        float point1;
        float point2;
        gap = (float) (width / 8.6);
        if (mode.equals("month")) {
            point1 = (float) (0.2 * height);
            point2 = (float) (0.6 * height);
        } else {
            point1 = (float) (0.2 * height);
            point2 = (float) (0.7 * height);
        }


        for (int i = 0; i < data.size(); i++) {
            Rect rect = new Rect();
            float point3;

            if (isXXhdpi)
                point3 = (float) (gap + (7.2 * gap) * (Float.valueOf(data.get(i).getStep()) / top_point));
            else
                point3 = (float) (gap + (7.2 * gap) * (Float.valueOf(data.get(i).getStep()) / top_point));

            if (i == 0 && mode.equals("month") && isXXhdpi) {
                rect.set((int) gap, (int) (point1 + top + 7), (int) point3, (int) (point2 + top + 7));

            } else {
                rect.set((int) gap, (int) (point1 + top), (int) point3, (int) (point2 + top));

            }

            paintRect.add(rect);
            if (!isXXhdpi && mode.equals("month")) {


                if (lastDay == 28) {


                    if (i < 4) {
                        point1 += height;
                        point2 += height;
                    } else {
                        point1 += height - 4f;
                        point2 += height - 4f;

                    }

                } else if (lastDay == 29) {
                    if (i < 4) {
                        point1 += height;
                        point2 += height;
                    } else {
                        point1 += height - 1f;
                        point2 += height - 1f;

                    }
                } else if (lastDay == 30) {
                    if (i < 4) {
                        point1 += height - 1f;
                        point2 += height - 1f;

                    } else if (i > 13 && i < 21) {
                        point1 += height;
                        point2 += height;


                    } else if (i > 21) {
                        point1 += height - 2;
                        point2 += height - 2;


                    } else {
                        point1 += height - 2;
                        point2 += height - 2;


                    }

                } else {

                    // For months other than 28 to 30 days, on non-XXhdpi displays, rows 0 to 9, 20
                    // to 23 and 25 onward advance one pixel more than a row height. Rows 10 to 19
                    // and row 24 advance exactly one row height.
                    if (i < 10) {
                        point1 += height + 1;
                        point2 += height + 1;
                    } else if (i > 19 && i < 24) {
                        point1 += height +1;
                        point2 += height +1;

                    } else if (i > 24) {
                        point1 += height +1;
                        point2 += height +1;

                    } else {
                        point1 += height;
                        point2 += height;

                    }

                }

            } else {


                if (isXXhdpi && mode.equals("month")) {

                    if (lastDay == 28) {

                        if (i < 4) {
                            point1 += height - 4f;
                            point2 += height - 4f;

                        } else {
                            point1 += height - 9f;
                            point2 += height - 9f;

                        }

                    } else if (lastDay == 29) {
                        if (i < 4) {
                            point1 += height;
                            point2 += height;
                        } else {
                            point1 += height - 4f;
                            point2 += height - 4f;

                        }
                    } else if (lastDay == 30) {
                        if (i < 4) {
                            point1 += height;
                            point2 += height;
                        } else if (i > 18) {
                            point1 += height - 3f;
                            point2 += height - 3f;
                        } else {
                            point1 += height - 4f;
                            point2 += height - 4f;

                        }

                    } else {
                        if (i < 4) {
                            point1 += height;
                            point2 += height;
                        } else {
                            point1 += height - 1f;
                            point2 += height - 1f;
                        }
                    }


                } else {

                    point1 += height;
                    point2 += height;
                }
            }
        }

        return paintRect;
    }

    /**
     * Picks a colour for the largest of walk, play and rest. Ties go to walk first, and play wins
     * a tie with rest. Example: walk 5, play 5, rest 3 returns coror_g.
     */
    public String checkEvent(ActivityModel dm) {
        if ((Integer.valueOf(dm.getWalk())) >= (Integer.valueOf(dm.getPlay()))) {
            if ((Integer.valueOf(dm.getWalk())) >= (Integer.valueOf(dm.getRest()))) {
                return coror_g;
            } else {
                return coror_o;

            }
        } else {
            if ((Integer.valueOf(dm.getRest())) > (Integer.valueOf(dm.getPlay()))) {

                return coror_o;
            } else {
                return coror_b;

            }
        }


    }


    /**
     * Resets every input, including the context and lis, and treats an empty other list as null.
     * It notifies the listener with the new maximum, then calls invalidate so that onDraw rebuilds
     * the rectangles against the new data.
     */
    public void setAll(Context context, ArrayList<ActivityModel> mGraphDataModels, ArrayList<ActivityModel> mGraphOtherDataModels, String gr_mode, int lastDay, ServerCallBack.callback lis, callbackGraph listenerGraph) {

        this.mContext = context;
        this.mGraphDataModels = mGraphDataModels;
        this.gr_mode = gr_mode;
        this.lastDay = lastDay;
        this.lis = lis;
        this.listenerGraph = listenerGraph;


        if (mGraphOtherDataModels != null && mGraphOtherDataModels.size() != 0) {

            this.mGraphOtherDataModels = mGraphOtherDataModels;
            Top_point = getTopPoint(mGraphDataModels, mGraphOtherDataModels);
            if (listenerGraph != null)
                listenerGraph.onResultGraph(Top_point);
        } else {
            this.mGraphOtherDataModels = null;
            Top_point = getTopPoint(mGraphDataModels, null);
            if (listenerGraph != null)
                listenerGraph.onResultGraph(Top_point);

            Utils.Log("otherdata is null");
        }


        Log.d("invalidate확인","그려진다ㅏㅏㅏㅏ");

        invalidate();

    }



}
