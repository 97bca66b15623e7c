/*
 * Tests ExamService against the app's shipped database, reached through DBHelper, and tests
 * QuestionListParser's reading of question XML. Each test instance gets its own uid from nanoTime,
 * so the favourites and records written here can be picked out from rows left by earlier runs. The
 * helper one runs a raw query and returns the first column of the first row, or null when there
 * are no rows.
 */
package com.obdera.chinaacc.campusContest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.obdera.chinaacc.campusContest.entity.QuestionBean;
import com.obdera.chinaacc.campusContest.entity.QuestionOption;
import com.obdera.chinaacc.campusContest.entity.QuestionResultBean;
import com.obdera.chinaacc.campusContest.entity.RecordBean;
import com.obdera.chinaacc.campusContest.parse.QuestionListParser;
import com.obdera.frame.db.DBHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local question store on the shipped database, and the question XML parser. */
@RunWith(RobolectricTestRunner.class)
public class ExamServiceTest {
	private final ExamService service = new ExamService(RuntimeEnvironment.getApplication());
	private final String uid = "u" + System.nanoTime();

	private static String one(String sql, String... args) {
		try (Cursor c = DBHelper.getInstance().getDatabase().rawQuery(sql, args)) {
			return c.moveToNext() ? c.getString(0) : null;
		}
	}

	@Test
	public void questionsFavouritesOptionsAndRecords() {
		assertEquals("下列各项中，属于流动资产的是（ ）。", service.getQuestion("1001").getContent());
		// In the shipped data, paper p1 lists questions 1001 to 1003 in this order.
		assertEquals(List.of("1001", "1002", "1003"), service.getQuestionIdsByPaperId("p1"));

		assertTrue(service.writeFavorite("b1", "c1", "1002", uid));
		// Favouriting the same question again under another first argument still gives a single id
		// for subject c1. getAllFavorite returns the question ids and the subject ids as two
		// lists.
		assertTrue(service.writeFavorite("b2", "c1", "1002", uid));
		assertEquals(List.of("1002"), service.getFavoriteBySubjectId("c1", uid));
		assertEquals(List.of(List.of("1002"), List.of("c1")), service.getAllFavorite(uid));
		// getAllCollectQuestion returns rows for every user, so the row is found by its uid field.
		QuestionBean fav = service.getAllCollectQuestion().stream().filter(b -> uid.equals(b.uid)).findFirst().get();
		assertEquals("多项选择题", fav.getQuestionType());
		assertTrue(fav.isFav());
		service.deleteFavorite("1002", uid);
		assertFalse(service.isExistFavorite("1002", uid));

		QuestionOption option = new QuestionOption();
		option.setQuestionId("1001");
		option.setQuesOption("现金及银行存款");
		option.setQuesValue("A");
		option.setSequence("1");
		// Updates the option text for question 1001, value A, and the raw query reads it back.
		service.updateQuestionOptoion(option);
		assertEquals("现金及银行存款", one("select quesOption from qz_question_option where questionID = ? and quesValue = ?", "1001", "A"));
		QuestionResultBean result = new QuestionResultBean();
		result.setScore("85");
		// The exam name carries the uid so the record can be found among stored ones. Because it
		// was just written, its time point reads 刚刚.
		result.setExamName(uid);
		result.setType(RecordBean.OFFICAL);
		service.writeExamRecord(result);
		RecordBean record = service.getExamRecords().stream().filter(r -> uid.equals(r.getExamName())).findFirst().get();
		assertEquals("85", record.getScore());
		assertEquals(RecordBean.OFFICAL, record.getType());
		assertEquals("刚刚", record.getTimePoint());
	}

	@Test
	public void questionXmlBecomesQuestionBeans() {
		// The favourite for 1002 makes the parser mark that question as fav, while 1003 stays
		// unmarked.
		service.writeFavorite("b1", "c1", "1002", uid);
		QuestionListParser parser = new QuestionListParser(RuntimeEnvironment.getApplication());
		List<QuestionBean> beans = parser.parseRequest("<Questions>"
				+ "<Question><QID>1002</QID><QType>2</QType><QScore>1.5</QScore><QContent>多选</QContent><OptionNum>4</OptionNum></Question>"
				+ "<Question><QID>1003</QID><QType>3</QType><QScore>1</QScore><QContent>判断</QContent><OptionNum>2</OptionNum></Question>"
				+ "</Questions>", uid, "e1");
		assertEquals(2, beans.size());
		QuestionBean multiple = beans.get(0);
		assertEquals("1002", multiple.getQuestionId());
		assertEquals(QuestionBean.MULTIPLY_CHOICE, multiple.getQuesType());
		assertEquals(4, multiple.getOptionNum());
		assertEquals(1.5f, multiple.getScore(), 0);
		assertTrue(multiple.isFav());
		// Position is the zero-based index of the question in the document.
		assertEquals(1, beans.get(1).getPosition());
		assertEquals("判断题", beans.get(1).getQuestionType());
		assertFalse(beans.get(1).isFav());

		// A QID outside any Question element gives null rather than an empty list.
		assertNull(parser.parseRequest("<Questions><QID>1</QID></Questions>", uid, "e1"));
	}
}
