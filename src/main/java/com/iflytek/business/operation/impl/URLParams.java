/*
 * Collects name/value pairs in insertion order and appends them to a URL as a GET query string.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.util.system.DateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class URLParams {
	ArrayList<Param> params = new ArrayList<Param>();

	public void addBooleanParam(String key, boolean b) {
		params.add(new Param(this, key, "" + (b ? "true" : "false")));
	}

	public void addDateParam(String key, Date value) {
		params.add(new Param(this, key, DateHelper.getDate()));
	}

	public void addIntParam(String key, int i) {
		params.add(new Param(this, key, "" + i));
	}

	public void addStringParam(String key, String value) {
		params.add(new Param(this, key, value));
	}

	/**
	 * Produces url?n1=v1&n2=v2, encoding only the values as UTF-8; with no params the result ends
	 * in ?. If encoding fails, that pair's name and value are not added, but its & separator still
	 * is.
	 */
	public String getURLGetParams(String url) {
		String newURL = url + "?";
		for (int i = 0; i < params.size(); i++) {
			if (i != 0)
				newURL += "&";
			try {
				newURL+=params.get(i).name + "=" + URLEncoder.encode(params.get(i).value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return newURL;
	}

}
