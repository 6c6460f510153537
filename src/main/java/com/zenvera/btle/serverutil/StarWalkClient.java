/*
 * Wraps every HTTP call the app makes to its backend and turns each JSON or plain-text reply into
 * model objects or response-code strings for a caller-supplied callback. Every request goes
 * through one static AsyncHttpClient, so a timeout change or a cancel-all affects every other
 * request in flight. Each request method first shows a toast if ServerUtils reports no network,
 * but still sends the request. It then posts form parameters to BASE_URL plus an endpoint path,
 * and an anonymous handler parses the reply with the static parse* helpers at the bottom. Several
 * handlers also show a MyProgressDialog from onStart to onFinish and toggle
 * TabStatisticsActivity.loadFinish.
 */
package com.zenvera.btle.serverutil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.zenvera.btle.R;
import com.zenvera.btle.TabStatisticsActivity;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.model.ActivityModel;
import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.DogWeightModel;
import com.zenvera.btle.model.HomeModel;
import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.StepInfoModel;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.MyProgressDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarWalkClient {
    /**
     * Read once when the class loads: the JVM system property btle.base_url if set, otherwise the
     * built-in default. Every endpoint path below is appended directly to it, so the value must
     * end with a slash.
     */
    public final static String BASE_URL = System.getProperty("btle.base_url", "http://203.0.113.10:15110/");
    public final static String SERVICE_CD = "A45";

    /**
     * Single client shared by all static methods. changePasswordRequest sets a timeout on it that
     * stays in force for every later request. Each progress dialog's cancel listener calls
     * cancelAllRequests(true) on it, which aborts every pending request, not only the one that
     * opened the dialog.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    // 응답메세지
    public static final String RESP_000 = "RESP_000";
    public static final String RESP_001 = "RESP_001";
    public static final String RESP_002 = "RESP_002";
    public static final String RESP_003 = "RESP_003";
    /**
     * Besides passing on codes sent by the server, this class uses RESP_004 itself whenever a
     * request fails or a reply lacks an expected field. Callers therefore see the same code for
     * transport errors and parse errors.
     */
    public static final String RESP_004 = "RESP_004";             // 서버 에러 발생
    public static final String RESP_005 = "RESP_005";
    public static final String RESP_006 = "RESP_006";
    public static final String RESP_010 = "RESP_010";
    public static final String RESP_014 = "RESP_014";
    public static final String RESP_015 = "RESP_015";
    public static final String RESP_016 = "RESP_016";
    public static final String RESP_017 = "RESP_017";


    /**
     * Thin pass-throughs to the shared client. The url is used exactly as given, so callers must
     * prepend BASE_URL themselves.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.post(url, params, responseHandler);
    }

    /**
     * Login Server Request
     */
    public static void loginRequest(final String s_id, String s_pw, final CallBackInterface.LoginCallBack callActivity) {
        // Posts id, pw and os as form fields and expects a JSON object back. The callback always
        // fires exactly once: with the parsed values on success, or with mid and did set to -1,
        // null mac/role/regdate and RESP_004 on any failure or missing key.
        asyncHttpClient.post(BASE_URL + "member/checkLogin.json", new RequestParams("id", s_id, "pw", s_pw, "os", "0"), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                MemberModel memberModel;
                DogModel dogModel;
                try {
                    // The member instance is updated field by field. If a later key such as did or
                    // mac is missing, the values already set, including id, stay on the instance
                    // even though the callback reports failure.
                    memberModel = MemberModel.getInstance();
                    memberModel.setId(s_id);
                    int mid = jsonObject.getInt("mid");
                    memberModel.setMid(mid);
                    String role = jsonObject.getString("role");
                    memberModel.setRole(role);
                    String regdate = jsonObject.getString("regdate");
                    memberModel.setRegdate(regdate);
                    dogModel = DogModel.getInstance();
                    // did is written to both the dog and the member model so either can supply it
                    // later.
                    int did = jsonObject.getInt("did");
                    dogModel.setDid(did);
                    memberModel.setDid(did);
                    String mac = jsonObject.getString("mac");
                    dogModel.setMac(mac);
                    // resp_code is read last, so the callback's success branch runs only when all
                    // six keys (mid, role, regdate, did, mac, resp_code) were present.
                    String resp_code = jsonObject.getString("resp_code");
                    callActivity.loginCallBack(mid, did, mac, resp_code, role, regdate);
                } catch (JSONException e) {
                    // A missing or mistyped key lands here and is reported exactly like a network
                    // failure.
                    callActivity.loginCallBack(-1, -1, null, RESP_004, null, null);
                }
            }

            // The library picks one onFailure overload depending on whether the error body parsed
            // as text, an object or an array. All three are overridden so every failure shape
            // reaches the callback.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callActivity.loginCallBack(-1, -1, null, RESP_004, null, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callActivity.loginCallBack(-1, -1, null, RESP_004, null, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                callActivity.loginCallBack(-1, -1, null, RESP_004, null, null);
            }
        });
    }

    /**
     * Join Server Request
     */
    public static void insNewMemberRequest(final Context context, String id, String pw, String nickname, int gender,
                                           int age, String line_email, File file_nm, final CallBackInterface.InsNewMemberCallBack callActivity) {

        // gender and age go as numbers. os and joined are fixed strings. The optional picture is
        // added below only when a file is given.
        RequestParams reqParams = new RequestParams("id", id, "pw", pw, "os", "0", "nick", nickname,
                "gender", gender, "age", age, "joined", "0");

        // The picture is attached under pic only if the file exists on disk. A missing or
        // unreadable file silently sends the request without a picture.
        if (file_nm != null) {
            try {
                if (file_nm.exists()) {
                    reqParams.put("pic", file_nm, line_email);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Only a warning: execution continues and the request is still sent. The same pattern
        // appears in every request method below.
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
        // Only onSuccess is overridden here, so insNewMemberCallBack runs only when the server
        // returns a JSON object. Otherwise it gets mid and resp_code, or RESP_004 and -1 when
        // either key is missing.
        asyncHttpClient.post(BASE_URL + "member/insNewMember.json", reqParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    int mem_mid = jsonObject.getInt("mid");
                    String mem_resp_code = jsonObject.getString("resp_code");
                    callActivity.insNewMemberCallBack(mem_resp_code, mem_mid);
                } catch (JSONException e) {
                    callActivity.insNewMemberCallBack(RESP_004, -1);
                }
            }
        });
    }

    /**
     * Profile Edit Request
     */
    public static void updMemberRequest(final Context context, int mid, int gender, int age, String nickname, String line_email,
                                        File file_nm, final CallBackInterface.UpdMemberCallBack callActivity) {
        // Both context and its stored email are needed: the email is read from UserSession and
        // sent as id.
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }

        // mid is placed both by the constructor and by the put below. Both use the same key.
        RequestParams params = new RequestParams("mid", mid);
        try {
            params.put("mid", mid);
            params.put("id", UserSession.restore(context, "email"));
            params.put("os", "0");
            // -1 (or any negative value) for gender or age, and null for nickname, mean leave
            // unchanged: those fields are omitted from the form entirely.
            if (gender > -1) {
                params.put("gender", gender);
            }
            if (age > -1) {
                params.put("age", age);
            }
            if (nickname != null) {
                params.put("nick", nickname);
            }

            // Same picture handling as sign-up: attached only when the file exists, and a read
            // failure is logged without aborting the update.
            if (file_nm != null) {
                if (file_nm.exists()) {
                    try {
                        params.put("pic", file_nm, line_email);
                        Log.d("pic putting", "is completed");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }


            // The .resp endpoint returns a plain-text body. On HTTP success that body is passed
            // straight to the callback as the response code.
            asyncHttpClient.post(BASE_URL + "member/updMember.resp", params, new TextHttpResponseHandler() {
                // Any HTTP or transport failure is reported as RESP_004.
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.d("failed", "why fail...........");
                    callActivity.updMemberCallBack(RESP_004);
                }


                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    Log.d("updProfile", "Profile Update Success! " + s);
                    callActivity.updMemberCallBack(s);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is only printed. In that
            // case updMemberCallBack is never called, so callers should not wait on it
            // unconditionally.
            e.printStackTrace();
        }
    }

    /**
     * DOG Server Request
     */
    public static void getDogInfoRequest(final Context context, int did, int flag, String startdate, final CallBackInterface.GetDogInfoCallBack callActivity) {
        // Asks for one dog's info by did, with flag and startdate passed through unchanged. The
        // callback receives a DogModel or null.
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
        try{
            asyncHttpClient.post(BASE_URL + "dog/getDogInfo.json", new RequestParams("did", did,
                    "flag", flag, "startdate", startdate), new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                    super.onSuccess(statusCode, headers, jsonObject);
                    // parseDogInfoModel returns null if any expected key is missing, so even a 2xx
                    // response can deliver null to the callback.
                    DogModel dogModel = parseDogInfoModel(jsonObject);
                    callActivity.getDogInfoCallBack(dogModel);
                }

                // Text and JSON-object failure bodies both report null. A failure whose body is a
                // JSON array is not overridden here, so it never reaches the callback.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callActivity.getDogInfoCallBack(null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    callActivity.getDogInfoCallBack(null);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The caller builds the whole form for a new dog. The plain-text reply body, or RESP_004 on
     * failure, goes straight to insNewDogCallBack.
     */
    public static void insNewDogRequest(final Context context, RequestParams params, final CallBackInterface.InsNewDogCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
        asyncHttpClient.post(BASE_URL + "dog/insNewDog.resp", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callActivity.insNewDogCallBack(RESP_004);
            }


            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                callActivity.insNewDogCallBack(s);
            }
        });
    }

    /**
     * Same contract as insNewDogRequest, against the update endpoint: the caller supplies all
     * fields, and the callback gets the raw text reply or RESP_004.
     */
    public static void updDogRequest(final Context context, RequestParams params,
                                     final CallBackInterface.UpdDogCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
        asyncHttpClient.post(BASE_URL + "dog/updDog.resp", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callActivity.updDogCallBack(RESP_004);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                callActivity.updDogCallBack(s);
            }
        });
    }

    /**
     * Main Info Server Request
     */
    public static void mainRequest(final Context context, RequestParams params, boolean otherDogFlag,
                                   final CallBackInterface.MainCallBack callActivity) {
        // Loads the home-screen data: member info, dog info and the user's step statistics, plus
        // other dogs' averages when otherDogFlag is true. All three models are handed to
        // mainCallBack together, and any of them may be null.
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        // This mutates the caller's RequestParams, so reusing the same object for another request
        // carries otherDogFlag along.
        params.put("otherDogFlag", otherDogFlag);

        asyncHttpClient.post(BASE_URL + "main/getMainInfo.json", params, new JsonHttpResponseHandler() {
            // Created in onStart and dismissed in onFinish. The field lets both callbacks, which
            // run on the same handler instance, share it.
            MyProgressDialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                Utils.Log("loading");
                // The cast requires context to be an Activity. Passing an application or service
                // context throws ClassCastException in onStart.
                dialog = new MyProgressDialog((Activity) context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog aborts every request on the shared client, not
                        // only this one.
                        asyncHttpClient.cancelAllRequests(true);
                    }
                });
                // Back-press cancel remains possible. Only touches outside the dialog are ignored.
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            }

            @Override
            public void onFinish() {
                // Dismissal errors are ignored, for example when the Activity window is already
                // gone or onStart never created the dialog.
                super.onFinish();
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                // Each section starts as an empty object so a missing section still reaches its
                // parser. The parser then fails on the first missing key and returns null for that
                // model instead of aborting the whole reply.
                JSONObject member_info = new JSONObject(), dog_info = new JSONObject(), myStepInfo = new JSONObject();

                try {
                    member_info = jsonObject.getJSONObject("member_info");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    dog_info = jsonObject.getJSONObject("dog_info");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    myStepInfo = jsonObject.getJSONObject("myStepInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The three models are parsed independently. For example, a reply with member_info
                // and dog_info but no myStepInfo yields two models and a null StepInfoModel.
                MemberModel myInfo = parseMemberInfoModel(member_info);
                DogModel dogModel = parseDogInfoModel(dog_info);
                StepInfoModel stepInfoModel = parseStepInfoModel(myStepInfo);

                // Other dogs' averages are merged into the user's own StepInfoModel. They are
                // skipped entirely when that model is null, because there is nothing to attach
                // them to.
                if (otherDogFlag) {
                    JSONObject otherStepInfo, other_day_avg, other_week_avg, other_month_avg;
                    otherStepInfo = new JSONObject();
                    other_day_avg = new JSONObject();
                    other_week_avg = new JSONObject();
                    other_month_avg = new JSONObject();

                    if (stepInfoModel != null) {
                        try {
                            otherStepInfo = jsonObject.getJSONObject("otherStepInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each average is read separately. A missing period or a missing step key
                        // sets just that average to 0. If otherStepInfo itself is absent, all
                        // three become 0.
                        try {
                            other_day_avg = otherStepInfo.getJSONObject("other_day_avg");
                            stepInfoModel.setOther_day_avg(other_day_avg.getInt("step"));
                        } catch (JSONException e) {
                            stepInfoModel.setOther_day_avg(0);
                        }

                        try {
                            other_week_avg = otherStepInfo.getJSONObject("other_week_avg");
                            stepInfoModel.setOther_week_avg(other_week_avg.getInt("step"));
                        } catch (JSONException e) {
                            stepInfoModel.setOther_week_avg(0);
                        }
                        try {
                            other_month_avg = otherStepInfo.getJSONObject("other_month_avg");
                            stepInfoModel.setOther_month_avg(other_month_avg.getInt("step"));
                        } catch (JSONException e) {
                            stepInfoModel.setOther_month_avg(0);
                        }
                        // Marks the model as carrying comparison data even when all three averages
                        // fell back to 0.
                        stepInfoModel.setOtherDogFlag(true);
                    }
                }
                // Runs even when some or all models are null, so mainCallBack must handle nulls.
                callActivity.mainCallBack(myInfo, dogModel, stepInfoModel);
            }
        });
    }

    /**
     * Ten-minute Data Server Request
     */
    public static void sendTenMinDataRequest(final Context context, RequestParams params, final CallBackInterface.MainCallBack callActivity) {
        // Uploads a block of activity data built by the caller. The server's JSON reply is parsed
        // as step statistics and delivered through the main-screen callback.
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        Log.d("10분데이터", "전송하기");
        asyncHttpClient.post(BASE_URL + "data/insTenMinueData.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                // The reply is expected to have the same shape as myStepInfo in the main request.
                // If any best or average section is missing, tenMinCallBack receives null.
                StepInfoModel stepInfoModel = parseStepInfoModel(jsonObject);
                callActivity.tenMinCallBack(stepInfoModel);
            }
        });
    }

    public static void insDogMacAddressRequest(final Context context, String did, String mac,
                                               final CallBackInterface.InsDogMacAddressCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
        // Links a device MAC to a dog. did is sent as the string it was given. The callback gets
        // the raw text reply, or RESP_004 on failure.
        asyncHttpClient.post(BASE_URL + "dog/insDogMacID.resp", new RequestParams("did", did, "mac", mac), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callActivity.insDogMacAddressCallBack(RESP_004);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                callActivity.insDogMacAddressCallBack(s);
            }
        });
    }

    public static void getDogTotalDistCalTimeRequest(final Context context, String did,
                                                     final CallBackInterface.GetDogTotalDistCalTimeCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        // Fetches lifetime totals for one dog. All four totals and resp_code must be present,
        // otherwise the callback gets four -1 values and RESP_004.
        asyncHttpClient.post(BASE_URL + "dog/getDogTotalInfo.json", new RequestParams("did", did), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                // Defaults are only placeholders: the callback is invoked either inside the try
                // with all parsed values or in the catch with -1s.
                int total_cal = 0, total_step = 0, total_distance = 0, total_time = 0;
                String resp_code = "";
                try {
                    total_cal = jsonObject.getInt("total_cal");
                    total_step = jsonObject.getInt("total_step");
                    total_distance = jsonObject.getInt("total_distance");
                    total_time = jsonObject.getInt("total_time");
                    resp_code = jsonObject.getString("resp_code");
                    // Argument order differs from the declaration order above: distance is passed
                    // before step. For example, total_step 1200 and total_distance 800 arrive as
                    // (cal, 800, 1200, time, code).
                    callActivity.getDogTotalDistCalTimeCallBack(total_cal, total_distance, total_step, total_time, resp_code);

                } catch (JSONException e) {
                    callActivity.getDogTotalDistCalTimeCallBack(-1, -1, -1, -1, RESP_004);
                }
            }

            // Only the JSON-object failure overload is overridden. Failures with a text or array
            // body do not call the callback.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callActivity.getDogTotalDistCalTimeCallBack(-1, -1, -1, -1, RESP_004);
            }
        });
    }

    public static void getActivityDayRequest(final Context context, RequestParams params, boolean otherDogFlag,
                                             final CallBackInterface.GetActivityDataCalBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
        // The day, week, month and year requests share the same structure. They differ in
        // endpoint, in whether the lists are date-keyed objects (day/week) or arrays (month/year),
        // and in which callback method they call.
        params.put("otherDogFlag", otherDogFlag);
        asyncHttpClient.post(BASE_URL + "data/getMyDayData.json", params, new JsonHttpResponseHandler() {
            MyProgressDialog dialog;
            boolean ProgVis = false;

            @Override
            public void onStart() {
                super.onStart();
                Utils.Log("loading");
                // Cleared here and set back to true in onFinish. Code reading this static flag
                // sees false for as long as any statistics request started here is still in
                // flight.
                TabStatisticsActivity.loadFinish = false;
                dialog = new MyProgressDialog((Activity) context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        asyncHttpClient.cancelAllRequests(true);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TabStatisticsActivity.loadFinish = true;
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The toast is shown before the callback, and the callback receives four nulls to
                // signal failure.
                Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                callActivity.getDayCallBack(null, null, null, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    // active data parsing input
                    JSONObject my_activeDatas, my_stepDatas;
                    HashMap<String, ActivityModel> my_activeDatasMap;
                    HashMap<String, List<ActivityModel>> my_stepDatasList;

                    // Both of the user's lists must be JSON objects. If either key is missing or
                    // of another type, the catch below reports failure for the whole reply.
                    my_activeDatas = jsonObject.getJSONObject("myRecordList");
                    my_stepDatas = jsonObject.getJSONObject("myStepList");
                    // Records map each key to one ActivityModel. Steps map each key to a list of
                    // ActivityModels, one per entry of that key's array.
                    my_activeDatasMap = parseDayWeekRecordData(my_activeDatas);
                    my_stepDatasList = parseDayWeekStepData(my_stepDatas);

                    // The sorted date list is built from the step keys only. The maps passed to
                    // the callback are HashMaps, so their iteration order is unspecified.
                    Set<String> my_keyList = my_stepDatasList.keySet();
                    List<String> dateList = new ArrayList<String>(my_keyList);
                    Collections.sort(dateList);
                    Log.d("뭐가 하고있는거 맞니", "휴 모르겠다");
                    HashMap<String, ActivityModel> other_activeDatasMap = null;
                    HashMap<String, List<ActivityModel>> other_stepDatasList = null;
                    // The comparison lists are requested only with otherDogFlag. When the flag is
                    // false, the callback gets null for both other maps.
                    if(otherDogFlag) {
                        JSONObject other_activeDatas, other_stepDatas;
                        other_activeDatas = jsonObject.getJSONObject("otherRecordList");
                        other_stepDatas = jsonObject.getJSONObject("otherStepList");
                        other_activeDatasMap = parseDayWeekRecordData(other_activeDatas);
                        other_stepDatasList = parseDayWeekStepData(other_stepDatas);
                    }

                    // For a day query the callback receives the user's record map and step map,
                    // plus the other dog's maps or nulls.
                    callActivity.getDayCallBack(my_activeDatasMap, my_stepDatasList, other_activeDatasMap, other_stepDatasList);
                } catch (JSONException e) {
                    // Missing list keys are treated like a connection failure: same toast, same
                    // null callback.
                    Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                    callActivity.getDayCallBack(null, null, null, null);
                }
            }
        });
    }
    /**
     * Same flow as getActivityDayRequest against the week endpoint. Results go to getWeekCallBack.
     * On a parse error the callback runs before the toast.
     */
    public static void getActivityWeekRequest(final Context context, RequestParams params, boolean otherDogFlag,
                                              final CallBackInterface.GetActivityDataCalBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        params.put("otherDogFlag", otherDogFlag);
        asyncHttpClient.post(BASE_URL + "data/getMyWeekData.json", params, new JsonHttpResponseHandler() {
            MyProgressDialog dialog;
            boolean ProgVis = false;

            @Override
            public void onStart() {
                super.onStart();
                Utils.Log("loading");
                TabStatisticsActivity.loadFinish = false;
                dialog = new MyProgressDialog((Activity) context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        asyncHttpClient.cancelAllRequests(true);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TabStatisticsActivity.loadFinish = true;
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    // active data parsing input
                    JSONObject my_activeDatas, my_stepDatas;
                    HashMap<String, ActivityModel> my_activeDatasMap;
                    HashMap<String, List<ActivityModel>> my_stepDatasList;

                    my_activeDatas = jsonObject.getJSONObject("myRecordList");
                    my_stepDatas = jsonObject.getJSONObject("myStepList");
                    my_activeDatasMap = parseDayWeekRecordData(my_activeDatas);
                    my_stepDatasList = parseDayWeekStepData(my_stepDatas);

                    Set<String> my_keyList = my_stepDatasList.keySet();
                    List<String> dateList = new ArrayList<String>(my_keyList);
                    Collections.sort(dateList);

                    HashMap<String, ActivityModel> other_activeDatasMap = null;
                    HashMap<String, List<ActivityModel>> other_stepDatasList = null;
                    if(otherDogFlag) {
                        JSONObject other_activeDatas, other_stepDatas;
                        other_activeDatas = jsonObject.getJSONObject("otherRecordList");
                        other_stepDatas = jsonObject.getJSONObject("otherStepList");
                        other_activeDatasMap = parseDayWeekRecordData(other_activeDatas);
                        other_stepDatasList = parseDayWeekStepData(other_stepDatas);
                    }

                    callActivity.getWeekCallBack(my_activeDatasMap, my_stepDatasList, other_activeDatasMap, other_stepDatasList);
                } catch (JSONException e) {
                    callActivity.getWeekCallBack(null, null, null, null);
                    Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                callActivity.getWeekCallBack(null, null, null, null);
            }
        });
    }

    /**
     * Month data comes as JSON arrays, not keyed objects. Each list becomes an ArrayList of
     * ActivityModel in server order.
     */
    public static void getActivityMonthRequest(final Context context, RequestParams params, boolean otherDogFlag,
                                               final CallBackInterface.GetActivityDataCalBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        params.put("otherDogFlag", otherDogFlag);
        asyncHttpClient.post(BASE_URL + "data/getMyMonthData.json", params, new JsonHttpResponseHandler() {
            MyProgressDialog dialog;
            boolean ProgVis = false;

            @Override
            public void onStart() {
                super.onStart();
                Utils.Log("loading");
                TabStatisticsActivity.loadFinish = false;
                dialog = new MyProgressDialog((Activity) context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        asyncHttpClient.cancelAllRequests(true);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TabStatisticsActivity.loadFinish = true;
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    // active data parsing input
                    JSONArray my_activeDatas, my_stepDatas;
                    ArrayList<ActivityModel> my_activeDatasList, my_stepDatasList;

                    // getJSONArray throws if a key is missing or not an array. That routes to the
                    // catch and reports four nulls.
                    my_activeDatas = jsonObject.getJSONArray("myRecordList");
                    my_stepDatas = jsonObject.getJSONArray("myStepList");
                    my_activeDatasList = parseMonYearData(my_activeDatas);
                    my_stepDatasList = parseMonYearData(my_stepDatas);

                    ArrayList<ActivityModel> other_activeDatasList = null;
                    ArrayList<ActivityModel> other_stepDatasList = null;
                    if(otherDogFlag) {
                        JSONArray other_activeDatas, other_stepDatas;
                        other_activeDatas = jsonObject.getJSONArray("otherRecordList");
                        other_stepDatas = jsonObject.getJSONArray("otherStepList");
                        other_activeDatasList = parseMonYearData(other_activeDatas);
                        other_stepDatasList = parseMonYearData(other_stepDatas);
                    }

                    callActivity.getMonthCallBack(my_activeDatasList, my_stepDatasList, other_activeDatasList, other_stepDatasList);
                } catch (JSONException e) {
                    callActivity.getMonthCallBack(null, null, null, null);
                    Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                callActivity.getMonthCallBack(null, null, null, null);
            }
        });
    }

    /**
     * Same flow as getActivityMonthRequest against the year endpoint, delivering to
     * getYearCallBack.
     */
    public static void getActivityYearRequest(final Context context, RequestParams params, boolean otherDogFlag,
                                              final CallBackInterface.GetActivityDataCalBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        params.put("otherDogFlag", otherDogFlag);
        asyncHttpClient.post(BASE_URL + "data/getMyYearData.json", params, new JsonHttpResponseHandler() {
            MyProgressDialog dialog;
            boolean ProgVis = false;

            @Override
            public void onStart() {
                super.onStart();
                Utils.Log("loading");
                TabStatisticsActivity.loadFinish = false;
                dialog = new MyProgressDialog((Activity) context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        asyncHttpClient.cancelAllRequests(true);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TabStatisticsActivity.loadFinish = true;
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    // active data parsing input
                    JSONArray my_activeDatas, my_stepDatas;
                    ArrayList<ActivityModel> my_activeDatasList, my_stepDatasList;

                    my_activeDatas = jsonObject.getJSONArray("myRecordList");
                    my_stepDatas = jsonObject.getJSONArray("myStepList");
                    my_activeDatasList = parseMonYearData(my_activeDatas);
                    my_stepDatasList = parseMonYearData(my_stepDatas);

                    ArrayList<ActivityModel> other_activeDatasList = null;
                    ArrayList<ActivityModel> other_stepDatasList = null;
                    if(otherDogFlag) {
                        JSONArray other_activeDatas, other_stepDatas;
                        other_activeDatas = jsonObject.getJSONArray("otherRecordList");
                        other_stepDatas = jsonObject.getJSONArray("otherStepList");
                        other_activeDatasList = parseMonYearData(other_activeDatas);
                        other_stepDatasList = parseMonYearData(other_stepDatas);

                        // Debug output of each comparison step value. It has no effect on the
                        // lists passed to the callback.
                        for(int i =0; i < other_stepDatasList.size(); i++) {
                            Log.d("onSucess", "otherStep :" + other_stepDatasList.get(i).getStep());
                        }
                    }


                    callActivity.getYearCallBack(my_activeDatasList, my_stepDatasList, other_activeDatasList, other_stepDatasList);
                } catch (JSONException e) {
                    callActivity.getYearCallBack(null, null, null, null);
                    Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, context.getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                callActivity.getYearCallBack(null, null, null, null);
            }
        });
    }

    /**
     * Asks the server to send a verification key for id. pwType is sent as type unchanged. The
     * plain-text reply, or RESP_004, is delivered through tempPasswordToEmailCallBack.
     */
    public static void tempPasswordToEmailRequest(final Context context, String id, int pwType,
                                                  final CallBackInterface.RequestPasswordCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        asyncHttpClient.post(BASE_URL + "member/sendUmsKey.resp", new RequestParams("id",
                id,
                "type", pwType), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                callActivity.tempPasswordToEmailCallBack(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                callActivity.tempPasswordToEmailCallBack(RESP_004);
            }
        });
    }

    /**
     * Second step of the reset flow: checks the key the user entered against id. The reply text,
     * or RESP_004, goes to tempPasswordIsVerifiyCallBack.
     */
    public static void tempPasswordIsVerifiyRequest(final Context context, String id, String key,
                                                    final CallBackInterface.RequestPasswordCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        asyncHttpClient.post(BASE_URL + "member/validUmsKey.resp",
                new RequestParams("id", id, "key", key),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        callActivity.tempPasswordIsVerifiyCallBack(responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        callActivity.tempPasswordIsVerifiyCallBack(RESP_004);
                    }

                });
    }

    /**
     * Final step: sends the new password together with the verified key.
     */
    public static void changePasswordRequest(final Context context, final String email, final String newPassword, final String authKey,
                                             final CallBackInterface.SetPasswordCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        // This changes the timeout on the shared static client, not just for this request. It
        // stays at 5000 ms for every request made afterwards.
        asyncHttpClient.setTimeout(5000);
        asyncHttpClient.post(BASE_URL + "member/setValidKey.resp",
                new RequestParams("id", email, "pw", newPassword, "key", authKey),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        callActivity.setPasswordCallBack(responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        callActivity.setPasswordCallBack(RESP_004);
                    }
                });
    }

    public static void getActEmailListRequest(Context context, final int mid,
                                              final CallBackInterface.ActiveInfoEmailCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        // The reply must be a top-level JSON array of strings. Only the array onSuccess overload
        // is overridden, so an object reply or any failure never reaches the callback.
        asyncHttpClient.post(BASE_URL + "member/getActEmailList.json", new RequestParams("mid", mid), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                try {
                    ArrayList<String> emailList = new ArrayList<String>();
                    // Entries are read with getString. If any one of them fails to read, the whole
                    // result is replaced by null rather than a partial list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        emailList.add(jsonArray.getString(i));
                    }
                    callActivity.getActEmailListCallBack(emailList);
                } catch (JSONException e) {
                    callActivity.getActEmailListCallBack(null);
                }
            }
        });
    }

    public static void insActEmailListRequest(final Context context, final int mid, ArrayList<String> emailList, final int sendNumber,
                                              final CallBackInterface.ActiveInfoEmailCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }

        // i is a 1-based counter. Each email is sent under emails[i-1], so only the first five
        // entries go out. For example, a list of seven fills emails[0] to emails[4] and drops the
        // sixth and seventh.
        int i = 1;
        RequestParams params = new RequestParams("mid", mid);
        for (String email : emailList) {
            switch (i) {
                case 1:
                    params.put("emails[0]", email);
                    Utils.Log("sendemail", "sending data 1==" + email);
                    break;
                case 2:
                    params.put("emails[1]", email);
                    Utils.Log("sendemail", "sending data 2==" + email);
                    break;
                case 3:
                    params.put("emails[2]", email);
                    Utils.Log("sendemail", "sending data 3==" + email);
                    break;
                case 4:
                    params.put("emails[3]", email);
                    Utils.Log("sendemail", "sending data 4==" + email);
                    break;
                case 5:
                    params.put("emails[4]", email);
                    Utils.Log("sendemail", "sending data 5==" + email);
                    break;
                // Entries beyond the fifth fall through here and are left out of the request.
                default:
                    break;
            }
            i++;
        }
        asyncHttpClient.post(BASE_URL + "member/insActEmailList.resp", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // sendNumber is not sent to the server. It is only handed back so the caller can
                // match the reply to its own request.
                callActivity.insActEmailListCallBack(s, sendNumber);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callActivity.insActEmailListCallBack(RESP_004, sendNumber);
            }
        });
    }

    public static void delActEmailListRequest(Context context, final int mid, String email,
                                              final CallBackInterface.ActiveInfoEmailCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        // Removes one address for mid. The reply text, or RESP_004, goes to
        // delActEmailListCallBack.
        asyncHttpClient.post(BASE_URL + "member/delActEmailList.resp", new RequestParams("mid", mid, "email", email), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                callActivity.delActEmailListCallBack(s);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callActivity.delActEmailListCallBack(RESP_004);
            }
        });
    }

    public static void sendActEmailListRequest(final Context context, final int mid, int did, int lang_code,
                                               final CallBackInterface.ActiveInfoEmailCallBack callActivity) {
        if (!ServerUtils.IsNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        // Triggers sending of the activity email for mid and did. lang_code goes as langcode. A
        // progress dialog blocks the Activity for the duration, just as in mainRequest.
        asyncHttpClient.post(BASE_URL + "member/sendActEmailList.resp", new RequestParams("mid", mid, "did", did, "langcode", lang_code), new TextHttpResponseHandler() {
            MyProgressDialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                Utils.Log("loading");
                dialog = new MyProgressDialog((Activity) context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        asyncHttpClient.cancelAllRequests(true);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                callActivity.sendActEmailListCallBack(s);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callActivity.sendActEmailListCallBack(RESP_004);
            }
        });
    }

    /**
     * Logs in to a separate service with its own client, so the shared client's timeout and
     * cancel-all do not apply here. The body is JSON sent with PUT, not form fields.
     */
    public static void homeIoTLogin(String one_id, String one_id_key, String sso_key, final CallBackInterface.HomeIoTCallBack callActivity) {
        AsyncHttpClient client = new AsyncHttpClient();
        // This header is set on this per-call client only and is sent with its request.
        client.addHeader("X-HIT-Version", "v2");

        // Builds {"account": {"one_id": ..., "one_id_key": ..., "sso_key": ...}} as the request
        // body.
        JSONObject jsonParams = new JSONObject();
        JSONObject jsonAccount = new JSONObject();
        try {
            jsonAccount.put("one_id", one_id);
            jsonAccount.put("one_id_key", one_id_key);
            jsonAccount.put("sso_key", sso_key);
            jsonParams.put("account", jsonAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If encoding fails, entity stays null and the PUT is still issued.
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // callActivity is cast to Context for the request, so the callback object must also be a
        // Context such as an Activity, or this line throws ClassCastException.
        client.put((Context) callActivity, "/homeiot/package/login", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                try {
                    JSONArray jsonHomes = jsonResponse.getJSONArray("home");
                    JSONObject jsonHome;
                    // The home array, session_key and reason are all required. A missing one
                    // throws before the loop, and the exception is swallowed below, so no callback
                    // runs.
                    String session_key = jsonResponse.getString("session_key");
                    String reason = jsonResponse.getString("reason");

                    ArrayList<HomeModel> home_list = new ArrayList<HomeModel>();
                    // Every home entry needs all nine fields. One missing field aborts the whole
                    // parse, and homeIoTLoginCallBack is not called.
                    for (int i = 0; i < jsonHomes.length(); i++) {
                        jsonHome = jsonHomes.getJSONObject(i);

                        HomeModel home = new HomeModel();
                        home.setIsMaster(jsonHome.getBoolean("is_master"));
                        home.setMaster(jsonHome.getString("master"));
                        home.setHomeCode(jsonHome.getString("home_code"));
                        home.setHomeMode(jsonHome.getString("home_mode"));
                        home.setCell(jsonHome.getString("cell"));
                        home.setVendor(jsonHome.getString("vendor"));
                        home.setHomeName(jsonHome.getString("home_name"));
                        home.setCustAddr(jsonHome.getString("cust_addr"));
                        home.setCreateTime(jsonHome.getString("create_time"));
                        home_list.add(home);
                    }
                    callActivity.homeIoTLoginCallBack(home_list, session_key, reason);
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Fills the MemberModel instance from a member_info object and returns it, or returns null if
     * any of idx, gender, id, nick, age, role, pic or regdate is missing. age is read as a string
     * even though other callers send it as a number.
     */
    public static MemberModel parseMemberInfoModel(JSONObject jsonObject){

        MemberModel memberInfoModel = MemberModel.getInstance();
        try {
            int idx = jsonObject.getInt("idx");
            int gender = jsonObject.getInt("gender");
            memberInfoModel.setMemberInfo(idx, jsonObject.getString("id"),
                    jsonObject.getString("nick"), jsonObject.getString("age"),
                    gender, jsonObject.getString("role"),
                    jsonObject.getString("pic"),jsonObject.getString("regdate"));

        } catch (JSONException e) {
            // Only the returned reference becomes null. The instance from getInstance has already
            // received no update from setMemberInfo, because the getters throw before that call.
            memberInfoModel = null;
        }
        return  memberInfoModel;
    }

    /**
     * Fills the DogModel instance key by key and returns it, or returns null on the first missing
     * key. Fields assigned before that key remain set on the instance.
     */
    public static DogModel parseDogInfoModel(JSONObject jsonObject){

        DogModel dogInfoModel = DogModel.getInstance();
        try {
            dogInfoModel.setTotal_step(jsonObject.getInt("total_step"));
            dogInfoModel.setToday_step(jsonObject.getInt("today_step"));
            dogInfoModel.setBreed(jsonObject.getInt("breed"));
            dogInfoModel.setDgender(jsonObject.getInt("dgender"));
            dogInfoModel.setDgroup(jsonObject.getInt("dgroup"));
            dogInfoModel.setDage(jsonObject.getString("dage"));
            dogInfoModel.setDname(jsonObject.getString("dname"));

            dogInfoModel.setDpic(jsonObject.getString("dpic"));
            dogInfoModel.setHeight(jsonObject.getDouble("height"));
            dogInfoModel.setLength(jsonObject.getDouble("length"));
            dogInfoModel.setWeight(jsonObject.getDouble("weight"));

            // Each weight_list element is converted to a string and deserialized with Gson into a
            // DogWeightModel. A missing weight_list makes getJSONArray throw and returns null.
            Gson gson = new Gson();
            JSONArray obj = jsonObject.getJSONArray("weight_list");
            ArrayList<DogWeightModel> weightModels = new ArrayList<DogWeightModel>();
            // getJSONArray either returns an array or throws, so this check always passes when
            // reached. An empty array sets an empty list.
            if(obj != null) {
                for (int i = 0; i < obj.length(); i++) {
                    DogWeightModel weightModel = gson.fromJson(obj.getString(i), DogWeightModel.class);
                    weightModel.setMid(jsonObject.getInt("did"));
                    weightModels.add(weightModel);
                }
                dogInfoModel.setWeight_list(weightModels);
            }

            dogInfoModel.setMonth(jsonObject.getString("weight_list"));
            dogInfoModel.setLocation(jsonObject.getInt("location"));
            dogInfoModel.setMid(jsonObject.getInt("mid"));
            dogInfoModel.setLtp(jsonObject.getInt("ltp"));
            dogInfoModel.setWtp(jsonObject.getInt("wtp"));


        } catch (JSONException e) {
            // Callers such as getDogInfoRequest and mainRequest pass this null on to their
            // callbacks unchanged.
            dogInfoModel = null;
        }
        return  dogInfoModel;
    }

    /**
     * Builds a fresh StepInfoModel from six required sections (day, week and month best, and day,
     * week and month average), each needing step and regdate. today_step and total_step are
     * optional.
     */
    public static StepInfoModel parseStepInfoModel(JSONObject jsonObject){
        // Logs the entire reply object at debug level on every call.
        Log.d("response", "싹 다 출력: " + jsonObject);
        StepInfoModel stepInfoModel = new StepInfoModel();
        JSONObject my_day_best, my_week_best, my_month_best,
                my_day_avg, my_week_avg, my_month_avg;
        my_day_best = new JSONObject();
        my_week_best = new JSONObject();
        my_month_best = new JSONObject();
        my_day_avg = new JSONObject();
        my_week_avg = new JSONObject();
        my_month_avg = new JSONObject();

        // All twelve values must be read before setMyStepInfo runs. For example, a reply lacking
        // only my_month_avg yields null even though the other five sections were readable.
        try {
            my_day_best = jsonObject.getJSONObject("my_day_best");
            int my_day_best_step = my_day_best.getInt("step");
            Log.d("response", "daybest: " + my_day_best_step);
            String my_day_best_date = my_day_best.getString("regdate");

            my_week_best = jsonObject.getJSONObject("my_week_best");
            int my_week_best_step = my_week_best.getInt("step");
            String my_week_best_date = my_week_best.getString("regdate");

            my_month_best = jsonObject.getJSONObject("my_month_best");
            int my_month_best_step = my_month_best.getInt("step");
            String my_month_best_date = my_month_best.getString("regdate");

            my_day_avg = jsonObject.getJSONObject("my_day_avg");
            int my_day_avg_step = my_day_avg.getInt("step");
            String my_day_avg_date = my_day_avg.getString("regdate");

            my_week_avg = jsonObject.getJSONObject("my_week_avg");
            int my_week_avg_step = my_week_avg.getInt("step");
            String my_week_avg_date = my_week_avg.getString("regdate");

            my_month_avg = jsonObject.getJSONObject("my_month_avg");
            int my_month_avg_step = my_month_avg.getInt("step");
            String my_month_avg_date = my_month_avg.getString("regdate");


            stepInfoModel.setMyStepInfo(my_day_best_step, my_day_best_date, my_week_best_step,
                    my_week_best_date, my_month_best_step,my_month_best_date,
                    my_day_avg_step, my_day_avg_date, my_week_avg_step,
                    my_week_avg_date, my_month_avg_step, my_month_avg_date);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("에러가 났1", "mainrequest 에러가 났다");
            // A null return tells mainRequest to skip attaching other-dog averages.
            stepInfoModel = null;

        }

        // The second block runs even when the first failed. It only changes the model when one
        // exists.
        try{
            int today_step = jsonObject.getInt("today_step");
            Log.d("json 오늘스텝", "today step :" + today_step);
            int total_step = jsonObject.getInt("total_step");
            Log.d("json 총스텝", "today step :" + total_step);
            // If today_step or total_step is missing, the model is still returned, just without
            // today/total values.
            if (stepInfoModel != null) {
                stepInfoModel.setTodayTotalStep(today_step, total_step);
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.d("에러가 남", "에러가 났다");
        }

        return  stepInfoModel;
    }

    /**
     * Converts an object whose keys each map to one record object into a key-to-ActivityModel map.
     */
    public static HashMap<String, ActivityModel> parseDayWeekRecordData(JSONObject jsonObject) {
        HashMap<String, ActivityModel> activeData;
        activeData = new HashMap<String, ActivityModel>();
        ActivityModel activityModel;

        try {
            // Stops at the first key whose value is not an object. The entries parsed before it
            // are kept and returned, so a malformed reply yields a partial, never null, map.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject jsonActiveData = jsonObject.getJSONObject(key);
                activityModel = parseActiveData(jsonActiveData);
                activeData.put(key, activityModel);
            }
        } catch (JSONException jsonException) {

        }

        // An empty input object yields an empty map.
        return  activeData;
    }

    /**
     * Converts an object whose keys each map to an array of records into a key-to-list map.
     */
    public static HashMap<String,List<ActivityModel>> parseDayWeekStepData(JSONObject jsonObject){
        HashMap<String,List<ActivityModel>> activityData = new HashMap<String, List<ActivityModel>>();
        ArrayList<ActivityModel> activities;
        try{
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int arrSize = jsonArray.length();
                // A fresh list per key. It is stored only after its whole array has parsed, so a
                // bad element drops that key and stops processing any remaining keys.
                activities = new ArrayList<ActivityModel>();
                for(int i = 0; i < arrSize; i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ActivityModel activityModel = parseActiveData(jsonObject1);
                    activities.add(activityModel);
                }
                activityData.put(key, activities);
            }

        }catch (JSONException e){
        }
        // Returns the keys completed before any error, or an empty map.
        return activityData;
    }

    /**
     * Converts an array of records into a list in array order. It stops at the first element that
     * is not an object, keeping the ones already converted.
     */
    public static ArrayList<ActivityModel> parseMonYearData(JSONArray jsonArray){
        ArrayList<ActivityModel> arrActivityModel = new ArrayList<ActivityModel>();
        try {
            int arrSize = jsonArray.length();
            for (int i = 0; i < arrSize; i++) {
                JSONObject jsonActivityData = jsonArray.getJSONObject(i);
                ActivityModel activityModel = parseActiveData(jsonActivityData);
                // Logs each parsed step value at debug level.
                Log.d("스텝다시보자", "스텝 :" + activityModel.getStep());
                arrActivityModel.add(activityModel);
            }
        } catch (JSONException jsonException) {
        }
        return arrActivityModel;
    }

    /**
     * Reads each group of fields in its own try, so a record missing some groups still yields a
     * model with the rest filled. A record with none of the keys gives a default ActivityModel.
     */
    public static ActivityModel parseActiveData(JSONObject jsonObject) {

        ActivityModel mActivity = new ActivityModel();
        try {
            // cal and distance are set together with regdate. If either number is missing, the
            // whole group is skipped.
            mActivity.setCalDist(jsonObject.getInt("cal"),
                    jsonObject.getInt("distance"),
                    jsonObject.getString("regdate"));
        }catch (JSONException jsonException){ }

        // The six activity counters are all-or-nothing. One missing counter leaves all six unset.
        try {
            mActivity.setActiveData(jsonObject.getInt("step"),
                    jsonObject.getInt("bark"), jsonObject.getInt("active"),
                    jsonObject.getInt("play"), jsonObject.getInt("walk"),
                    jsonObject.getInt("rest"));
        } catch (JSONException jsonException) { }

        // regdate is set again on its own so it is kept even when the cal/distance group was
        // skipped.
        try{
            mActivity.setRegdate(jsonObject.getString("regdate"));
        }catch (JSONException jsonException){ }

        try{
            mActivity.setHkey(jsonObject.getInt("hkey"));
        }catch (JSONException jsonException){ }

        // dayOfWeek arrives as a string and is converted to int. week is applied only when both
        // keys are present.
        try{
            String week = jsonObject.getString("week");
            int dayOfWeek = Integer.parseInt(jsonObject.getString("dayOfWeek"));
            mActivity.setWeek(week);
            mActivity.setDayOfWeek(dayOfWeek);
        }catch (JSONException jsonException){  }

        try{
            mActivity.setDay(jsonObject.getInt("day"));
        }catch (JSONException jsonException){  }

        // month and year are strings converted to ints. Both must be present for either to be set.
        try{
            String  month = jsonObject.getString("month");
            String year = jsonObject.getString("year");
            mActivity.setMonth(Integer.parseInt(month));
            mActivity.setYear(Integer.parseInt(year));
        }catch (JSONException jsonException){  }
        return mActivity;
    }
}
