/*
 * Sends one HTTP request per call with the Apache HttpClient and parses the JSON reply body into a
 * Map through RestUtil.stringToMap. Each method builds a fresh client with the same timeouts and
 * copies the param map entries into request headers. It then executes the request and shuts the
 * connection manager down in finally, so no client outlives its call. GET and DELETE take a full
 * URL and send no body; POST and PUT join a server URL and a URI and send a UTF-8 string body.
 * Errors inside the try yield a null result rather than an exception.
 */
package com.lg.das;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class RestHttpClientService {
	
	// GET METHOD
	@SuppressWarnings("unchecked")
	public Map httpGetSend(String url, Map param) throws Exception{
		
		Map result = null;
		
		HttpClient client = null;
		
		try {
			BasicHttpParams params = new BasicHttpParams(); 
			// Both values are milliseconds: 5000 ms to open the connection, and 15000 ms of socket
			// inactivity before a read fails.
			HttpConnectionParams.setConnectionTimeout(params, 5000); // 타임아웃설정 connection 
			HttpConnectionParams.setSoTimeout(params, 15000);        // 타임아웃설정 socket
			// GET, POST, PUT and DELETE all pass params to the client, so these timeouts apply
			// to each request.
			client = new DefaultHttpClient(params);

			HttpGet get = new HttpGet(url);

			get.getURI();
			
			if(param != null){
				// Each key becomes a header name and its value the header value. An entry whose
				// key or value is not a String throws ClassCastException, which the inner catch
				// swallows, so only that entry is dropped.
				for(Iterator iterator = param.keySet().iterator(); iterator.hasNext(); ) {
					try {
						String key = (String) iterator.next();
						get.setHeader(key, (String)param.get(key));
					} catch (Exception e) {
					}
				}
			}
	
			HttpResponse response = client.execute(get);
	
			// EntityUtils.toString reads the whole body as text; a body that is not valid JSON
			// gives null, and valid JSON that is not an object throws a ClassCastException caught
			// below.
			result = RestUtil.stringToMap(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs after success and failure alike, releasing this call's connections.
			client.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	// POST METHOD
	@SuppressWarnings("unchecked")
	public Map httpPostSend(String requestServerUrl, String requestUri, Map param, String body, String bodyType) throws Exception{
		
		Map result = null;
		HttpClient client = null;

		try {
			BasicHttpParams params = new BasicHttpParams(); 
			HttpConnectionParams.setConnectionTimeout(params, 5000); // 타임아웃설정 connection 
			HttpConnectionParams.setSoTimeout(params, 15000);        // 타임아웃설정 socket
			client = new DefaultHttpClient(params);
			
			HttpPost post = new HttpPost(requestServerUrl + requestUri);
			
			if(param != null){
				for(Iterator iterator = param.keySet().iterator(); iterator.hasNext(); ) {
					try {
						String key = (String) iterator.next();
						post.setHeader(key, (String)param.get(key));
					} catch (Exception e) {
					}
				}
			}
			
			// The body is encoded as UTF-8, and a null bodyType falls back to application/json as
			// the Content-Type.
			StringEntity entity = new StringEntity(body,"UTF-8");
			if(bodyType == null){
				entity.setContentType("application/json");
			}else{
				entity.setContentType(bodyType);
			}
			
			post.setEntity(entity);

			HttpResponse response = client.execute(post);

			result = RestUtil.stringToMap(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			client.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	// PUT METHOD
	@SuppressWarnings("unchecked")
	public Map httpPutSend(String requestServerUrl, String requestUri, Map param, String body, String bodyType) throws Exception{
		
		Map result = null;
		HttpClient client = null;

		try {
			BasicHttpParams params = new BasicHttpParams(); 
			HttpConnectionParams.setConnectionTimeout(params, 5000); // 타임아웃설정 connection 
			HttpConnectionParams.setSoTimeout(params, 15000);        // 타임아웃설정 socket
			client = new DefaultHttpClient(params);
			
			// Same request shape as httpPostSend, but exceptions are dropped without a stack
			// trace, leaving result null.
			HttpPut put = new HttpPut(requestServerUrl + requestUri);
			
			if(param != null){
				for(Iterator iterator = param.keySet().iterator(); iterator.hasNext(); ) {
					try {
						String key = (String) iterator.next();
						put.setHeader(key, (String)param.get(key));
					} catch (Exception e) {
					}
				}
			}
			
			StringEntity entity = new StringEntity(body,"UTF-8");
			if(bodyType == null){
				entity.setContentType("application/json");
			}else{
				entity.setContentType(bodyType);
			}
			
			put.setEntity(entity);

			HttpResponse response = client.execute(put);

			result = RestUtil.stringToMap(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
		}finally{
			client.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	// DELETE METHOD
	@SuppressWarnings("unchecked")
	public Map httpDeleteSend(String url, Map param) throws Exception{
		
		Map result = null;
		
		HttpClient client = null;
		
		try {
			BasicHttpParams params = new BasicHttpParams(); 
			HttpConnectionParams.setConnectionTimeout(params, 5000); // 타임아웃설정 connection 
			HttpConnectionParams.setSoTimeout(params, 15000);        // 타임아웃설정 socket
			client = new DefaultHttpClient(params);

			// As in httpGetSend, the param map travels only as headers; failures are dropped
			// silently and null is returned.
			HttpDelete delete = new HttpDelete(url);
			
			if(param != null){
				for(Iterator iterator = param.keySet().iterator(); iterator.hasNext(); ) {
					try {
						String key = (String) iterator.next();
						delete.setHeader(key, (String)param.get(key));
					} catch (Exception e) {
					}
				}
			}
	
			HttpResponse response = client.execute(delete);
	
			result = RestUtil.stringToMap(EntityUtils.toString(response.getEntity()));
		} catch (Exception e) {
		}finally{
			client.getConnectionManager().shutdown();
		}
		
		return result;
	}
}
