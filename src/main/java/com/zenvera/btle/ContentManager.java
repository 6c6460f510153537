/*
 * Lazily created, process-wide singleton that holds data shared between screens: the dog name, raw
 * graph data lists, graph adapter lists per period with "Other" variants, bark graph data, member
 * and dog information, and the isFirstConnected flag. Callers fill and read the public fields
 * directly. clearData empties only the adapter and bark lists, while releaseInstance drops the
 * static instance and nulls its fields, so the next getInstance builds a fresh object.
 */
package com.zenvera.btle;

import android.content.Context;

import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.GraphAdapterModel;
import com.zenvera.btle.model.GraphDataModel;
import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.StepInfoModel;
import com.zenvera.btle.model.barkGraphModel;

import java.util.ArrayList;

public class ContentManager {

	private static ContentManager instance;
	/**
	 * This is the context from the first getInstance call, kept for the object's lifetime;
	 * contexts passed in later calls are ignored.
	 */
	private Context mContext;
	private String dogName;
	public ArrayList<GraphDataModel> hourData, dayData, monthData, dupData, otherData, arrMinData;
	public ArrayList<GraphAdapterModel> mGraphAdapterModelDay, mGraphAdapterModelDayDup, mGraphAdapterModelWeek, mGraphAdapterModelMonth, mGraphAdapterModelYear;
	public ArrayList<GraphAdapterModel> mGraphAdapterModelDayOther, mGraphAdapterModelWeekOther, mGraphAdapterModelMonthOther, mGraphAdapterModelYearOther;
	public ArrayList<barkGraphModel> mbarkgraphModel;
	public ArrayList<DogModel> arrDIfo;
	public MemberModel MIfo;
	public StepInfoModel arrDogData;
	public boolean isFirstConnected = false;

	private ContentManager(Context context) {
		this.mContext = context;
	}
	
	public String getDogName() {
		return this.dogName;
	}
	
	public void setDogName(String dogName) {
		this.dogName = dogName;
	}

	
	/**
	 * Only the listed graph adapter lists and the bark list are reset; raw graph data, the dog
	 * name, member and dog info, and the flag are kept.
	 */
	public void clearData(){
		if(mGraphAdapterModelDay != null)mGraphAdapterModelDay = null;  
		if(mGraphAdapterModelWeek != null)mGraphAdapterModelWeek = null;  
		if(mGraphAdapterModelMonth != null)mGraphAdapterModelMonth = null;  
		if(mGraphAdapterModelYear != null)mGraphAdapterModelYear = null;  
		if(mGraphAdapterModelDayOther != null)mGraphAdapterModelDayOther = null;  
		if(mGraphAdapterModelWeekOther != null)mGraphAdapterModelWeekOther = null;  
		if(mGraphAdapterModelMonthOther != null)mGraphAdapterModelMonthOther = null;  
		if(mGraphAdapterModelYearOther != null)mGraphAdapterModelYearOther = null;  
		if(mbarkgraphModel != null)mbarkgraphModel = null;  
		
	}
	
	public void releaseInstance() {
		// Clearing the static reference makes the next getInstance create a new object, while
		// callers still holding this object see its fields set to null.
		if(instance != null)instance = null;
		if(dogName != null)dogName = null;
		if(hourData != null)hourData = null;  
		if(dayData != null)dayData = null;  
		if(monthData != null)monthData = null; 
		if(dupData != null)dupData = null; 
		if(otherData != null)otherData = null; 
		if(mGraphAdapterModelDay != null)mGraphAdapterModelDay = null;  
		if(mGraphAdapterModelWeek != null)mGraphAdapterModelWeek = null;  
		if(mGraphAdapterModelMonth != null)mGraphAdapterModelMonth = null;  
		if(mGraphAdapterModelYear != null)mGraphAdapterModelYear = null;  
		if(mGraphAdapterModelDayOther != null)mGraphAdapterModelDayOther = null;  
		if(mGraphAdapterModelWeekOther != null)mGraphAdapterModelWeekOther = null;  
		if(mGraphAdapterModelMonthOther != null)mGraphAdapterModelMonthOther = null;  
		if(mGraphAdapterModelYearOther != null)mGraphAdapterModelYearOther = null;  
		if(mbarkgraphModel != null)mbarkgraphModel = null;
		if(MIfo != null)MIfo = null;
		if(arrDIfo != null)arrDIfo = null;
		if(arrDogData != null)arrDogData = null;
		if(arrMinData != null)arrMinData = null;
		
		// Resetting the flag means a freshly logged-in session must set it again, as loginCallBack
		// does.
		isFirstConnected = false;
	}
	
	/**
	 * The first call creates the instance with its context; every later call returns that same
	 * object until releaseInstance runs.
	 */
	public static ContentManager getInstance(Context context) {
		if(instance == null)
			instance = new ContentManager(context);
		
		return instance;
	}

}
