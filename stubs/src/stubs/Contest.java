package stubs;

import static stubs.StubServer.json;
import static stubs.StubServer.obj;
import static stubs.StubServer.rows;

import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.lib.crypto.MD5;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the contest server (contest.example/api, campus.example/api): regions, schools,
 * registration and login, exam papers drawn from the question bank, grading and ranking. Every
 * request is checked by its key, MD5.getMD5Asp(field + time + Constants.SLAT), the field being
 * empty, the user name or the user id as the app signs it. Users and scores live in memory.
 */
class Contest {
	/** 每种题型出题数 */
	private static final int PER_TYPE = 5;
	/** 每人考试次数 */
	private static final int MAX_EXAMS = 2;

	private final Map<String, String> areas = new LinkedHashMap<String, String>();
	/** AreaID, SchoolID, SchoolName */
	private final List<String[]> schools = rows("schools.txt");
	/** Tid -> Ttype, TSelNum, 答案, Tcontent */
	private final Map<String, String[]> bank = new LinkedHashMap<String, String[]>();
	/** 用户名 -> 用户 */
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final String announce;
	private final String shareUrl;
	private int nextId;

	static class User {
		String id, name, password, trueName, mobile, email, area, school, specialty, studentNum;
		final List<Integer> scores = new ArrayList<Integer>();
		/** 已发出、还没交的试卷（Tid） */
		List<String> paper;
	}

	Contest(String shareUrl) throws IOException {
		this.shareUrl = shareUrl;
		announce = Files.readString(StubServer.DATA.resolve("announce.html"), StandardCharsets.UTF_8).trim();
		for (String[] r : rows("areas.txt")) {
			areas.put(r[0], r[1]);
		}
		for (String[] r : rows("questions.txt")) {
			bank.put(r[0], new String[] { r[1], r[2], r[3], r[4] });
		}
		for (String[] r : rows("users.txt")) {
			r = Arrays.copyOf(r, 11);
			User u = new User();
			u.id = r[0];
			u.name = r[1];
			u.password = r[2];
			fill(u, r[3], r[4], r[5], r[6], r[7], r[8], r[9]);
			for (String s : nz(r[10]).split(",")) {
				if (!s.isBlank()) {
					u.scores.add(Integer.parseInt(s.trim()));
				}
			}
			users.put(u.name, u);
			nextId = Math.max(nextId, Integer.parseInt(u.id) + 1);
		}
	}

	/** 按接口名作答；不认识的接口返回null */
	synchronized String answer(String api, Map<String, String> p) {
		String signer;
		switch (api) {
		case "Area.aspx":
		case "School.aspx":
		case "Announce.aspx":
		case "PublicShare.aspx":
			signer = "";
			break;
		case "Regist.aspx":
		case "login.aspx":
		case "AppendInfo.aspx":
			signer = nz(p.get("username"));
			break;
		case "GetQuestions.aspx":
		case "SaveAnswer.aspx":
		case "StudentScore.aspx":
		case "StudentScoreRank.aspx":
			signer = nz(p.get("Userid"));
			break;
		default:
			return null;
		}
		if (!MD5.getMD5Asp(signer + nz(p.get("time")) + Constants.SLAT).equals(p.get("key"))) {
			return json(obj("Result", "-1", "Message", "校验失败，请求无效"));
		}
		switch (api) {
		case "Area.aspx":
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, String> e : areas.entrySet()) {
				list.add(obj("AreaID", Integer.parseInt(e.getKey()), "AreaName", e.getValue()));
			}
			return json(obj("Result", "0", "List", list));
		case "School.aspx":
			list = new ArrayList<Object>();
			for (String[] s : schools) {
				list.add(obj("AreaID", Integer.parseInt(s[0]), "SchoolID", Integer.parseInt(s[1]), "SchoolName", s[2]));
			}
			return json(obj("Result", 0, "List", list));
		case "Regist.aspx":
			return regist(p);
		case "login.aspx":
			return login(p);
		case "AppendInfo.aspx":
			return appendInfo(p);
		case "GetQuestions.aspx":
			return questions(byId(p.get("Userid")));
		case "SaveAnswer.aspx":
			return saveAnswer(byId(p.get("Userid")), p);
		case "StudentScore.aspx":
			return score(byId(p.get("Userid")));
		case "StudentScoreRank.aspx":
			return rankList(byId(p.get("Userid")), nz(p.get("RankType")));
		case "Announce.aspx":
			return json(obj("Result", "0", "Content", announce));
		default: // PublicShare.aspx
			return json(obj("Result", 0, "Message", shareUrl));
		}
	}

	private String regist(Map<String, String> p) {
		String name = nz(p.get("username"));
		if (name.isEmpty() || nz(p.get("password")).isEmpty()) {
			return json(obj("Result", -1, "Message", "用户名和密码不能为空"));
		}
		if (users.containsKey(name)) {
			return json(obj("Result", -1, "Message", "用户名已存在"));
		}
		if (!schoolOf(p.get("area"), p.get("school"))) {
			return json(obj("Result", -1, "Message", "请选择地区和学校"));
		}
		User u = new User();
		u.id = String.valueOf(nextId++);
		u.name = name;
		u.password = p.get("password");
		fill(u, p);
		users.put(name, u);
		return json(obj("Result", 0, "UserID", u.id, "TrueName", u.trueName));
	}

	private String login(Map<String, String> p) {
		User u = users.get(nz(p.get("username")));
		if (u == null || !u.password.equals(p.get("password"))) {
			return json(obj("Result", "2", "Message", "用户名或密码错误"));
		}
		if (u.area.isEmpty() || u.school.isEmpty()) {
			return json(obj("Result", "1", "Message", "请先完善个人信息"));
		}
		return json(obj("Result", "0", "Message", "登录成功", "UserId", u.id, "TrueName", u.trueName,
				"ExamNum", String.valueOf(u.scores.size())));
	}

	/** 补全资料：用户名和密码须正确 */
	private String appendInfo(Map<String, String> p) {
		User u = users.get(nz(p.get("username")));
		if (u == null || !u.password.equals(p.get("password"))) {
			return json(obj("Result", -1, "Message", "用户名或密码错误"));
		}
		if (!schoolOf(p.get("area"), p.get("school"))) {
			return json(obj("Result", -1, "Message", "请选择地区和学校"));
		}
		fill(u, p);
		return json(obj("Result", 0, "UserID", u.id, "TrueName", u.trueName));
	}

	/** 从题库每种题型随机抽PER_TYPE道组卷 */
	private String questions(User u) {
		if (u == null) {
			return json(obj("Result", 1, "Message", "用户不存在"));
		}
		if (u.scores.size() >= MAX_EXAMS) {
			return json(obj("Result", 2, "Message", "考试次数已经用完"));
		}
		u.paper = new ArrayList<String>();
		for (String type : new String[] { "1", "2", "3" }) {
			List<String> tids = new ArrayList<String>();
			for (Map.Entry<String, String[]> e : bank.entrySet()) {
				if (e.getValue()[0].equals(type)) {
					tids.add(e.getKey());
				}
			}
			Collections.shuffle(tids);
			u.paper.addAll(tids.subList(0, Math.min(PER_TYPE, tids.size())));
		}
		List<Object> list = new ArrayList<Object>();
		for (String tid : u.paper) {
			String[] q = bank.get(tid);
			list.add(obj("Tid", tid, "Orderid", String.valueOf(list.size() + 1), "Ttype", q[0], "Tcontent", q[3],
					"TSelNum", q[1]));
		}
		return json(obj("Result", 0, "ExamNum", u.scores.size() + 1, "List", list));
	}

	/** 交卷：Answer=Tid:选项$Tid:选项…，按题库评分，百分制 */
	private String saveAnswer(User u, Map<String, String> p) {
		if (u == null || u.paper == null || !String.valueOf(u.scores.size() + 1).equals(p.get("ExamNum"))) {
			return json(obj("Result", 1, "Message", "没有待提交的试卷"));
		}
		Map<String, String> given = new HashMap<String, String>();
		for (String item : nz(p.get("Answer")).split("\\$")) {
			int i = item.indexOf(':');
			if (i > 0) {
				given.put(item.substring(0, i), item.substring(i + 1));
			}
		}
		int right = 0;
		for (String tid : u.paper) {
			if (bank.get(tid)[2].equals(given.get(tid))) {
				right++;
			}
		}
		int score = Math.round(100f * right / u.paper.size());
		u.scores.add(score);
		u.paper = null;
		return json(obj("Result", 0, "Score", score, "MaxScore", best(u), "AllRank", rank(u, "3"),
				"AreaRank", rank(u, "2"), "SchoolRank", rank(u, "1")));
	}

	private String score(User u) {
		if (u == null) {
			return json(obj("Result", "2", "Message", "用户不存在"));
		}
		if (u.scores.isEmpty()) {
			return json(obj("Result", "1", "Message", "还没有参加考试"));
		}
		return json(obj("Result", "0", "AllRank", rank(u, "3"), "AreaRank", rank(u, "2"), "SchoolRank",
				rank(u, "1"), "UserScore", String.valueOf(best(u))));
	}

	/** 排行榜：1 本校，2 本地区，3 全国；按最好成绩排序 */
	private String rankList(User me, String type) {
		List<User> ranked = new ArrayList<User>();
		for (User u : users.values()) {
			if (!u.scores.isEmpty() && (type.equals("3") || me != null && same(u, me, type))) {
				ranked.add(u);
			}
		}
		ranked.sort((a, b) -> best(b) - best(a));
		List<Object> list = new ArrayList<Object>();
		for (User u : ranked) {
			String schoolName = "";
			for (String[] s : schools) {
				if (s[1].equals(u.school)) {
					schoolName = s[2];
				}
			}
			list.add(obj("AreaID", u.area, "FullName", u.trueName, "SchoolID", u.school, "Mobile", u.mobile,
					"AreaName", areas.get(u.area), "SchoolName", schoolName, "Rank", rank(u, type), "UserID", u.id));
		}
		return json(obj("Result", "0", "List", list));
	}

	/** 名次：同范围内最好成绩高于此人的人数加一 */
	private String rank(User u, String type) {
		int rank = 1;
		for (User o : users.values()) {
			if (!o.scores.isEmpty() && same(o, u, type) && best(o) > best(u)) {
				rank++;
			}
		}
		return String.valueOf(rank);
	}

	private static boolean same(User a, User b, String type) {
		return type.equals("1") ? a.school.equals(b.school) : type.equals("2") ? a.area.equals(b.area) : true;
	}

	private static int best(User u) {
		return u.scores.isEmpty() ? 0 : Collections.max(u.scores);
	}

	private User byId(String id) {
		for (User u : users.values()) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private boolean schoolOf(String area, String school) {
		for (String[] s : schools) {
			if (s[0].equals(area) && s[1].equals(school)) {
				return true;
			}
		}
		return false;
	}

	private static void fill(User u, Map<String, String> p) {
		fill(u, p.get("truename"), p.get("mobile"), p.get("email"), p.get("area"), p.get("school"),
				p.get("specialty"), p.get("studentnum"));
	}

	private static void fill(User u, String trueName, String mobile, String email, String area, String school,
			String specialty, String studentNum) {
		u.trueName = nz(trueName);
		u.mobile = nz(mobile);
		u.email = nz(email);
		u.area = nz(area);
		u.school = nz(school);
		u.specialty = nz(specialty);
		u.studentNum = nz(studentNum);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
