/*
 * Static helpers that read device and account identity on Android: a reformatted line number,
 * operator name, device ID, SIM serial, account names, and every entry of the DAS_LIBRARY shared
 * preferences. The methods are independent and keep no state. Telephony values come from
 * TelephonyManager and account data from AccountManager. getAllAccount returns email-style account
 * names in a fixed order, ending in a manual-entry item.
 */
package com.lg.das;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AuthenticatorUtil {
	
	public static final String DAS_LIBRARY = "DAS_LIBRARY";

    /**
     * [1}. CTN을 가져오기 위한 함수
     * @param context
     * @return
     */
    public static String getCTN(Context context) {

        String ctn = null;

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr != null) {

            if (telMgr.getLine1Number() != null) {

                // replace swaps every "+82" for "0", then a "0" is inserted after the third
                // character: "+82101234" becomes "0101234" and then "01001234". The method returns
                // null when there is no service, no number, or three characters or fewer.
                String formatCTN = telMgr.getLine1Number().replace("+82", "0");

                if (formatCTN.length() > 3) {
                    ctn = formatCTN.substring(0, 3) + "0" + formatCTN.substring(3);
                }

            }

        }

        return ctn;

    }

    /**
     * [2]. 통신사 정보를 가져오기 위한 함수
     * @param context
     * @return
     */
    public static String getNetworkOperatorName(Context context) {

        String networkOper = "";

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        networkOper = telMgr.getNetworkOperatorName();

        return networkOper;

    }

    /**
     * [3]. IMEI 정보를 가져오기 위한 함수
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {

        String imei = "";

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId needs the phone-state permission and throws SecurityException without it.
        imei = telMgr.getDeviceId();

        return imei;
    }

    /**
     * [4]. 단말에서 사용하고 있는 google 계정 정보를 구함.
     * @param context
     * @return
     */
    public static String getGmail(Context context) {

        String gmail = "";
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // Every name is followed by ";;", so accounts a@x and b@y give "a@x;;b@y;;"; with no
        // com.google accounts the result stays empty.
        for (Account account : accounts) {
            gmail = gmail + account.name + ";;";
        }

        return gmail;

    }

    /**
     * [5-1]. 단말에서 사용하고 있는 모든 계정 정보를 구함.
     *        google > 개인 정보 순으로 진행
     * @param context
     * @return
     */
    public static String[] getAllAccount(Context context) {

        int i = 0;
        String[] allAccount;

        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();

        Map<String, String> maps = new LinkedHashMap<String, String>();

        // There are two passes over the same accounts: pass 0 adds com.google accounts and pass 1
        // adds the rest, so the LinkedHashMap's insertion order puts every com.google address
        // first.
        for (int workCnt = 0; workCnt <= 1; workCnt++) {
            for (Account account : accounts) {

                // 이메일 형식의 계정만 처리한다.
                if (account.name == null || !RestUtil.chkEmail(account.name)) {
                    continue;
                }
                // 중복데이터는 처리 하지 않는다.
                if (maps.get(account.name) != null) {
                    continue;
                }
                // 구글 계정부터 처리
                if (workCnt == 0) {
                    if ("com.google".equals(account.type)) {
                        maps.put(account.name, account.name);
                    }

                    // 구글계정외의 메일부터 처리
                } else {
                    // Pass 1 skips com.google accounts, already handled in pass 0, and two more
                    // types, one of them this library's own ACCOUNT_TYPE.
                    if ("com.google".equals(account.type) || "lg.uplusbox".equals(account.type)
                            || IntegrationConstants.ACCOUNT_TYPE.equals(account.type)) {
                        continue;
                    }

                    String item = (account.name == null) ? "" : account.name;
                    // Two account types get a domain appended to the name before it is stored.
                    if ("com.nhn.android.naveraccount".equals(account.type)) {
                        item += "@naver.com";
                    } else if ("net.daum.android.account".equals(account.type)) {
                        item += "@daum.net";
                    }
                    maps.put(item, item);
                }
            }
        }

        // 직접 입력의 경우를 대비하여 Map 가장 마지막에 아래 문장을 추가
        maps.put("직접입력", "직접입력");

        // The size is at least 1, because the manual-entry item is always added.
        allAccount = new String[maps.size()];

        try {
            Set<String> keySet = maps.keySet();

            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                try {
                    String key = iter.next();
                    allAccount[i++] = maps.get(key);


                } catch (Exception er) {
                }
            }

        } catch (Exception er) {
            er.printStackTrace();
        }

        return allAccount;
    }

    /**
     * [6] USIM에 저장되어 있는 시리얼번호를 가져오기 위한 함수
     * @param context
     * @return usimSerialNo
     */
    public static String getUSIMSerialNo(Context context){
        String usimSerialNo = "";

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr != null) {


            if (telMgr.getSimSerialNumber() != null) {
                usimSerialNo = telMgr.getSimSerialNumber();
            }
        }

        return usimSerialNo;
    }

    /**
     * [7] DAS_LIBRARY 설정 정보를 "키:값" 형태의 배열로 구함.
     * @param context
     * @return 설정 정보, 읽기 실패 시 null
     */
    public static String[] getDasLibraryConfig(Context context) {
        try {
            int i = 0;
            // Reads every entry of the private DAS_LIBRARY preferences. An empty file gives an
            // empty array, and null is returned only if reading or allocating throws.
            Map<String, ?> configs = context.getSharedPreferences(DAS_LIBRARY, Context.MODE_PRIVATE).getAll();
            try {
                String[] dasConfig = new String[configs.size()];
                Iterator<String> iter = configs.keySet().iterator();
                while (iter.hasNext()) {
                    try {
                        String key = iter.next();
                        // The index i++ is evaluated before the cast. A non-String value therefore
                        // throws after its slot is claimed and leaves a null entry there, while a
                        // null value gives "key:null".
                        dasConfig[i++] = key + ":" + (String) configs.get(key);
                    } catch (Exception er) {
                    }
                }
                return dasConfig;
            } catch (Exception er) {
                er.printStackTrace();
            }
        } catch (Exception er) {
            Log.e("SharedPreferences 읽기 실패:", er.getMessage());
        }
        return null;
    }


}
