/*
 * Collects the app's network helpers: connectivity checks, a blocking JSON POST, mapping of server
 * result codes to a short status with a toast, and profile image loading. The image requests take
 * the current dog id and picture url from UserSession, ContentManager and DBHandler, then hand the
 * url to AQuery. Its callback rounds the bitmap, shows it and saves it to a fixed file path from
 * Utils. That file is shown again the next time a download returns no bitmap. deleteWeightLog uses
 * the same session DID to clear that dog's weight log.
 */
package com.zenvera.btle.serverutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.callback.ImageOptions;
import com.zenvera.btle.ContentManager;
import com.zenvera.btle.R;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ServerUtils {

	private static String result = "";
	/**
	 * Timeouts in milliseconds, applied to each connection in sendJSONData: 10 s to connect and 30
	 * s per read.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int CONNECTION__READ_TIMEOUT = 30000;
	
	public static final String URL_INS_MIN_DATA = "http://203.0.113.10:15110/data/insTenMinueData.json";


	/**
	 * 서버 에러 메세지 정의
	 */
	public static String RESP_000	= "RESP_000"; // 신규 가입 성공/업데이트 성공
	public static String RESP_001	= "RESP_001"; // 이미 가입되어 있는 계정입니다. 업데이트 실패
	public static String RESP_002	= "RESP_002"; // 존재하지않는 계정입니다. 로그인 실패
	public static String RESP_003	= "RESP_003"; // 패스워드가 일치하지 않습니다. 로그인 실패
	public static String RESP_004	= "RESP_004"; // 패스워드가 일치하지 않습니다. 회원정보수정 실패
	public static String RESP_005	= "RESP_005"; // 강아지 정보를 성공적으로 등록하였습니다.
	public static String RESP_006	= "RESP_006"; // 패스워드 변경이 실패했습니다.
	public static String RESP_007	= "RESP_007"; // 사업장명을 입력하세요.
	public static String RESP_008	= "RESP_008"; // 아래 결과를 리스트로 표시
	public static String RESP_009	= "RESP_009"; // 알리아스명(별명)을 입력으로 계정을 찾지 못할 경우
	public static String RESP_010	= "RESP_010"; // 펫들이 자신의 부계에만 등록되게 수정해야함. 이 계정으로 'ROLE+위치정보+펫NO+사업장명'으로 데몬등록이나 펫등록하지 않습니다.
	public static String RESP_011	= "RESP_011"; // 구글 API 미제공

//	기본이미지 설정 
	public static final String DEFAULT_IMG = "dog_profile_default_a.png";
	public static final String DEFAULT_IMG_MEMBER = "profile_img_default_a.png";
	
	
	/**
	 * Network Check Function
	 */
	public static boolean IsNetworkAvailable(Context context) {
		// True when either Wi-Fi or mobile data is both available and connected. Because of ||,
		// mobile is queried only when Wi-Fi is down.
		return (IsWifiAvailable(context) || 
				Is3GAvailable(context) ) 
				? true : false; 
	}

	/**
	 * Wi-Fi Network State Check Function
	 */
	public static boolean IsWifiAvailable(Context context) {
		// getNetworkInfo returns null on a device without this network type; the
		// NullPointerException then reaches the catch and the method returns false.
		boolean wfStatus = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		}

		try {
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (!(info.isAvailable() && info.isConnected())) {
				wfStatus = false;
			} else {
				wfStatus = true;
			}
			Utils.Log("aaa", "wifi state is  " + wfStatus);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return wfStatus;
	}

	/**
	 * 3G Network State Check Function
	 */
	public static boolean Is3GAvailable(Context context) {
		// Same steps as IsWifiAvailable, applied to TYPE_MOBILE.
		boolean netStatus = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}

		try {
			NetworkInfo info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (!(info.isAvailable() && info.isConnected())) {
				netStatus = false;
			} else {
				netStatus = true;
			}
			Utils.Log("aaa", "lte  state i s  " + netStatus);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return netStatus;
	}

	/**
	 * Posts the JSON and returns the whole response body. It blocks for up to the two timeouts and
	 * performs network I/O, so Android requires it to run off the main thread. An error status
	 * makes getInputStream throw, and the exception goes to the caller.
	 */
	public static String sendJSONData(URL url, JSONObject json) throws Exception {	
    	StringBuilder sb = new StringBuilder();
    	HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    	Utils.Log("aaa","friend lists are2");
    	conn.setDefaultUseCaches(false);
    	conn.setConnectTimeout(ServerUtils.CONNECTION_TIMEOUT);
		conn.setReadTimeout(ServerUtils.CONNECTION__READ_TIMEOUT);
    	conn.setDoInput(true);
    	conn.setDoOutput(true);
    	conn.setRequestMethod("POST");
    	conn.setRequestProperty("content-type", "application/json");    	
    	conn.setRequestProperty("Accept", "application/json");

    	// The body is encoded as UTF-8 to match the reader below. flush pushes the buffered text
    	// into the connection before the response is requested.
    	PrintWriter localPrintWriter = new PrintWriter(new OutputStreamWriter(
				conn.getOutputStream(), "UTF-8"));
		localPrintWriter.write(json.toString());
		localPrintWriter.flush();
		
		Utils.Log("aaa","friend lists are3 "+ json.toString());

		// Asking for the input stream completes the request and waits for the server's reply.
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8") );
		String line = null;
		Utils.Log("aaa","friend lists are4 ");
		// readLine drops line breaks, so a reply spread over several lines comes back joined into
		// one string.
		while ((line = br.readLine() ) != null) 
			sb.append(line);

		Utils.Log("aaa","friend lists are5 ");
		return sb.toString();
	}
	
	/**
	 * Returns "S" for RESP_000, passes "RESP_005" through, and returns "F" for the known failures.
	 * Any code not listed returns "", with no toast. Most failures show a toast; RESP_008 and
	 * RESP_009 fail silently. The inputs "F" and "" are treated as connection errors. Example:
	 * "RESP_003" shows the password message and returns "F".
	 */
	public static String getErrorMsg(Context context, String code)
	{
		String returnCode = "";
		if(ServerUtils.RESP_000.equals(code))
			returnCode = "S"; // 신규 가입 성공/업데이트 성공
		else if(ServerUtils.RESP_001.equals(code)){
			Toast.makeText(context, context.getResources().getString(R.string.text_Login_ServerFailed_RESP_001), Toast.LENGTH_SHORT).show();	// 이미 가입되어 있는 계정입니다. 업데이트 실패			
			returnCode = "F";
		}
		else if(ServerUtils.RESP_002.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Login_ServerFailed_RESP_002), Toast.LENGTH_SHORT).show();	// 존재하지않는 계정입니다. 로그인 실패
			returnCode = "F";
		}
		else if(ServerUtils.RESP_003.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Login_ServerFailed_RESP_003), Toast.LENGTH_SHORT).show();	// 패스워드가 일치하지 않습니다. 로그인 실패
			returnCode = "F";
		}
		else if(ServerUtils.RESP_004.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Login_ServerFailed_RESP_004), Toast.LENGTH_SHORT).show();	// 패스워드가 일치하지 않습니다. 회원정보수정 실패
			returnCode = "F";
		}
		else if(ServerUtils.RESP_005.equals(code))
		{
			// 강아지 정보를 성공적으로 등록하였습니다.
			returnCode = "RESP_005"; 
		}
		else if(ServerUtils.RESP_006.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Login_ServerFailed_RESP_006), Toast.LENGTH_SHORT).show();	//  패스워드 변경이 실패했습니다.
			returnCode = "F";
		}
		else if(ServerUtils.RESP_007.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Login_ServerFailed_RESP_007), Toast.LENGTH_SHORT).show();	//  사업장명을 입력하세요.
			returnCode = "F";
		}
		else if(ServerUtils.RESP_008.equals(code))
		{
			// 아래 결과를 리스트로 표시
			returnCode = "F";
		}
		else if(ServerUtils.RESP_009.equals(code))
		{
			// 알리아스명(별명)을 입력으로 계정을 찾지 못할 경우
			returnCode = "F";
		}
		else if(ServerUtils.RESP_010.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Write_ServerFailed_RESP_010), Toast.LENGTH_SHORT).show();	// 펫들이 자신의 부계에만 등록되게 수정해야함. 이 계정으로 'ROLE+위치정보+펫NO+사업장명'으로 데몬등록이나 펫등록하지 않습니다.
			returnCode = "F";
		}
		else if("F".equals(code))
		{
			// 접속에러
			Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
			returnCode = "F";
		}
		else if("".equals(code)) {
			Toast.makeText(context, context.getResources().getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
			returnCode = "F";
		}
		else if(ServerUtils.RESP_011.equals(code))
		{
			Toast.makeText(context, context.getResources().getString(R.string.text_Write_ServerFailed_RESP_011), Toast.LENGTH_SHORT).show();	// 구글 API 미제공
			returnCode = "F";
		}
		
		// Logged for every code, including successes.
		Utils.Log("에러 메세지 = "+code);
		return returnCode;
	}
	
	// 이미지 요청
	public static void ReqImageData(Context context, ServerCallBack.imageDataCallback callback, ImageView imageView, boolean bLoading) throws Exception
	{
		// Only a toast is shown here; the method still goes on to the database and download steps.
		if(!ServerUtils.IsNetworkAvailable(context))
		{
			Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
		}

		// With no DID stored this reads "0", so the database lookup below uses id 0.
		String did = UserSession.restore(context, UserSession.DID);
		UserSession.restore(context, UserSession.MID);
		UserSession.restore(context, UserSession.EMAIL);
		String downloadPic = "";
		// The url comes from the first entry of arrDIfo; when that list is empty downloadPic stays
		// "".
		if(0 < ContentManager.getInstance(context).arrDIfo.size())
			downloadPic = ContentManager.getInstance(context).arrDIfo.get(0).getDpic();
		DBHandler db = null;
		try 
		{
			db = DBHandler.open(context);
			DogListModel model = db.SelectDogInfo(Integer.valueOf(did)); 
			Utils.Log("db pic url =" + model._PIC);
			Utils.Log("down pic   =" + downloadPic);
			
			// download again unless loading with an unchanged picture url
			if(model._PIC == null || !(bLoading & model._PIC.equals(downloadPic)))
			{
				// The new url is stored before the download starts, so the next loading call
				// compares against it.
				db.updatePicUrl("dog", did, downloadPic);
				ImageDownload4(context, imageView, downloadPic, "dog");
			}		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}
	}
	
	/**
	 * Loads the member picture whose url save_serverData stored under PIC; with no url saved, the
	 * key reads "0". Only button affects the result, by choosing the corner radius in
	 * ImageDownload5.
	 */
	public static void ReqImageDataMember(Context context, ServerCallBack.imageDataMemberCallback callback, ImageView imageView, boolean button, boolean left) throws Exception
	{
		if(!ServerUtils.IsNetworkAvailable(context))
			{
				Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
			}
			String picUrl = UserSession.restore(context, UserSession.PIC);
			Log.i("boxer", "pic :" + picUrl);
			ImageDownload5(context, imageView, picUrl, button);
	}
	
	/**
	 * option "dog" uses the DOG_1 cache file and the large edit default drawable; any other value
	 * uses DOG_2 and the main-screen default. The ImageOptions built below are not passed to the
	 * image call.
	 */
	public static void ImageDownload4(final Context context,ImageView iv,final String pic,final String option){
		if(!ServerUtils.IsNetworkAvailable(context))
		{
			Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
		}
		
		AQuery aQuery = new AQuery(context);
		final ImageOptions options = new ImageOptions();
		options.round=20;
		options.memCache=false;
		options.fileCache=false;
		options.animation=AQuery.FADE_IN_NETWORK;
		
		aQuery.id(iv).image(pic, true,false, 0, 0,new BitmapAjaxCallback() {

			// bm is null when the download produced no bitmap. The fallback order is the saved
			// file, then a built-in drawable, so the view always gets an image.
			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				// getDimension converts the dimension resource to pixels; the cast drops any
				// fraction.
				final int roundPx=(int) context.getResources().getDimension(R.dimen.rounding_8);
				Utils.Log("라운딩 깎기" + roundPx);
				Utils.Log("aaa", "bm is  "+bm +"  "+pic);
				if(bm==null){
					Bitmap tmpBM=null;
					if(option.equals("dog")){
						tmpBM=Utils.getTempFile(context,Utils.OUT_W1_DOG_1_FILEPATH);
					}
					else{
						tmpBM=Utils.getTempFile(context, Utils.OUT_W1_DOG_2_FILEPATH);
					}
					if(tmpBM==null){
						if(option.equals("dog")){
							iv.setImageResource(R.drawable.dog_profile_edit_big_default);
						}else{
							iv.setImageResource(R.drawable.main_dog_profile_default);
						}
					}else{
						iv.setImageBitmap(Utils.getRoundedCornerBitmap(context,tmpBM,roundPx,tmpBM.getWidth(),tmpBM.getHeight(),false,false,false,false));	
					}
				}else{
					iv.setImageBitmap(Utils.getRoundedCornerBitmap(context,bm,roundPx,bm.getWidth(),bm.getHeight(),false,false,false,false));
					
					// Saving the fresh bitmap keeps the file in step with the latest successful
					// download, for use when a later download fails.
					if(option.equals("dog")){
						Utils.setBitmapFile(Utils.OUT_W1_DOG_1_FILEPATH, bm);
					}else{
						Utils.setBitmapFile(Utils.OUT_W1_DOG_2_FILEPATH, bm);
					}
				}
			}
		});
	} // ImageDownload
	
	/**
	 * button picks the rounding_12 dimension as the radius; otherwise the radius is a fixed 3 px.
	 * Unlike ImageDownload4, this uses one profile file, and when both the download and that file
	 * are missing the view is left unchanged.
	 */
	public static void ImageDownload5(final Context context,ImageView iv,final String pic,final boolean button){
		if(!ServerUtils.IsNetworkAvailable(context))
		{
			Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
		}
		
		AQuery aQuery = new AQuery(context);
		final ImageOptions options = new ImageOptions();
		options.round=20;
		options.memCache=false;
		options.fileCache=false;
		options.animation=AQuery.FADE_IN_NETWORK;
		
		aQuery.id(iv).image(pic, true, false, 0, 0,new BitmapAjaxCallback() {

			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				int roundPx;
				if(button)
					roundPx=(int) context.getResources().getDimension(R.dimen.rounding_12);
				else
					roundPx=3;
				Utils.Log("라운딩 깎기" + roundPx);
				if(bm==null){
					Bitmap tmpBM=null;
					tmpBM=Utils.getTempFile(context,Utils.OUT_W1_PROFILE_FILEPATH);
					if(tmpBM!=null){
						iv.setImageBitmap(Utils.getRoundedCornerBitmap(context,tmpBM,roundPx,tmpBM.getWidth(),tmpBM.getHeight(),false,false,false,false));
					}
				}else{
					iv.setImageBitmap(Utils.getRoundedCornerBitmap(context,bm,roundPx,bm.getWidth(),bm.getHeight(),false,false,false,false));
					Utils.setBitmapFile(Utils.OUT_W1_PROFILE_FILEPATH, bm);
				}
			}
		});
	} // ImageDownload
	
	/**
	 * Deletes the weight log rows for the dog id in the session. With no DID stored, the id passed
	 * is "0". The result count is only logged.
	 */
	public static void deleteWeightLog(Context context)
	{
		DBHandler db = null;
		try {
			db = DBHandler.open(context);
			{

				long res = 0;
				res = db.deleteWeightLog(UserSession.restore(context, UserSession.DID));
				Utils.Log("aaa","deleteall result is   "+res);
			}
		} catch (Exception e) {
			Utils.Log("collection","collection failed");
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
}
