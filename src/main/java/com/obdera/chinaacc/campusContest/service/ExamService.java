/*
 * Local SQLite access for the question bank: questions, answer options, per-user favourite
 * questions and a history of exam results. It works on the database that BaseUpdateDBService
 * opens, and its alterTable hook adds no schema changes. Writes to questions, options and
 * favourites use the same upsert pattern: update the matching rows, and insert only when no row
 * changed. getAllCollectQuestion joins favourites to questions through getQuestion and passes this
 * service into each QuestionBean builder.
 */
package com.obdera.chinaacc.campusContest.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.campusContest.entity.Question;
import com.obdera.chinaacc.campusContest.entity.QuestionBean;
import com.obdera.chinaacc.campusContest.entity.QuestionOption;
import com.obdera.chinaacc.campusContest.entity.QuestionResultBean;
import com.obdera.chinaacc.campusContest.entity.RecordBean;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.db.BaseUpdateDBService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamService extends BaseUpdateDBService {
	private SQLiteDatabase db;
	/**
	 * Formats create_time for exam records; yyyy-MM-dd HH:mm:ss sorts as text in time order, which
	 * the create_time desc query relies on.
	 */
	private SimpleDateFormat format;

	public ExamService(Context context) {
		super(context);
		this.db = this.mDB;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void alterTable() throws Exception {

	}



	/**
	 * Returns an empty Question, not null, when no row matches. Columns are read by position, so
	 * the select list order must match the getters below.
	 */
	public Question getQuestion(String questionID) {
		String sql = "select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score,optNum from qz_question where questionID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(questionID) });
		Question que = new Question();
		if (cursor.moveToNext()) {
			que.setId(cursor.getString(0));
			que.setContent(cursor.getString(1));
			que.setAnswer(cursor.getString(2));
			que.setAnalysis(cursor.getString(3));
			que.setQuesTypeID(cursor.getInt(4));
			que.setParentID(cursor.getString(5));
			que.setQuesViewType(cursor.getString(6));
			que.setLimitMinute(cursor.getString(7));
			// score is read as a float, so fractional marks such as 0.5 are kept.
			que.setScore(cursor.getFloat(8));
			que.setOptNum(cursor.getString(9));
		}
		cursor.close();
		return que;
	}

	public boolean isExistFavorite(String questionID, String userID) {
		boolean isExist = false;
		try {
			String[] colums = { questionID, userID };
			String sql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
			Cursor cursor = db.rawQuery(sql, colums);
			// True for any count above zero. An exception is printed and the method returns false,
			// the same result as no match.
			if (cursor.getCount() > 0) {
				isExist = true;
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return isExist;
	}

	/**
	 * 插入或更新收藏
	 * @param bookID
	 * @param chapterID
	 * @param questionID
	 * @param userID
	 * @return
	 */
	public boolean writeFavorite(String bookID, String chapterID, String questionID, String userID) {

		boolean result = true;
		try {
			String table = "qz_member_fav_ques";
			// The upsert key includes chapterID. Favouriting the same question under another
			// chapter inserts a second row, whereas isExistFavorite and deleteFavorite match on
			// question and user only, so deleting removes the rows for every chapter.
			String whereClause = "questionID= ? and chapterID = ? and userid = ?";
			String[] whereArgs = { questionID, chapterID, userID };

			ContentValues cv = new ContentValues();
			cv.put("bookid", bookID);
			cv.put("chapterID", chapterID);
			cv.put("questionID", questionID);
			cv.put("userid", userID);
			// createTime is refreshed on each update, which moves a re-favourited question to the
			// top of the createtime desc lists.
			cv.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			int can = db.update(table, cv, whereClause, whereArgs);
			// update returns the number of rows changed; zero means no favourite existed yet, so a
			// new row is inserted.
			if (can <= 0) {
				db.insert(table, null, cv);
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	public void deleteFavorite(String questionID, String userID) {
		try {

			Object[] colums = { questionID, userID };
			String sql = "delete from qz_member_fav_ques where questionID  = ? and userid = ?";
			db.execSQL(sql, colums);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ArrayList<String>> getAllFavorite(String userID) {
		// Index 0 holds question ids newest first; index 1 holds distinct chapter ids in
		// first-seen order. For rows (q1,c1),(q2,c1),(q3,c2) it gives [q1,q2,q3] and [c1,c2].
		ArrayList<ArrayList<String>> quesId_subjectId_list = new ArrayList<ArrayList<String>>();
		ArrayList<String> questionids = new ArrayList<String>();
		ArrayList<String> subjectids = new ArrayList<String>();
		quesId_subjectId_list.add(questionids);
		quesId_subjectId_list.add(subjectids);
		String[] colums = { userID };
		String sql = "select questionid,chapterid from qz_member_fav_ques where userid = ? order by createtime desc";
		Cursor c = db.rawQuery(sql, colums);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
			if (!subjectids.contains(c.getString(1))) {
				subjectids.add(c.getString(1));
			}
		}
		c.close();
		return quesId_subjectId_list;
	}

	/**
	 * 获取所有收藏的题目对象列表
	 * @return
	 */
	public List<QuestionBean> getAllCollectQuestion() {
		List<QuestionBean> questions = new ArrayList<QuestionBean>();
		// No user filter: favourites of every user are returned, each bean carrying its own
		// userid.
		String sql = "select questionid,chapterid,userid,bookid from qz_member_fav_ques order by createtime desc";
		Cursor c = db.rawQuery(sql, null);
		int i = 0;
		while (c.moveToNext()) {
			Question q = getQuestion(c.getString(0));
			if (q != null) {
				QuestionBean bean = new QuestionBean.Builder().question(q, this, c.getString(2)).position(i).build();
				bean.chapterId = c.getString(1);
				bean.uid = c.getString(2);
				bean.ebookId = c.getString(3);
				questions.add(bean);
			}
			// i counts every row read, so position matches the bean's row index in the
			// newest-first order.
			i++;
		}
		c.close();
		return questions;
	}

	public ArrayList<String> getFavoriteBySubjectId(String cID, String useID) {
		ArrayList<String> questionids = new ArrayList<String>();
		try {
			// A null chapter or user id gives an empty list, while an exception gives null, so
			// callers must handle both.
			if (cID != null && useID != null) {
				String[] colums = { cID, useID };
				String sql = "select questionID from qz_member_fav_ques where chapterID = ? and userID = ? order by createTime desc";
				Cursor c = db.rawQuery(sql, colums);
				while (c.moveToNext()) {
					questionids.add(c.getString(0));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			questionids = null;
		}
		return questionids;
	}

	public void updateQuestionOptoion(QuestionOption quesOption) {
		String table = "qz_question_option";
		// Options are keyed by question id and option value; an existing pair is overwritten,
		// otherwise a row is added.
		String whereClause = "questionID= ? and quesValue = ?";
		String[] whereArgs = { quesOption.getQuestionId(), quesOption.getQuesValue() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", quesOption.getQuestionId());
		cv.put("quesOption", quesOption.getQuesOption());
		cv.put("quesValue", quesOption.getQuesValue());
		cv.put("sequence", quesOption.getSequence());
		int can = db.update(table, cv, whereClause, whereArgs);
		if (can <= 0) {
			db.insert(table, null, cv);
		}
	}

	public void updateQuestion(Question que) {
		String table = "qz_question";
		String whereClause = "questionid= ?";
		// String concatenation turns a null id into the text "null".
		String[] whereArgs = { que.getId() + "" };

		ContentValues cv = new ContentValues();
		cv.put("quesTypeID", que.getQuesTypeID());
		cv.put("createTime", que.getCreateTime());
		cv.put("limitMinute", que.getLimitMinute());
		cv.put("lecture", que.getLecture());
		cv.put("status", que.getStatus());
		cv.put("questionid", que.getId());
		cv.put("answer", que.getAnswer());
		cv.put("score", que.getScore());
		cv.put("splitScore", que.getSplitScore());
		cv.put("creator", que.getCreator());
		cv.put("content", que.getContent());
		cv.put("modifyStatus", que.getModifyStatus());
		cv.put("parentID", que.getParentID());
		cv.put("quesViewType", que.getQuesViewType());
		cv.put("optNum", que.getOptNum());
		cv.put("paperid", que.getPaperId());
		cv.put("analysis", que.getAnalysis());
		// The update rewrites every listed column, including content and answer; the insert
		// happens only when no row has this questionid.
		int can = db.update(table, cv, whereClause, whereArgs);
		if (can <= 0) {
			db.insert(table, null, cv);
		}
	}

	/**
	 * 根据试卷id 获取 相关的试题集合（试题类型排序）
	 * @param paperID
	 * @return
	 */
	public ArrayList<String> getQuestionIdsByPaperId(String paperID) {
		ArrayList<String> questionids = new ArrayList<String>();
		String[] colums = { paperID };
		// Sorting by quesTypeID groups questions by type; order within a type is whatever SQLite
		// returns.
		String sql = "select questionid from qz_question where paperid = ? order by quesTypeID";
		Cursor c = db.rawQuery(sql, colums);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
		}
		c.close();
		return questionids;
	}

	public List<RecordBean> getExamRecords() {
		List<RecordBean> list = new ArrayList<RecordBean>();
		String sql = "select score,correct_rate,cost_time,type,create_time,exam_name from qz_question_record order by create_time desc";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			RecordBean bean = new RecordBean();
			bean.setScore(c.getString(0));
			bean.setCorrectRate(c.getString(1));
			bean.setCostTime(c.getString(2));
			// writeExamRecord stores type as text; getInt converts it back to a number on read.
			bean.setType(c.getInt(3));
			bean.setTimePoint(DateUtil.timeToString(c.getString(4)));
			bean.setExamName(c.getString(5));
			list.add(bean);
		}
		c.close();
		return list;
	}

	public boolean writeExamRecord(QuestionResultBean questionResultBean) {
		boolean result = true;
		try {
			String table = "qz_question_record";
			ContentValues cv = new ContentValues();
			cv.put("score", questionResultBean.getScore());
			cv.put("correct_rate", questionResultBean.getCorrectRate());
			cv.put("cost_time", questionResultBean.getCostTime());
			cv.put("type", questionResultBean.getType() + "");
			// The timestamp is taken at insert time, not from the result bean.
			cv.put("create_time", format.format(new Date()));
			cv.put("exam_name", questionResultBean.getExamName());
			// result turns false only when an exception is thrown, because insert reports its own
			// failures by returning -1.
			db.insert(table, null, cv);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

}
