/*
 * Fills a statistics screen with stored traffic and usage totals from Settings2, shown as
 * preference summaries. The constructor loads the XML through the host and then looks up nine
 * preferences by key; only the statistics entry and the clear entry listen for clicks. Both clicks
 * and refresh end in updateSummaries, which re-reads every value.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.Context;
import android.preference.Preference;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.XmlRes;
import com.iflytek.inputmethod.setting.PreferenceHost;
import com.iflytek.inputmethod.setting.Settings2;

public final class TrafficStatisticsHandler implements
        Preference.OnPreferenceClickListener {

	private Preference trafficPref;
	private Preference downTotalPref;
	private Preference upTotalPref;
	private Preference useTimeTotalPref;
	private Preference lastDownPref;
	private Preference lastUpPref;
	private Preference lastTimePref;
	private Preference lastBeginTimePref;
	private Preference clearPref;

	private PreferenceHost host;
	private Context context;

	public TrafficStatisticsHandler(PreferenceHost host, Context context) {
		this.host = host;
		this.context = context;
		// The XML must be loaded before any findPreference call. Every looked-up preference must
		// exist in it, since listeners and summaries are set without null checks.
		this.host.setTabIndex(XmlRes.traffic_statistics_settings);
		trafficPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_statistics_key));
		trafficPref.setOnPreferenceClickListener(this);
		downTotalPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_use_down_total_key));
		upTotalPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_use_up_total_key));
		useTimeTotalPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_use_time_total_key));
		lastDownPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_last_use_down_key));
		lastUpPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_last_use_up_key));
		lastTimePref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_last_use_time_key));
		lastBeginTimePref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_last_use_begin_time_key));
		clearPref = this.host.findPreference(this.context
		        .getString(ResourceIds.setting_traffic_statistics_clear_key));
		clearPref.setOnPreferenceClickListener(this);
	}

	/**
	 * Treats the value as seconds and splits it into hours, minutes and seconds for the format
	 * string, e.g. 3725 gives 1, 2 and 5; hours may exceed 23.
	 */
	private String formatDuration(long useTimeTotal) {
		int hour = (int) (useTimeTotal / 3600);
		int min = (int) (useTimeTotal % 3600 / 60);
		int sec = (int) (useTimeTotal % 3600 % 60);
		return String.format(context.getString(ResourceIds.setting_duration_time),
		        hour, min, sec);
	}

	private void updateSummaries() {
		// Byte counts are divided by 1000 as floats, so 2500 shows as 2.5KB and 0 as 0.0KB.
		downTotalPref.setSummary(Settings2.getDownTrafficStatisticsTotal() / (float) 1000 + "KB");
		upTotalPref.setSummary(Settings2.getUpTrafficStatisticsTotal() / (float) 1000 + "KB");
		useTimeTotalPref.setSummary(formatDuration(Settings2.getUsedTimeStatisticsTotal()));
		lastDownPref.setSummary(Settings2.getLastDownTrafficStatistics() / (float) 1000 + "KB");
		lastUpPref.setSummary(Settings2.getLastTrafficStatistics() / (float) 1000 + "KB");
		lastTimePref.setSummary(formatDuration(Settings2.getLastUseTime()));
		// The begin time is shown as its raw number, with no date formatting.
		lastBeginTimePref.setSummary(Settings2.getLastUseBeginTime() + "");
	}

	public final void refresh() {
		updateSummaries();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean ret = true;
		if (preference == trafficPref) {
			updateSummaries();
		} else if (preference == clearPref) {
			// After the Settings2 call, the summaries are re-read so the screen shows the values
			// that remain.
			Settings2.hasTrafficStatistics();
			updateSummaries();
		} else {
			// Other preferences are reported as not handled.
			ret = false;
		}
		return ret;
	}
}
