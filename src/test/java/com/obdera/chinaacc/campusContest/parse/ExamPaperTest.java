/*
 * Parses a three-question paper with JsonParser and records taps on CquestionBean wrappers. It
 * then checks the answer body that ExamResultRequest builds from them. A paper with a non-zero
 * Result must yield null questions.
 */
package com.obdera.chinaacc.campusContest.parse;

import static org.junit.Assert.assertEquals;

import com.obdera.chinaacc.campusContest.entity.CexamPaper;
import com.obdera.chinaacc.campusContest.entity.CquestionBean;
import com.obdera.chinaacc.campusContest.request.ExamResultRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paper as GetQuestions.aspx sends it, the choices, and the body SaveAnswer.aspx gets. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {

	@Test
	public void paperOfThreeTypesIsParsedAnsweredAndSent() throws Exception {
		String json = "{\"Result\":0,\"ExamNum\":1,\"List\":["
				+ "{\"Tid\":\"11\",\"Orderid\":\"1\",\"Ttype\":\"1\",\"Tcontent\":\"single\",\"TSelNum\":\"4\"},"
				+ "{\"Tid\":\"12\",\"Orderid\":\"2\",\"Ttype\":\"2\",\"Tcontent\":\"multiple\",\"TSelNum\":\"4\"},"
				+ "{\"Tid\":\"13\",\"Orderid\":\"3\",\"Ttype\":\"3\",\"Tcontent\":\"true or false\",\"TSelNum\":\"2\"}]}";
		CexamPaper paper = new JsonParser().parseCexamPaper(json);
		assertEquals(1, paper.getExamNum());
		assertEquals(3, paper.getQuestions().size());
		// TSelNum arrives as a JSON string and is read as an int.
		assertEquals(4, paper.getQuestions().get(1).gettSelNum());

		List<CquestionBean> beans = new ArrayList<CquestionBean>();
		for (int i = 0; i < 3; i++) {
			CquestionBean bean = new CquestionBean();
			bean.setQuestion(paper.getQuestions().get(i));
			beans.add(bean);
		}
		// single: the last tap wins
		beans.get(0).setChoice(0);
		// Choice indexes map to letters from A, so index 2 gives C.
		beans.get(0).setChoice(2);
		// multiple: taps toggle
		beans.get(1).setChoice(0);
		beans.get(1).setChoice(1);
		beans.get(1).setChoice(3);
		// Tapping index 1 again removes B, leaving A and D joined with a pipe in index order.
		beans.get(1).setChoice(1);
		// true or false
		beans.get(2).setChoice(1);
		// For the true-or-false question, index 1 is rendered as N.
		assertEquals("C", beans.get(0).getChoice());
		assertEquals("A|D", beans.get(1).getChoice());
		assertEquals("N", beans.get(2).getChoice());
		assertEquals("多项选择题", beans.get(1).getQuestionType());

		// Built with nulls because only its body is read. Entries are Tid:choice, joined by $
		// after Answer=.
		ExamResultRequest request = new ExamResultRequest(null, null, null);
		request.addParams(beans);
		assertEquals("Answer=11:C$12:A|D$13:N", new String(request.getBody()));
	}

	@Test
	public void refusedPaperHasNoQuestions() {
		// Result 2 carries no List, so the questions stay null rather than becoming an empty list.
		CexamPaper paper = new JsonParser().parseCexamPaper("{\"Result\":2,\"Message\":\"no\"}");
		assertEquals(null, paper.getQuestions());
	}
}
