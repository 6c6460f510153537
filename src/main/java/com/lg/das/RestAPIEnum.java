/*
 * Lists the gateway endpoints, each with an HTTP verb name and a URI template whose {NAME}
 * placeholders are filled by string replacement.
 */
package com.lg.das;

public enum RestAPIEnum{
	SsoConfirm_rest("GET", "https://{DAS_SERVER}/oneid/member/sso"),
	SsoDelete_rest("DELETE", "https://{DAS_SERVER}/oneid/member/sso"),
	CtnConfirm_rest("GET", "https://{DAS_SERVER}/oneid/member/auth/ctn/{CTN}");
	
	private String method;
	private String uri;
	
	private RestAPIEnum(String method, String uri){
		this.method = method;
		this.uri = uri;
	}
	
	public String method(){
		return method;
	} 
	
	public String uri(){
		return uri;
	}
}
