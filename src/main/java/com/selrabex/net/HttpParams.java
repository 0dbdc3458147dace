package com.selrabex.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters of a POST, in the order they were added.
 */
public class HttpParams {

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void add(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getParams() {
		return params;
	}
}
