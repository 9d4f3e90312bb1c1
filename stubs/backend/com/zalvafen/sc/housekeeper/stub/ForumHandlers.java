/*
 * Backend stand-in, help forum (爱问, /knowledgeLibrary/*): each reply is computed from the
 * request and the forum's data (stubs/backend/forum.json: users, categories, questions with their
 * answers), which the handlers change in memory: an asked question shows in "my questions" and
 * in the search, its reward taken from the asker's points; an answer shows in "my answers"; an
 * accepted answer resolves the question and gives the answerer the reward. The forum knows its
 * users by their forum id (account_id / accountId), the phone number only for the profile.
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ForumHandlers {

	/** Rows a list page holds (the screens load the next page while a page is full). */
	static final int PAGE = 10;
	/** Questions the hot list shows. */
	static final int HOT = 5;

	static void register(final Backend b) {
		final JSONObject forum;
		try {
			forum = new JSONObject(new String(Backend.readFile(
					new File(Backend.dataFile().getParentFile(), "forum.json")), Backend.UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		final String base = "/knowledgeLibrary/";

		// The forum profile of a phone number: {"userbean":{userid, nickname, score, gradename}}.
		b.on(base + "getUserIntegralInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject u = null;
				JSONArray users = forum.getJSONArray("users");
				for (int i = 0; i < users.length(); i++) {
					if (users.getJSONObject(i).optString("number").equals(c.param("account_id"))) {
						u = users.getJSONObject(i);
					}
				}
				if (u == null) {
					c.json(code("1", "该号码还没有爱问账号"));
					return;
				}
				JSONObject bean = new JSONObject();
				bean.put("userid", u.getString("userid"));
				bean.put("nickname", u.getString("nickname"));
				bean.put("score", String.valueOf(u.getInt("score")));
				bean.put("gradename", grade(forum, u));
				c.json(new JSONObject().put("userbean", bean));
			}
		});

		// Hot questions of a city: answered ones, most viewed first. cityCode is plain ("0816",
		// after the city picker) or 3DES-hex (the session's own city).
		b.on(base + "getHotProblem.action", new Handler() {
			public void handle(Call c) throws Exception {
				String city = Backend.decrypt(c.param("cityCode"));
				city = city == null ? c.param("cityCode") : city;
				List<JSONObject> hot = new ArrayList<JSONObject>();
				for (JSONObject q : questions(forum)) {
					if (q.getString("city").equals(city) && visible(q) && q.getJSONArray("answers").length() > 0) {
						hot.add(q);
					}
				}
				hot.sort((x, y) -> y.optInt("clicks") - x.optInt("clicks"));
				JSONArray rows = new JSONArray();
				for (JSONObject q : hot.subList(0, Math.min(HOT, hot.size()))) {
					rows.put(new JSONObject().put("problemId", String.valueOf(q.getInt("id"))).put("title", q.getString("title")));
				}
				c.json(code("0", "").put("returnParams", rows));
			}
		});

		// My questions, newest first, a page at a time.
		b.on(base + "getMyAskQuesList.action", new Handler() {
			public void handle(Call c) throws Exception {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject q : questions(forum)) {
					if (q.getString("asker").equals(c.param("account_id"))) {
						mine.add(q);
					}
				}
				c.json(page(mine, c.param("currentPage")));
			}
		});

		// Questions I answered, newest first, a page at a time.
		b.on(base + "getMyAnswerQues.action", new Handler() {
			public void handle(Call c) throws Exception {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject q : questions(forum)) {
					if (answerOf(q, c.param("account_id")) != null) {
						mine.add(q);
					}
				}
				c.json(page(mine, c.param("currentPage")));
			}
		});

		// Search: E = resolved questions (answers to read), I = waiting ones (to answer); the
		// word is looked for in the title and the text, an empty word finds all.
		b.on(base + "searchQuestions.action", new Handler() {
			public void handle(Call c) throws Exception {
				boolean resolved = !"I".equals(c.param("searchType"));
				String word = c.param("searchStr") == null ? "" : c.param("searchStr").trim();
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject q : questions(forum)) {
					if (visible(q) && q.getBoolean("resolved") == resolved
							&& (q.getString("title").contains(word) || q.getString("detail").contains(word))) {
						found.add(q);
					}
				}
				c.json(page(found, c.param("currentPage")));
			}
		});

		// One question as its reader sees it (self, my answer); each look counts as a click.
		b.on(base + "getQuestionByContentId.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject q = question(forum, c.param("contentId"));
				if (q == null || !visible(q)) {
					c.json(code("1", "问题不存在或正在审核中"));
					return;
				}
				q.put("clicks", q.optInt("clicks") + 1);
				String me = c.param("account_id");
				JSONObject asker = user(forum, q.getString("asker"));
				JSONObject msg = new JSONObject();
				msg.put("account_Last_Score", String.valueOf(asker.getInt("score")));
				msg.put("accountLevel", grade(forum, asker));
				msg.put("clickCount", String.valueOf(q.getInt("clicks")));
				msg.put("content_id", String.valueOf(q.getInt("id")));
				msg.put("create_Time", q.getString("time"));
				msg.put("nickName", asker.getString("nickname"));
				msg.put("questionDetail", q.getString("detail"));
				msg.put("score", String.valueOf(q.getInt("score")));
				msg.put("title", q.getString("title"));
				msg.put("questionCategory", category(forum, q.getString("category")));
				JSONObject p = new JSONObject();
				JSONArray all = new JSONArray();
				JSONArray answers = q.getJSONArray("answers");
				for (int i = 0; i < answers.length(); i++) {
					if (answers.getJSONObject(i).getInt("id") != q.optInt("best")) {
						all.put(answer(forum, q, answers.getJSONObject(i)));
					}
				}
				p.put("allAnswerMsg", all.length() == 0 ? "" : all);
				JSONObject mine = answerOf(q, me);
				p.put("myAnswer", mine == null ? "" : answer(forum, q, mine));
				p.put("answerCount", String.valueOf(answers.length()));
				p.put("questionStatus", String.valueOf(q.getBoolean("resolved")));
				p.put("self", String.valueOf(q.getString("asker").equals(me)));
				p.put("questionMsg", msg);
				if (q.getBoolean("resolved")) {
					for (int i = 0; i < answers.length(); i++) {
						if (answers.getJSONObject(i).getInt("id") == q.getInt("best")) {
							p.put("bestAnswer", answer(forum, q, answers.getJSONObject(i)));
						}
					}
				}
				c.json(code("0", "").put("returnParams", p));
			}
		});

		b.on(base + "getCategory.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONArray rows = new JSONArray();
				JSONArray cats = forum.getJSONArray("categories");
				for (int i = 0; i < cats.length(); i++) {
					rows.put(new JSONObject(cats.getJSONObject(i).toString()).put("haschild", "0"));
				}
				c.json(code("0", "").put("returnParams", rows));
			}
		});

		// Ask: "3" when the asker already asked the same title, "1" for any other refusal.
		b.on(base + "getSubmitAskQues.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject u = user(forum, c.param("accountId"));
				String title = c.param("title") == null ? "" : c.param("title").trim();
				int score = number(c.param("score"));
				if (u == null || title.length() == 0 || score < 0 || category(forum, c.param("titleType")) == null) {
					c.json(code("1", "提交失败"));
					return;
				}
				for (JSONObject q : questions(forum)) {
					if (q.getString("asker").equals(u.getString("userid")) && q.getString("title").equals(title)) {
						c.json(code("3", "已经有此问题存在"));
						return;
					}
				}
				if (score > u.getInt("score")) {
					c.json(code("1", "悬赏分不能大于您的积分"));
					return;
				}
				u.put("score", u.getInt("score") - score);
				JSONObject q = new JSONObject();
				q.put("id", nextId(forum));
				q.put("city", cityOf(b, u));
				q.put("category", c.param("titleType"));
				q.put("asker", u.getString("userid"));
				q.put("title", title);
				q.put("detail", c.param("replaycontent") == null ? "" : c.param("replaycontent"));
				q.put("score", score);
				q.put("time", b.time().substring(0, 16));
				q.put("clicks", 0);
				q.put("state", "Y");
				q.put("resolved", false);
				q.put("answers", new JSONArray());
				forum.getJSONArray("questions").put(q);
				c.json(code("0", "提交成功").put("contentId", String.valueOf(q.getInt("id"))));
			}
		});

		// Answer someone else's waiting question, once.
		b.on(base + "getSubmitAnswerQues.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject u = user(forum, c.param("accountId"));
				JSONObject q = question(forum, c.param("contentId"));
				String text = c.param("mycontent") == null ? "" : c.param("mycontent").trim();
				if (u == null || q == null || !visible(q) || q.getBoolean("resolved") || text.length() == 0
						|| q.getString("asker").equals(u.getString("userid")) || answerOf(q, u.getString("userid")) != null) {
					c.json(code("1", "提交回答失败"));
					return;
				}
				JSONObject a = new JSONObject();
				a.put("id", nextAnswerId(forum));
				a.put("user", u.getString("userid"));
				a.put("content", text);
				a.put("time", b.time().substring(0, 16));
				q.getJSONArray("answers").put(a);
				c.json(code("0", "提交回答成功"));
			}
		});

		// The asker rewrites the text of a waiting question.
		b.on(base + "getAddedAskQues.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject q = own(forum, c);
				String text = c.param("addcontent") == null ? "" : c.param("addcontent").trim();
				if (q == null || text.length() == 0) {
					c.json(code("1", "补充问题失败"));
					return;
				}
				q.put("detail", text);
				c.json(code("0", "补充问题成功"));
			}
		});

		// The asker raises the reward to score; the difference comes from the asker's points.
		b.on(base + "getUpdateReward.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject q = own(forum, c);
				int score = number(c.param("score"));
				JSONObject u = q == null ? null : user(forum, q.getString("asker"));
				if (q == null || score <= q.getInt("score") || score - q.getInt("score") > u.getInt("score")) {
					c.json(code("1", "提高悬赏分失败"));
					return;
				}
				u.put("score", u.getInt("score") - (score - q.getInt("score")));
				q.put("score", score);
				c.json(code("0", "提高悬赏分成功"));
			}
		});

		// The asker accepts an answer. As the app sends it: bestUserId is the answer's id
		// (contentBlockId), contentId its writer (accountId).
		b.on(base + "getBestAnswer.action", new Handler() {
			public void handle(Call c) throws Exception {
				for (JSONObject q : questions(forum)) {
					JSONArray answers = q.getJSONArray("answers");
					for (int i = 0; i < answers.length(); i++) {
						JSONObject a = answers.getJSONObject(i);
						if (String.valueOf(a.getInt("id")).equals(c.param("bestUserId"))) {
							if (!q.getString("asker").equals(c.param("accountId")) || q.getBoolean("resolved")
									|| !a.getString("user").equals(c.param("contentId"))) {
								c.json(code("1", "采纳答案失败"));
								return;
							}
							JSONObject writer = user(forum, a.getString("user"));
							writer.put("score", writer.getInt("score") + q.getInt("score"));
							q.put("resolved", true);
							q.put("best", a.getInt("id"));
							c.json(code("0", "采纳答案成功"));
							return;
						}
					}
				}
				c.json(code("1", "回答不存在"));
			}
		});
	}

	static JSONObject code(String returnCode, String returnMsg) throws Exception {
		return new JSONObject().put("returnCode", returnCode).put("returnMsg", returnMsg);
	}

	/** One page of list rows, newest first: {returnParams[], dataCount, pageCount, ...}. */
	static JSONObject page(List<JSONObject> qs, String currentPage) throws Exception {
		qs.sort((x, y) -> y.optInt("id") - x.optInt("id"));
		int page = Math.max(1, number(currentPage));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(qs.size(), page * PAGE); i++) {
			JSONObject q = qs.get(i);
			JSONObject row = new JSONObject();
			row.put("content_id", String.valueOf(q.getInt("id")));
			row.put("create_time", q.getString("time"));
			row.put("questionStatus", !visible(q) ? "审核中" : q.getBoolean("resolved") ? "已解决" : "待解决");
			row.put("title", q.getString("title"));
			row.put("state", q.getString("state"));
			rows.put(row);
		}
		JSONObject r = code("0", "");
		r.put("dataCount", String.valueOf(qs.size()));
		r.put("pageCount", String.valueOf((qs.size() + PAGE - 1) / PAGE));
		r.put("returnParams", rows);
		return r;
	}

	static JSONObject answer(JSONObject forum, JSONObject q, JSONObject a) throws Exception {
		JSONObject u = user(forum, a.getString("user"));
		JSONObject r = new JSONObject();
		r.put("content", a.getString("content"));
		r.put("contentBlockId", String.valueOf(a.getInt("id")));
		r.put("accountId", a.getString("user"));
		r.put("nickName", u.getString("nickname"));
		r.put("status", a.getInt("id") == q.optInt("best") ? "1" : "0");
		r.put("accountLevel", grade(forum, u));
		return r;
	}

	static List<JSONObject> questions(JSONObject forum) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray qs = forum.getJSONArray("questions");
		for (int i = 0; i < qs.length(); i++) {
			list.add(qs.getJSONObject(i));
		}
		return list;
	}

	static JSONObject question(JSONObject forum, String id) throws Exception {
		for (JSONObject q : questions(forum)) {
			if (String.valueOf(q.getInt("id")).equals(id)) {
				return q;
			}
		}
		return null;
	}

	/** The asker's own waiting question of the request (accountId, contentId), else null. */
	static JSONObject own(JSONObject forum, Call c) throws Exception {
		JSONObject q = question(forum, c.param("contentId"));
		if (q == null || q.getBoolean("resolved") || !q.getString("asker").equals(c.param("accountId"))) {
			return null;
		}
		return q;
	}

	/** Passed review (state "Y"); one under review shows only in its asker's list. */
	static boolean visible(JSONObject q) {
		return "Y".equals(q.optString("state"));
	}

	static JSONObject answerOf(JSONObject q, String userid) throws Exception {
		return Backend.find(q.getJSONArray("answers"), "user", userid);
	}

	static JSONObject user(JSONObject forum, String userid) throws Exception {
		return Backend.find(forum.getJSONArray("users"), "userid", userid);
	}

	static String grade(JSONObject forum, JSONObject u) throws Exception {
		String name = "";
		JSONArray grades = forum.getJSONArray("grades");
		for (int i = 0; i < grades.length(); i++) {
			if (u.getInt("score") >= grades.getJSONObject(i).getInt("minScore")) {
				name = grades.getJSONObject(i).getString("name");
			}
		}
		return name;
	}

	static String category(JSONObject forum, String id) throws Exception {
		JSONArray cats = forum.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			if (cats.getJSONObject(i).getString("categoryid").equals(id)) {
				return cats.getJSONObject(i).getString("categoryname");
			}
		}
		return null;
	}

	/** The city of the asker's account (a question belongs to its asker's city). */
	static String cityOf(Backend b, JSONObject u) {
		Backend.Account a = b.byNumber(u.optString("number"));
		return a == null ? "" : a.str("cityCode");
	}

	static int nextId(JSONObject forum) throws Exception {
		int max = 0;
		for (JSONObject q : questions(forum)) {
			max = Math.max(max, q.getInt("id"));
		}
		return max + 1;
	}

	static int nextAnswerId(JSONObject forum) throws Exception {
		int max = 0;
		for (JSONObject q : questions(forum)) {
			JSONArray answers = q.getJSONArray("answers");
			for (int i = 0; i < answers.length(); i++) {
				max = Math.max(max, answers.getJSONObject(i).getInt("id"));
			}
		}
		return max + 1;
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
