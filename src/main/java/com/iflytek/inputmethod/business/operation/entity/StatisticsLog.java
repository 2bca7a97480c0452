/*
 * Counts input-method usage for one day: asr uses, time and words, plus use and word counts for
 * four input modes. checkForUpload says whether a report is due, and updateUploadSign then marks
 * each mode that crossed its threshold as sent so it does not trigger again; a change of calendar
 * day also makes a report due. The date can be restored from a yyyy-MM-dd string, and each counter
 * has a setter for reloading saved values.
 */
package com.iflytek.inputmethod.business.operation.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class StatisticsLog {

	/* Statistics */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Starts at 0; setStatID may replace it with any Integer, including null.
	 */
	private Integer statID = new Integer(0);
	/**
	 * Set to the construction time and changed only by setDate; it anchors getDate, isDateChange
	 * and isSpecifiedDay.
	 */
	private Date date = null;
	private boolean asrSent;

	private int asrUseCount = 0;

	private int asrUseTime = 0;

	private int asrUseWordsCount = 0;
	private int hand9UseCount = 0;
	private int hand9UseWordsCount = 0;
	private boolean hand9Sent = false;
	private int py9UseCount = 0;
	private int py9UseWordsCount = 0;
	private boolean py9Sent = false;
	private int hand26UseCount = 0;
	private int hand26UseWordsCount = 0;
	private boolean hand26Sent = false;
	private int py26UseCount = 0;
	private int py26UseWordsCount = 0;
	private boolean py26Sent = false;

	public StatisticsLog() {
		super();
		date = new Date();
	}

	public final void addAsrUseCount() {
		asrUseCount++;
	}

	public final void addAsrUseTime(int time) {
		asrUseTime += time;
	}

	public final void addAsrUseWordsCount(int count) {
		asrUseWordsCount += count;
	}

	/**
	 * Each add method for an input mode adds the word count and also raises that mode's use count
	 * by one, so the use count counts calls.
	 */
	public final void addHand26UseWordsCount(int count) {
		hand26UseWordsCount += count;
		hand26UseCount++;
	}

	public final void addHand9UseWordsCount(int count) {
		hand9UseWordsCount += count;
		hand9UseCount++;
	}

	public final void addPy26UseWordsCount(int count) {
		py26UseCount++;
		py26UseWordsCount += count;
	}

	public final void addPy9UseWordsCount(int count) {
		py9UseWordsCount += count;
		py9UseCount++;
	}

	/**
	 * Any single hit returns true: asr is due after one use, each input mode after more than five
	 * words (py9 at 6 words, not at 5), and a date change makes it due even when every flag is
	 * set.
	 */
	public final boolean checkForUpload() {
		if (!this.isAsrSent() && this.getAsrUseCount() > 0) {
			return true;
		}
		if (!this.isHand9Sent() && this.getHand9UseWordsCount() > 5) {
			return true;
		}
		if (!this.isHand26Sent() && this.getHand26UseWordsCount() > 5) {
			return true;
		}
		if (!this.isPy9Sent() && this.getPy9UseWordsCount() > 5) {
			return true;
		}
		if (!this.isPy26Sent() && this.getPy26UseWordsCount() > 5) {
			return true;
		}
		if (this.isDateChange()) {
			return true;
		}
		return false;
	}

	public final int getAsrUseCount() {
		return asrUseCount;
	}

	public final int getAsrUseTime() {
		return asrUseTime;
	}

	public final int getAsrUseWordsCount() {
		return asrUseWordsCount;
	}

	public final String getDate() {
		return dateFormat.format(date);
	}

	public final int getHand26UseCount() {
		return hand26UseCount;
	}

	public final int getHand26UseWordsCount() {
		return hand26UseWordsCount;
	}

	public final int getHand9UseCount() {
		return hand9UseCount;
	}

	public final int getHand9UseWordsCount() {
		return hand9UseWordsCount;
	}

	public final int getPy26UseCount() {
		return py26UseCount;
	}

	public final int getPy26UseWordsCount() {
		return py26UseWordsCount;
	}

	public final int getPy9UseCount() {
		return py9UseCount;
	}

	public final int getPy9UseWordsCount() {
		return py9UseWordsCount;
	}

	public final Integer getStatID() {
		return statID;
	}

	public final boolean isAsrSent() {
		return this.asrSent;
	}

	/**
	 * Compares only day of month and month through deprecated local-time Date fields, so the same
	 * day and month in a different year counts as unchanged.
	 */
	public final boolean isDateChange() {
		Date currentDate = new Date();
		if ((currentDate.getDate() != this.date.getDate())
				|| (currentDate.getMonth() != this.date.getMonth())) {
			return true;
		}
		return false;
	}

	public final boolean isHand26Sent() {
		return hand26Sent;
	}

	public final boolean isHand9Sent() {
		return hand9Sent;
	}

	public final boolean isPy26Sent() {
		return py26Sent;
	}

	public final boolean isPy9Sent() {
		return py9Sent;
	}

	/**
	 * Unlike isDateChange, this also compares the year, so only the same calendar day matches.
	 */
	public final boolean isSpecifiedDay(Date date) {
		if ((date.getDate() == this.date.getDate())
				&& (date.getMonth() == this.date.getMonth())
				&& (date.getYear() == this.date.getYear())) {
			return true;
		}
		return false;
	}

	public final void setAsrUseCount(int count) {
		asrUseCount = count;
	}

	public final void setAsrUseTime(int time) {
		asrUseTime = time;
	}

	public final void setAsrUseWordsCount(int count) {
		asrUseWordsCount = count;
	}

	/**
	 * Month is shifted to 0-based for GregorianCalendar, so a month field of 03 becomes 2, March,
	 * at midnight; any split or parse failure leaves the date unchanged.
	 */
	public final void setDate(String txtDate) {
		try {
			String[] dateFields = txtDate.split("-");
			GregorianCalendar goToDate = new GregorianCalendar(Integer
					.parseInt(dateFields[0]),
					Integer.parseInt(dateFields[1]) - 1,
					Integer.parseInt(dateFields[2]));
			date = goToDate.getTime();
		} catch (Exception e) {
			System.out.print("");
		}
	}

	public final void setHand26UseCount(int count) {
		hand26UseCount = count;
	}

	public final void setHand26UseWordsCount(int count) {
		hand26UseWordsCount = count;
	}

	public final void setHand9UseCount(int count) {
		hand9UseCount = count;
	}

	public final void setHand9UseWordsCount(int count) {
		hand9UseWordsCount = count;
	}

	public final void setPy26UseCount(int count) {
		py26UseCount = count;
	}

	public final void setPy26UseWordsCount(int count) {
		py26UseWordsCount = count;
	}

	public final void setPy9UseCount(int count) {
		py9UseCount = count;
	}

	public final void setPy9UseWordsCount(int count) {
		py9UseWordsCount = count;
	}

	public final void setStatID(Integer statID) {
		this.statID = statID;
	}

	/**
	 * Uses the same thresholds as checkForUpload to set each due flag; no method here clears a
	 * flag, so each mode triggers at most once per instance, and a date change sets nothing.
	 */
	public final void updateUploadSign() {
		if (!this.isAsrSent() && this.getAsrUseCount() > 0) {
			this.asrSent = true;
		}
		if (!this.isHand9Sent() && this.getHand9UseWordsCount() > 5) {
			this.hand9Sent = true;
		}
		if (!this.isHand26Sent() && this.getHand26UseWordsCount() > 5) {
			hand26Sent = true;
		}
		if (!this.isPy9Sent() && this.getPy9UseWordsCount() > 5) {
			this.py9Sent = true;
		}
		if (!this.isPy26Sent() && this.getPy26UseWordsCount() > 5) {
			this.py26Sent = true;
		}
	}

}
