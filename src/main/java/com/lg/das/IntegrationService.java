/*
 * Exposes one shared instance that confirms or expires an SSO key, and can check a CTN, against a
 * gateway. The public autoLogin and deleteSso methods check their arguments and pack them into a
 * map keyed by RestAPIParameterEnum names. They then call private request methods, which put the
 * gateway host into a RestAPIEnum URI and send the map as headers through RestHttpClientService.
 * Argument errors and exceptions come back as maps with RT and RT_MSG entries, not as thrown
 * exceptions.
 */
package com.lg.das;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IntegrationService {

	/**
	 * Built eagerly at class load, so every getInstance call shares one RestHttpClientService.
	 */
	private static final IntegrationService instance = new IntegrationService();
	
	public RestHttpClientService restHttpClientService;
	
	public static IntegrationService getInstance(){
		return instance;
	}

	private IntegrationService() {
		restHttpClientService = new RestHttpClientService();
	}

	// SSO 확인 //////////////////////////////
	private Map requestSsoConfirm(Context context, Map param) throws Exception{
		// Read from the das.gateway system property on each call, with a default host when the
		// property is unset.
		String DAW_SERVER = System.getProperty("das.gateway", "sso-gateway.example");
		
		
		String url = RestAPIEnum.SsoConfirm_rest.uri();
		url = url.replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), DAW_SERVER);
		
		// These entries are sent as GET request headers, not as a body.
		Map bodyMap = new HashMap();
		bodyMap.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
		bodyMap.put(RestAPIParameterEnum.USER_ID.name(), param.get(RestAPIParameterEnum.USER_ID.name()));
		bodyMap.put(RestAPIParameterEnum.SSO_KEY.name(), param.get(RestAPIParameterEnum.SSO_KEY.name()));
		
		Map result = restHttpClientService.httpGetSend(url, bodyMap);
		
		if(result != null && result.get("RT") != null){
			if("06001".equals(result.get("RT"))){
				// Reply code 06001 triggers an expiry request for the same key; that result is
				// discarded and the confirm reply is still returned.
				deleteSso(context, (String)param.get(RestAPIParameterEnum.SERVICE_CD.name()), (String)param.get(RestAPIParameterEnum.USER_ID.name()), (String)param.get(RestAPIParameterEnum.SSO_KEY.name()));
			}
		}
		
		return result;
	}
	// SSO 만료 //////////////////////////////
	private Map requestSsoDelete(Map param) throws Exception{
		String DAW_SERVER = System.getProperty("das.gateway", "sso-gateway.example");
		
		String url = RestAPIEnum.SsoDelete_rest.uri();
		url = url.replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), DAW_SERVER);
		
		Map bodyMap = new HashMap();
		bodyMap.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
		bodyMap.put(RestAPIParameterEnum.USER_ID.name(), param.get(RestAPIParameterEnum.USER_ID.name()));
		bodyMap.put(RestAPIParameterEnum.SSO_KEY.name(), param.get(RestAPIParameterEnum.SSO_KEY.name()));
		
		Map result = restHttpClientService.httpDeleteSend(url, bodyMap);
		
		return result;
	}
	
	// CTN 확인 //////////////////////////////
	private Map requestCtnConfirm(Map param) throws Exception{
		String DAW_SERVER = System.getProperty("das.gateway", "sso-gateway.example");
		
		String url = RestAPIEnum.CtnConfirm_rest.uri();
		url = url.replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), DAW_SERVER);
		// The CTN value must be present, because String.replace throws NullPointerException on a
		// null replacement.
		url = url.replace(RestAPIParameterEnum.CTN.replaceStr(), (String)param.get(RestAPIParameterEnum.CTN.name()));
		
		Map bodyMap = new HashMap();
		bodyMap.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
		
		Map result = restHttpClientService.httpGetSend(url, bodyMap);
		
		return result;
	}

	// SSO 로그인 Actor
	public Map autoLogin(Context context, String serviceCd, String userId, String ssoKey) {
		
		// 파라미터 OBJECT
		Map param = new HashMap();
		
		// 에러 메시지
		Map errorMap = new HashMap();
		
		Map result = null;
		
		// A null or empty user ID or key returns code 06002 without any network call.
		if(userId == null || "".equals(userId) || ssoKey == null || "".equals(ssoKey)){
			errorMap.put("RT", "06002");
			errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
			result = errorMap;
		}else{
			try {
				
				param.put(RestAPIParameterEnum.SERVICE_CD.name(), serviceCd);
				param.put(RestAPIParameterEnum.USER_ID.name(), userId);
				param.put(RestAPIParameterEnum.SSO_KEY.name(), ssoKey);
				
				result = this.requestSsoConfirm(context, param);
				
				// httpGetSend returns null on a network or parse failure, so that case gets the
				// same code 02003 as an exception.
				if(result == null){
					Map returnMap = new HashMap();
					returnMap.put("RT", "02003");
					returnMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
					result = returnMap;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Map returnMap = new HashMap();
				returnMap.put("RT", "02003");
				returnMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
				result = returnMap;
			}
		}
		
		return result;
	}

	// SSO 만료 Actor
	public Map deleteSso(Context context, String serviceCd, String userId, String ssoKey) {

		// 파라미터 OBJECT
		Map param = new HashMap();
		
		// 에러 메시지
		Map errorMap = new HashMap();
		
		Map result = null;
		
		// Only null is rejected here, so, unlike in autoLogin, empty strings still reach the
		// gateway.
		if(userId == null || ssoKey == null){
			errorMap.put("RT", "06002");
			errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
			result = errorMap;
		}else{
			try {
				
				param.put(RestAPIParameterEnum.SERVICE_CD.name(), serviceCd);
				param.put(RestAPIParameterEnum.USER_ID.name(), userId);
				param.put(RestAPIParameterEnum.SSO_KEY.name(), ssoKey);
				
				// A null reply from the DELETE is returned as is, not mapped to an error code.
				result = this.requestSsoDelete(param);
			} catch (Exception e) {
				e.printStackTrace();
				Map returnMap = new HashMap();
				returnMap.put("RT", "02003");
				returnMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
				result = returnMap;
			}
		}
		
		return result;
	}
}
