/*
 * Runs a web-based account flow inside an Activity and hands its outcome back to the launching
 * caller. The launching intent's FUNCTION_NAME extra selects a page. StartWebView fills that
 * page's POST parameters from the intent's extras and device values, and posts them to the main
 * WebView. The page then talks back through the JavaScript bridge registered as HybridApp. Result
 * methods copy values into the same intent object `it`, and FinishTask returns it with RESULT_OK.
 * Account-store operations go to another activity through startIntent and come back in
 * onActivityResult, with isSend counting replies still outstanding. A shared history list of
 * url/method/param maps lets back navigation re-post earlier pages, and window.open requests get a
 * popup WebView stacked in the same container.
 */
package com.lg.das;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

@SuppressLint("SetJavaScriptEnabled")
public class HybridWebView extends Activity
{
	/**
	 * Built in StartWebView.doInBackground and shown only by the bridge's getGmail, so it is null
	 * until that task has run.
	 */
	private AlertDialog.Builder dialog;
	/**
	 * Main page view and the only one that gets the HybridApp bridge; shouldOverrideUrlLoading
	 * compares against it to decide whether to hand a URL to an outside app.
	 */
	WebView mWebView;
	/**
	 * The launching intent, reused as the result intent: bridge methods write extras into it, and
	 * FinishTask returns it, so any extras already written stay in the result.
	 */
	Intent it;
	/**
	 * Account names for the selection dialog; the dialog treats the last entry as the choice that
	 * sends an empty value.
	 */
	String[] accList;
	/**
	 * Configuration entries read as KEY:VALUE pairs in the IDPW_LOGIN branch and joined with ";;"
	 * for getDasLibraryConfigList.
	 */
	String[] libList;
	/**
	 * Index picked in the account dialog; it starts at 0 to match the item that
	 * setSingleChoiceItems preselects.
	 */
	int choise;
	/**
	 * Set by the page through setChkBackSubmit and cleared on every page start. While it is true,
	 * back and webviewFinish call the page's fn_submit instead of navigating or closing.
	 */
	boolean isSubmit = false;
	/**
	 * Created with the activity on the main thread, so runnables posted here run on the UI thread;
	 * bridge methods arrive on a WebView-owned thread and use it before touching the WebView.
	 */
	private final Handler handler = new Handler();
	Context ctCtext;
	/**
	 * Root view of the screen: the main WebView fills it, and a popup WebView is added on top of
	 * it and later removed.
	 */
	private FrameLayout mContainer;
	/**
	 * Popup created for window.open; null whenever no popup is showing.
	 */
	private WebView mWebviewPop;
	/**
	 * Number of account-activity requests still awaiting a reply; startIntent raises it,
	 * onActivityResult lowers it, and FinishTask waits for it to reach zero.
	 */
	int isSend = 0;
	/**
	 * Navigation stack whose last entry is the page now shown; back navigation re-sends the
	 * second-to-last entry and drops the last one.
	 */
	List<Map<String, String>> history = new ArrayList<Map<String, String>>();
	
	/**
	 * Builds the container and main WebView, sets up cookies, settings, bridge and clients, makes
	 * RESULT_CANCELED the default result, and then starts the task that picks and posts the first
	 * page.
	 */
	@SuppressLint({"NewApi", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		it = getIntent();
		ctCtext = this;
		
		mWebView = new WebView(ctCtext);
		mContainer = new FrameLayout(ctCtext);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		mContainer.setLayoutParams(params);
		// Accepting cookies keeps the session set by one POST available to the pages that follow.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mContainer.addView(mWebView);
		
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Together with multiple-window support below, this sends window.open calls to
		// HelloWebChromeClient.onCreateWindow instead of loading them in place.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportMultipleWindows(true);
		settings.setLoadWithOverviewMode(true);
		mWebView.setVerticalScrollbarOverlay(true);
		// A fixed 100 percent text zoom keeps page layout from following the system font-size
		// setting.
		settings.setTextZoom(100);
		settings.setDomStorageEnabled(true);
		// Page scripts reach AndroidBridge as window.HybridApp; the popup WebView is not given
		// this bridge.
		mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.setWebChromeClient(new HelloWebChromeClient());
		// Mixed-content mode and third-party cookie control exist from API 21, which is above
		// KITKAT, so older devices skip both calls.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			settings.setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW );
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}
		setContentView(mContainer);
		// Closing without any bridge result returns RESULT_CANCELED with the unmodified intent;
		// FinishTask later replaces this with RESULT_OK.
		setResult(RESULT_CANCELED, it);
		
		new StartWebView().execute();
	}

	/**
	 * Handles replies from the account activity that startIntent launches with request code 1, and
	 * routes each reply by its RESULT extra back into the page or into the result.
	 */
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_CANCELED (0) reply returns here, before the isSend decrement below, so such a
		// reply leaves the counter unchanged.
		if (resultCode == 0) {
			return;
		}
		if (data != null) {
			if (requestCode == 1) {

				// Pairs with the increment in startIntent, so that FinishTask can stop waiting
				// once every request has been answered.
				isSend--;
				if (data.getStringExtra("RESULT").equals("COUNT_ACCOUNT")) {
					
					data.getStringExtra("RT");
					data.getStringExtra("RT_MSG");
					String count = data.getStringExtra("COUNT");
					// Example: COUNT "2" posts the easy-login page, while COUNT "0" or a missing
					// COUNT finishes with RT 06002 and empty fields.
					if (count != null && Integer.parseInt(count) > 0) {
						//계정이 등록 되어있을때
						
						String reqParams = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}";
						// Each {NAME} placeholder is replaced with the launching intent's extra of
						// the same enum name, and becomes empty when that extra is absent.
						reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
						reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
						// This local map shadows the field; the field is reached as this.history
						// two steps below.
						Map<String, String> history = new HashMap<String, String>();
						history.put("url", "https://auth.service.example/das/login/setEasyLoginView.do");
						history.put("method", "post");
						history.put("param", reqParams);
						
						// Recording the page before posting it lets back navigation re-post it
						// with the same body.
						this.history.add(history);
						
						mWebView.postUrl("https://auth.service.example/das/login/setEasyLoginView.do", EncodingUtils.getBytes(reqParams, "BASE64"));
					}
					else { // 계정이 없을때
						// Fills the same keys a normal login response carries, with empty values,
						// so the caller finds every expected key present.
						it.putExtra("RESULT", "LOGIN_RESPONSE");
						it.putExtra("RT", "06002");
						it.putExtra("RT_MSG", "계정및 동기화에 계정정보가 존재하지 않습니다.");
						it.putExtra("SSO_KEY", "");
						it.putExtra("LOGIN_TYPE", "");
						it.putExtra("USER_ID", "");
						it.putExtra("ONEID_KEY", "");
						it.putExtra("SERVICE_KEY", "");
						it.putExtra("NAME", "");
						it.putExtra("LGT_TYPE", "");
						it.putExtra("PW_UPDATE_DT", "");
						new FinishTask().execute();
					}
				}
				else if (data.getStringExtra("RESULT").equals("LIST_ACCOUNT")) {
					data.getStringExtra("RT");
					data.getStringExtra("RT_MSG");
					String list_account = data.getStringExtra("LIST");
					
					// The list string is placed inside single quotes in a javascript: URL, and the
					// page's setAccountList receives it as one string argument.
					mWebView.loadUrl("javascript:setAccountList('" + list_account + "')");
				}
				else if (data.getStringExtra("RESULT").equals("GET_ACCOUNT")) {
					data.getStringExtra("RT");
					data.getStringExtra("RT_MSG");
					String userId = data.getStringExtra("USER_ID");
					String ssoKey = data.getStringExtra("SSO_KEY");
					
					// Returns the requested account's user id and SSO key to the page's
					// setAccountSsoKey callback, in the order the page expects.
					mWebView.loadUrl("javascript:setAccountSsoKey('" + userId + "','" + ssoKey + "')");
				}
			}
		}
	}
	
	/**
	 * Shared by the main view and the popup; it decides which URLs a WebView loads itself, which
	 * go to another app, and when the popup goes away.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri parseUrl = Uri.parse(url);
			String host = parseUrl.getHost();
			// indexOf matches the text anywhere in the URL, not only as its scheme; returning
			// false lets the WebView load the URL itself.
			if(url.indexOf("mailto:") > -1){
				return false;
			}
			else if(url.indexOf("tel:") > -1){
				return false;
			}
			else if("auth.service.example".equals(host)){
				if( mWebviewPop != null ) {
					mWebviewPop.setVisibility(View.GONE);
					mContainer.removeView( mWebviewPop );
					mWebviewPop = null;
				}
				return false;
			}
			else if("m.facebook.com".equals(host)){ // 페이스북 로그인관련 예외처리
				return false;
			}
			else if(view == mWebView){ // other hosts open in the browser, away from the HybridApp bridge
				startActivity(new Intent(Intent.ACTION_VIEW, parseUrl));
				return true;
			}
			else{
				// Only the popup reaches this branch, and it loads other hosts inside itself.
				view.loadUrl(url);
				return true;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			onDestroy();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new page must call setChkBackSubmit again to re-enable the fn_submit handling of
			// back.
			isSubmit = false;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	 /**
	  * Turns window.open into a popup WebView on top of the main one and removes it again on
	  * window.close.
	  */
	 private class HelloWebChromeClient extends WebChromeClient {
	        @Override
	        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
	            try {
               		// Each window.open builds a new popup and stores it in mWebviewPop, so later
               		// close and back logic acts on the newest popup.
               		mWebviewPop = new WebView(ctCtext);
               		mWebviewPop.setVerticalScrollBarEnabled(false);
               		mWebviewPop.setHorizontalScrollBarEnabled(false);
               		// The popup shares the URL rules above and this chrome client, so a
               		// window.open inside it goes through this method as well.
               		mWebviewPop.setWebViewClient(new HelloWebViewClient());
               		mWebviewPop.setWebChromeClient(this);
               		mWebviewPop.getSettings().setJavaScriptEnabled(true);
               		mWebviewPop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
               		mContainer.addView(mWebviewPop);
               		((WebView.WebViewTransport) resultMsg.obj).setWebView(mWebviewPop);
               		resultMsg.sendToTarget();
                    
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return true;
	        }

	        @Override
	        public void onCloseWindow(WebView window) {
	        	Log.i("onCloseWindow", "onCloseWindow");
	        	if( window == mWebView ){ 
	        		Log.i("onCloseWindow", "mWebView");
	        	}
	        	
	        	if( window == mWebviewPop && null != mWebviewPop ) {
	        		onClosePopUp();
	        	} else if( window == mWebView ) {
	        		super.onCloseWindow( window );
	        		finish();
	        	}
	        }
	    }
	
	/**
	 * Removes the popup view and clears the reference, then hides the soft keyboard, which a form
	 * in the removed popup may have left open. Returns true only when a popup was actually closed.
	 */
	private boolean onClosePopUp( ) {
		boolean bClose = false;
    	
		if( mWebviewPop != null ) {
    		mWebviewPop.setVisibility(View.GONE);
    		mContainer.removeView( mWebviewPop );
    		mWebviewPop = null;
    		
    		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
    		imm.hideSoftInputFromWindow(mContainer.getWindowToken(), 0);
    	
    		bClose = true;
    	}
    	
    	return bClose;
	}
	
	/**
	 * Re-posts an entry from history: depth 0 goes one page back and pops the last entry, while
	 * depth 1 re-sends the current page and keeps the list. Example: with [A,B,C], depth 0 posts B
	 * and leaves [A,B], and depth 1 posts C and leaves [A,B,C]. Any other depth, or too few
	 * entries, falls back to the default back action.
	 */
	private void backHistory(int depth){
		int offset = 0;
		if(depth == 0){
			offset = 2;
		}
		else if(depth == 1){
			offset = 1;
		}
		
		// Depth 0 needs at least two entries and depth 1 at least one, so the index size-offset is
		// never negative.
		if(history != null && ((depth == 0 && history.size() > 1) || (depth == 1 && history.size() > 0)) ){
			Map<String, String> props = new HashMap<String, String>();
			props = history.get(history.size() - offset);
			
			String toUrl = props.get("url");
			String toMethod = props.get("method");
			String reqParams = props.get("param");

			// A "get" entry is loaded with its params as a query string, a "post" entry is
			// re-posted as the body, and any other method falls back to the default back action.
			if(props != null && toMethod != null && toMethod.equals("get") ) {
				mWebView.loadUrl(toUrl + "?" + reqParams);
			} else if(props != null && toMethod != null && toMethod.equals("post") ) {
				mWebView.postUrl(toUrl, EncodingUtils.getBytes(reqParams, "BASE64"));
			} else {
				super.onBackPressed();
			}
			if(depth == 0){
				history.remove(history.size() - 1);
			}
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Back has three cases. If isSubmit is set, the page's fn_submit runs and nothing else
	 * happens. If history holds two or more entries, the previous one is re-sent and the last one
	 * dropped. Otherwise an open popup is closed, or the activity finishes with the current
	 * result.
	 */
	public void onBackPressed() {
		if(isSubmit) {
			handler.post(new Runnable() {
				public void run() {
					try {
						mWebView.loadUrl("javascript:fn_submit()");
					} catch(Exception e) {	}
				}
			});
		} else { 
			if(history != null && history.size() > 1){
				Map<String, String> props = new HashMap<String, String>();
				// Example: with history [A,B], B is showing, so A is re-sent and the list shrinks
				// to [A].
				props = history.get(history.size() - 2);
				
				String toUrl = props.get("url");
				String toMethod = props.get("method");
				String reqParams = props.get("param");
				
				if(props != null && toMethod != null && toMethod.equals("get") ) {
					mWebView.loadUrl(toUrl + "?" + reqParams);
				} else if(props != null && toMethod != null && toMethod.equals("post") ) {
					mWebView.postUrl(toUrl, EncodingUtils.getBytes(reqParams, "BASE64"));
				} else {
					super.onBackPressed();
				}
				
				// The last entry is removed even when the branch above fell back to the default
				// back action.
				history.remove(history.size() - 1);
			}else{
				// With at most one history entry, back first closes an open popup before it leaves
				// the screen.
				if ( mWebviewPop != null ) {
	        		onClosePopUp();
	        	}
	        	else {
	        		super.onBackPressed();
	        	}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/** 서비스로 Intent 전달 */
	private boolean startIntent(Intent intent) {
		// Returns false when startActivityForResult throws, for example when no activity answers
		// the action, so callers can send the page an empty reply at once; the reply to a
		// successful launch arrives in onActivityResult.
		boolean success = true;
		try {
			// The counter goes up before the launch, so FinishTask counts the request as pending
			// from this point on.
			isSend++;
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Methods the page calls through window.HybridApp. Result methods write extras into `it` and
	 * start FinishTask; request methods start account-activity calls or answer by running
	 * javascript: callbacks on the page. Those that call loadUrl do so through handler so the
	 * WebView is touched on the UI thread.
	 */
	private class AndroidBridge {
		/**
		 * @param rt 결과코드
		 * @param rt_msg 결과메시지
		 * @param tosServiceCd 약관동의 서비스코드
		 */
		@JavascriptInterface
		public void loginResult(final String rt, final String rt_msg, final String sso_key, final String login_type, final String user_id, final String oneid_key, final String service_key, final String name, final String lgt_type, final String pw_update_dt, final String tosServiceCd) {
			// Only when rt is 00000 and login_type is "2" is the account stored; in every branch
			// the method then fills the result and finishes, and FinishTask waits for the store
			// request's reply.
			if( rt.equals("00000") ) {  
				// 로그인 성공 시 계정 저장 요청
				if(login_type.equals("2")){
					Intent intent = new Intent("com.lg.das.intent.service");
					intent.putExtra("FUNCTION_NAME", "ADD_ACCOUNT");
					intent.putExtra("USER_ID", user_id );
					intent.putExtra("SSO_KEY", sso_key);
					startIntent(intent);
				}
			}
			else if( "06001".equals(rt) || "00005".equals( rt )  ) {
				// 저장된 계정 삭제 요청
				Intent intent = new Intent("com.lg.das.intent.service");
				intent.putExtra("FUNCTION_NAME", "DELETE_ACCOUNT");
				intent.putExtra("SERVICE_CD", "A39");
				intent.putExtra("USER_ID", user_id );
				startIntent(intent);
			}
			// Every parameter is copied under a fixed key, and RESULT tells the caller which kind
			// of response the other keys belong to.
			it.putExtra("RESULT", "LOGIN_RESPONSE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("SSO_KEY", sso_key);
			it.putExtra("LOGIN_TYPE", login_type);
			it.putExtra("USER_ID", user_id);
			it.putExtra("ONEID_KEY", oneid_key);
			it.putExtra("SERVICE_KEY", service_key);
			it.putExtra("NAME", name);
			it.putExtra("LGT_TYPE", lgt_type);
			it.putExtra("PW_UPDATE_DT", pw_update_dt);
			it.putExtra("TOS_SERVICE_CD", tosServiceCd);	
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void snsLoginResult(final String rt, final String rt_msg, final String snsid_key, final String sns_cd, final String sns_user_id, final String name, final String email, final String tosServiceCd) {
			
			// Same pattern as loginResult, but under SNS_LOGIN_RESPONSE and with no account-store
			// request, so FinishTask starts with no reply to wait for unless another request is
			// still pending.
			it.putExtra("RESULT", "SNS_LOGIN_RESPONSE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("SNSID_KEY", snsid_key);
			it.putExtra("SNS_CD", sns_cd);
			it.putExtra("SNS_USER_ID", sns_user_id);
			it.putExtra("NAME", name);
			it.putExtra("EMAIL", email);
			it.putExtra("TOS_SERVICE_CD", tosServiceCd);
			
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void deleteAccountID(String userId){
			// No page callback follows: the reply only lowers isSend, because onActivityResult has
			// no branch for this kind of reply.
			Intent intent = new Intent("com.lg.das.intent.service");
			intent.putExtra("FUNCTION_NAME", "DELETE_ACCOUNT");
			intent.putExtra("SERVICE_CD", "A39");
			intent.putExtra("USER_ID", userId);
			startIntent(intent);
		}
		
		@JavascriptInterface
		public void addAccountID(String oneidType, String accessToken, String userId, String ssoKey){
			// Sends only USER_ID and SSO_KEY to the account activity; the reply, like the delete
			// reply, only lowers isSend.
			Intent intent = new Intent("com.lg.das.intent.service");
			intent.putExtra("FUNCTION_NAME", "ADD_ACCOUNT");
			intent.putExtra("USER_ID", userId);
			intent.putExtra("SSO_KEY", ssoKey);
			startIntent(intent);
		}
		
		@JavascriptInterface
		public void getAccountList(){
			// The reply comes back through onActivityResult as LIST_ACCOUNT and reaches
			// setAccountList; if the launch fails, the page gets an empty list straight away.
			handler.post(new Runnable() {
				public void run() {
					Intent intent = new Intent("com.lg.das.intent.service");
					intent.putExtra("FUNCTION_NAME", "LIST_ACCOUNT");
					if (!startIntent(intent)) {
						mWebView.loadUrl("javascript:setAccountList('')");
					}
				}
			});
		}
		
		@JavascriptInterface
		public void getAcceptTermsUrl(String url){
			// Opens the URL in whatever app handles ACTION_VIEW, while this activity and its state
			// stay as they are.
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url)); 
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void getAccountSsoKey(final String USER_ID){
			// The user id is put into the callback even on failure, so the page can match the
			// empty key to the account it asked about.
			handler.post(new Runnable() {
				public void run() {
					Intent intent = new Intent("com.lg.das.intent.service");
					intent.putExtra("FUNCTION_NAME", "GET_ACCOUNT");
					intent.putExtra("USER_ID", USER_ID);
					if (!startIntent(intent)) {
						mWebView.loadUrl("javascript:setAccountSsoKey('" + USER_ID + "','')");
					}
				}
			});
		}
		
		@JavascriptInterface
		public void getGmail(){
			// The dialog is shown only when there are two or more entries, since the last one is
			// the empty choice; with fewer entries the page gets no callback.
			if (accList.length <= 1) {
				return;
			}
			handler.post(new Runnable() {
				public void run() {
					dialog.show();
				}
			});
			return;
		}

		@JavascriptInterface
		public void signUpResult(final String rt, final String rt_msg, final String user_id) {
			it.putExtra("RESULT", "USER_SIGNUP");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("USER_ID", user_id);			
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void signUpResult2(final String rt, final String rt_msg, final String user_id, final String close_st) {
			it.putExtra("RESULT", "USER_SIGNUP");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("USER_ID", user_id);
			it.putExtra("CLOSE_ST", close_st);
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void signUpTransitionResult(final String rt, final String rt_msg, final String oneid_key, final String user_id) {
			it.putExtra("RESULT", "CONVERSION_RESPONSE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("ONEID_KEY", oneid_key);
			it.putExtra("USER_ID", user_id);
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void signUpTransitionResult2(final String rt, final String rt_msg, final String oneid_key, final String user_id, final String close_st) {
			it.putExtra("RESULT", "CONVERSION_RESPONSE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("ONEID_KEY", oneid_key);
			it.putExtra("USER_ID", user_id);
			it.putExtra("CLOSE_ST", close_st);
			new FinishTask().execute();
		}
			
		@JavascriptInterface
		public void callExistingLogin(final String service_user_id, final String service_user_pw, final String lgt_type) {
			it.putExtra("RESULT", "CALL_OLD_LOGIN");
			it.putExtra("SERVICE_USER_ID", service_user_id);
			it.putExtra("SERVICE_USER_PW", service_user_pw);
			it.putExtra("LOGIN_TYPE", lgt_type);
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void getTosView() {
			handler.post(new Runnable() {
				public void run() {
					// These values are read from `it`, so extras that earlier bridge calls wrote
					// into it are returned here together with the caller's own extras.
					String oneidKey 	= nullToEmpty(it.getStringExtra("ONEID_KEY"));
					String userId 		= nullToEmpty(it.getStringExtra("USER_ID"));
					String lgtType 		= nullToEmpty(it.getStringExtra("LGT_TYPE"));
					mWebView.loadUrl("javascript:setTosView('" + oneidKey + "', '" + userId + "', '" + lgtType + "')");
				}
			});
		}

		@JavascriptInterface
		public void idPwSearch(final String search_type) {
			it.putExtra("RESULT", "RC_SEARCH_OLD_IDPW");
			it.putExtra("SEARCH_TYPE", search_type);
			new FinishTask().execute();
		}

		@JavascriptInterface
		public void serviceIdSearch() {
			it.putExtra("RESULT", "SERVICE_ID_SEARCH");
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void servicePasswordReset() {
			it.putExtra("RESULT", "SERVICE_PASSWORD_RESET");
			new FinishTask().execute();
		}

		@JavascriptInterface
		public void getPasswordEncryption(final String password) {
			handler.post(new Runnable() {
				public void run() {
					try {
						String enc = CryptUtil.base64_sha512(password);
						mWebView.loadUrl("javascript:setPasswordEncryption('" + enc + "')");
					} catch (Exception e) { }	
				}
			});
		}

		@JavascriptInterface
		public void logout() {
			it.putExtra("RESULT", "LOGOUT");
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void snsLogout(final String rt, final String rt_msg, final String snsid_key) {
			it.putExtra("RESULT", "SNS_LOGOUT");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("SNSID_KEY", snsid_key);
			new FinishTask().execute();
		}
			
		@JavascriptInterface
		public void snsTransitionResult(final String rt, final String rt_msg, final String snsid_key, final String oneid_key, final String user_id, final String close_st) {
			it.putExtra("RESULT", "SNS_CONVERSION_RESPONSE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("SNSID_KEY", snsid_key);
			it.putExtra("ONEID_KEY", oneid_key);
			it.putExtra("USER_ID", user_id);
			it.putExtra("CLOSE_ST", close_st);
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void snsRevoke(final String rt, final String rt_msg) {
			it.putExtra("RESULT", "SNS_REVOKE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void snsExistedOneidResponse(final String rt, final String rt_msg, final String user_id) {
			it.putExtra("RESULT", "SNS_EXISTED_ONEID_RESPONSE");
			it.putExtra("RT", rt);
			it.putExtra("RT_MSG", rt_msg);
			it.putExtra("USER_ID", user_id);
			new FinishTask().execute();
		}

		@JavascriptInterface
		public void getSignUpData() {
			handler.post(new Runnable() {
				public void run() {
					try {
						String ctn = nullToEmpty(AuthenticatorUtil.getCTN(ctCtext));
						String usim = nullToEmpty(AuthenticatorUtil.getUSIMSerialNo(ctCtext));
						String lgt_type = AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N";
	
						mWebView.loadUrl("javascript:setSignUpData2('" + ctn + "', '" + usim + "', '" + lgt_type + "')");
					} catch (Exception e) {
	
					}
				}
			});
		}

		@JavascriptInterface
		public void webviewFinish() {
			if(isSubmit) {
				handler.post(new Runnable() {
					public void run() {
						try {
							mWebView.loadUrl("javascript:fn_submit()");

						} catch(Exception e) {    }
					}
				});
			} else {
				it.putExtra("RESULT", "CLOSE");
				it.putExtra("CLOSE_ST", "1");
				new FinishTask().execute();
			}
			
		}
		
		@JavascriptInterface
		public void webviewFinish2() {
			it.putExtra("RESULT", "CLOSE");
			it.putExtra("CLOSE_ST", "0");
			new FinishTask().execute();
		}
		
		@JavascriptInterface
		public void setChkBackSubmit(){
			isSubmit = true;
		}
		
		@JavascriptInterface
		public void sendRequestParam(String url, String method, String param){
			Map<String, String> props = new HashMap<String, String>();
			props.put("url", url);
			props.put("method", method.toLowerCase());
			props.put("param", param);
			
			history.add(props);
		}
		
		@JavascriptInterface
		public void clearSendRequestParam(){
			// Keeps only the newest entry: with 4 entries the loop removes index 0 three times,
			// leaving the last one, and an empty list makes the loop run zero times.
			int rootHis = history.size();
			for(int i = 0; i < rootHis - 1; i++){
				history.remove(0);
			}
		}
		
		@JavascriptInterface
		public void clearAllSendRequestParam(){
			// After this, back finds fewer than two entries and closes the popup or the activity
			// instead.
			int rootHis = history.size();
			for(int i = 0; i < rootHis; i++){
				history.remove(0);
			}
		}
		
		@JavascriptInterface
		public void getLibraryVersion() {
			handler.post(new Runnable() {
				public void run() {
					try {
						// Reports a fixed version string to setLibraryVersion; nothing about it is
						// read from the device.
						mWebView.loadUrl("javascript:setLibraryVersion('1.4.2')");
					} catch(Exception e) { }
				}
			});
		}
		
		@JavascriptInterface
		public void getDasLibraryConfigList() {
			handler.post(new Runnable() {
				public void run() {
					try {
						String DasLibraryConfigList = "";
						// Each entry is followed by ";;": ["A:Y","B:N"] becomes "A:Y;;B:N;;". If
						// libList is null the exception is swallowed and the page gets no
						// callback.
						for(int i = 0; i < libList.length; i++) {
							DasLibraryConfigList = DasLibraryConfigList + libList[i] + ";;";
						}
						mWebView.loadUrl("javascript:setDasLibraryConfigList('" + DasLibraryConfigList + "')");
					} catch(Exception e) { }
				}
			});
		}
		
		@JavascriptInterface
		public void getIMEI(){
			handler.post(new Runnable() {
				public void run() {
					try {
						String imei = AuthenticatorUtil.getIMEI(ctCtext);
						String ctn = AuthenticatorUtil.getCTN(ctCtext);
						String usim = AuthenticatorUtil.getUSIMSerialNo(ctCtext);
						
						// Joins the three values with "|" into one argument, in the order imei,
						// ctn, usim.
						mWebView.loadUrl("javascript:setIMEI('" + imei + "|" + ctn + "|" + usim + "')");
					} catch (Exception e) {
						
					}
				}
			});
		}
	}

	/**
	 * Turns absent intent extras and absent device values into "", so the placeholder replacements
	 * never insert the text "null".
	 */
	private String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Off the UI thread it reads the device data, builds the account dialog and chooses loadUrl
	 * and reqParams from FUNCTION_NAME; onPostExecute then records the chosen page in history and
	 * posts it. The load flag lets a branch skip the posting step.
	 */
	private class StartWebView extends AsyncTask<Integer, Void, Integer> {
		
		String reqParams = "";
		String loadUrl = "";
		boolean load = true;
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			
			// The dialog is only configured here; getGmail shows it later on the UI thread.
			dialog = new AlertDialog.Builder(ctCtext);
			accList = AuthenticatorUtil.getAllAccount(ctCtext);
			libList = AuthenticatorUtil.getDasLibraryConfig(ctCtext);
			
			dialog.setTitle("계정선택");
			dialog.setSingleChoiceItems(accList, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					choise = which;
				}
			});
			dialog.setNegativeButton("취소", null);
			dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Example: with three entries, choosing index 2 sends ";;", and choosing index
					// 0 sends accList[0] followed by ";;".
					handler.post(new Runnable() {
						public void run() {
							// 마지막 항목을 선택한 경우 빈 값 전달
							if (choise == accList.length - 1) {
								mWebView.loadUrl("javascript:setGmail(';;')");
							}
							// 선택한 계정 전달
							else {
								mWebView.loadUrl("javascript:setGmail('" + accList[choise] + ";;')");
							}
						}
					});
				}
			});
			dialog.setCancelable(true);

			Log.i("AuthenticationService", "#######################################");
			Log.i("AuthenticationService", "FUNCTION_NAME : " + it.getStringExtra("FUNCTION_NAME"));

			// DEFAULT_LOGIN loads no page here: it asks the account activity for COUNT_ACCOUNT,
			// and onActivityResult later posts the easy-login page or finishes with RT 06002.
			if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("DEFAULT_LOGIN")) { // 기본로그인

				//계정Count 요청
				Intent intent = new Intent("com.lg.das.intent.service");
				intent.putExtra("FUNCTION_NAME", "COUNT_ACCOUNT");
				// If the launch fails, the same empty 06002 login response that onActivityResult
				// uses for zero accounts is returned at once.
				if(!startIntent(intent)){
					it.putExtra("RESULT", "LOGIN_RESPONSE");
					it.putExtra("RT", "06002");
					it.putExtra("RT_MSG", "계정및 동기화에 계정정보가 존재하지 않습니다.");
					it.putExtra("SSO_KEY", "");
					it.putExtra("LOGIN_TYPE", "");
					it.putExtra("USER_ID", "");
					it.putExtra("ONEID_KEY", "");
					it.putExtra("SERVICE_KEY", "");
					it.putExtra("NAME", "");
					it.putExtra("LGT_TYPE", "");
					it.putExtra("PW_UPDATE_DT", "");
					new FinishTask().execute();
					
					return 1;
				}else{
					// With load false, onPostExecute posts nothing and the account reply decides
					// the next page.
					load = false;
					return 1;
				}
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("IDPW_LOGIN")) { // 기존 ID/PW로 로그인
				
				// "Y" when the network operator name equals the fixed operator string, "N"
				// otherwise; this picks which SNS flag applies below.
				String lguplus = AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N";
				String otSnsYn = "N";
				String lgtSnsYn = "N";
				if(libList != null){
					for(int i = 0; i < libList.length; i++) {
						// Entries are split at ":" into key and value, and only the OT_SNS_YN and
						// LGT_SNS_YN keys are used.
						String[] LibConfig = libList[i].split(":");
						if(LibConfig[0].equals("OT_SNS_YN")){
							otSnsYn = LibConfig[1];
						}
						else if(LibConfig[0].equals("LGT_SNS_YN")){
							lgtSnsYn = LibConfig[1];
						}
					}
				}
				// Example: OT_SNS_YN "Y" on a device whose flag is "N" opens the SNS login page,
				// while both flags "N" open the plain login page.
				if((otSnsYn.equals("Y") && lguplus.equals("N"))
						|| (lgtSnsYn.equals("Y") && lguplus.equals("Y"))){
					loadUrl = "https://auth.service.example/sns/snsLogin/snsLoginView.do";
				}else{
					loadUrl = "https://auth.service.example/das/login/loginView.do";
				}
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.USER_ID.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("ACCOUNT_IDPW_LOGIN")) { // 계정과동기화 간편로그인 초기화면(ID/PW)
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/login/accountLoginView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.USER_ID.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				 
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("USER_SIGNUP")) { // 회원가입(약관 동의)
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/signup/acceptTerms.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(AuthenticatorUtil.getCTN(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(AuthenticatorUtil.getUSIMSerialNo(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("TEST_USER_SIGNUP")) { // 서비스 약관 동의(테스트)
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/signup/acceptTest.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("TOS_REQUEST")) { // Oneid 약관 동의 팝업 요청(자동로그인 스위치 설정)
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/login/autoLoginSwitchOneid.do";
					
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&loginType={LOGIN_TYPE}&authType={AUTH_TYPE}&oneidEmailAddr={USER_ID}&pswd={USER_PASSWORD}&ssoKey={SSO_KEY}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.LOGIN_TYPE.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.AUTH_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.AUTH_TYPE.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.USER_ID.name())));
				// Only the password here, and CI below, are URL-encoded, so characters such as &
				// or = cannot split the form body; "a&b" is sent as "a%26b". If encoding throws,
				// the placeholder stays in the body.
				try{ reqParams = reqParams.replace(RestAPIParameterEnum.USER_PASSWORD.replaceStr(),
						URLEncoder.encode(
								nullToEmpty(it.getStringExtra(RestAPIParameterEnum.USER_PASSWORD.name())), "UTF-8"
								)); 
					} catch(Exception e) {}
				reqParams = reqParams.replace(RestAPIParameterEnum.SSO_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SSO_KEY.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("ID_SEARCH")) { // Oneid 아이디 찾기
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/idPasswordSearch/idSearchView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("PASSWORD_RESET")) { // Oneid 비밀번호 재설정

				// URL 세팅
				loadUrl = "https://auth.service.example/das/idPasswordSearch/passwordSearchView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("AUTH_MOBILE")) { // Oneid 본인인증
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/member/authMobileView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}";
				
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.USER_ID.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("CONVERSION_REQUEST")) { // Oneid 이관(통합계정 전환)
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/switch/oldIdView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&serviceKey={SERVICE_KEY}&ci={CI}&ctn={CTN}&entrNo={ENTR_NO}&serviceUserId={SERVICE_USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_KEY.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_USER_ID.name())));
				try{ reqParams = reqParams.replace(RestAPIParameterEnum.CI.replaceStr(),
						URLEncoder.encode(
								nullToEmpty(it.getStringExtra(RestAPIParameterEnum.CI.name())), "UTF-8"
								)); 
					} catch(Exception e) {}
				reqParams = reqParams.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.CTN.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.ENTR_NO.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.ENTR_NO.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("ONEID_CONFIG")) { // Oneid 설정
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/member/loginManagerView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.USER_ID.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.ONEID_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.ONEID_KEY.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("USER_MANUAL_SIGNUP")) { // Oneid 수동회원가입
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/signup/m2mSignUpView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&ctn={CTN}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(AuthenticatorUtil.getCTN(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("UFLIX_INFO")) { // Uflix 정보보기
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/member/uflixInfoView.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(AuthenticatorUtil.getCTN(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(AuthenticatorUtil.getUSIMSerialNo(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("UFLIX_INFO_TEST")) { // Uflix 정보보기(테스트)
				
				// URL 세팅
				loadUrl = "https://auth.service.example/das/member/uflixInfoViewTest.do";
				
				// POST 로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.CTN.replaceStr(), nullToEmpty(AuthenticatorUtil.getCTN(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.USIM.replaceStr(), nullToEmpty(AuthenticatorUtil.getUSIMSerialNo(ctCtext)));
				reqParams = reqParams.replace(RestAPIParameterEnum.LGT_TYPE.replaceStr(), AuthenticatorUtil.getNetworkOperatorName(ctCtext).equals("LG U+") ? "Y" : "N");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("SNS_AUTO_LOGIN")) { //sns 간편 로그인 초기화면(SNS로그인 버튼)
				
				//URL 설정
				loadUrl = "https://auth.service.example/sns/snsLogin/snsAutoLoginView.do";
				
				//post로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
				
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				// The SNS branches blank the user id and fix the login type rather than taking
				// them from the caller's extras.
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), "");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), "1111");		// sns로그인이면 1111
				reqParams = reqParams.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())));
				
			} else if (nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("SNS_LOGOUT")) { //sns 로그아웃
				
				//URL 설정
				loadUrl = "https://auth.service.example/sns/snsLogin/snsLogout.do";
				
				//post로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
				
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), "");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), "1111");		// sns로그인이면 1111
				reqParams = reqParams.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())));
				
			}else if(nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("SNS_REVOKE")){ // SNS계정 완전 삭제
				
				//URL 설정
				loadUrl = "https://auth.service.example/sns/snsLogin/snsRevoke.do";
				
				//post로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
				
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), "");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), "1111");		// sns로그인이면 1111
				reqParams = reqParams.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())));
				
			}else if(nullToEmpty(it.getStringExtra("FUNCTION_NAME")).equals("SNS_CONVERSION_REQUEST")){

				//URL 설정
				loadUrl = "https://auth.service.example/sns/snsSwitch/snsOldIdView.do";
				
				//post로 전달할 데이터 구성
				reqParams = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
				
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SERVICE_CD.name())));
				// The SNS conversion template has no {USER_ID} placeholder, so this replacement
				// leaves the body unchanged.
				reqParams = reqParams.replace(RestAPIParameterEnum.USER_ID.replaceStr(), "");
				reqParams = reqParams.replace(RestAPIParameterEnum.SERVICE_LOGIN_TYPE.replaceStr(), "1111");		// sns로그인이면 1111
				reqParams = reqParams.replace(RestAPIParameterEnum.SNSID_KEY.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNSID_KEY.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_CD.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_CD.name())));
				reqParams = reqParams.replace(RestAPIParameterEnum.SNS_USER_ID.replaceStr(), nullToEmpty(it.getStringExtra(RestAPIParameterEnum.SNS_USER_ID.name())));
			}
		// Any other FUNCTION_NAME leaves loadUrl and reqParams empty with load still true, and
		// onPostExecute records and posts them as they are.
		return 1;
	}


		@Override
		protected void onPostExecute(Integer arg1) {
			
			if(!load){
				return;
			}

			// Recording the first page lets back from the page after it re-post this one with the
			// same body.
			Map<String, String> props = new HashMap<String, String>();
			props.put("url", loadUrl);
			props.put("method", "post");
			props.put("param", reqParams);

			history.add(props);
			mWebView.postUrl(loadUrl, EncodingUtils.getBytes(reqParams, "BASE64"));
		}
	}

	/**
	 * Waits off the UI thread until isSend reaches zero or about one second has passed, then
	 * returns `it` with RESULT_OK and finishes on the UI thread. The wait gives account-activity
	 * replies a chance to arrive before the activity ends.
	 */
	private class FinishTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			
			Long startTime = System.currentTimeMillis();
			
			// Polls every 100 ms: with one pending request answered after 300 ms the loop ends
			// after about 300 to 400 ms, and with no answer it ends after about 1.1 s and the
			// result is returned anyway.
			while(isSend != 0 && System.currentTimeMillis()-startTime <= 1000){
				try {
					Thread.sleep(100);
				} catch (Exception e) {}
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer arg1) {
			// RESULT_OK replaces the RESULT_CANCELED set in onCreate; the caller reads the RESULT
			// extra to learn which response it received.
			setResult(RESULT_OK, it);
			finish();
		}
	}
}
