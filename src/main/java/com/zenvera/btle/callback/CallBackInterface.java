/*
 * Groups the listener interfaces through which results are handed back: member, dog and login
 * data, pairing and device notifications, sync progress, activity statistics, password and
 * activity-email results, and home data. The holder class has no fields or behaviour of its own.
 * Each nested interface is a separate contract, so changing any method signature means changing
 * every class that implements it.
 */
package com.zenvera.btle.callback;

import com.zenvera.btle.model.ActivityModel;
import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.HomeModel;
import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.StepInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallBackInterface {
	/**
	 * Implementers handle two separate events: a combined member, dog and step snapshot, and a
	 * step-only update through tenMinCallBack.
	 */
	public interface MainCallBack{
		void mainCallBack(MemberModel mM, DogModel dM, StepInfoModel sM);
		void tenMinCallBack(StepInfoModel sM);
	}
	public interface LoginCallBack{
		void loginCallBack(int continueAc, int activeCheckAc, String authString,String loginType, String obUserEmail, String gender);
	}
	public interface InsNewMemberCallBack{
		void insNewMemberCallBack(String res, int resRow);
	}
	public interface UpdMemberCallBack{
		void updMemberCallBack(String res);
	}
	public interface GetDogInfoCallBack{
		void getDogInfoCallBack(DogModel d);
	}
	/**
	 * Pairing results come through two separate methods: a MAC string through macRegist, and an
	 * int result code through pairingSearchEnd.
	 */
	public interface PairingCallBack{
		void macRegist(String mac);
		void pairingSearchEnd(int res);
	}
	public interface InsNewDogCallBack {
		void insNewDogCallBack(String res);
	}
	public interface UpdDogCallBack {
		void updDogCallBack(String res);
	}
	/**
	 * Day and week results arrive as two pairs of maps, each pair holding a String-keyed map of
	 * single models and a String-keyed map of model lists. Month and year results arrive as four
	 * lists instead, so implementers must handle the two shapes differently.
	 */
	public interface GetActivityDataCalBack{
		public void getDayCallBack(HashMap<String, ActivityModel> map, HashMap<String, List<ActivityModel>> mapD,HashMap<String, ActivityModel> map1, HashMap<String, List<ActivityModel>> mapD1);
		public void getWeekCallBack(HashMap<String, ActivityModel> map, HashMap<String, List<ActivityModel>> mapD,HashMap<String, ActivityModel> map1, HashMap<String, List<ActivityModel>> mapD1);
		public void getMonthCallBack(ArrayList<ActivityModel> list, ArrayList<ActivityModel> list1,ArrayList<ActivityModel> list2, ArrayList<ActivityModel> list3);
		public void getYearCallBack(ArrayList<ActivityModel> list, ArrayList<ActivityModel> list1,ArrayList<ActivityModel> list2, ArrayList<ActivityModel> list3);
	}
	public interface RequestPasswordCallBack{
		public void tempPasswordIsVerifiyCallBack(String string);
		public void tempPasswordToEmailCallBack(String string);
	}	
	public interface SetPasswordCallBack{
		public void setPasswordCallBack(String string);
	}	
	/**
	 * Distances and calories arrive as int values split into walk and run, tagged with a MAC
	 * string.
	 */
	public interface GetDogTotalDistCalTimeCallBack{
		public void getDogTotalDistCalTimeCallBack(int walkDist, int walkCal, int runDist, int runCal, String mac);
	}	
	public interface ActiveInfoEmailCallBack{
		public void getActEmailListCallBack(List<String> list);
		public void insActEmailListCallBack(String email, int res);
		public void delActEmailListCallBack(String email);
		public void sendActEmailListCallBack(String res);
	}	
	public interface HomeIoTCallBack{
		public void homeIoTLoginCallBack(List<HomeModel> list, String res1, String res2);
	}
	public interface InsDogMacAddressCallBack{
		public void insDogMacAddressCallBack(String macAddress);
	}
	public interface DeviceCallBack{
		public void walkModeNoti(int value);
		public void batterLevelNoti(int value);
		
	}
	public interface SearchCallBack{
		public void bConnErr(int value);
		public void haveNoStarwalkArround();
		public void starwalkConnectedComplete();
		public void starwalkOff(int value);
		
	}
	/**
	 * Dates reach implementers as plain String values, so any parsing is left to the implementer.
	 */
	public interface SyncCallBack{
		public void StarWalkEraseData(boolean res);
		public void realTimeData(String date);
		public void distCalData(String date);
		public void tenMinData(String date, int value);
		public void tenMinCount(int count);
		public void starwalkDisconnect(int value);
	}
}
