/*
 * Drives the about screen and the notice list under Robolectric, with stub() run before each test.
 * The about test opens AboutActivity from the main screen's setting entry. It waits for three
 * recommended apps and their icons, then scrolls their row with the arrow buttons, using frame to
 * advance the smooth scroll. The notice test drags the list down with hand-built touch events,
 * checks the refresh header's time line, and taps a row to reach the detail screen.
 */
package com.obdera.chinaacc.campusContest.activity;

import static com.obdera.chinaacc.campusContest.AppHost.next;
import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About with the recommended apps, and the notices. */
@RunWith(RobolectricTestRunner.class)
public class AboutNoticeTest {

	@Before
	public void startStub() throws Exception {
		stub();
	}

	@Test
	public void aboutShowsTextAndRecommendedAppsInOneScrollingRow() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_about).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("全国校园财会大赛"));
		final GridView grid = (GridView) about.findViewById(R.id.gridview);
		// The grid fills asynchronously, so poll until the adapter is set and exactly three
		// children are laid out; the getChildAt calls below rely on that count.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
		assertEquals(3, grid.getNumColumns());
		final View[] cells = new View[3];
		String[] names = { "财会题库", "会计词典", "考试日历" };
		for (int i = 0; i < 3; i++) {
			cells[i] = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) cells[i].findViewById(R.id.app_name)).getText().toString());
			// Every cell must share the first cell's top, which proves all three sit in one row
			// rather than wrapping.
			assertEquals(cells[0].getTop(), cells[i].getTop());
		}
		waitFor(() -> Arrays.stream(cells)
				.allMatch(c -> ((ImageView) c.findViewById(R.id.app_icon)).getDrawable() != null));
		HorizontalScrollView row = (HorizontalScrollView) about.findViewById(R.id.appGroup);
		// The grid must be wider than its scroll container, or there is nothing to scroll and the
		// arrow checks would prove nothing.
		assertTrue(grid.getWidth() > row.getWidth());
		assertEquals(0, row.getScrollX());
		about.findViewById(R.id.arrow_right).performClick();
		frame(row);
		// The right arrow scrolls to the far end, so scrollX equals grid width minus row width;
		// for example, a 900px grid in a 600px row ends at 300.
		assertEquals(grid.getWidth() - row.getWidth(), row.getScrollX());
		about.findViewById(R.id.arrow_left).performClick();
		frame(row);
		assertEquals(0, row.getScrollX());
	}

	/** Lets the smooth scroll's time pass; Robolectric draws no frame, so run its step as a frame would. */
	private static void frame(HorizontalScrollView row) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row.computeScroll();
	}

	@Test
	public void noticesPullDownToRefreshAndOpenTheDetail() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) notices.findViewById(R.id.notice_list);
		// The check reads child 1 and expects the text of notice 0, so rows sit one view after
		// their data position.
		assertEquals("通告数据     0", ((TextView) list.getChildAt(1).findViewById(R.id.title_notice)).getText().toString());
		TextView second = (TextView) notices.findViewById(R.id.drop_down_list_header_second_text);
		assertEquals(View.GONE, second.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A down at y=10, moves every 20px up to y=400 and an up at 400 make a slow pull of about
		// 390px, enough to trigger the refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, second.getVisibility());
		// Only the month-day prefix is compared, so the test does not depend on the exact time of
		// the refresh.
		assertTrue(second.getText().toString().startsWith("上次更新时间:" + new SimpleDateFormat("MM-dd").format(new Date())));
		// Position 3 with id 2 opens notice 2, consistent with the one-view offset seen above.
		list.performItemClick(list.getChildAt(3), 3, 2); // nothing in the app starts NoticeActivity
		NoticeDescriptionActivity detail = next(notices, NoticeDescriptionActivity.class);
		assertEquals("通告数据 2", ((TextView) detail.findViewById(R.id.description_notice)).getText().toString());
	}
}
