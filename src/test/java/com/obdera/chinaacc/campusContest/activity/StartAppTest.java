/*
 * Runs the manifest's launch path against the stub: SplashActivity, then a logo tap, then
 * MainActivity. Each screen's visible texts are printed through texts(). The test then checks the
 * main screen's title, the two-chance line, the login button and the announcement once it has
 * loaded.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.texts;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the manifest declares it, against the stub servers, and prints each screen:
 * README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void logoOpensMainScreenWithTheAnnouncement() throws Exception {
		stub();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("[splash] " + texts(splash.getWindow().getDecorView()));

		splash.findViewById(R.id.logo_click_image).performClick();
		// next is called at once with no wait, so with no saved user the logo tap must start
		// MainActivity without waiting for the server.
		final MainActivity main = next(splash, MainActivity.class);
		final TextView announcement = (TextView) main.findViewById(R.id.main_gallery_tv);
		waitFor(() -> announcement.getText().length() > 0);
		System.out.println("[main] " + texts(main.getWindow().getDecorView()));

		assertEquals("校园财会大赛", ((TextView) main.findViewById(R.id.middleText)).getText().toString());
		// The expected text is read from the string resource rather than written as a literal, so
		// the check follows any change to that resource.
		assertEquals(main.getString(R.string.exam_num_has_two_chance),
				((TextView) main.findViewById(R.id.main_textview)).getText().toString());
		assertEquals("立即登录", ((TextView) main.findViewById(R.id.start_answer_question)).getText().toString());
		assertTrue(announcement.getText().length() > 0);
	}
}
