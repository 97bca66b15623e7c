/*
 * Tests the application object's shared services under Robolectric: the list of open activities,
 * database upgrades through updateDB, copying the bundled database on init, the image loader, and
 * the day-based expiry of ApiCache flags. All tests share one application instance and the
 * DBHelper singleton. Each run therefore uses names made unique with System.nanoTime (a column, a
 * database folder, an API key) so that it never collides with state left by another test.
 * Background work is awaited with waitFor, which polls a condition.
 */
package com.obdera.frame;

import static com.obdera.chinaacc.campusContest.AppHost.stub;
import static com.obdera.chinaacc.campusContest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.obdera.chinaacc.campusContest.service.ExamService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.db.DBHelper;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The application's services: activity list, database copy and update, image loader, API cache. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationServicesTest {
	/**
	 * The cast only works when the test application is a BaseApplication subclass.
	 */
	private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	/**
	 * Public and static so Robolectric can instantiate it; finishExceptActivity is handed this
	 * class as the one screen to spare.
	 */
	public static class Kept extends Activity {}

	/** Another app's database upgrade: adds a column, or fails after adding it. */
	static class Upgrade extends ExamService {
		/**
		 * Each instance adds its own column, so applied() can tell which of two upgrades actually
		 * landed in the database.
		 */
		final String column = "c" + System.nanoTime();
		final boolean fails;
		/**
		 * Volatile because waitFor polls it from the test thread while alterTable may run on
		 * another.
		 */
		volatile boolean ran;

		Upgrade(Context context, boolean fails) {
			super(context);
			this.fails = fails;
		}

		@Override
		protected void alterTable() throws Exception {
			// The column is added before the exception, so in the failing case only a rollback of
			// the transaction removes it again.
			mDB.execSQL("alter table qz_question_record add column " + column + " TEXT");
			ran = true;
			if (fails) {
				throw new Exception("upgrade stopped");
			}
		}

		boolean applied() {
			// A select on the empty table still yields the column names; getColumnIndex returns -1
			// for a column that is absent.
			try (Cursor c = DBHelper.getInstance().getDatabase().rawQuery("select * from qz_question_record", null)) {
				return c.getColumnIndex(column) >= 0;
			}
		}
	}

	@Test
	public void activityListFinishesTheScreensItHolds() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity kept = Robolectric.buildActivity(Kept.class).setup().get();
		app.addActivity(first);
		app.addActivity(kept);
		assertEquals(List.of(first, kept), app.getActivities());

		app.finishExceptActivity(Kept.class);
		// Only the activity whose class differs from Kept is finished, and it is also removed from
		// the list.
		assertTrue(first.isFinishing());
		assertFalse(kept.isFinishing());
		assertEquals(List.of(kept), app.getActivities());

		app.finishClearActivity();
		assertTrue(kept.isFinishing());
		assertTrue(app.getActivities().isEmpty());
	}

	@Test
	public void updateDBRunsTheUpgradeInOneTransaction() throws Exception {
		Upgrade failing = new Upgrade(app, true);
		app.updateDB(failing);
		waitFor(() -> failing.ran);
		// the next upgrade waits for the failed one's transaction to end
		Upgrade upgrade = new Upgrade(app, false);
		app.updateDB(upgrade);
		waitFor(upgrade::applied);
		// Once the second upgrade has committed, the failed upgrade's column must be gone, which
		// proves its transaction was rolled back.
		assertFalse(failing.applied());
	}

	@Test
	public void databaseIsCopiedIntoAFolderNotMadeYet() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DBHelper db = DBHelper.getInstance();
		// Closes the singleton's open database so that init opens the new copy instead of reusing
		// the old one.
		db.closeDatabase();
		// A nanoTime folder name guarantees the target folder does not exist yet, which is the
		// case under test.
		db.init(app, "new" + System.nanoTime(), "campus_contest.db", true);
		try (Cursor c = db.getDatabase().rawQuery("select * from qz_question_record", null)) {
			assertEquals(0, c.getCount());
		} finally {
			// Closed in finally so that a failing query does not leave this throwaway database
			// open in the shared singleton.
			db.closeDatabase();
		}
	}

	@Test
	public void imageLoaderFetchesAnIcon() throws Exception {
		stub();
		// A one-element array, because the anonymous listener can only capture effectively final
		// locals.
		Bitmap[] icon = new Bitmap[1];
		app.mImageLoader.loadImage("http://manage.mobile.example/files/app1.png", new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				icon[0] = loadedImage;
			}
		});
		waitFor(() -> icon[0] != null);
		assertEquals(16, icon[0].getWidth());
	}

	@Test
	public void apiCacheExpiresAfterItsDays() {
		String api = "/api" + System.nanoTime();
		// An API whose flag was never set always needs refreshing; right after setNowCacheFlag it
		// is fresh for 7 days, but not for 0.
		assertTrue(ApiCache.isUpdateCache(7, api));
		ApiCache.setNowCacheFlag(api);
		assertFalse(ApiCache.isUpdateCache(7, api));
		assertTrue(ApiCache.isUpdateCache(0, api));

		// a flag set a week ago, in the store ApiCache keeps its flags in
		long weekAgo = System.currentTimeMillis() - Duration.ofDays(7).toMillis();
		// commit writes synchronously, so the backdated flag is in place before isUpdateCache
		// reads it.
		app.getSharedPreferences("apicache", Context.MODE_PRIVATE).edit().putLong(api, weekAgo).commit();
		// The flag is 7 days old: with an 8-day limit it is still fresh, and with a 7-day limit it
		// has expired, so an age equal to the limit counts as expired.
		assertFalse(ApiCache.isUpdateCache(8, api));
		assertTrue(ApiCache.isUpdateCache(7, api));
	}
}
