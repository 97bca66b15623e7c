/*
 * Turns a JSON exam response into a CexamPaper. The Result code is stored first, and the question
 * list is read only on success. Each list element becomes a Cquestion built from five keys.
 */
package com.obdera.chinaacc.campusContest.parse;

import com.obdera.chinaacc.campusContest.entity.CexamPaper;
import com.obdera.chinaacc.campusContest.entity.Cquestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public CexamPaper parseCexamPaper(String json) {
		CexamPaper cexam = null;
		try {
			cexam = new CexamPaper();
			JSONObject cexamobject = new JSONObject(json);
			int result = cexamobject.getInt("Result");
			cexam.setResult(result);
			// Only a Result of 0 fills ExamNum and questions; any other value returns a paper
			// holding just the code.
			if (result == 0){
				cexam.setExamNum(cexamobject.getInt("ExamNum"));
				JSONArray cqarray = cexamobject.getJSONArray("List");
				List<Cquestion> cqlist = new ArrayList<Cquestion>();
				for (int i = 0; i < cqarray.length(); i++) {
					Cquestion cq = new Cquestion();
					cq.setTid(cqarray.getJSONObject(i).getString("Tid"));
					cq.setOrderID(cqarray.getJSONObject(i).getString("Orderid"));
					cq.settType(cqarray.getJSONObject(i).getString("Ttype"));
					cq.settContent(cqarray.getJSONObject(i).getString("Tcontent"));
					// TSelNum arrives as a string. A non-numeric value throws
					// NumberFormatException out of the method, since only JSONException is caught.
					cq.settSelNum(Integer.parseInt(cqarray.getJSONObject(i).getString("TSelNum")));
					cqlist.add(cq);
				}
				cexam.setQuestions(cqlist);
			}
		} catch (JSONException e) {
			// The paper exists before parsing starts, so malformed JSON returns a partly filled
			// object rather than null.
			e.printStackTrace();
		}
		return cexam;
	}
}
