/*
 * Shows one dog's profile: name, age and gender, weight, height, length, breed, location, photo,
 * and a chart of up to five recent weights. init binds the views and fonts, shows any cached
 * photo, then calls getDogInfo. getDogInfo clears the shared result lists and sends a server
 * request with this activity as the callback. getDogInfoCallBack fills those lists and calls
 * setDogInfo. setDogInfo merges server data with the local database, fills the text through
 * setDatas, draws the chart through wGraph, and sends the knee height to the Bluetooth service.
 * The edit button opens the settings screen, and a 9999 result reloads everything.
 */
package com.zenvera.btle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.DogWeightModel;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.DeCodeUtils;
import com.zenvera.btle.utils.Photo_Dialog;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;

/**
 * Receives server results through GetDogInfoCallBack and button clicks through OnClickListener.
 */
public class DogInfoActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.GetDogInfoCallBack {

    private TextView tv_breed, tv_year, tv_h, tv_l, tv_w, tv_title, tv_location, tv_unit;
    private TextView tv_name;
    private TextView tv_g1, tv_g2, tv_g3, tv_g4, tv_g5, tv_g1_month, tv_g2_month, tv_g3_month, tv_g4_month, tv_g5_month;
    private LinearLayout lin_g1, lin_g2, lin_g3, lin_g4, lin_g5;
    private FrameLayout fl_dog_image;
    private LinearLayout ll_dog_name;
    private ImageView iv_dogimage;
    /**
     * Becomes false in init when no cached photo is found, and is then handed to
     * ServerUtils.ReqImageData with the image view.
     */
    private boolean filecheck = true;

    /**
     * array_tv_g, array_tv_g_month and array_lin_g are parallel lists of five chart slots, filled
     * in init in the same order, so index i in each one belongs to the same bar.
     */
    private ArrayList<TextView> array_tv_g;
    private ArrayList<TextView> array_tv_g_month;
    private ArrayList<LinearLayout> array_lin_g;
    private Context mContext;
    private BTConnectionService btService;

    Typeface rTypeface;
    Typeface hTypeface;
    /**
     * Photo file decoded into the image view after the edit screen returns result 9999.
     */
    private String filepath = Photo_Dialog.OUT_W1_DOG_1_FILEPATH;
    /**
     * Server profile results; cleared in getDogInfo before each request and appended to by the
     * callback, so only the latest response is kept.
     */
    private ArrayList<DogModel> arrDIfo;
    /**
     * Server weight history, used before the locally stored list whenever it is non-empty.
     */
    private ArrayList<DogWeightModel> arrDWeig;

    /**
     * Weight history read from the local database; drawn only when the server sent no weights.
     */
    private ArrayList<DogWeightModel> arrDWeig_db;
    /**
     * Shared handle that each database block reopens and closes in its own finally.
     */
    DBHandler db = null;
    DogListModel Dog_data;
    /**
     * Weight unit code copied from the profile; "0" makes wGraph label weights in kg, and any
     * other value converts them with Utils.ChangeUnit.
     */
    String wtype = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_dog_profile);
        // Kept so setDatas can push the knee height to the device when it is connected.
        btService = BTConnectionService.getInstance(this);
        init();

        // Runtime permission requests exist only from API 23, hence the check for SDK above 22.
        if (Build.VERSION.SDK_INT > 22) {
            int checkCameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.CAMERA
                }, 7);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 7 matches the request in onCreate; a denial or an empty result array closes the
        // screen.
        if (requestCode == 7) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    /**
     * Set by onActivityResult just before a reload, so the next setDogInfo skips the image request
     * once and then clears the flag.
     */
    boolean fromInfo = false;

    /**
     * Must run after setContentView, because every lookup here resolves against ac_dog_profile; it
     * ends by starting the data load.
     */
    void init() {
        mContext = this;
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.rel_back).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_location = (TextView) findViewById(R.id.tv_lo);
        tv_unit = (TextView) findViewById(R.id.tv_unit);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_breed = (TextView) findViewById(R.id.tv_breed);
        tv_year = (TextView) findViewById(R.id.tv_year_gender);
        tv_h = (TextView) findViewById(R.id.tv_h);
        tv_w = (TextView) findViewById(R.id.tv_w);
        tv_l = (TextView) findViewById(R.id.tv_l);
        iv_dogimage = (ImageView) findViewById(R.id.iv_dogimg);

        tv_g1 = (TextView) findViewById(R.id.tv_graph_01);
        tv_g2 = (TextView) findViewById(R.id.tv_graph_02);
        tv_g3 = (TextView) findViewById(R.id.tv_graph_03);
        tv_g4 = (TextView) findViewById(R.id.tv_graph_04);
        tv_g5 = (TextView) findViewById(R.id.tv_graph_05);

        tv_g1_month = (TextView) findViewById(R.id.tv_month_01);
        tv_g2_month = (TextView) findViewById(R.id.tv_month_02);
        tv_g3_month = (TextView) findViewById(R.id.tv_month_03);
        tv_g4_month = (TextView) findViewById(R.id.tv_month_04);
        tv_g5_month = (TextView) findViewById(R.id.tv_month_05);


        lin_g1 = (LinearLayout) findViewById(R.id.lin_graph_01);
        lin_g2 = (LinearLayout) findViewById(R.id.lin_graph_02);
        lin_g3 = (LinearLayout) findViewById(R.id.lin_graph_03);
        lin_g4 = (LinearLayout) findViewById(R.id.lin_graph_04);
        lin_g5 = (LinearLayout) findViewById(R.id.lin_graph_05);

        ll_dog_name = (LinearLayout) findViewById(R.id.ll_dog_name);
        fl_dog_image = (FrameLayout) findViewById(R.id.fl_dog_img);

        array_tv_g = new ArrayList<TextView>();
        array_tv_g_month = new ArrayList<TextView>();
        array_lin_g = new ArrayList<LinearLayout>();

        array_tv_g.add(tv_g1);
        array_tv_g.add(tv_g2);
        array_tv_g.add(tv_g3);
        array_tv_g.add(tv_g4);
        array_tv_g.add(tv_g5);

        array_tv_g_month.add(tv_g1_month);
        array_tv_g_month.add(tv_g2_month);
        array_tv_g_month.add(tv_g3_month);
        array_tv_g_month.add(tv_g4_month);
        array_tv_g_month.add(tv_g5_month);

        array_lin_g.add(lin_g1);
        array_lin_g.add(lin_g2);
        array_lin_g.add(lin_g3);
        array_lin_g.add(lin_g4);
        array_lin_g.add(lin_g5);

        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        // Applies the regular font to the whole tree first; the setTypeface calls below then
        // override it per view, with the number font used for chart values.
        Utils.setGlobalFont(root, "fonts/NanumBarunGothic.ttf.mp3", DogInfoActivity.this);


        rTypeface = Utils.getTypeface(this, "fonts/NanumBarunGothic.ttf.mp3");
        hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");

        tv_breed.setTypeface(rTypeface);
        tv_year.setTypeface(rTypeface);
        tv_h.setTypeface(rTypeface);
        tv_w.setTypeface(rTypeface);
        tv_l.setTypeface(rTypeface);
        tv_location.setTypeface(rTypeface);
        tv_unit.setTypeface(rTypeface);


        tv_g1.setTypeface(hTypeface);
        tv_g2.setTypeface(hTypeface);
        tv_g3.setTypeface(hTypeface);
        tv_g4.setTypeface(hTypeface);
        tv_g5.setTypeface(hTypeface);

        tv_g1_month.setTypeface(rTypeface);
        tv_g2_month.setTypeface(rTypeface);
        tv_g3_month.setTypeface(rTypeface);
        tv_g4_month.setTypeface(rTypeface);
        tv_g5_month.setTypeface(rTypeface);

        // A cached photo is rounded with the rounding_8 radius and shown at once; without one,
        // filecheck tells the later image request that nothing is displayed.
        Bitmap pb = Utils.getTempFile(mContext, Utils.OUT_W1_DOG_1_FILEPATH);
        int radius = (int) mContext.getResources().getDimension(R.dimen.rounding_8);
        if (pb != null) {
            pb = Utils.getRoundedCornerBitmap(mContext, pb, radius,
                    pb.getWidth(), pb.getHeight(), false, false, false, false);
            iv_dogimage.setImageBitmap(pb);
        } else {
            filecheck = false;
        }

        AutofitHelper.create(tv_title);
        // Called last, after all views and lists exist, because the callback writes into them.
        getDogInfo();
    }


    /**
     * Resets both result lists and asks the server for today's info on the session's dog; the
     * reply arrives in getDogInfoCallBack. A missing or non-numeric "did" throws inside the try,
     * and it is only logged, so no request is sent.
     */
    public void getDogInfo() {
        try {
            if (arrDIfo == null) {
                arrDIfo = new ArrayList<DogModel>();
            }
            if (arrDWeig == null) {
                arrDWeig = new ArrayList<DogWeightModel>();
            }
            arrDIfo.clear();
            arrDWeig.clear();

            String strdid = UserSession.restore(mContext, "did");

            int client_id;
            // A "did" of "0" sends client_id 0, and any other id sends 1.
            if (strdid.equals("0")) {
                client_id = 0;
            } else {
                client_id = 1;
            }

            StarWalkClient.getDogInfoRequest(mContext, Integer.valueOf(strdid), client_id, Utils.getToday(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the local profile and weights first. A stored profile with a non-empty _MID wins.
     * Otherwise the first server model is shown and inserted into the database. With neither, only
     * the image frame is shown, centered.
     */
    public void setDogInfo() throws Exception {

        Utils.Log("arrDWeig " + arrDWeig.size());
        if (Dog_data == null)
            Dog_data = new DogListModel();

        if (arrDWeig_db == null) {
            arrDWeig_db = new ArrayList<DogWeightModel>();
        }
        arrDWeig_db.clear();

        try {
            String strdid = UserSession.restore(mContext, "did");
            db = DBHandler.open(mContext);
            Dog_data = db.SelectDogInfo(Integer.valueOf(strdid));
            arrDWeig_db = db.SelectWeightList(Integer.valueOf(strdid));
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            db.close();
        }

        // The single | evaluates both operands, and both are null-safe, so a null _MID counts as
        // empty.
        if (!(Dog_data._MID == null | "".equals(Dog_data._MID))) {
            wtype = Dog_data._WTYPE;
            setDatas();
        } else if (arrDIfo.size() != 0) {
            // The server model is copied into Dog_data so setDatas reads one source whichever
            // branch ran.
            Dog_data.setDogListModel(arrDIfo.get(0));
            wtype = Dog_data._WTYPE;

            try {
                String strdid = UserSession.restore(mContext, "did");
                db = DBHandler.open(mContext);
                db.insertDogProfile(arrDIfo, "insert", Integer.valueOf(strdid));

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                db.close();
            }
            setDatas();
        } else {
            Utils.Log("DogInfo client and server not data");

            // No profile anywhere: the name block is hidden and the photo frame centered, the same
            // layout setDatas uses for a nameless dog.
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) fl_dog_image.getLayoutParams();
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fl_dog_image.setLayoutParams(rp);
            fl_dog_image.setVisibility(View.VISIBLE);
            ll_dog_name.setVisibility(View.GONE);
        }

        // Server weights are drawn as they come, then the stored log for the session's "mid" is
        // deleted before the new rows are inserted, so the table mirrors the latest server list.
        if (arrDWeig.size() != 0) {
            wGraph(arrDWeig, "");

            try {
                UserSession.restore(mContext, "did");
                String strmid = UserSession.restore(mContext, "mid");
                db = DBHandler.open(mContext);
                db.deleteWeightLog(strmid);
                for (int i = 0; i < arrDWeig.size(); i++) {
                    db.insertDogWeight(arrDWeig.get(i));
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                db.close();
            }

        } else {
            // The stored list is drawn with type "db", which makes wGraph reverse its order.
            if (arrDWeig_db.size() != 0) {
                wGraph(arrDWeig_db, "db");
            } else {
                Utils.Log("DogInfo client and server not weight data");
            }
        }

        Utils.Log("went through");

        if (fromInfo) {
            fromInfo = false;
        } else {

            // The result callback is empty; the request itself receives the image view and
            // filecheck.
            ServerUtils.ReqImageData(this, new ServerCallBack.imageDataCallback() {

                @Override
                public void onResultImageData(Object object) {
                }
            }, iv_dogimage, filecheck);
        }

    }

    /**
     * Fills the profile texts from Dog_data, then computes the knee height, stores it in the
     * session and sends it to the device.
     */
    public void setDatas() {
        Utils.Log("Dog_Data._NAME before " + Dog_data._NAME);
        Utils.Log("Dog_Data._NAME after " + Dog_data._NAME);
        tv_name.setText(Dog_data._NAME);
        tv_name.setSingleLine();
        tv_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls forever; setSelected(true) is what starts the marquee on a
        // single-line TextView.
        tv_name.setMarqueeRepeatLimit(-1);
        tv_name.setSelected(true);

        String age = "";
        if (Dog_data._AGE == null)
            age = "";
        else
            age = Dog_data._AGE;

        String month = "";
        if (Dog_data._MONTH == null)
            month = "";
        else
            month = Utils.ChangeMonthString(Integer.valueOf(Dog_data._MONTH), mContext, false);

        String char_age = "";
        // For KOREA, age and year suffix come before the month name, e.g. "3" + suffix + " " +
        // month; other nations show month, then age.
        if (getString(R.string.nation).equals("KOREA"))
            char_age = age + getString(R.string.main_year) + " " + month;
        else
            char_age = month + " " + age;

        // Gender "0" appends the male label and "1" the female label; any other value appends the
        // age instead of a gender.
        if ("0".equals(Dog_data._GENDER)) {
            tv_year.setText(char_age + ", " + getResources().getString(R.string.dog_profile_male));
        } else if ("1".equals(Dog_data._GENDER)) {
            tv_year.setText(char_age + ", " + getResources().getString(R.string.dog_profile_female));
        } else {
            tv_year.setText(char_age + " " + age);
        }

        // Weight is stored as kg; the "0" unit shows it as-is, and other units show the ChangeUnit
        // mode-0 result with the lb label.
        if ("0".equals(Dog_data._WTYPE)) {
            tv_w.setText(Dog_data._WEIGHT + getResources().getString(R.string.dog_profile_kg));

        } else {
            tv_w.setText(Utils.ChangeUnit(Dog_data._WEIGHT, 0) + getResources().getString(R.string.dog_profile_lb));
        }

        //UNIT
        if ("0".equals(Dog_data._LTYPE)) {
            // Height and length are written only when set and nonzero, otherwise the layout text
            // stays; a non-numeric value throws out of setDatas, and the callback's catch logs it.
            if (!TextUtils.isEmpty(Dog_data._HEIGHT) && Float.valueOf(Dog_data._HEIGHT) != 0.0) {
                tv_h.setText(Dog_data._HEIGHT + getResources().getString(R.string.dog_profile_m));
            }
            if (!TextUtils.isEmpty(Dog_data._LENGTH) && Float.valueOf(Dog_data._LENGTH) != 0.0) {
                tv_l.setText(Dog_data._LENGTH + getResources().getString(R.string.dog_profile_m));
            }

        } else {
            if (!TextUtils.isEmpty(Dog_data._HEIGHT) && Float.valueOf(Dog_data._HEIGHT) != 0.0) {
                tv_h.setText(Utils.ChangeUnit(Dog_data._HEIGHT, 2) + getResources().getString(R.string.dog_profile_ft));
            }
            if (!TextUtils.isEmpty(Dog_data._LENGTH) && Float.valueOf(Dog_data._LENGTH) != 0.0) {
                tv_l.setText(Utils.ChangeUnit(Dog_data._LENGTH, 2) + getResources().getString(R.string.dog_profile_ft));
            }

        }

        // These stay "" unless the breed lookup below succeeds.
        String breed_code = "";
        String breed_name = "";
        String breed_maleHeight = "";
        String breed_femaleHeight = "";
        String breed_knee = "";
        String nation_code = "";
        // Runs only when the dog has a breed code. A breed row yields code, name, male height,
        // female height and a knee flag at indices 0 to 4. If any lookup throws, the remaining
        // values stay "" and the knee-height code below falls to the female/male breed-height
        // branch, where Double.valueOf("") throws; the throw is caught there and no knee height
        // is saved.
        if (Dog_data._BREED != "" && Dog_data != null) {
            try {
                db = DBHandler.open(mContext);
                String[] breed;

                // The breed table is chosen by the nation resource: KOREA and FRENCH have their
                // own tables, and all other nations use BREED.
                if (getString(R.string.nation).equals("KOREA")) {
                    breed = db.SelectItemCode("BREED_KO", Dog_data._BREED, "group");
                } else if (getString(R.string.nation).equals("FRENCH")) {
                    breed = db.SelectItemCode("BREED_FR", Dog_data._BREED, "group");
                } else {
                    breed = db.SelectItemCode("BREED", Dog_data._BREED, "group");
                }

                breed_code = breed[0];
                breed_name = breed[1];
                breed_maleHeight = breed[2];
                breed_femaleHeight = breed[3];
                Utils.Log("led", "before maleHeight is  " + breed_maleHeight);
                Utils.Log("led", "before femaleHeight is  " + breed_femaleHeight);
                // The raw breed heights are divided by 0.3937, e.g. "10" becomes about 25.4,
                // before being used as fallback heights.
                breed_maleHeight = String.valueOf(Double.valueOf(breed_maleHeight) / 0.3937);
                breed_femaleHeight = String.valueOf(Double.valueOf(breed_femaleHeight) / 0.3937);
                breed_knee = breed[4];
                // Resolves the location code to the text shown after the country name.
                nation_code = db.SelectItemCode("NATION", Dog_data._LOCATION);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }

        String[] strRrray = getResources().getStringArray(R.array.country);
        // 33 means no country prefix is shown
        int countryIndex = 33;
        if (!TextUtils.isEmpty(Dog_data._LOCATION)) {
            // The first character of _LOCATION is read as a digit and shifted to a zero-based
            // index, e.g. "3..." selects country entry 2.
            countryIndex = Integer.valueOf(Dog_data._LOCATION.substring(0, 1)) - 1;
        }
        // When the lookup was skipped or failed, this shows " ()".
        tv_breed.setText(breed_code + " (" + breed_name + ")");
        tv_breed.setSingleLine();
        tv_breed.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_breed.setMarqueeRepeatLimit(-1);
        tv_breed.setSelected(true);

        if (countryIndex != 33) {
            tv_location.setText(strRrray[countryIndex] + ", " + nation_code);
        } else {
            tv_location.setText(nation_code);
        }
        tv_location.setSingleLine();
        tv_location.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_location.setMarqueeRepeatLimit(-1);
        tv_location.setSelected(true);

        // The dog's own nonzero height wins over the breed heights. The factor is 0.45 when the
        // breed knee flag is "1" and 0.5 otherwise, e.g. height 40 saves 18 or 20. A zero or empty
        // height falls back to the male breed height for gender "0" and the female breed height
        // for any other value.
        try {
            if (!TextUtils.isEmpty(Dog_data._HEIGHT)) {
                if (Double.valueOf(Dog_data._HEIGHT) != 0.0) {
                    if (breed_knee.equals("1"))
                        UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(Dog_data._HEIGHT) * 0.45));
                    else
                        UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(Dog_data._HEIGHT) * 0.5));

                } else {
                    if ("0".equals(Dog_data._GENDER))
                        if (breed_knee.equals("1"))
                            UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_maleHeight) * 0.45));
                        else
                            UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_maleHeight) * 0.5));
                    else if (breed_knee.equals("1"))
                        UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_femaleHeight) * 0.45));
                    else
                        UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_femaleHeight) * 0.5));
                }
            } else {
                if ("0".equals(Dog_data._GENDER))
                    if (breed_knee.equals("1"))
                        UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_maleHeight) * 0.45));
                    else
                        UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_maleHeight) * 0.5));
                else if (breed_knee.equals("1"))
                    UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_femaleHeight) * 0.45));
                else
                    UserSession.save_data(this, "kneeheight", String.valueOf(Double.valueOf(breed_femaleHeight) * 0.5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The new knee height is pushed to the device only while connected.
        // Otherwise the saved session value waits for a later send.
        if (btService != null)
            if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED)
                btService.kneeLengthSet();

        // Without a dog name, the dog image is centered
        if (TextUtils.isEmpty(Dog_data._NAME)) {
            // A nameless dog gets the centered photo layout with the name block hidden.
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) fl_dog_image.getLayoutParams();
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fl_dog_image.setLayoutParams(rp);
            fl_dog_image.setVisibility(View.VISIBLE);
            ll_dog_name.setVisibility(View.GONE);
        } else {
            // With a name, the photo aligns left and the name block is shown beside it.
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) fl_dog_image.getLayoutParams();
            rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            fl_dog_image.setLayoutParams(rp);

            fl_dog_image.setVisibility(View.VISIBLE);
            ll_dog_name.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the unit label, orders the entries, finds the largest weight, and sizes each bar
     * against it with getParam(top, Grp_H). It labels each bar in kg or converted units and with a
     * month and day. Entry i fills chart slot i.
     */
    public void wGraph(ArrayList<DogWeightModel> arrDWeig, String Type) {

        boolean is_kg = false;
        // Both callers pass only non-empty lists, so the else branch is not reached from this
        // class.
        if (arrDWeig.size() != 0) {
            if ("0".equals(wtype)) {
                is_kg = true;
                tv_unit.setText("(" + getResources().getString(R.string.dog_profile_kg) + ")");
            } else {
                tv_unit.setText("(" + getResources().getString(R.string.dog_profile_lb) + ")");
            }
        } else {
            is_kg = true;
        }

        ArrayList<DogWeightModel> arrDWeig_send = new ArrayList<DogWeightModel>();
        // Stored rows are copied in reverse, while server rows keep their order.
        if (Type.equals("db")) {
            for (int i = arrDWeig.size() - 1; i >= 0; i--) {
                Utils.Log("aaa", "db");
                arrDWeig_send.add(arrDWeig.get(i));
            }
        } else {
            arrDWeig_send.addAll(arrDWeig);
        }
        // Starts from the first weight and keeps the largest, e.g. weights 5, 8, 6 give top 8, the
        // value every bar height is scaled against.
        float top = Float.valueOf(arrDWeig_send.get(0).getWeight());
        for (int i = 0; i < arrDWeig_send.size(); i++) {

            if (top < Float.valueOf(arrDWeig_send.get(i).getWeight())) {
                top = Float.valueOf(arrDWeig_send.get(i).getWeight());
            }

        }
        Utils.Log("top " + top);
        int Grp_H = (int) getResources().getDimension(R.dimen.dinfo_graph_h);
        for (int i = 0; i < arrDWeig_send.size(); i++) {

            // The minimum height is set before getParam, so the smallest bars keep a visible
            // height.
            arrDWeig_send.get(i).setMinHeight(getResources().getDimension(R.dimen.dog_weight_height_min));
            array_lin_g.get(i).setVisibility(View.VISIBLE);
            array_tv_g.get(i).setLayoutParams(arrDWeig_send.get(i).getParam(top, Grp_H));
            if (is_kg)
                array_tv_g.get(i).setText(arrDWeig_send.get(i).getWeight());
            else
                array_tv_g.get(i).setText(Utils.ChangeUnit(arrDWeig_send.get(i).getWeight(), 0));

            // getDate is split on "-": part 1 is the month number passed to ChangeMonthString and
            // part 2 is the day; KOREA appends the day suffix.
            String[] date = arrDWeig_send.get(i).getDate().split("-");
            String month = "";
            if (getString(R.string.nation).equals("KOREA"))
                month = Utils.ChangeMonthString(Integer.valueOf(date[1]), mContext, false) + " " + date[2] + getString(R.string.day);
            else
                month = Utils.ChangeMonthString(Integer.valueOf(date[1]), mContext, false) + " " + date[2];

            array_tv_g_month.get(i).setText(month);
        }
    }

    PopupDialog popup;

    @Override
    public void onClick(View v) {
        // Handles the two buttons registered in init.
        switch (v.getId()) {
            case R.id.btn_edit:
                popup = new PopupDialog(this);
                // Guests get the popup instead of the settings screen.
                if (UserSession.restore(this, "role").equals(getString(R.string.guest_key))) {
                    popup.show();
                } else {
                    Intent intent = new Intent(DogInfoActivity.this, DogProfileSetting.class);
                    // The screen is opened with request code 9998, but onActivityResult branches
                    // on the result code 9999.
                    startActivityForResult(intent, 9998);
                }
                break;
            case R.id.rel_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Utils.Log("requestCode is " + requestCode + ", resultCode is " + resultCode);
        switch (resultCode) {
            // Reloads the profile with fromInfo set, so the server image request is skipped. The
            // edited photo is decoded from filepath instead; after an OutOfMemoryError or other
            // failure the bitmap stays null, and the view is set to null.
            case 9999:
                fromInfo = true;
                getDogInfo();
                Bitmap bitmap = null;
                try {
                    bitmap = DeCodeUtils.decodeStream(this, filepath);
                } catch (OutOfMemoryError o) {
                    // ignored, the image is left empty
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    iv_dogimage.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * The "MAIN" extra names the screen to open on back: "main", "activity" or "device" start
     * their tab activities. "total", any other value, an empty value or no extras set RESULT_OK
     * instead, and super.onBackPressed then runs in every case.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                String fromKey = intent.getExtras().getString("MAIN");
                if (!TextUtils.isEmpty(fromKey)) {
                    if ("main".equals(fromKey)) {
                        startActivity(new Intent(DogInfoActivity.this, TabMainInfoActivity2.class));
                    } else if ("activity".equals(fromKey)) {
                        startActivity(new Intent(DogInfoActivity.this, TabStatisticsActivity.class));
                    } else if ("device".equals(fromKey)) {
                        startActivity(new Intent(DogInfoActivity.this, TabDeviceActivity2.class));
                    }else if ("total".equals(fromKey)) {
                    	setResult(Activity.RESULT_OK);
                	}
                    else {
                        setResult(Activity.RESULT_OK);
                    }
                } else {
                    setResult(Activity.RESULT_OK);
                }
            } else {
                setResult(Activity.RESULT_OK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    public void getDogInfoCallBack(DogModel dogmodel) {

        //==================================================================================================
        //get info
        //==================================================================================================
        if (dogmodel != null) {
            try {
                arrDIfo.add(dogmodel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!UserSession.restore(mContext, "did").equals("0"))
                    arrDWeig.addAll(dogmodel.getWeight_list());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //==================================================================================================
            //set info
            //==================================================================================================
            try {
                setDogInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.Log("\uc560\uacac \uc815\ubcf4 \uac00\uc838\uc624\uae30 \uc2e4\ud328 F");

            try {
                setDogInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


}
