/*
 * Tests the frame's player support. It covers BasePlayer's wake lock, headset and phone-call
 * callbacks and its IP-list fetch; Timelist loaded from the class API and from a local
 * timepoint.xml; the rewriting of paper and play URLs; and VideoUtil decrypting a video with a key
 * derived from the device id. Helpers that only need a Context get a plain Activity built fresh
 * for each test. Work that runs in the background is awaited with waitFor; queued main-thread
 * callbacks are run by idling the main looper.
 */
package com.obdera.frame;

import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdera.frame.db.AppPreference;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.PaperUtil;
import com.obdera.frame.player.PlayUrlUtil;
import com.obdera.frame.player.Timelist;
import com.obdera.frame.player.VideoUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The player support of the frame library. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Records each headset or call callback as "in" or "out", so the test can check their exact
	 * order.
	 */
	public static class Player extends BasePlayer {
		final List<String> heard = new ArrayList<String>();

		@Override protected void plugInPhone() { heard.add("in"); }
		@Override protected void plugOutPhone() { heard.add("out"); }
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void playerKeepsTheScreenOnFollowsHeadsetAndCallsAndFetchesTheIpList() throws Exception {
		stub();
		ActivityController<Player> controller = Robolectric.buildActivity(Player.class).setup();
		Player player = controller.get();
		// Waits until the IP preference holds the stub's answer, so the fetch started by setup()
		// has finished before anything is checked.
		waitFor(() -> "127.0.0.1".equals(AppPreference.getInstance().read(AppPreference.IP)));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// Cleared because setup may already have reported a headset state.
		player.heard.clear();
		player.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		player.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
		TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Broadcasts and call-state changes are delivered through the main looper; idling it runs
		// them in order: unplug gives "out", plug gives "in", ringing gives "out", idle gives
		// "in".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("out", "in", "out", "in"), player.heard);

		controller.pause();
		// Pausing the player must release the wake lock that was taken during setup.
		assertFalse(lock.isHeld());
		controller.stop().destroy();
	}

	@Test
	public void timePointsOfTheNamedVideoComeFromTheClassApi() throws Exception {
		stub();
		Timelist timelist = new Timelist(activity);
		// The video name is passed with its quotes; "v2" has time points on the stub, while "v9"
		// has none and leaves the list empty.
		timelist.load("/cware/c1", "\"v2\"");
		waitFor(() -> timelist.isReady);
		assertEquals("node01", timelist.getDivIDByTimePoint(100));
		assertEquals(120, timelist.getTimePointByDivID("node02"));
		timelist.load("/cware/c1", "\"v9\"");
		waitFor(() -> timelist.isReady);
		assertTrue(timelist.isEmpty());
	}

	@Test
	public void timePointLookupsAtTheEdges() throws Exception {
		Timelist timelist = new Timelist(activity);
		File dir = Files.createTempDirectory("cware").toFile();
		// An empty folder has no timepoint.xml, so every lookup gives an empty string.
		timelist.readLocal(dir.getPath());
		assertEquals("", timelist.getDivIDByTimePoint(5));
		// Times are quoted and in m:ss or h:mm:ss form: node01 covers 0 to 90 s, node02 90 to 90 s
		// (zero length), and node03 90 to 3850 s (1:04:10 = 3600 + 240 + 10).
		Files.write(new File(dir, "timepoint.xml").toPath(), ("<timelist>"
				+ "<timeNode><id>\"node01\"</id><timestart>\"00:00\"</timestart><timeEnd>\"01:30\"</timeEnd></timeNode>"
				+ "<timeNode><id>\"node02\"</id><timestart>\"01:30\"</timestart><timeEnd>\"01:30\"</timeEnd></timeNode>"
				+ "<timeNode><id>\"node03\"</id><timestart>\"01:30\"</timestart><timeEnd>\"1:04:10\"</timeEnd></timeNode>"
				+ "</timelist>").getBytes(StandardCharsets.UTF_8));
		timelist.readLocal(dir.getPath());
		// Only two entries remain, so the zero-length node02 is not kept.
		assertEquals(2, timelist.getTimelist().size());
		// A start is inclusive and an end exclusive: 89 falls in node01, 90 in node03, 3849 is
		// node03's last second, and 3850 matches nothing.
		assertEquals("node01", timelist.getDivIDByTimePoint(89));
		assertEquals("node03", timelist.getDivIDByTimePoint(90));
		assertEquals("node03", timelist.getDivIDByTimePoint(3849));
		assertEquals("", timelist.getDivIDByTimePoint(3850));
		assertEquals(90, timelist.getTimePointByDivID("node3"));
	}

	@Test
	public void paperAndPlayUrlsAreRewritten() {
		// Expected rewrite: a relative src becomes an absolute path under the folder with single
		// quotes, a "../" image is blanked and hidden, <%=x%> is dropped, and a link is blanked
		// and hidden with an uppercase A.
		assertEquals("<img src='/sd/c1/a.gif'><img src=\"\"  style=\"display:none\"><A href=\"\" style=\"display:none\">",
				PaperUtil.replaceWithImport(
						"<img src=\"a.gif\"><img src=\"../b.jpg\"><%=x%><a href=\"http://x.example/\">", "/sd/c1"));
		assertEquals("<img src='/sd/c1/im/a.gif'>", PaperUtil.replaceWithImport("<img src=\"im/a.gif\">", "/sd/c1"));
		assertEquals("http://classx.example/Netwangxiao/c1/kcjzjy/mv1.shtmx$$p1",
				PaperUtil.getPaperUrl(false, "http://class.example", "/Netwangxiao/c1", "p1", "c1", "\"v1\""));

		// The rtsp host maps to the HTTP mobile host, with the session id appended as sid; the
		// download URL loses the port and moves to the res host.
		assertEquals("http://mobile.media.example/c/v.mp4?sid=s1",
				PlayUrlUtil.getOnlineMobileUrl("rtsp://real.media.example/c/v.mp4", "s1"));
		assertEquals("http://res.media.example/c/v.mp4",
				PlayUrlUtil.getDownloadUrl("http://v.media.example:8080/c/v.mp4"));
	}

	@Test
	public void videoDecryptsWithTheDeviceKeyAndNotWithAnother() throws Exception {
		// The decryption key depends on ANDROID_ID, which Robolectric leaves unset, so the test
		// sets a known one.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		byte[] video = "a courseware video, not really".getBytes(StandardCharsets.UTF_8);
		// The test encrypts the way the player is expected to decrypt: AES in ECB mode with PKCS5
		// padding, using as key the 16-byte MD5 of ANDROID_ID plus the courseware id ("a1b2c3d4" +
		// "cw1").
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
				MessageDigest.getInstance("MD5").digest("a1b2c3d4cw1".getBytes(StandardCharsets.UTF_8)), "AES"));
		File dir = Files.createTempDirectory("cware").toFile();
		// With no videofile.dat in the folder, the call returns false and toasts that the file is
		// missing.
		assertFalse(VideoUtil.decryptMp4File(activity, dir.getPath(), "cw1"));
		assertEquals("音视频文件丢失!", ShadowToast.getTextOfLatestToast());

		Files.write(new File(dir, "videofile.dat").toPath(), cipher.doFinal(video));
		File mp4 = new File(dir, "videofile.mp4");
		mp4.createNewFile();
		assertTrue(VideoUtil.decryptMp4File(activity, dir.getPath(), "cw1"));
		assertArrayEquals(video, Files.readAllBytes(mp4.toPath()));
		// With courseware "cw2" the derived key differs and the padding check fails; the exception
		// is expected to propagate out of decryptMp4File rather than come back as false.
		try {
			VideoUtil.decryptMp4File(activity, dir.getPath(), "cw2");
			fail("decrypted with another courseware's key");
		} catch (BadPaddingException expected) {
		}
	}
}
