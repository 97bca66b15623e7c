/*
 * Counts down a fixed exam duration on the platform CountDownTimer. On every tick it records the
 * elapsed time both as milliseconds and as an mm:ss or HH:mm:ss string. An optional TimerListener
 * gets the remaining milliseconds first. Callers start it with CountDownTimer's start() and then
 * read getSpendTime and getCostTime, which stay 0 and null until the first tick.
 */
package com.obdera.chinaacc.campusContest.util;

import android.os.CountDownTimer;

/**
 * 答题倒计时
 */
public class PaperCountDownTimer extends CountDownTimer {

	private long totalTime; // 试卷总时间
	private long spendTime;
	private String costTime;
	private TimerListener tickListener;

	public PaperCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		// Kept because onTick only receives the remaining time, and elapsed time is this total
		// minus that.
		this.totalTime = millisInFuture;
	}

	public PaperCountDownTimer() {
		// 默认一个小时
		this(1 * 60 * 60 * 1000, 1000);
	}

	public PaperCountDownTimer(long millisInFuture) {
		this(millisInFuture, 400);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (tickListener != null)
			tickListener.onTick(millisUntilFinished);
		long time = totalTime - millisUntilFinished;
		String hour, minute, second;
		// 3 725 000 ms elapsed gives 1 h, 2 min and 5 s, so "01:02:05". Under an hour the hour
		// part and its colon are dropped, giving e.g. "02:05".
		int hourLong = (int) (time / (1 * 60 * 60 * 1000));
		int minuteLong = (int) ((time / (60 * 1000)) % (1 * 60));
		int secondLong = (int) ((time % (60 * 1000)) / 1000);
		if (hourLong < 10)
			hour = "0" + hourLong;
		else
			hour = hourLong + "";
		if (minuteLong < 10)
			minute = "0" + minuteLong;
		else
			minute = minuteLong + "";
		if (secondLong < 10)
			second = "0" + secondLong;
		else
			second = secondLong + "";
		if ("00".equals(hour)) {
			hour = "";
		} else {
			hour = hour + ":";
		}
		costTime = hour + minute + ":" + second;
		spendTime = time;
	}

	@Override
	public void onFinish() {
		// Neither spendTime nor costTime is updated here, so both keep the last tick's values.
		release();
	}

	public void release() {
		cancel();
	}

	public long getSpendTime() {
		return spendTime;
	}

	public String getCostTime() {
		return costTime;
	}

	public TimerListener getTickListener() {
		return tickListener;
	}

	public void setTickListener(TimerListener tickListener) {
		this.tickListener = tickListener;
	}

	public interface TimerListener {
		void onTick(long progress);
	}
}
