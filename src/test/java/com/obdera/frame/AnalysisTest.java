/*
 * Calls each analysis uploader directly with the application context. Through the stub's recorded
 * uploads, it checks that each path received the expected parameters. start sets an ANDROID_ID,
 * starts the stub and notes how many uploads it already holds. sent and received look only at
 * later uploads, filter them by path, and poll until a match arrives. The second test covers
 * ASign's refused signature: the toast, the view intent, the process kill, and the seven-day cache
 * gate.
 */
package com.obdera.frame;

import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.obdera.frame.analysis.ALog;
import com.obdera.frame.analysis.APhoneInfo;
import com.obdera.frame.analysis.ASign;
import com.obdera.frame.analysis.AToken;
import com.obdera.frame.analysis.AUseTime;
import com.obdera.frame.analysis.AUserCourse;
import com.obdera.frame.analysis.AUserRegister;
import com.obdera.frame.cache.ApiCache;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The analysis uploads as a caller makes them, as the management server receives them. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Unique to each instance, so this test's uploads can be told apart by their contents.
	 */
	private final String tag = "t" + System.nanoTime();
	private StubServer stub;
	private int before;

	private void start() throws Exception {
		// a phone has an ANDROID_ID (Robolectric's settings have none)
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		stub = stub();
		// Baseline index into the upload list. sent skips every upload before it.
		before = stub.uploads().size();
	}

	/** The uploads to path since start(), as the server recorded them: path?name=value&… */
	private Stream<String> sent(String path) {
		List<String> uploads = stub.uploads();
		return uploads.subList(before, uploads.size()).stream().filter(u -> u.startsWith(path + "?"));
	}

	/** Waits for an upload to path that holds all of the given parameters. */
	private void received(String path, String... params) throws Exception {
		waitFor(() -> sent(path).anyMatch(u -> Arrays.stream(params).allMatch(u::contains)));
	}

	@Test
	public void uploadsReachTheManagementServerWithTheirParameters() throws Exception {
		start();
		new APhoneInfo(app).upload();
		new ALog(app).upload("crash " + tag);
		new AToken(app).upload(tag);
		new AUseTime(app).upload(tag);
		new AUserCourse(app).upload(tag, "m1", "c1,c2");
		new AUserRegister(app).upload(tag, "m2");

		received("/analysisApi/uploadBaseInfo.shtm", "appkey=campus_contest_android", "\"platform\":\"android\"");
		received("/analysisApi/uploadLog.shtm", "\"report\":\"crash " + tag + "\"");
		// The token joins the app key and the ANDROID_ID set in start.
		received("/analysisApi/uploadToken.shtm", "userid=" + tag, "token=campus_contest_android_a1b2c3d4");
		received("/analysisApi/uploadUseTime.shtm", "totaltime=" + tag);
		// The caller passes neither channelID nor memberLevel, so the uploaders add them.
		received("/analysisApi/channel/insertChannel.shtm", "uid=" + tag, "memberid=m1", "couserIDs=c1,c2",
				"channelID=official");
		received("/analysisApi/user/insertUser.shtm", "uid=" + tag, "memberid=m2", "memberLevel=1");
	}

	@Test
	public void refusedSignatureOpensTheOfficialLinkClosesTheAppAndAsksOnceAWeek() throws Exception {
		start();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new ASign(screen).upload();
		received("/analysisApi/checkSign.shtm");
		// ShadowProcess records the kill without ending the test process, so the toast and the
		// intent can still be inspected afterwards.
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("请使用官方客户端！", ShadowToast.getTextOfLatestToast());
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://manage.mobile.example/files/update.apk", link.getDataString());
		// Right after the check, the seven-day cache entry for checkSign is not due for update,
		// which keeps the second upload below from being sent.
		assertFalse(ApiCache.isUpdateCache(7, "/checkSign.shtm"));

		new ASign(screen).upload();
		// Allows half a second for a request that must not happen. Afterwards only one checkSign
		// upload may be recorded since start.
		Thread.sleep(500);
		assertEquals(1, sent("/analysisApi/checkSign.shtm").count());
	}
}
