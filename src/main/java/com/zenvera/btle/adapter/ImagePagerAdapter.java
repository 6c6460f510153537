/*
 * Supplies the pages of a tutorial ViewPager, each inflated from pager_row_information with an
 * image read from a file in the activity's files directory. The option string is fixed by a
 * constructor and decides the page count, the image size, which localized text appears and which
 * frame animations run; instantiateItem branches on it at every step. setCategory fills imagePaths
 * from Utils.getTutorialImgList with the nation string or "etc", depending on isDown. The private
 * ani methods fetch their own list the same way and build looping AnimationDrawables from fixed
 * entries. instantiateItem adds each page view to the pager and returns it as the key that
 * destroyItem removes and isViewFromObject matches.
 */
package com.zenvera.btle.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

import java.util.Locale;

/**
 * Implements IconPagerAdapter so a page indicator can ask for an icon per page; getIconResId
 * returns one shared drawable for all of them.
 */
public class ImagePagerAdapter<T> extends PagerAdapter implements IconPagerAdapter{

	/**
	 * Obtained from the activity in both constructors and used only by instantiateItem to inflate
	 * each page.
	 */
	private LayoutInflater mInflater;
    /**
     * Page count returned by getCount. It is fixed at construction and not changed by setCategory;
     * the three-argument constructor keeps it equal to the modulus instantiateItem applies for the
     * same option.
     */
    private int mSize;
    Activity mActivity;
    Typeface mTypeface;
    Typeface aTypeface;
    /**
     * File names relative to the activity's files directory, filled by setCategory and indexed by
     * page index in instantiateItem. A missing entry only leaves that page's static image empty,
     * because the lookup sits inside a try.
     */
    String[] imagePaths;
    /**
     * Chooses the image source: true reads the list for the nation resource string, false the list
     * for "etc". Read by setCategory and by every ani method.
     */
    boolean isDown = false;
    /**
     * Set only for option "3": one row per page, with column 0 the title, columns 1 and 2 bold
     * lead-ins, and columns 3 and 4 the text that follows each lead-in.
     */
    String[][] text_function;
    /**
     * Set only for option "2": one row per page holding a title and a description.
     */
    String[][] text_light;
    /**
     * True only when the display reports exactly 1080 by 1920 pixels at construction.
     */
    boolean isXXhdpi = false;
    
    /**
     * Values "1", "2" and "3" get their own layouts; any other value gets the two-page default,
     * and only "1" and "4" get the top background.
     */
    String option;
    
    /**
     * This constructor uses option "1", the same option it loads images for, and shows 2 pages.
     */
    public ImagePagerAdapter(Activity context) {
 	   	this.mSize = 2;
 	   	this.option = "1";
 	    mInflater = context.getLayoutInflater(); 
 	    this.mActivity = context;  
    	// isDown is still false at this point, so the "etc" image list is loaded.
    	setCategory("1", isDown);
 	    // Both typefaces come from the same asset; mTypeface is the one instantiateItem applies to
 	    // the text views.
 	    this.mTypeface = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
 	    this.aTypeface = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
    }
    
    public ImagePagerAdapter(Activity context, String option, boolean isDown) { 
    	// The activity must be stored first, since setCategory reads resources through mActivity.
    	this.mActivity = context;   
    	this.option = option;
    	this.isDown = isDown;
    	setCategory(option, isDown);
    	
        // Page counts here must agree with the moduli in instantiateItem and with the row counts
        // of the text arrays: six rows for option "2" and three for option "3".
        if(option.equals("1")){
        	this.mSize = 8;        	
        } else if(option.equals("2")){
        	this.mSize = 6;
        	// Rows follow page order; the third row is the 5_6 pair, matching instantiateItem,
        	// which runs ani6 for index 2.
        	text_light = new String[][] {
        			{mActivity.getString(R.string.tutorial_5_1_1), mActivity.getString(R.string.tutorial_5_1_2)},
        			{mActivity.getString(R.string.tutorial_5_2_1), mActivity.getString(R.string.tutorial_5_2_2)},
        			{mActivity.getString(R.string.tutorial_5_6_1), mActivity.getString(R.string.tutorial_5_6_2)},
        			{mActivity.getString(R.string.tutorial_5_3_1), mActivity.getString(R.string.tutorial_5_3_2)},
        			{mActivity.getString(R.string.tutorial_5_4_1), mActivity.getString(R.string.tutorial_5_4_2)},
        			{mActivity.getString(R.string.tutorial_5_5_1), mActivity.getString(R.string.tutorial_5_5_2)}
        	};
        } else if(option.equals("3")){
        	this.mSize = 3;
        	// Row i is shown on page i; the _2_1 and _3_1 strings in columns 3 and 4 are placed
        	// after the bold columns 1 and 2.
        	text_function = new String[][] {
        			{mActivity.getString(R.string.tutorial_6_1_1), mActivity.getString(R.string.tutorial_6_1_2), mActivity.getString(R.string.tutorial_6_1_3), mActivity.getString(R.string.tutorial_6_1_2_1), mActivity.getString(R.string.tutorial_6_1_3_1)},
        			{mActivity.getString(R.string.tutorial_6_2_1), mActivity.getString(R.string.tutorial_6_2_2), mActivity.getString(R.string.tutorial_6_2_3), mActivity.getString(R.string.tutorial_6_2_2_1), mActivity.getString(R.string.tutorial_6_2_3_1)},
        			{mActivity.getString(R.string.tutorial_6_3_1), mActivity.getString(R.string.tutorial_6_3_2), mActivity.getString(R.string.tutorial_6_3_3), mActivity.getString(R.string.tutorial_6_3_2_1), mActivity.getString(R.string.tutorial_6_3_3_1)}
        	};
        } else{
        	// Any other option, such as "4", shows two pages and leaves both text arrays null;
        	// instantiateItem never reads them for these options.
        	this.mSize = 2;        	
        }
        mInflater = context.getLayoutInflater();     
        
        // Screen size is read from the default display only to set isXXhdpi; the logged values are
        // for diagnostics.
        DisplayMetrics metrics = new DisplayMetrics(); 
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        
        Utils.Log("TAG", "density:"+metrics.density);  
        Utils.Log("TAG", "heigth:"+metrics.heightPixels);  
        Utils.Log("TAG", "width:"+metrics.widthPixels);  
        
        // Only an exact match counts: a display reporting 1080 by 1794, or 1440 by 2560, leaves
        // the flag false.
        if(metrics.widthPixels==1080 && metrics.heightPixels==1920 ) isXXhdpi = true;
        else isXXhdpi = false;
        
        this.mTypeface = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
        this.aTypeface = Utils.getTypeface(context, "fonts/NanumBarunGothic.ttf.mp3");
    }
    
    /**
     * Reloads imagePaths for the given option and source without touching option or mSize, so the
     * pages keep their count and layout. The list must hold at least getCount() entries for every
     * page to show an image. Both sources use the dpi string; only the country part differs.
     */
    public void setCategory(String option, boolean isDown){
    	if(isDown){
    		imagePaths = Utils.getTutorialImgList(mActivity, mActivity.getResources().getString(R.string.nation), mActivity.getResources().getString(R.string.dpi), option);
    	} else {
    		imagePaths = Utils.getTutorialImgList(mActivity, "etc", mActivity.getResources().getString(R.string.dpi), option);
    	}
    }
    
    /**
     * Receives the page view that instantiateItem returned and added, so the cast to View holds.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
        
    /**
     * Only logs before delegating to the base class.
     */
    @Override
	public void finishUpdate(ViewGroup container) {
    	Utils.Log("timezone", "finishupdate");
		super.finishUpdate(container);
	}

	/**
	 * Builds one page in a fixed order. It inflates the row layout and sizes the image by option,
	 * then fills and styles the text and loads the static image. Next it starts any animation,
	 * adds the view to the pager and returns it as the page key.
	 */
	@Override
    public Object instantiateItem(View collection, int position) {
    	// Only logs; a null collection still reaches the ViewPager cast at the end and throws
    	// there, after the page is built.
    	if(collection==null){Utils.Log("led", "view is null");}
		else{Utils.Log("led", "view is not null");}
    	
    	// Reduced modulo the option's page count. With the three-argument constructor, positions
    	// already stay below that count, so index equals position. For example, position 7 with
    	// option "2" would give 7 % 6 = 1.
    	int index = 0;
        // Inflated without a parent, so the image's layout params are set explicitly below for
        // each option.
        View view = mInflater.inflate(R.layout.pager_row_information, null);        
        ImageView ivImage = (ImageView) view.findViewById(R.id.image);
        ImageView ivImage_bottom = (ImageView) view.findViewById(R.id.iv_bottom_image);
        TextView tutorial_title = (TextView) view.findViewById(R.id.tv_tuto_1);
        TextView tutorial_desc = (TextView) view.findViewById(R.id.tv_tuto_2);
        RelativeLayout rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_tuto_bottom);
        RelativeLayout ll_top = (RelativeLayout) view.findViewById(R.id.ll_tuto_top);
        ImageView gif = (ImageView)view.findViewById(R.id.test_gif);
        
        if(option.equals("1")){
        	index = position%8;
        	ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if(option.equals("2")){
        	index = position%6;
        	// The image gets a fixed size from dimension resources and is centred in the page.
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.tutorial_light_width), mActivity.getResources().getDimensionPixelSize(R.dimen.tutorial_light_height));
        	params.addRule(RelativeLayout.CENTER_IN_PARENT);
        	ivImage.setLayoutParams(params);
        } else if(option.equals("3")){
        	index = position%3;
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mActivity.getResources().getDimensionPixelSize(R.dimen.tutorial_func_width), mActivity.getResources().getDimensionPixelSize(R.dimen.tutorial_func_height));
        	params.addRule(RelativeLayout.CENTER_IN_PARENT);
        	ivImage.setLayoutParams(params);
        	// Stretches the image to fill the fixed box and pushes it down by margin_19.
        	ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        	ivImage.setPadding(0, mActivity.getResources().getDimensionPixelOffset(R.dimen.margin_19), 0, 0);
        } else{
        	index = position%2;
        	ivImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } 
        
        // Option 2 shows a plain title and description, option 3 builds a styled description, and
        // other options hide the bottom text area.
        if(option.equals("2")){
        	tutorial_title.setText(text_light[index][0]);
        	tutorial_desc.setText(text_light[index][1]);
        	tutorial_title.setTypeface(mTypeface);
        	tutorial_desc.setTypeface(mTypeface);
        } else if(option.equals("3")){        	
        	tutorial_title.setText(text_function[index][0]);
        	
        	// Each of columns 1 to 4 gets its own builder so spans can be set per piece.
        	SpannableStringBuilder string1 = new SpannableStringBuilder(text_function[index][1]);
        	SpannableStringBuilder string2 = new SpannableStringBuilder(text_function[index][2]);
        	SpannableStringBuilder string3 = new SpannableStringBuilder(text_function[index][3]);
        	SpannableStringBuilder string4 = new SpannableStringBuilder(text_function[index][4]);
        	SpannableStringBuilder lineBreak = new SpannableStringBuilder("\n");
        	// Halving the size of this extra newline makes the gap between the two entries a
        	// half-height line.
        	lineBreak.setSpan(new RelativeSizeSpan(0.5f), 0, lineBreak.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// The bold span is set before anything is appended, and EXCLUSIVE_EXCLUSIVE keeps it
        	// from growing, so only the original column-1 text is bold.
        	string1.setSpan(new StyleSpan(Typeface.BOLD), 0, string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	string1.append(" ");
        	string2.setSpan(new StyleSpan(Typeface.BOLD), 0, string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// With columns A, B, C and D, the result is "A C", a newline, a half-height blank
        	// line, then "B D", with A and B in bold.
        	string1.append(string3);
        	string1.append("\n");
        	string1.append(lineBreak);
        	string1.append(string2);
        	string1.append(" ");
        	string1.append(string4);

        	tutorial_desc.setText(string1);
        	tutorial_title.setTypeface(mTypeface);
        	tutorial_desc.setTypeface(mTypeface);
        	rl_bottom.setVisibility(View.VISIBLE);
		} else{
			rl_bottom.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.GONE);
		} 
        
        // Only these two options get the app_info_bg background on the top area.
        if(option.equals("1") || option.equals("4"))
        	ll_top.setBackgroundResource(R.drawable.app_info_bg);
        
        Utils.Log("led", "Locale.getDefault().getLanguage()=="+Locale.getDefault().getLanguage());
        
        // On option 2 the first page shows the bottom image and hides the title, and later pages
        // show a bold title. Padding values are in pixels.
        if(option.equals("2")){
        	if(index==0){
        		ivImage_bottom.setVisibility(View.VISIBLE);
        		tutorial_title.setPadding(0, 0, 0, 0);
        		tutorial_title.setVisibility(View.GONE);
        	} else{
        		ivImage_bottom.setVisibility(View.GONE);
        		tutorial_title.setTypeface(mTypeface, Typeface.BOLD);
        		tutorial_title.setPadding(0, 0, 0, 10);
        	}
        } else if(option.equals("3")){
    		ivImage_bottom.setVisibility(View.GONE);
    		tutorial_title.setPadding(0, 0, 0, 10);
    		tutorial_title.setGravity(Gravity.CENTER_HORIZONTAL);
    		tutorial_title.setTypeface(mTypeface, Typeface.BOLD);
    		// The title is centred and the description left-aligned.
    		tutorial_desc.setGravity(Gravity.LEFT);
        } else{
        	ivImage_bottom.setVisibility(View.GONE);
        	tutorial_title.setPadding(0, 0, 0, 10);
        }
        
        // The path is the files directory plus "/" plus the list entry. Any failure, including an
        // index past the end of imagePaths or a null list, is printed, and the page continues
        // without this image.
        try{
        	ivImage.setImageURI(Uri.parse(mActivity.getFilesDir()+ "/" +imagePaths[index]));   
        } catch (Exception e)
        {
        	e.printStackTrace();
        }  
            
        // Starts the loaded drawable only if it is an AnimationDrawable; otherwise the cast, or a
        // null drawable, throws and the exception is ignored.
        try {   	
        	 ((AnimationDrawable) ivImage.getDrawable()).start();
        	 Utils.Log("led", "animation went through");
        } catch ( Exception e ) {
        }
        
        // On option 1, pages 5 and 6 show the gif view with an eight-frame animation, and all
        // other pages hide it. An exception while building the animation is ignored, which leaves
        // the view visible without it.
        try {  
        	if(option.equals("1") && index==5) {
        		gif.setVisibility(View.VISIBLE);
        		ani_paring_1(gif);
        	} else if(option.equals("1") && index==6) {
        		gif.setVisibility(View.VISIBLE);
        		ani_paring_2(gif);
        	} else gif.setVisibility(View.GONE);
        	
        	Utils.Log("led", "animation gif went through");
        } catch ( Exception e ) {
        }
        
        // Each option-2 page replaces its static image with a looping frame animation from the
        // option-2 list; index 2 runs ani6, whose frames are entries 20 to 31. These calls sit
        // outside any try, so a short list throws from here.
        if(option.equals("2")){
			switch(index){
				case 0:
					ani1(ivImage);
					break;
				case 1:
					ani2(ivImage);
					break;
				case 2:
					ani6(ivImage);
					break;
				case 3:
					ani3(ivImage);
					break;
				case 4:
					ani4(ivImage);
					break;
				case 5:
					ani5(ivImage);
					break;
			}
		}

        ((ViewPager) collection).addView(view, 0);

        return view;
    }

	@Override
    public boolean isViewFromObject(View view, Object object) {
        // View does not override equals, so this is an identity check between the page view and
        // the key.
        return view.equals(object);
    }
    
	@Override
	public int getCount() {
		return mSize;
	}
	
	@Override
	public int getIconResId(int index) {
		// Every page gets the same indicator drawable; index is ignored.
		return R.drawable.pager_indicator_; 
	}
	
	/**
	 * Loops entries 0 and 1 of the option-2 list at 800 ms each, a 1.6 s cycle. Each frame is
	 * null-checked, so a file that fails to decode is skipped and the other frame plays alone.
	 */
	private void ani1(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "2");
		
		// createFromPath returns null when the file cannot be decoded, and the cast passes that
		// null through.
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[0]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[1]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		if (animafile1 != null) animation.addFrame(animafile1, 800);
		if (animafile2 != null) animation.addFrame(animafile2, 800); 

		img.setImageDrawable(animation);
		// Starting through post defers the start until the view is attached and its queue runs,
		// which happens after instantiateItem has added the page.
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	
	/**
	 * Loops entries 2 to 13 of the option-2 list, twelve frames at 400 ms each, a 4.8 s cycle.
	 */
	private void ani2(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "2");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[2]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[3]);
		BitmapDrawable animafile3 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[4]);
		BitmapDrawable animafile4 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[5]);
		BitmapDrawable animafile5 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[6]);
		BitmapDrawable animafile6 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[7]);
		BitmapDrawable animafile7 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[8]);
		BitmapDrawable animafile8 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[9]);
		BitmapDrawable animafile9 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[10]);
		BitmapDrawable animafile10 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[11]);
		BitmapDrawable animafile11 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[12]);
		BitmapDrawable animafile12 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[13]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		// addFrame throws NullPointerException on a null frame. The catch keeps the frames already
		// added, so a missing fifth file leaves a four-frame loop.
		try{
			animation.addFrame(animafile1, 400);
			animation.addFrame(animafile2, 400); 
			animation.addFrame(animafile3, 400); 
			animation.addFrame(animafile4, 400); 
			animation.addFrame(animafile5, 400); 
			animation.addFrame(animafile6, 400); 
			animation.addFrame(animafile7, 400);
			animation.addFrame(animafile8, 400); 
			animation.addFrame(animafile9, 400); 
			animation.addFrame(animafile10, 400); 
			animation.addFrame(animafile11, 400); 
			animation.addFrame(animafile12, 400); 
		} catch (NullPointerException e){
			
		}

		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	
	/**
	 * Loops entries 14 and 15 of the option-2 list at 400 ms each, an 0.8 s cycle.
	 */
	private void ani3(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "2");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[14]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[15]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		try{
			animation.addFrame(animafile1, 400);
			animation.addFrame(animafile2, 400); 
		} catch (NullPointerException e){
			
		}

		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	
	/**
	 * Loops entries 16 and 17 of the option-2 list at 500 ms each, a one-second cycle.
	 */
	private void ani4(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "2");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[16]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[17]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		try{
			animation.addFrame(animafile1, 500);
			animation.addFrame(animafile2, 500); 
		} catch (NullPointerException e){
			
		}

		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	/**
	 * Loops entries 18 and 19 of the option-2 list at 500 ms each.
	 */
	private void ani5(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "2");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[18]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[19]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		try{
			animation.addFrame(animafile1, 500);
			animation.addFrame(animafile2, 500); 
		} catch (NullPointerException e){
			
		}

		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	
	/**
	 * Loops entries 20 to 31, twelve frames at 500 ms each, a 6 s cycle. The option-2 list needs
	 * at least 32 entries, or the array read throws before any frame is added.
	 */
	private void ani6(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "2");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[20]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[21]);
		BitmapDrawable animafile3 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[22]);
		BitmapDrawable animafile4 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[23]);
		BitmapDrawable animafile5 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[24]);
		BitmapDrawable animafile6 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[25]);
		BitmapDrawable animafile7 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[26]);
		BitmapDrawable animafile8 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[27]);
		BitmapDrawable animafile9 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[28]);
		BitmapDrawable animafile10 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[29]);
		BitmapDrawable animafile11 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[30]);
		BitmapDrawable animafile12 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[31]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		try{
			animation.addFrame(animafile1, 500);
			animation.addFrame(animafile2, 500); 
			animation.addFrame(animafile3, 500); 
			animation.addFrame(animafile4, 500); 
			animation.addFrame(animafile5, 500); 
			animation.addFrame(animafile6, 500); 
			animation.addFrame(animafile7, 500);
			animation.addFrame(animafile8, 500); 
			animation.addFrame(animafile9, 500); 
			animation.addFrame(animafile10, 500); 
			animation.addFrame(animafile11, 500); 
			animation.addFrame(animafile12, 500);
		} catch (NullPointerException e){
			
		}

		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	
	/**
	 * Loops entries 8 to 15 of the option-1 list, eight frames at 700 ms each, a 5.6 s cycle, on
	 * the gif view of page 5.
	 */
	private void ani_paring_1(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "1");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[8]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[9]);
		BitmapDrawable animafile3 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[10]);
		BitmapDrawable animafile4 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[11]);
		BitmapDrawable animafile5 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[12]);
		BitmapDrawable animafile6 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[13]);
		BitmapDrawable animafile7 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[14]);
		BitmapDrawable animafile8 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[15]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		// These calls have no null handling: a missing frame throws, and the try around the call
		// in instantiateItem catches it before the drawable is set.
		animation.addFrame(animafile1, 700);
		animation.addFrame(animafile2, 700);
		animation.addFrame(animafile3, 700);
		animation.addFrame(animafile4, 700);
		animation.addFrame(animafile5, 700);
		animation.addFrame(animafile6, 700);
		animation.addFrame(animafile7, 700);
		animation.addFrame(animafile8, 700); 
		
		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
	
	/**
	 * Works like ani_paring_1 but uses entries 16 to 23 and runs on page 6; the option-1 list
	 * needs at least 24 entries.
	 */
	private void ani_paring_2(ImageView img){
		String country = "";
		if(isDown) country = mActivity.getResources().getString(R.string.nation);
    	else country = "etc";
    	
		String[] imgs = Utils.getTutorialImgList(mActivity, country, mActivity.getResources().getString(R.string.dpi), "1");
		
		BitmapDrawable animafile1 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[16]);
		BitmapDrawable animafile2 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[17]);
		BitmapDrawable animafile3 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[18]);
		BitmapDrawable animafile4 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[19]);
		BitmapDrawable animafile5 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[20]);
		BitmapDrawable animafile6 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[21]);
		BitmapDrawable animafile7 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[22]);
		BitmapDrawable animafile8 =(BitmapDrawable)BitmapDrawable.createFromPath(mActivity.getFilesDir()+ "/" +imgs[23]);

		final AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		
		animation.addFrame(animafile1, 700);
		animation.addFrame(animafile2, 700);
		animation.addFrame(animafile3, 700);
		animation.addFrame(animafile4, 700);
		animation.addFrame(animafile5, 700);
		animation.addFrame(animafile6, 700);
		animation.addFrame(animafile7, 700);
		animation.addFrame(animafile8, 700); 
		
		img.setImageDrawable(animation);
		img.post(new Runnable() 
	    {
	        public void run() 
	        {
	            animation.start();
	        }
	    }); 
	}
}
