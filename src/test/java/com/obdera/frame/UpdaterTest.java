/*
 * Drives the Updater against the stub management server's update info. The app's versionCode is 1,
 * and by default the stub offers version 2. check() creates an Updater that records every response
 * code (and -1 for an error) in answered, then waits until there is either an answer or a showing
 * dialog. tap() presses a dialog button and runs the main looper so the tap takes effect. Tests
 * that change a stub setting restore the previous value in finally, because the stub server is
 * shared across tests.
 */
package com.obdera.frame;

import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.obdera.frame.update.Updater;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The Updater against the management server's update info (the app's versionCode is 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Integer> answered = new ArrayList<Integer>();

	/** Asks for the update info as a caller would, and waits for the answer. */
	private Updater check(boolean ignorable, String xmlUrl) throws Exception {
		stub();
		Updater updater = new Updater(activity, ignorable);
		updater.setOnResponse((code, msg) -> answered.add(code));
		// Errors are recorded as -1, so a single list tells responses and errors apart.
		updater.setOnError(msg -> answered.add(-1));
		if (xmlUrl == null) {
			updater.checkUpdate();
		} else {
			updater.checkUpdate(xmlUrl);
		}
		// Either outcome ends the wait: an offered update shows a dialog, while no update, an
		// ignored version or an error reports through a callback.
		waitFor(() -> !answered.isEmpty() || shown() != null);
		return updater;
	}

	private static AlertDialog shown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog keeps returning the last dialog even after it is dismissed, so only
		// a dialog that is still showing counts here.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps a button of the shown dialog; the dialog hands the tap on through the main looper. */
	private static void tap(int button) {
		shown().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionIsOfferedAndUpdateInstallsTheDownloadedApk() throws Exception {
		check(true, null);
		AlertDialog dialog = shown();
		assertEquals("1. 新增成绩分享\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());

		tap(AlertDialog.BUTTON_POSITIVE);
		// The APK downloads in the background; the install intent appears once the download is
		// complete.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		File apk = new File(activity.getCacheDir(), "temp.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/update.apk")), Files.readAllBytes(apk.toPath()));
		// After starting the installer, the updater is expected to kill the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void ignoredVersionIsNotOfferedAgain() throws Exception {
		check(true, null);
		AlertDialog first = shown();
		tap(AlertDialog.BUTTON_NEUTRAL);
		// The neutral button ignores this version and stores its code, 2, under "code" in the
		// "updateFlag" preferences.
		assertEquals(2, activity.getSharedPreferences("updateFlag", 0).getInt("code", 0));
		answered.clear();

		check(true, null);
		assertEquals(List.of(2), answered);
		// The second check answers 2 without creating a new dialog: the latest dialog is still the
		// first one, and it is no longer showing.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shown());
	}

	@Test
	public void xmlFormOffersTheSameUpdate() throws Exception {
		Updater updater = check(true, "http://manage.mobile.example/analysisApi/getUpdateInfo.xml");
		assertEquals("1. 新增成绩分享\n2. 修复已知问题", shadowOf(shown()).getMessage().toString());
		assertEquals("http://manage.mobile.example/files/update.apk", updater.getUpdateInfo().getPath());
	}

	@Test
	public void xmlWithoutANumericVersionCodeIsAnError() throws Exception {
		StubServer stub = stub();
		// setting returns the previous value, which is kept for the restore in finally; "2.0" is
		// not an integer, so the check ends in an error, -1, with no dialog.
		String code = stub.setting("update.vercode", "2.0");
		try {
			check(true, "http://manage.mobile.example/analysisApi/getUpdateInfo.xml");
			assertEquals(List.of(-1), answered);
			assertNull(shown());
		} finally {
			stub.setting("update.vercode", code);
		}
	}

	@Test
	public void forcedUpdateClosesTheAppAndTheSameVersionOffersNothing() throws Exception {
		StubServer stub = stub();
		String force = stub.setting("update.forceupdate", "1");
		String code = stub.setting("update.vercode", "2");
		try {
			check(true, null);
			// For a forced update the neutral button does not ignore the version: it toasts that
			// the upgrade is required and kills the process.
			tap(AlertDialog.BUTTON_NEUTRAL);
			assertEquals("必须升级才能使用!", ShadowToast.getTextOfLatestToast());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));

			stub.setting("update.vercode", "1");
			answered.clear();
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			// With the stub's version equal to the app's 1, the check answers 1, toasts that the
			// app is up to date, and creates no new dialog.
			check(false, null);
			assertEquals(List.of(1), answered);
			assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			stub.setting("update.forceupdate", force);
			stub.setting("update.vercode", code);
		}
	}
}
