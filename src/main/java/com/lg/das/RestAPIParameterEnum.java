/*
 * Names the request parameters: name() is used as the map key and header name, and replaceStr()
 * gives the matching token that IntegrationService replaces in RestAPIEnum URI templates.
 */
package com.lg.das;

public enum RestAPIParameterEnum {
	
	// REST_API 파라미터
	USER_ID("{USER_ID}"),
	USER_PASSWORD("{USER_PASSWORD}"),	
	SSO_KEY("{SSO_KEY}"),	
	CTN("{CTN}"),	
	USIM("{USIM}"),	
	DAS_SERVER("{DAS_SERVER}"),
	SERVICE_CD("{SERVICE_CD}"),
	LGT_TYPE("{LGT_TYPE}"),
	CI("{CI}"),	
	ENTR_NO("{ENTR_NO}"),
	ONEID_KEY("{ONEID_KEY}"),	
	SERVICE_KEY("{SERVICE_KEY}"),
	LOGIN_TYPE("{LOGIN_TYPE}"),
	AUTH_TYPE("{AUTH_TYPE}"),
	TOS_SERVICE_CD("{TOS_SERVICE_CD}"),	
	SERVICE_LOGIN_TYPE("{SERVICE_LOGIN_TYPE}"),	
	SERVICE_USER_ID("{SERVICE_USER_ID}"),	
	SNSID_KEY("{SNSID_KEY}"),	
	SNS_CD("{SNS_CD}"),	
	SNS_USER_ID("{SNS_USER_ID}");	

	/**
	 * Each value is the constant's name wrapped in braces, e.g. CTN maps to {CTN}.
	 */
	private String replaceStr;
	
	private RestAPIParameterEnum(String replaceStr) {
		this.replaceStr = replaceStr;
	}
	
	public String replaceStr() {
		return replaceStr;
	}
}
