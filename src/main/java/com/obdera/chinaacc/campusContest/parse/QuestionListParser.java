/*
 * Reads question XML with a pull parser. For each Question element it collects QID, QType, QScore,
 * QContent and OptionNum into a Question stamped with the exam id. At that element's end tag it
 * converts the Question into a QuestionBean through the Builder and appends it to the result. Any
 * exception prints a stack trace and makes the method return null instead of a partial list.
 */
package com.obdera.chinaacc.campusContest.parse;

import android.content.Context;

import com.obdera.chinaacc.campusContest.entity.Question;
import com.obdera.chinaacc.campusContest.entity.QuestionBean;
import com.obdera.chinaacc.campusContest.service.ExamService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析试题
 * 
 */

public class QuestionListParser {
	private Context context;

	public QuestionListParser(Context context) {
		this.context = context;
	}

	public List<QuestionBean> parseRequest(String xml, String uid, String examID) {
		try {
			InputStream is = new ByteArrayInputStream(xml.getBytes());
			XmlPullParserFactory pullfactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullfactory.newPullParser();
			parser.setInput(is, "utf-8");
			int type = parser.getEventType();
			List<QuestionBean> questionList = new ArrayList<QuestionBean>();
			Question question = null;
			// One service instance is shared by every Builder call for parent lookups and favorite
			// checks.
			ExamService service = new ExamService(context);
			int position = 0;
			while (type != XmlPullParser.END_DOCUMENT) {
				// 事件类型
				String nodeName = parser.getName();
				switch (type) {
				// 一般xml按照规则来说，开始都是文档头
				case XmlPullParser.START_DOCUMENT:
					break;
					// 一个节点的开始
				case XmlPullParser.START_TAG:
					// Child tags must appear inside a Question element; otherwise question is
					// null, and the resulting exception makes the method return null.
					if ("Question".equals(nodeName)) {
						question = new Question();
						question.setPaperId(examID);
					}
					// nextText moves the parser to the matching end tag.
					if ("QID".equals(nodeName))
						question.setId(parser.nextText());
					else if ("QType".equals(nodeName))
						question.setQuesTypeID(Integer.parseInt(parser
								.nextText()));
					else if ("QScore".equals(nodeName))
						question.setScore(Float.parseFloat(parser.nextText()));
					else if ("QContent".equals(nodeName))
						question.setContent(parser.nextText());
					else if ("OptionNum".equals(nodeName))
						question.setOptNum(parser.nextText());
					break;
				case XmlPullParser.END_TAG:
					// 一个节点的结束
					if ("Question".equals(nodeName)) {
						QuestionBean bean = new QuestionBean.Builder().question(question, service, uid).build();
						// Positions follow document order from 0, e.g. the third Question gets
						// position 2.
						bean.setPosition(position);
						questionList.add(bean);
						position++;
					}
					break;
				}
				// After nextText the parser already sits on the child's end tag, so this advance
				// moves past it.
				type = parser.next();
			}
			return questionList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
