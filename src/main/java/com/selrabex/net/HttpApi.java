package com.selrabex.net;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers for form-encoded POST requests and plain URL downloads. All POST calls share one
 * static cookie store, so a session set by one request is sent with the next.
 */
public class HttpApi {

	/**
	 * Set only after a 200 response and reused by every later POST; null means requests go out
	 * with no cookies. clearCookie resets it.
	 */
	private static CookieStore cookieStore = null;
	private static final String LOG = HttpApi.class.getSimpleName();
	/**
	 * In seconds; times 1000 gives 7000 ms, used for both the connect and the read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 7;

	//*** Send a POST request to the given URL with the given parameters.
	public static String sendRequest(String urlString, HttpParams linkParams){
		// Returns the trimmed body on 200, a fixed text for the listed error codes, the exception
		// message on failure, and null for any other status. Every outcome is a String, so callers
		// tell them apart by content.
		String result= null;
		HttpPost httpRequest = new HttpPost(urlString);
		//Disable the "Expect: 100-continue" handshake.
		HttpProtocolParams.setUseExpectContinue(httpRequest.getParams(), false);
		//The timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpRequest.getParams(), CONNECTION_TIMEOUT * 1000);
		//The timeout in milliseconds for reading in new data.
		HttpConnectionParams.setSoTimeout(httpRequest.getParams(), CONNECTION_TIMEOUT * 1000);
		try{
			//Add params
			if (linkParams != null) httpRequest.setEntity(new UrlEncodedFormEntity(linkParams.getParams(), HTTP.UTF_8));
			//Create new HttpClient
			DefaultHttpClient client = new DefaultHttpClient();
			//Set cookieStore
			if(cookieStore != null) client.setCookieStore(cookieStore);
			//Execute HTTP Post Request
			HttpResponse httpResponse = client.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The entity is read for every status, but the text is kept only on 200.
			String strResponse = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);

			//*** DEBUG
			Log.v(LOG, "" + statusCode);

			//The server returned a status code.
			if( statusCode == HttpStatus.SC_OK ){

				//*** DEBUG
				Log.v(LOG, strResponse);

				//Get cookieStore
				cookieStore = client.getCookieStore();
				//HTTP response code: 200
				result = strResponse.trim();
			}
			else{
				switch(statusCode){
				case HttpStatus.SC_BAD_REQUEST: //400
					result = "Bad Request.";
					break;
				case HttpStatus.SC_UNAUTHORIZED: //401
					result = "Access denied.";
					break;
				case HttpStatus.SC_FORBIDDEN: //403
					result = "Request is forbidden.";
					break;
				case HttpStatus.SC_NOT_FOUND: //404
					result = "Url not found.";
					break;
				case HttpStatus.SC_METHOD_NOT_ALLOWED: //405
					result = "Method Not Allowed.";
					break;
				case HttpStatus.SC_INTERNAL_SERVER_ERROR: //500
					result = "Internal Server Error.";
					break;
				}
			}
		} catch (Exception e){

			//*** DEBUG
			Log.v(LOG, "send request error");

			result = e.getMessage();
			// Timeouts can carry no message; this gives them a fixed text. Other exceptions
			// without a message still return null.
			if(result == null && e instanceof SocketTimeoutException){
				result = "It has occured SoketTimeoutException.";
			}
		}
		return result;
	}

	/**
	 * Returns the resource at the URL as text. On any failure it returns whatever was read so far,
	 * possibly the empty string.
	 */
	public static String downloadHtmlFileByUrl(Context con, String linkURL) {
		InputStream inputStream  = null;
		StringBuffer strBuf = new StringBuffer();
		try {
			// Only spaces are escaped; every other character goes into the URL unchanged.
			URL url = new URL(linkURL.replace(" ", "%20"));
			inputStream = url.openStream(); //throws an IOException
			InputStreamReader reader = new InputStreamReader(inputStream, HTTP.UTF_8);
			int val;
			while ((val = reader.read()) != -1) {
				// The bytes are read as UTF-8 text.
				strBuf.append((char)val);
			}	    	  
		} catch (Exception e) {
			Log.e(LOG, e.getMessage(), e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				// IGNORE
			}
		}
		return strBuf.toString();
	}

	//*** Send a POST request to the given URL with the given parameters and save the response to a file.
	public static Object downloadFileByPost(String urlString, HttpParams linkParams, String savePath){
		// Returns a File for savePath on 200. Otherwise returns a String: a fixed text for the
		// listed codes, the exception message, or "" for unlisted codes.
		String result= "";
		HttpPost httpRequest = new HttpPost(urlString);
		//Disable the "Expect: 100-continue" handshake.
		HttpProtocolParams.setUseExpectContinue(httpRequest.getParams(), false);
		//The timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpRequest.getParams(), CONNECTION_TIMEOUT * 1000);
		//The timeout in milliseconds for reading in new data.
		HttpConnectionParams.setSoTimeout(httpRequest.getParams(), CONNECTION_TIMEOUT * 1000);
		InputStream inputStream  = null;
		OutputStream outputStream  = null;
		try{
			//Add params
			if (linkParams != null) httpRequest.setEntity(new UrlEncodedFormEntity(linkParams.getParams(), HTTP.UTF_8));
			//Create new HttpClient
			DefaultHttpClient client = new DefaultHttpClient();
			//Set cookieStore
			if(cookieStore != null) client.setCookieStore(cookieStore);
			//Execute HTTP Post Request
			HttpResponse httpResponse = client.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			//*** DEBUG
			Log.v(LOG, "" + statusCode);

			//The server returned a status code.
			if( statusCode == HttpStatus.SC_OK ){
				inputStream = httpResponse.getEntity().getContent(); // get inputstream
				// savePath must contain a '/'. Without one, lastIndexOf gives -1, substring
				// throws, and the caught message is returned. Missing parent directories are
				// created.
				File saveDir = new File(savePath.substring(0, savePath.lastIndexOf("/")));
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
				outputStream = new FileOutputStream(savePath);
				byte[] buffer = new byte[1024];  
				int bufferLength = 0;
				while ( (bufferLength = inputStream.read(buffer, 0, buffer.length)) >= 0) {  
					outputStream.write(buffer, 0, bufferLength);  
				}
				outputStream.flush();
				// The finally block still closes both streams after this return value is built.
				return new File(savePath);
			}
			else{
				switch(statusCode){
				case HttpStatus.SC_BAD_REQUEST: //400
					result = "Bad Request.";
					break;
				case HttpStatus.SC_FORBIDDEN: //403
					result = "Request is forbidden.";
					break;
				case HttpStatus.SC_NOT_FOUND: //404
					result = "Url not found.";
					break;
				case HttpStatus.SC_METHOD_NOT_ALLOWED: //405
					result = "Method Not Allowed.";
					break;
				case HttpStatus.SC_INTERNAL_SERVER_ERROR: //500
					result = "Internal Server Error.";
					break;
				}
				// Closes the connection that the unread error body holds.
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e){
			result = e.getMessage();
			if(result == null && e instanceof SocketTimeoutException){
				result = "It has occured SoketTimeoutException.";
			}
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				// IGNORE
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				// IGNORE
			}
		}
		return result;
	}

	/**
	 * Empties the shared store and drops it, so the next POST starts with no cookies.
	 */
	public static void clearCookie() {
		if(cookieStore != null) cookieStore.clear();
		cookieStore = null;
	}

}
