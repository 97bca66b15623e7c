package com.obdera.chinaacc.campusContest;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
