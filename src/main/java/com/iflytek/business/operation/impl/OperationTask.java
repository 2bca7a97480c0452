package com.iflytek.business.operation.impl;

import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.http.interfaces.DataReader;
import com.iflytek.util.log.Logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request of an OperationManager: the request type, the command and query parameters, an
 * optional body (read only when the request is sent) and the key its upload content is
 * encrypted with. run() sends it over HTTP (POST when there is a body, GET otherwise), parses the
 * answer and hands the result to the manager, unless the request was cancelled meanwhile.
 */
final class OperationTask implements Runnable {
	private static final int TIMEOUT_MS = 20000;

	final long id;
	final int type;
	final String cmd;
	final String url;
	final URLParams params;
	final int key;
	DataReader body;
	private final OperationManager manager;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	OperationTask(OperationManager manager, long id, int type, String cmd, String url, URLParams params, int key) {
		this.manager = manager;
		this.id = id;
		this.type = type;
		this.cmd = cmd;
		this.url = url;
		this.params = params;
		this.key = key;
		if (params != null) {
			params.addStringParam(TagName.cmd, cmd);
		}
	}

	boolean isCancelled() {
		return cancelled;
	}

	void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	@Override
	public void run() {
		int error = 0;
		OperationInfo info = null;
		try {
			byte[] content = body == null ? null : body.read();
			if (body != null && content == null) {
				manager.finish(this, OperationManager.ERROR_NO_CONTENT, null);
				return;
			}
			byte[] answer = send(content);
			if (answer == null) {
				error = OperationManager.ERROR_HTTP_STATUS;
			} else {
				info = ResultParser.parse(type, answer);
				if (info == null) {
					error = OperationManager.ERROR_BAD_ANSWER;
				}
			}
		} catch (IOException e) {
			if (Logging.isDebugLogging()) {
				Logging.d(OperationManager.TAG, "request " + id + " (" + cmd + ") failed: " + e);
			}
			error = OperationManager.ERROR_NETWORK;
		}
		manager.finish(this, error, info);
	}

	/**
	 * The answer body, or null when the server answered with another status than 200.
	 */
	private byte[] send(byte[] content) throws IOException {
		if (url == null || url.length() == 0) {
			throw new IOException("no server address");
		}
		String target = params == null ? url : params.getURLGetParams(url);
		if (cancelled) {
			throw new IOException("cancelled");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		connection = conn;
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			if (content != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty(TagName.Content_Type, "text/xml; charset=utf-8");
				conn.setFixedLengthStreamingMode(content.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(content);
				} finally {
					out.close();
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
			connection = null;
		}
	}
}
