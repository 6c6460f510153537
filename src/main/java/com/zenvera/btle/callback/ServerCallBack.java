/*
 * Holds result-listener interfaces whose single methods take an untyped Object and may throw any
 * Exception, so implementers must cast the result and callers must catch.
 */
package com.zenvera.btle.callback;

public class ServerCallBack {
	public interface callback {
		void onResult(Object result) throws Exception;
	}
	public interface callbackAppInfo {
		void onResultAppInfo(Object result)throws Exception;
	}
	public interface callbackLogIn {
		void onResultLogIn(Object result)throws Exception;
	}
	public interface imageDataCallback {
		void onResultImageData(Object result)throws Exception;
	}
	public interface imageDataMemberCallback {
		void onResultImageDataMember(Object result)throws Exception;
	}
	public interface activeDataCallback {
		void onDataResult(Object result)throws Exception;
	}

	/**
	 * These fields are static, so each is one process-wide slot, and assigning a listener replaces
	 * any earlier one.
	 */
	public static callback listener = null;
	public static activeDataCallback activeDataListener = null;
}
