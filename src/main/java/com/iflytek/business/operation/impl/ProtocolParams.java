package com.iflytek.business.operation.impl;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * Addresses of the server's web pages (feedback record, login and register pages) with the
 * client's facts in the query string.
 */
public final class ProtocolParams {
	private ProtocolParams() {
	}

	public static String buildFeedBackUrlParams(String url, int feedbackType, String userName, AppConfig config) {
		URLParams params = clientParams(userName, config);
		params.addIntParam(TagName.type, feedbackType);
		return params.getURLGetParams(url);
	}

	public static String buildUrlParams(String url, String userName, AppConfig config) {
		return clientParams(userName, config).getURLGetParams(url);
	}

	private static URLParams clientParams(String userName, AppConfig config) {
		URLParams params = new URLParams();
		if (config != null) {
			params.addStringParam(TagName.Aid, value(config.getAid()));
			params.addStringParam(TagName.Version, value(config.getVersion()));
			params.addStringParam(TagName.Uid, value(config.getUid()));
			params.addStringParam(TagName.df, value(config.getDownloadFromId()));
		}
		params.addStringParam(TagName.userName, value(userName));
		return params;
	}

	private static String value(String text) {
		return text == null ? "" : text;
	}
}
