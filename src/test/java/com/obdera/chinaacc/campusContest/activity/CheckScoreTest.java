/*
 * Checks the score screen of MainActivity for an examined user, a user with no exam and a
 * logged-out visitor. Each test builds a fresh main screen after stub(), and the logged-in tests
 * sign in through login. tap clicks a tab, waits until the rank list's adapter is a new one, and
 * returns its users after checking that ranks never go down. nameColour renders a row to read the
 * name colour, message waits for the personal line, and colour reads a tab's text colour.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.registered;
import static com.obdera.chinaacc.campusContest.AppHost.loggedIn;
import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Check score: the personal message and the rank lists by school, region and country. */
@RunWith(RobolectricTestRunner.class)
public class CheckScoreTest {
	/**
	 * The colour the list gives the logged-in user's own name; every other row is expected in
	 * black.
	 */
	private static final int OWN = Color.rgb(0, 141, 255);
	/**
	 * Reassigned by login, because loggedIn returns the main screen to use from then on.
	 */
	private MainActivity main;

	@Before
	public void openMain() throws Exception {
		stub();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void login(String name) throws Exception {
		main = loggedIn(main, name, "123456");
	}

	/** Taps the tab (or check-score) and waits for a list other than the one shown. */
	private List<User> tap(int id) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.rank_listview);
		// A list counts as fetched only when its adapter differs from this one, so the wait cannot
		// pass on the list already shown; before the first tab there is no list and this is null.
		final ListAdapter before = list == null ? null : list.getAdapter();
		main.findViewById(id).performClick();
		waitFor(() -> {
			ListView now = (ListView) main.findViewById(R.id.rank_listview);
			return now != null && now.getAdapter() != null && now.getAdapter() != before;
		});
		ListAdapter adapter = ((ListView) main.findViewById(R.id.rank_listview)).getAdapter();
		List<User> rows = new ArrayList<User>();
		int last = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			User u = (User) adapter.getItem(i);
			// Ranks must not decrease down the list, e.g. 1, 2, 2, 5 passes, because ties satisfy
			// >=.
			assertTrue("rank order", Integer.parseInt(u.getRank()) >= last);
			last = Integer.parseInt(u.getRank());
			rows.add(u);
		}
		return rows;
	}

	private int nameColour(int position) {
		ListView list = (ListView) main.findViewById(R.id.rank_listview);
		// Asks the adapter for a fresh row instead of an on-screen child, so the colour can be
		// read for any position, laid out or not.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.rank_name)).getCurrentTextColor();
	}

	private String message() throws Exception {
		final TextView info = (TextView) main.findViewById(R.id.info_textview2);
		// The message fills in on its own; wait until it starts with 您, as every expected message
		// does.
		waitFor(() -> info.getText().toString().startsWith("您"));
		return info.getText().toString();
	}

	private int colour(int id) {
		return ((TextView) main.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void examinedUserSeesScoreRankAndSchoolList() throws Exception {
		login("sunqi01");
		List<User> school = tap(R.id.checkTextView);
		String message = message();
		// Group 1 captures the school rank, the second highlighted number after the score.
		Matcher m = Pattern.compile("您的当前成绩 87 分，您的全校排名 (\\d+) .+").matcher(message);
		assertTrue(message, m.matches());
		Spanned spanned = (Spanned) ((TextView) main.findViewById(R.id.info_textview2)).getText();
		// Searching from index 10 skips the score 87, which starts at index 7, so a rank such as 8
		// or 87 is not found inside the score.
		int rankAt = message.indexOf(m.group(1), 10);
		// Both the score's first digit and the rank's first digit need a red colour span and
		// exactly one size span.
		for (int at : new int[] { 7, rankAt }) {
			assertEquals(Color.RED, spanned.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
			assertEquals(1, spanned.getSpans(at, at + 1, AbsoluteSizeSpan.class).length);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.share_textview).getVisibility());
		boolean own = false;
		for (int i = 0; i < school.size(); i++) {
			assertEquals("中山大学", school.get(i).getSchool());
			// User id 1005 is the account logged in here; only its row may be coloured OWN, and
			// its rank must equal the one in the message.
			boolean mine = "1005".equals(school.get(i).getUserId());
			assertEquals(mine ? OWN : Color.BLACK, nameColour(i));
			if (mine) {
				own = true;
				assertEquals(m.group(1), school.get(i).getRank());
			}
		}
		assertTrue(own);
	}

	@Test
	public void regionAndCountryTabsListTheirRanks() throws Exception {
		login("wangwu01");
		List<User> school = tap(R.id.checkTextView);
		message(); // the personal message has come, as the school tab shows it
		int white = main.getResources().getColor(R.color.white);
		int blue = main.getResources().getColor(R.color.blue);
		// Each tab tap turns that tab white and the others blue, and its list must keep to its
		// scope, here region 北京.
		List<User> region = tap(R.id.region_rank);
		assertTrue(message().contains("您的地区排名"));
		assertEquals(white, colour(R.id.region_rank));
		assertEquals(blue, colour(R.id.school_rank));
		assertEquals(blue, colour(R.id.country_rank));
		List<String> names = new ArrayList<String>();
		for (User u : region) {
			assertEquals("北京", u.getRegion());
			names.add(u.getRealName());
		}
		assertTrue(names.contains("王五"));
		assertTrue(school.stream().allMatch(u -> u.getSchool().equals("中央财经大学")));

		List<User> country = tap(R.id.country_rank);
		assertTrue(message().contains("您的全国排名"));
		assertEquals(white, colour(R.id.country_rank));
		assertEquals(blue, colour(R.id.region_rank));
		names.clear();
		for (User u : country) {
			names.add(u.getRealName());
		}
		assertTrue(names.indexOf("孙七") < names.indexOf("王五") && names.indexOf("王五") < names.indexOf("赵六"));
		assertEquals(OWN, nameColour(names.indexOf("王五")));
		assertEquals(Color.BLACK, nameColour(names.indexOf("孙七")));

		main.findViewById(R.id.share_textview).performClick();
		ExamResultActivity result = next(main, ExamResultActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel).performClick();
		result.onBackPressed(); // the main screen pauses and shows again
		// Instrumentation drives main's pause and resume directly, the same lifecycle the return
		// from the result screen would bring.
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		host.callActivityOnResume(main);
		main.findViewById(R.id.school_rank).performClick(); // the list already fetched
		// The count matches the school list fetched at the start of this test.
		assertEquals(school.size(), ((ListView) main.findViewById(R.id.rank_listview)).getAdapter().getCount());
		assertTrue(message().contains("您的全校排名"));
		assertEquals(white, colour(R.id.school_rank));
	}

	@Test
	public void userWithoutExamIsAskedToTakeIt() throws Exception {
		// A freshly registered account has no exam yet, which is the case under test.
		login(registered("2", "202"));
		tap(R.id.checkTextView);
		assertEquals("您还没有参加过考试，赶快去考试吧", message());
		// INVISIBLE rather than GONE: the share button keeps its space in the layout.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.share_textview).getVisibility());
	}

	@Test
	public void loggedOutSeesTheCountryList() throws Exception {
		// Logged out, the check-score entry reads 人气榜 and leads to the country list with no
		// personal message or rank tabs.
		assertEquals("人气榜", ((TextView) main.findViewById(R.id.checkTextView)).getText().toString());
		List<User> country = tap(R.id.checkTextView);
		Thread.sleep(300); // StudentScore for Userid 0: Result "2" changes nothing
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		for (User u : country) {
			names.add(u.getRealName());
		}
		// Checking indexOf >= 0 first makes sure 孙七 is present, since a missing name gives -1 and
		// would pass the comparison.
		assertTrue(names.indexOf("孙七") >= 0 && names.indexOf("孙七") < names.indexOf("王五"));
		assertTrue(names.indexOf("王五") < names.indexOf("赵六"));
		assertNull(main.findViewById(R.id.info_textview2));
		assertNull(main.findViewById(R.id.school_rank));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_gallery_tv).getVisibility());
	}
}
