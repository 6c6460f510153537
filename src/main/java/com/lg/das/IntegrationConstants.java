/*
 * Holds only constants shared by the authentication code: the server host, an account file name, a
 * content type, FUNCTION_ codes naming operations, RC_ codes naming responses, result and return
 * codes, page URLs and query-string templates. Each is a static final String or long set from a
 * constant expression, so Java inlines its value into every class that reads it. A change
 * therefore takes effect only after those classes are recompiled. AuthenticatorUtil reads
 * ACCOUNT_TYPE to keep this library's own accounts out of its account list.
 */
package com.lg.das;

public class IntegrationConstants {
	
	// URL 인코딩 문자셋
	public static final String URL_ENCODE = "UTF-8";
    
    /**
     * This holds the host only, with no scheme or path. Every URL constant below is an https
     * address on this same host, so a host change must be repeated in each of them.
     */
    public static final String DAS_SERVER			               = "auth-server.example";
    // 파일명
    public final static String ACCOUNT_FILE = "acount.dat";
    
	public static final String CONTENT_TYPE = "application/json";
	
	/**
	 * FUNCTION_ values are plain uppercase words, and several equal an RC_ value: LIST_ACCOUNT,
	 * EASY_LOGIN, AUTO_LOGIN, USER_SIGNUP, SNS_LOGOUT, SNS_REVOKE and the ADD, GET, DELETE and
	 * COUNT account codes. A bare string alone cannot tell which family it came from.
	 */
	public static final String FUNCTION_DEFAULT_LOGIN                    = "DEFAULT_LOGIN";
    
    // Function서버 연동관련
	public static final String FUNCTION_UTIL							 = "UTIL";
    public static final String FUNCTION_USER_SIGNUP                      = "USER_SIGNUP";
    public static final String FUNCTION_USER_MANUAL_SIGNUP               = "USER_MANUAL_SIGNUP";
    public static final String FUNCTION_TEST_USER_SIGNUP                 = "TEST_USER_SIGNUP";
    public static final String FUNCTION_TOS_REQUEST                      = "TOS_REQUEST";
    /**
     * Test-variant codes such as this one have their own URL constants, and the test sign-up
     * template carries only the service code.
     */
    public static final String FUNCTION_UFLIX_INFO                       = "UFLIX_INFO";
    public static final String FUNCTION_UFLIX_INFO_TEST                  = "UFLIX_INFO_TEST";
	public static final String FUNCTION_AUTH_MOBILE						 = "AUTH_MOBILE";
	public static final String FUNCTION_IDPW_LOGIN                       = "IDPW_LOGIN";
	public static final String FUNCTION_ACCOUNT_IDPW_LOGIN               = "ACCOUNT_IDPW_LOGIN";
	public static final String FUNCTION_CONVERSION_REQUEST               = "CONVERSION_REQUEST";
	public static final String FUNCTION_AUTO_LOGIN						 = "AUTO_LOGIN";
	public static final String FUNCTION_LIST_ACCOUNT                     = "LIST_ACCOUNT";
	public static final String FUNCTION_GET_ACCOUNT                      = "GET_ACCOUNT";
	public static final String FUNCTION_DELETE_ACCOUNT                   = "DELETE_ACCOUNT";
	public static final String FUNCTION_ONEID_CONFIG                     = "ONEID_CONFIG";
    public static final String FUNCTION_EASY_LOGIN                       = "EASY_LOGIN";
    public static final String FUNCTION_COUNT_ACCOUNT                    = "COUNT_ACCOUNT";
    public static final String FUNCTION_ADD_ACCOUNT                      = "ADD_ACCOUNT";
    public static final String FUNCTION_ID_SEARCH                        = "ID_SEARCH";
    public static final String FUNCTION_PASSWORD_RESET                   = "PASSWORD_RESET";
    public static final String FUNCTION_SNS_AUTO_LOGIN                   = "SNS_AUTO_LOGIN";
    public static final String FUNCTION_SNS_LOGOUT                       = "SNS_LOGOUT";
    public static final String FUNCTION_SNS_REVOKE                       = "SNS_REVOKE";
    public static final String FUNCTION_SNS_CONVERSION_REQUEST           = "SNS_CONVERSION_REQUEST";
    
    /**
     * Named with the RC_ prefix but placed among the function codes; its value matches no
     * FUNCTION_ value.
     */
    public static final String RC_CALL_OLD_LOGIN                         = "CALL_OLD_LOGIN";
    
    
    public final static String ACCOUNT_SIGN_INFO = "ACCOUNT_SIGN_INFO";

	/**
	 * RC_ACCOUNT_ADD ("ACCOUNT_ADD") and RC_ADD_ACCOUNT ("ADD_ACCOUNT") are different string
	 * values despite their similar names.
	 */
	public static final String RC_CONVERSION_RESPONSE                    = "CONVERSION_RESPONSE";
	public static final String RC_LIST_ACCOUNT                           = "LIST_ACCOUNT";
	public static final String RC_EASY_LOGIN                             = "EASY_LOGIN";
	public static final String RC_LOGIN_RESPONSE                         = "LOGIN_RESPONSE";
	public static final String RC_SERVICE_ID_SEARCH                      = "SERVICE_ID_SEARCH";
	public static final String RC_SERVICE_PASSWORD_RESET                 = "SERVICE_PASSWORD_RESET";

	public static final String RC_AUTO_LOGIN                             = "AUTO_LOGIN";
	public static final String RC_CLOSE								     = "CLOSE";

	public static final String RC_ACCOUNT_ADD							  = "ACCOUNT_ADD";
	public static final String RC_USER_SIGNUP                             = "USER_SIGNUP";
    
	// SNS 변경 관련
	public static final String RC_SNS_LOGIN_RESPONSE                     = "SNS_LOGIN_RESPONSE";
    public static final String RC_SNS_EXISTED_ONEID_RESPONSE             = "SNS_EXISTED_ONEID_RESPONSE";
    public static final String RC_SNS_CONVERSION_RESPONSE                = "SNS_CONVERSION_RESPONSE";
    public static final String RC_SNS_LOGOUT                             = "SNS_LOGOUT";
    public static final String RC_SNS_REVOKE                             = "SNS_REVOKE";
    public static final String RC_ADD_ACCOUNT                            = "ADD_ACCOUNT";
    public static final String RC_GET_ACCOUNT                            = "GET_ACCOUNT";
    public static final String RC_DELETE_ACCOUNT                         = "DELETE_ACCOUNT";
    public static final String RC_COUNT_ACCOUNT                          = "COUNT_ACCOUNT";
    public static final String RC_LOGOUT                                 = "LOGOUT";
    /**
     * The value repeats the RC_ prefix, unlike the other RC_ values here.
     */
    public static final String RC_SEARCH_OLD_IDPW                        = "RC_SEARCH_OLD_IDPW";
    
	// 결과 코드 정보
	public static final String RESULT_SUCCESS							 = "SUCCESS";
	/**
	 * The RESULT_ values are words, while the RT_ codes below are five-digit strings with leading
	 * zeros, kept as String so the zeros survive.
	 */
	public static final String RESULT_FAIL								 = "FAIL";
	public static final String RESULT_CANCEL							 = "CANCEL";
	public static final String returnCode_success = "";
    
    //Return Type Define
	public static final String RT_SUCCESS								 = "00000";
	/**
	 * Codes that have a message string get an RT_MSG_ constant right after them; RT_SUCCESS and
	 * RT_NOT_TOS have none.
	 */
	public static final String RT_NOT_CONNECT							 = "02003";
    public static final String RT_MSG_NOT_CONNECT                        = "서비스 연동 시 오류가 발생하였습니다.";
	public static final String RT_NOT_ONEID                              = "06002";
	public static final String RT_MSG_NOT_ONEID                          = "등록된 계정및 동기화 없음";
	public static final String RT_NOT_TOS                                = "00009";
	/**
	 * 180*1000 is computed in int arithmetic as 180000, far from overflow, and then widened to
	 * long.
	 */
	public static final long PAGE_LOADING_ERR_TIME                                = 180*1000;
	// Request URL
	public static final String URL_PAGE_LOAD_DELAY_ERR					= "https://auth-server.example/das/common/pageLoadDelayErr.do";
	/**
	 * Every URL uses https on the DAS_SERVER host and ends in ".do". Names containing SNS use a
	 * different first path segment from the others.
	 */
	public static final String URL_TOS_REQUEST							= "https://auth-server.example/das/login/autoLoginSwitchOneid.do";
	public static final String URL_USER_SIGNUP							= "https://auth-server.example/das/signup/acceptTerms.do";
	public static final String URL_USER_MANUAL_SIGNUP					= "https://auth-server.example/das/signup/m2mSignUpView.do";
	public static final String URL_TEST_USER_SIGNUP						= "https://auth-server.example/das/signup/acceptTest.do";
	public static final String URL_UFLIX_INFO							= "https://auth-server.example/das/member/uflixInfoView.do";
	public static final String URL_UFLIX_INFO_TEST						= "https://auth-server.example/das/member/uflixInfoViewTest.do";
	// 통합 인증에 필요한 url정보
	public static final String URL_AUTH_MOBILE							= "https://auth-server.example/das/member/authMobileView.do";
	/**
	 * Every URL_ name except URL_PAGE_LOAD_DELAY_ERR and URL_SNS_IDPW_LOGIN shares its suffix with
	 * a FUNCTION_ name. The account list, get, add, delete and count codes, plus AUTO_LOGIN,
	 * DEFAULT_LOGIN and UTIL, have no URL.
	 */
	public static final String URL_IDPW_LOGIN							= "https://auth-server.example/das/login/loginView.do";
	public static final String URL_ACCOUNT_IDPW_LOGIN					= "https://auth-server.example/das/login/accountLoginView.do";
	public static final String URL_ONEID_CONFIG							= "https://auth-server.example/das/member/loginManagerView.do";
	public static final String URL_EASY_LOGIN							= "https://auth-server.example/das/login/setEasyLoginView.do";
	public static final String URL_ID_SEARCH							= "https://auth-server.example/das/idPasswordSearch/idSearchView.do";
	public static final String URL_PASSWORD_RESET						= "https://auth-server.example/das/idPasswordSearch/passwordSearchView.do";
	public static final String URL_SNS_IDPW_LOGIN				        = "https://auth-server.example/sns/snsLogin/snsLoginView.do";
	public static final String URL_SNS_AUTO_LOGIN				        = "https://auth-server.example/sns/snsLogin/snsAutoLoginView.do";
	public static final String URL_SNS_CONVERSION_REQUEST				= "https://auth-server.example/sns/snsSwitch/snsOldIdView.do";
	public static final String URL_CONVERSION_REQUEST                   = "https://auth-server.example/das/switch/oldIdView.do";
	public static final String URL_SNS_LOGOUT			                = "https://auth-server.example/sns/snsLogin/snsLogout.do";
	public static final String URL_SNS_REVOKE							= "https://auth-server.example/sns/snsLogin/snsRevoke.do";
	
	// Param Define
	public static final String PARAM_TOS_REQUEST							= "serviceCd={SERVICE_CD}&loginType={LOGIN_TYPE}&authType={AUTH_TYPE}&oneidEmailAddr={USER_ID}&pswd={USER_PASSWORD}&ssoKey={SSO_KEY}";
	/**
	 * Templates are query strings of name={TOKEN} pairs joined by "&". Each brace token is a
	 * placeholder, and the same tokens, such as SERVICE_CD, CTN and USER_ID, recur across
	 * templates.
	 */
	public static final String PARAM_UFLIX_INFO								= "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
	/**
	 * This has the same text as PARAM_UFLIX_INFO but is a separate constant, so editing one leaves
	 * the other unchanged. The manual variant below is this template without the usim pair.
	 */
	public static final String PARAM_USER_SIGNUP							= "serviceCd={SERVICE_CD}&ctn={CTN}&usim={USIM}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
	public static final String PARAM_USER_MANUAL_SIGNUP						= "serviceCd={SERVICE_CD}&ctn={CTN}&lgtType={LGT_TYPE}&serviceLoginType={SERVICE_LOGIN_TYPE}";
	public static final String PARAM_TEST_USER_SIGNUP						= "serviceCd={SERVICE_CD}";
	// 통합 인증과 관련된 Param 정보
	public static final String PARAM_AUTH_MOBILE                 	 	    = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}";
	/**
	 * PARAM_IDPW_LOGIN and PARAM_ACCOUNT_IDPW_LOGIN are identical, as are PARAM_AUTH_MOBILE and
	 * PARAM_ONEID_CONFIG.
	 */
	public static final String PARAM_IDPW_LOGIN                 	 	    = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}";
	public static final String PARAM_ACCOUNT_IDPW_LOGIN                 	= "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}";
	/**
	 * The longest template, with seven placeholders running from SERVICE_CD to SERVICE_LOGIN_TYPE.
	 */
	public static final String PARAM_CONVERSION_REQUEST                     = "serviceCd={SERVICE_CD}&serviceKey={SERVICE_KEY}&ci={CI}&ctn={CTN}&entrNo={ENTR_NO}&serviceUserId={SERVICE_USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}";
	// sns 관련 param
    public static final String PARAM_SNS_LOGOUT                        		= "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
    // 서비스 코드 별 등록된 계정 정보 변경.
    public static final String PARAM_ONEID_CONFIG                   	    = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&oneidMbrNo={ONEID_KEY}";
    // SNS 변경 관련
    public static final String PARAM_SNS_CONVERSION_REQUEST           	    = "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
    /**
     * The SNS logout, auto-login and revoke templates share one text with six placeholders. The
     * SNS conversion template is the same without the oneidEmailAddr pair.
     */
    public static final String PARAM_SNS_AUTO_LOGIN                    	    = "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
    public static final String PARAM_SNS_REVOKE                        		= "serviceCd={SERVICE_CD}&oneidEmailAddr={USER_ID}&serviceLoginType={SERVICE_LOGIN_TYPE}&snsIdKey={SNSID_KEY}&snsCd={SNS_CD}&snsUserId={SNS_USER_ID}";
    /**
     * These three templates are identical and carry only the service code and the login type.
     */
    public static final String PARAM_EASY_LOGIN                   			= "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}";
    public static final String PARAM_ID_SEARCH                   			= "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}";
    public static final String PARAM_PASSWORD_RESET                   		= "serviceCd={SERVICE_CD}&serviceLoginType={SERVICE_LOGIN_TYPE}";

    /**
     * The account type of this library's own accounts; AuthenticatorUtil.getAllAccount skips
     * accounts of this type.
     */
    public final static String ACCOUNT_TYPE = "lg.das.account";
    public final static String VERSION = "1.4.2";
}
