/*
 * Shows a dog's lifetime walking totals (distance, steps, time) and its registration date. init
 * reads session values and either shows a popup when no dog is registered or calls getDogInfo,
 * which sends a filtered main request. The reply reaches mainCallBack, which appends the dog to
 * arrDIfo and calls setDogInfo. setDogInfo resolves the dog profile from the local database or
 * from that reply, sets the unit type, and calls setTotalInfo. setTotalInfo requests the totals,
 * and getDogTotalDistCalTimeCallBack writes them into the text views.
 */
package com.zenvera.btle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.StepInfoModel;
import com.zenvera.btle.preference.SearchPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TotalStepsActivity  extends BaseActivity implements CallBackInterface.GetDogTotalDistCalTimeCallBack,CallBackInterface.MainCallBack {
    DBHandler db = null;
    AutofitTextView tv_title;
    /**
     * A value of "0" shows distance in kilometers and any other value shows miles; setDogInfo sets
     * it from the dog's _LTYPE before the totals request is sent.
     */
    String wtype = "0";
    DogListModel Dog_data;
    /**
     * "0" means no registration date is stored; in that case neither the since label nor the
     * totals request is produced.
     */
    String regDate = "0";

    int year, month,day, totalStep=0;
    TextView tv_since;
    TextView tv_today;
    TextView tv_total_hour;
    TextView tv_total_distance;
    TextView tv_total_steps;
    RelativeLayout btn_left;
    private PopupDialog popouDialog;

    //메인페이지 데이터
    private ArrayList<DogModel> arrDIfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.total_steps);
        // Views are bound and requests started before the font pass, and the font pass covers the
        // whole content tree.
        init();
        Utils.setGlobalFont((ViewGroup) this.findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
    }

    public void init() {
        // The OK button opens DogInfoActivity with the extra "MAIN" set to "total"; cancel only
        // closes the dialog.
        popouDialog = new PopupDialog(this, new Custom_DialogListener() {
            @Override
            public void dialog_btn_ok(Object data) {
                popouDialog.dismiss();
                Intent intent = new Intent(TotalStepsActivity.this, DogInfoActivity.class);
                intent.putExtra("MAIN","total");
                startActivity(intent);
            }

            @Override
            public void dialog_btn_cancel() {
                popouDialog.dismiss();
            }
        }, "pop");



        tv_title = (AutofitTextView) findViewById(R.id.tv_title);
        AutofitHelper.create(tv_title);
        tv_since= (TextView) findViewById(R.id.tv_since);
        tv_today= (TextView) findViewById(R.id.tv_today);
        tv_total_hour= (TextView) findViewById(R.id.tv_total_hour);
        tv_total_distance= (TextView) findViewById(R.id.tv_total_distance);
        tv_total_steps= (TextView) findViewById(R.id.tv_total_steps);
        btn_left = (RelativeLayout)findViewById(R.id.rel_back);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TotalStepsActivity.this.onBackPressed();
            }
        });
        // The stored date is split on "-", and its first three parts are parsed as year, month and
        // day; a part that is not a number throws here.
        regDate = UserSession.restore(this, "regdate");
        if (!regDate.equals("0")) {
            if(regDate.contains("-")) {
                String array[] = regDate.split("-");
                year = Integer.valueOf(array[0]);
                month = Integer.valueOf(array[1]);
                day = Integer.valueOf(array[2]);

                String mon = Utils.ChangeMonthString(month,getApplicationContext(),false);
                // The Korean layout puts the year first with unit words, while other locales use
                // the "month day, year" order.
                if (getString(R.string.nation).equals("KOREA")) {
                    tv_since.setText(year+getString(R.string.main_year)+" "+mon+" "+day+getString(R.string.day));
                }else {
                    tv_since.setText(" "+mon+" "+day+", "+year);
                }
            }
        }

        String dogID = UserSession.restore(this, "did");

        // A dog id of "0" means no dog, so the popup with main type 0 is shown and no request is
        // made.
        if (dogID.equals("0")) { // 강아지 없음
            popouDialog.setMainType(0);
            popouDialog.show();
        } else { // 강아지 있음
            getDogInfo();
        }
    }


    /*
    메인페이지와 통신 후 받은 데이터 입력 하는 메소드
     */
    public void setDogInfo() {

        try {
            if (Dog_data == null) {
                Dog_data = new DogListModel();
            }
            String dogID = UserSession.restore(TotalStepsActivity.this, "did");
            // The object created above is replaced by the database lookup result.
            db = DBHandler.open(this);
            Dog_data = db.SelectDogInfo(Integer.valueOf(dogID));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        // A non-empty _MID means the local database already holds this dog's profile, so its unit
        // type is used directly.
        if (Dog_data._MID != null & !"".equals(Dog_data._MID)) {//디비랑 서버랑 같은 게 존재
            wtype = Dog_data._LTYPE;
        } else {
            //DB에 정보가 없는 경우 서버로 부터 데이터를 가져옵니다.
            if (arrDIfo.size() != 0) {
                // If the database has no profile, the first dog from the server reply is copied in
                // and the whole list is inserted under the current dog id.
                Dog_data.setDogListModel(arrDIfo.get(0));
                wtype = Dog_data._LTYPE;
                try {
                    String dogID = UserSession.restore(TotalStepsActivity.this, "did");
                    db = DBHandler.open(TotalStepsActivity.this);
                    db.insertDogProfile(arrDIfo, "insert", Integer.valueOf(dogID));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }
            }else {
                Utils.Log("DogInfo client and server not data");
            }
        }
        // Runs in every branch, after wtype is set, so the callback formats distance in the right
        // unit.
        setTotalInfo();
    }

    public void setTotalInfo() {
        // Totals are requested only when a registration date exists.
        if (!regDate.equals("0")) {
            try {
                totalStep = 0;
                String dogID = UserSession.restore(TotalStepsActivity.this, "did");


                // A dog id of "-1" is sent to the server as "0".
                if ("-1".equals(dogID))
                    dogID = "0";
                // The result arrives asynchronously in getDogTotalDistCalTimeCallBack.
                StarWalkClient.getDogTotalDistCalTimeRequest(TotalStepsActivity.this,dogID,this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
    메인페이지 와 통신
     */
    public void getDogInfo() {
        try {
            if (arrDIfo == null) {
                arrDIfo = new ArrayList<>();
            }
            // Clearing is needed because mainCallBack appends, so dogs from earlier requests would
            // otherwise stay first in the list.
            arrDIfo.clear();
            boolean isSearched = false;
            RequestParams params = new RequestParams();
            params.put("mid", MemberModel.getInstance().getMid());
            params.put("did", MemberModel.getInstance().getDid());
            params.put("startdate", Utils.getToday());
            params = makeSearchParams(params);
            // isSearched is true when the "my dog" filter is off, which is the same condition
            // under which makeSearchParams adds filter fields.
            isSearched = !SearchPreference.getMyDogChk(this, UserSession.restore(this, "email"));
            StarWalkClient.mainRequest(TotalStepsActivity.this, params, isSearched, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 저장된 검색 조건으로 검색 파라메터 추가
     *
     * @param params
     */
    private RequestParams makeSearchParams(RequestParams params) {
        // Every filter value and check flag is read per user, keyed by the stored email.
        String mail = UserSession.restore(this, "email");
        String dGroupCode = SearchPreference.getDogGroupCode(this, mail);
        String gender = SearchPreference.getGender(this, mail);
        String birthStart = SearchPreference.getBirth(this, mail);
        String birthEnd = SearchPreference.getBirth2(this, mail);
        String weightStart = SearchPreference.getWeight(this, mail);
        String weightEnd = SearchPreference.getWeight2(this, mail);

        boolean isDGroup = SearchPreference.getDogGroupChk(this, mail);
        boolean isGender = SearchPreference.getGenderChk(this, mail);
        boolean isBirth = SearchPreference.getBirthChk(this, mail);
        boolean isWeight = SearchPreference.getWeightChk(this, mail);
        boolean isMyDog = SearchPreference.getMyDogChk(this, mail);


        // A disabled or empty filter becomes "". Birth and weight need both bounds, otherwise both
        // are cleared.
        if (!isDGroup) {
            dGroupCode = "";
        } else {
            if (TextUtils.isEmpty(dGroupCode)) {
                dGroupCode = "";
            }
        }

        if (!isGender) {
            gender = "";
        } else {
            if (TextUtils.isEmpty(gender)) {
                gender = "";
            }
        }

        if (!isBirth) {
            birthStart = "";
            birthEnd = "";
        } else {
            if (TextUtils.isEmpty(birthStart) || TextUtils.isEmpty(birthEnd)) {
                birthStart = "";
                birthEnd = "";
            }
        }

        if (!isWeight) {
            weightStart = "";
            weightEnd = "";
        } else {
            if (TextUtils.isEmpty(weightStart) || TextUtils.isEmpty(weightEnd)) {
                weightStart = "";
                weightEnd = "";
            }
        }

        // When only "my dog" is checked, every value is set to "-1". That makes the request carry
        // no filter fields even if the check below were reached.
        if (!isDGroup && !isGender && !isBirth && !isWeight && isMyDog) {
            dGroupCode = "-1";
            gender = "-1";
            birthStart = "-1";
            birthEnd = "-1";
            weightStart = "-1";
            weightEnd = "-1";
        }
        if (!isDGroup && !isGender && !isBirth && !isWeight && !isMyDog) {
            dGroupCode = "";
            gender = "";
            birthStart = "";
            birthEnd = "";
            weightStart = "";
            weightEnd = "";
        }

        // Filter fields are added only when "my dog" is off, and values of "" or "-1" are left
        // out.
        if (!SearchPreference.getMyDogChk(this, mail)) {
            if (!"".equals(dGroupCode) && !"-1".equals(dGroupCode)) {
                params.put("dgroup", dGroupCode);
            }

            if (!"".equals(gender) && !"-1".equals(gender)) {
                params.put("gender", gender);
            }

            if (!"".equals(birthStart) && !"-1".equals(birthStart)) {
                // The stored birth start goes out as "dage_e" and the birth end as "dage_s", while
                // weight start and end map to "dweight_s" and "dweight_e".
                params.put("dage_e", birthStart);
            }

            if (!"".equals(birthEnd) && !"-1".equals(birthEnd)) {
                params.put("dage_s", birthEnd);
            }

            if (!"".equals(weightEnd) && !"-1".equals(weightEnd)) {
                params.put("dweight_e", weightEnd);
            }

            if (!"".equals(weightStart) && !"-1".equals(weightStart)) {
                params.put("dweight_s", weightStart);
            }


        }

        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity result rebuilds the dialog and reloads all data from the start.
        init();
    }

    @Override
    public void getDogTotalDistCalTimeCallBack(int cal, int distance, int step, int time, String result) {
        // On a failure code the views keep their previous text.
        if (!result.equals(ServerUtils.RESP_000)) {
            Utils.Log("실패    F" + result);
        } else {
            Log.d("totalStep", "total Cal = " +cal+", total Distance = " +distance + ", total Step = "+step+", total Time = "+time);

            // Mode 0 of ChangeDistance pairs with the kilometers label and mode 1 with the miles
            // label.
            if(wtype.equals("0")) {
                tv_total_distance.setText(Utils.ChangeDistance(Double.valueOf(distance), 0) + " " + getString(R.string.kilometers));
            }else {
                tv_total_distance.setText(Utils.ChangeDistance(Double.valueOf(distance), 1) + " " + getString(R.string.miles));
            }
            // The step count is formatted with thousands separators, for example 12345 becomes
            // "12,345".
            tv_total_steps.setText(Utils.makeStringWithComma(String.valueOf(step), true));

            // Time is split by 60; for example, time 135 gives totalH 2 and totalM 15.
            int totalH = time/60;
            int totalM = time%60;

            // Only the Korean text adds the total_steps_total prefix.
            if (getString(R.string.nation).equals("KOREA")) {
                tv_today.setText(getString(R.string.total_steps_total) + " " + totalH + " " + getString(R.string.total_steps_days) + " " + totalM + " " + getString(R.string.total_steps_days2));
            }else {
                tv_today.setText(" " + totalH + " " + getString(R.string.total_steps_days) + " " + totalM + " " + getString(R.string.total_steps_days2));
            }

        }
    }

    @Override
    public void mainCallBack(MemberModel member, DogModel dog, StepInfoModel step) {
        // All three being null signals a failed main request. setDogInfo still runs, so a locally
        // stored profile can supply the unit type and trigger the totals request.
        if (member == null && dog == null && step == null) {
            Utils.Log("TotalStepActicity 메인요청 실패    F");
            try {
                setDogInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // The dog is appended even when only member or step is null.
            arrDIfo.add(dog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This runs after the append so that setDogInfo can fall back to the new entry.
            setDogInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ten-minute updates are not used on this screen.
     */
    @Override
    public void tenMinCallBack(StepInfoModel step) {

    }
}
