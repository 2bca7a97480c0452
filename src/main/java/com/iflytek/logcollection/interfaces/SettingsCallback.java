package com.iflytek.logcollection.interfaces;

/**
 * Gives the log system the user's choices: getUserExper() is 1 when the user joined the user
 * experience programme (use and statistics logs may then be uploaded).
 */
public interface SettingsCallback {
	int getUserExper();
}
