/*
 * Holds one reminder row as plain fields with getters and setters. Every flag is a String:
 * AlarmReceiver compares repeat and active with "true"/"false", and the alarm type with "normal",
 * "daily" or "weekly". The days field is a comma-separated list of weekday names. The two full
 * constructors differ only in whether they take the id.
 */
package com.torvavo.justori.reminder;

public class Reminder {

	/**
	 * mDays is matched against the full weekday name in the default locale, and mAlarmtype chooses
	 * the branch taken in AlarmReceiver.onReceive.
	 */
	private String mTitle, mTime, mDate, mRepeat, mRepeatNo, mRepeatType,
			mActive, mDays, mAlarmtype;

	private String down_playlater;
	private String date_time;
	private String outdated_alarm;
	private String auto_play_story;
	private int mID;

	public String getmAlarmtype() {
		return mAlarmtype;
	}

	public void setmAlarmtype(String mAlarmtype) {
		this.mAlarmtype = mAlarmtype;
	}

	public String getDays() {
		return mDays;
	}

	public void setDays(String mDays) {
		this.mDays = mDays;
	}

	/**
	 * Leaves mID at 0, because this constructor takes no id.
	 */
	public Reminder(String title, String date, String time, String repeat,
			String repeatNo, String repeatType, String active, String day,
			String down_playlater, String alarm_type, String date_time,
			String outdated_alarm, String auto_play_story) {

		super();
		mTitle = title;
		mDate = date;
		mTime = time;

		mRepeat = repeat;
		mRepeatNo = repeatNo;
		mRepeatType = repeatType;
		mActive = active;
		mDays = day;
		mAlarmtype = alarm_type;
		this.down_playlater = down_playlater;
		this.date_time = date_time;
		this.outdated_alarm = outdated_alarm;
		this.auto_play_story = auto_play_story;

	}

	/**
	 * Takes the id that AlarmReceiver uses as its alarm request code and notification id.
	 */
	public Reminder(int id, String title, String date, String time,
			String repeat, String repeatNo, String repeatType, String active,
			String day, String down_playlater, String alarm_type,
			String date_time, String outdated_alarm, String auto_play_story) {
		super();
		mID = id;
		mTitle = title;
		mDate = date;
		mTime = time;
		mRepeat = repeat;
		mRepeatNo = repeatNo;
		mRepeatType = repeatType;
		mActive = active;
		mDays = day;
		mAlarmtype = alarm_type;
		this.down_playlater = down_playlater;
		this.date_time = date_time;
		this.outdated_alarm = outdated_alarm;
		this.auto_play_story = auto_play_story;

	}

	/**
	 * Leaves every String null and the id at 0; the fields are filled through the setters.
	 */
	public Reminder() {

	}

	public String getDown_playlater() {
		return down_playlater;
	}

	public void setDown_playlater(String down_playlater) {
		this.down_playlater = down_playlater;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String mTime) {
		this.mTime = mTime;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String mDate) {
		this.mDate = mDate;
	}

	public String getRepeat() {
		return mRepeat;
	}

	public void setRepeat(String mRepeat) {
		this.mRepeat = mRepeat;
	}

	public String getRepeatNo() {
		return mRepeatNo;
	}

	public void setRepeatNo(String mRepeatNo) {
		this.mRepeatNo = mRepeatNo;
	}

	public String getRepeatType() {
		return mRepeatType;
	}

	public void setRepeatType(String mRepeatType) {
		this.mRepeatType = mRepeatType;
	}

	public String getActive() {
		return mActive;
	}

	public void setActive(String mActive) {
		this.mActive = mActive;
	}

	/**
	 * The id is also the PendingIntent request code, so cancelAlarm can only match an alarm
	 * scheduled under this same value.
	 */
	public int getID() {
		return mID;
	}

	public void setID(int mID) {
		this.mID = mID;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getOutdated_alarm() {
		return outdated_alarm;
	}

	public void setOutdated_alarm(String outdated_alarm) {
		this.outdated_alarm = outdated_alarm;
	}

	public String getAuto_play_story() {
		return auto_play_story;
	}

	public void setAuto_play_story(String auto_play_story) {
		this.auto_play_story = auto_play_story;
	}

}
