/*
 * Drives the forum screens under Robolectric against the backend's seeded data. Each test calls
 * forum() for a SIM: it builds a Phone, walks from the home grid through the my-services tab into
 * LaskActivity, and waits for the three panels. The tests then click through the search, ask,
 * answer, supplement and accept flows, checking labels, list titles and toasts. Where a flow
 * writes data, another() destroys the current Phone's services and repeats forum() on a new Phone,
 * so the panels are read back as a fresh visit loads them. The @After method closes whichever
 * Phone is current.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.bean.MyAskQuesList;
import com.zalvafen.sc.housekeeper.ui.know.LaskActivity;
import com.zalvafen.sc.housekeeper.ui.know.LookAnswerActivity;
import com.zalvafen.sc.housekeeper.ui.know.MyAnswersActivity;
import com.zalvafen.sc.housekeeper.ui.know.MyQuestionsActivity;
import com.zalvafen.sc.housekeeper.ui.know.QuestionActivity;
import com.zalvafen.sc.housekeeper.ui.know.ResolvedQuestionActivity;
import com.zalvafen.sc.housekeeper.ui.know.SearchQuestionActivity;
import com.zalvafen.sc.housekeeper.ui.know.SelectActivity;
import com.zalvafen.sc.housekeeper.ui.know.SuccessActivity;
import com.zalvafen.sc.housekeeper.ui.know.WaitAnswersActivity;
import com.zalvafen.sc.housekeeper.ui.know.WaitQustionActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The help forum (爱问), reached from the my-services tab, with the stand-in's forum. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/** The second account's SIM (stubs/backend/accounts.json). */
	private static final String SECOND_IMSI = "460030912345672";

	/**
	 * Replaced on every forum() call, including those made by another(), so off() closes only the
	 * last Phone built.
	 */
	private Phone phone;

	@After
	public void off() {
		phone.close();
	}

	/** From the app's start: home grid "my services" → tab 0 → its 4th row → the forum, loaded. */
	private LaskActivity forum(String imsi) throws Exception {
		phone = new Phone(imsi);
		// Area 5 is the sixth home item; its page must be MyServerActivity, or the cast throws
		// ClassCastException.
		MyServerActivity services = (MyServerActivity) page(area(phone, home(phone), 5));
		// Row 3 of that page starts the forum, and waitFor hands back the LaskActivity that was
		// started.
		tap(services, 3);
		final LaskActivity lask = phone.waitFor(LaskActivity.class);
		// The views djdzwPbId, wdtwPbId and wdhdPbId must all be GONE within the 20000 limit
		// before any panel is read; otherwise the assertion fails instead of reading half-filled
		// panels.
		assertTrue(phone.waitUntil(() -> gone(lask, R.id.djdzwPbId) && gone(lask, R.id.wdtwPbId)
				&& gone(lask, R.id.wdhdPbId), 20000));
		return lask;
	}

	/** Another phone (or the same SIM again) against the same forum: this one is switched off,
	 * the stand-in keeps running. */
	private LaskActivity another(String imsi) throws Exception {
		// Only services are stopped and the map is emptied. The backend keeps what the test wrote,
		// so the next forum() visit loads it.
		for (ServiceController<? extends Service> s : phone.services.values()) {
			s.destroy();
		}
		phone.services.clear();
		return forum(imsi);
	}

	private static boolean gone(Activity a, int id) {
		// If the id is not in the activity's layout, findViewById gives null and this throws
		// NullPointerException instead of answering false.
		return a.findViewById(id).getVisibility() == View.GONE;
	}

	/** The row of a forum-home panel (hot, mine, my answers) with this title. */
	private static View row(Activity a, int panel, String title) {
		// Matches a direct child whose textId text equals the title exactly. Children without a
		// textId are skipped, and a miss returns null, which the tests use to assert that a row is
		// absent.
		ViewGroup list = (ViewGroup) a.findViewById(panel);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.textId);
			if (t != null && t.getText().toString().equals(title)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Titles of a result list (search, my questions, my answers). */
	private static String titles(Activity a, int list) {
		// The list's adapter must be a HeaderViewListAdapter wrapping MyAskQuesList items, or a
		// cast throws. Every title is followed by '|', e.g. two rows give "A|B|", which
		// split("\\|") turns into 2 parts. An empty list gives "", which splits into 1 empty part,
		// so a check for 12 parts cannot pass on an empty list.
		Adapter adapter = ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			s.append(((MyAskQuesList) adapter.getItem(i)).getTitle()).append('|');
		}
		return s.toString();
	}

	/** Picks a mode of the search bar's popup: 0 search answers, 1 ask, 2 answer. */
	private static void mode(Activity a, int position) {
		// Clicking the selector shows a popup. The application's latest popup is taken, and its
		// list is clicked at position, with the same number passed as the row id.
		a.findViewById(R.id.lask_select_id).performClick();
		ListView modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lask_select_list_id);
		modes.performItemClick(null, position, position);
	}

	@Test
	public void forumHomeShowsProfileHotQuestionsOfTheCityAndMyLatest() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		assertEquals("晓明同学", text(lask, R.id.userNameId));
		assertEquals("60", text(lask, R.id.number));
		assertEquals("等级:书童", text(lask, R.id.rankId));
		assertNotNull(row(lask, R.id.dajiadouzaiwenListId, "为什么这个月话费多扣了10元"));
		assertNotNull(row(lask, R.id.wodetiwenListId, "套餐外通话怎么计费"));
		assertNotNull(row(lask, R.id.wodehuidaListId, "绵阳校园套餐怎么办理"));

		// Item 3 of the address dialog picks another area and the hot panel reloads. The test
		// therefore waits for a question of that area to appear, then checks that the first area's
		// question is gone.
		lask.findViewById(R.id.changeAddressId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertTrue(phone.waitUntil(() -> row(lask, R.id.dajiadouzaiwenListId, "流量套餐月底没用完能转到下月吗") != null, 20000));
		assertEquals(null, row(lask, R.id.dajiadouzaiwenListId, "为什么这个月话费多扣了10元"));
	}

	@Test
	public void searchPagesThroughAnswersAndSwitchesToWaitingQuestions() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		((EditText) lask.findViewById(R.id.searchContentId)).setText("流量");
		// Query opens SearchQuestionActivity with the typed word; the list must grow to 12 titles,
		// each containing the word.
		lask.findViewById(R.id.queryId).performClick();
		final SearchQuestionActivity search = phone.waitFor(SearchQuestionActivity.class);
		assertTrue(phone.waitUntil(() -> titles(search, R.id.lv_searchResults).split("\\|").length == 12, 20000));
		for (String t : titles(search, R.id.lv_searchResults).split("\\|")) {
			assertTrue(t, t.contains("流量"));
		}

		((EditText) search.findViewById(R.id.searchContentId)).setText("话费");
		// With a new word typed, the waiting-questions button reruns the search on the same list,
		// which here holds exactly one title.
		search.findViewById(R.id.btn_waitResovled).performClick();
		assertTrue(phone.waitUntil(() -> titles(search, R.id.lv_searchResults).equals("为什么这个月话费多扣了10元|"), 20000));
	}

	@Test
	public void askedQuestionShowsInTheSearchAndMyQuestionsWithItsRewardPaid() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		// Position 1 of the search-bar popup is ask mode, so query takes the typed text as the
		// title of a new question.
		mode(lask, 1);
		((EditText) lask.findViewById(R.id.searchContentId)).setText("副卡可以共享流量吗");
		lask.findViewById(R.id.queryId).performClick();
		QuestionActivity question = phone.waitFor(QuestionActivity.class);
		assertEquals("副卡可以共享流量吗", text(question, R.id.questionTitleId));
		((EditText) question.findViewById(R.id.questionContentId)).setText("想给家人办一张副卡。");
		// Next carries the title and the typed content on to SelectActivity.
		question.findViewById(R.id.nextId).performClick();
		final SelectActivity select = phone.waitFor(SelectActivity.class);
		RadioGroup categories = (RadioGroup) select.findViewById(R.id.radioGroupId);
		// The category buttons arrive from the backend; until all five exist, getChildAt(1) would
		// be null.
		assertTrue(phone.waitUntil(() -> categories.getChildCount() == 5, 20000));
		((RadioButton) categories.getChildAt(1)).performClick();
		((Spinner) select.findViewById(R.id.minuteId)).setSelection(5);
		// With category 1 and reward spinner position 5 chosen, submit leads to SuccessActivity.
		select.findViewById(R.id.submitId).performClick();
		SuccessActivity success = phone.waitFor(SuccessActivity.class);

		// The success screen's button opens the waiting-questions list, where the new question
		// must come first.
		success.findViewById(R.id.submitId).performClick();
		final SearchQuestionActivity waiting = phone.waitFor(SearchQuestionActivity.class);
		assertTrue(phone.waitUntil(() -> titles(waiting, R.id.lv_searchResults).startsWith("副卡可以共享流量吗|"), 20000));

		lask = another(Accounts.FIRST_IMSI);
		// The points read 40 here against the 60 the forum-home test shows for this account: the
		// 20 paid as the reward.
		assertEquals("40", text(lask, R.id.number));
		assertNotNull(row(lask, R.id.wodetiwenListId, "副卡可以共享流量吗"));
	}

	@Test
	public void searchFromTheAskScreenKeepsItsWordOnLaterPages() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		// In the default search mode an empty box only brings up a toast.
		lask.findViewById(R.id.queryId).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		mode(lask, 1);
		// In ask mode the same empty box still opens QuestionActivity, whose own search bar is
		// switched back to mode 0 before searching.
		lask.findViewById(R.id.queryId).performClick();
		QuestionActivity question = phone.waitFor(QuestionActivity.class);
		mode(question, 0);
		((EditText) question.findViewById(R.id.searchContentId)).setText("流量");
		// Searching from the ask screen must give 12 titles containing the word, as searching from
		// the forum home does.
		question.findViewById(R.id.queryId).performClick();
		final SearchQuestionActivity search = phone.waitFor(SearchQuestionActivity.class);
		assertTrue(phone.waitUntil(() -> titles(search, R.id.lv_searchResults).split("\\|").length == 12, 20000));
		for (String t : titles(search, R.id.lv_searchResults).split("\\|")) {
			assertTrue(t, t.contains("流量"));
		}
	}

	@Test
	public void resolvedQuestionShowsItsBestAnswerAndTheOthers() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		row(lask, R.id.dajiadouzaiwenListId, "流量用完了还能上网吗").performClick();
		// This hot question is resolved, so its row opens ResolvedQuestionActivity rather than a
		// waiting screen.
		ResolvedQuestionActivity resolved = phone.waitFor(ResolvedQuestionActivity.class);
		assertEquals("已解决【手机上网】", text(resolved, R.id.tv_Resolved_Type));
		assertEquals("悬赏分:5", text(resolved, R.id.tv_Score));
		assertEquals("提问者:蜀道行者", text(resolved, R.id.tv_UserName));
		assertTrue(text(resolved, R.id.tv_bestContent).startsWith("可以继续上网"));
		assertEquals("回答者：锦城小助手", text(resolved, R.id.tv_bestUserName));
		assertEquals("已有回答【共2条】", text(resolved, R.id.tv_AnswerCount));
		// The count reads 2 answers, but the best one is shown on its own, so the other-answers
		// layout holds 1 child.
		ViewGroup others = (ViewGroup) resolved.findViewById(R.id.answerContentLayout);
		assertEquals(1, others.getChildCount());
		assertEquals("回答者：绵州老王", ((TextView) others.getChildAt(0).findViewById(R.id.tv_bestUserName)).getText().toString());

		// Asking from a resolved question leads to the ask screen.
		resolved.findViewById(R.id.btn_SubQuestion).performClick();
		phone.waitFor(QuestionActivity.class);
	}

	@Test
	public void answeringAWaitingQuestionPutsItInMyAnswers() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		mode(lask, 2);
		((EditText) lask.findViewById(R.id.searchContentId)).setText("话费");
		// Mode 2 searches questions that are waiting for answers, and the typed word matches
		// exactly one of them.
		lask.findViewById(R.id.queryId).performClick();
		SearchQuestionActivity search = phone.waitFor(SearchQuestionActivity.class);
		assertEquals("为什么这个月话费多扣了10元|", titles(search, R.id.lv_searchResults));
		((ListView) search.findViewById(R.id.lv_searchResults)).performItemClick(null, 0, 0);
		// Clicking result 0 opens WaitAnswersActivity with the answer form showing.
		WaitAnswersActivity wait = phone.waitFor(WaitAnswersActivity.class);
		assertEquals(View.VISIBLE, wait.findViewById(R.id.answerQuestionLayout).getVisibility());
		((EditText) wait.findViewById(R.id.answerContent)).setText("查一下有没有订购彩铃之类的增值业务。");
		// After submitting, the success toast shows and the answer form is GONE on the same
		// screen.
		wait.findViewById(R.id.btn_SubmitAnswer).performClick();
		assertTrue(toast(phone, "提交回答成功,正在审核中请耐心等待！"));
		assertTrue(gone(wait, R.id.answerQuestionLayout));

		// A fresh visit with the same SIM lists the answered question in the my-answers panel.
		lask = another(Accounts.FIRST_IMSI);
		assertNotNull(row(lask, R.id.wodehuidaListId, "为什么这个月话费多扣了10元"));
	}

	@Test
	public void askerAddsToTheQuestionRaisesTheRewardAndAcceptsAnAnswer() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		row(lask, R.id.wodetiwenListId, "套餐外通话怎么计费").performClick();
		// The asker's own waiting question opens WaitQustionActivity, which has the supplement,
		// raise and look-answers controls.
		WaitQustionActivity wait = phone.waitFor(WaitQustionActivity.class);
		wait.findViewById(R.id.btn_SubContent).performClick();
		((EditText) wait.findViewById(R.id.et_AddQuestionContent)).setText("我办的是69元套餐，分钟数用完后怎么收费？");
		// Once the toast shows, tv_Content holds exactly the added text.
		wait.findViewById(R.id.btnSubmitContent).performClick();
		assertTrue(toast(phone, "提交回答成功！"));
		assertEquals("我办的是69元套餐，分钟数用完后怎么收费？", text(wait, R.id.tv_Content));
		wait.findViewById(R.id.btn_SubScore).performClick();
		((Spinner) wait.findViewById(R.id.choseScore)).setSelection(5);
		// Spinner position 5 raises the shown reward to 50.
		wait.findViewById(R.id.btnSubmitSorce).performClick();
		assertTrue(toast(phone, "提高悬赏分成功！"));
		assertEquals("悬赏分:50", text(wait, R.id.tv_Score));

		wait.findViewById(R.id.tv_LookAnswer).performClick();
		LookAnswerActivity look = phone.waitFor(LookAnswerActivity.class);
		ViewGroup answers = (ViewGroup) look.findViewById(R.id.answer_layout);
		// Two answers are listed. Accepting the first opens the resolved screen with that answerer
		// as best and finishes the look screen.
		assertEquals(2, answers.getChildCount());
		View first = answers.getChildAt(0);
		assertEquals("回答者：红豆", ((TextView) first.findViewById(R.id.tv_bestUserName)).getText().toString());
		first.findViewById(R.id.btn_GetAnswer).performClick();
		ResolvedQuestionActivity resolved = phone.waitFor(ResolvedQuestionActivity.class);
		assertEquals("回答者：红豆", text(resolved, R.id.tv_bestUserName));
		assertTrue(look.isFinishing());

		// As the second account, which gave that answer: the points read 85 and the row for this
		// question is typed as resolved.
		lask = another(SECOND_IMSI);
		assertEquals("85", text(lask, R.id.number));
		View answered = row(lask, R.id.wodehuidaListId, "套餐外通话怎么计费");
		assertEquals("已解决", ((TextView) answered.findViewById(R.id.typeId)).getText().toString());
	}

	@Test
	public void myQuestionsAndMyAnswersListsOpenEachQuestion() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		ViewGroup mine = (ViewGroup) lask.findViewById(R.id.wodetiwenListId);
		// The panel's last child opens the full MyQuestionsActivity list.
		mine.getChildAt(mine.getChildCount() - 1).performClick();
		MyQuestionsActivity questions = phone.waitFor(MyQuestionsActivity.class);
		// Three titles come in this order; list position 1 opens the resolved screen of the second
		// title.
		assertEquals("如何取消彩铃|怎么开通来电显示|套餐外通话怎么计费|", titles(questions, R.id.lv_myAnswers));
		((ListView) questions.findViewById(R.id.lv_myAnswers)).performItemClick(null, 1, 1);
		ResolvedQuestionActivity resolved = phone.waitFor(ResolvedQuestionActivity.class);
		assertEquals("怎么开通来电显示", text(resolved, R.id.tv_Title));
		resolved.findViewById(R.id.backImage).performClick();

		// The questions list's button opens MyAnswersActivity, which must load two titles in this
		// order.
		questions.findViewById(R.id.btn_myAnswers).performClick();
		final MyAnswersActivity answers = phone.waitFor(MyAnswersActivity.class);
		assertTrue(phone.waitUntil(() -> titles(answers, R.id.lv_myAnswers).equals("绵阳校园套餐怎么办理|流量包可以叠加订购吗|"), 20000));
		((ListView) answers.findViewById(R.id.lv_myAnswers)).performItemClick(null, 0, 0);
		// The first of my answers opens its question showing the account's own answer, with the
		// answer form GONE.
		WaitAnswersActivity wait = phone.waitFor(WaitAnswersActivity.class);
		assertEquals("带学生证去学校附近的营业厅办理。", text(wait, R.id.tv_AnswerContent));
		assertTrue(gone(wait, R.id.answerQuestionLayout));
	}

	@Test
	public void hotQuestionsOpenForTheirStateAndQuestionsUnderReviewDoNot() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		row(lask, R.id.dajiadouzaiwenListId, "为什么这个月话费多扣了10元").performClick();
		WaitAnswersActivity wait = phone.waitFor(WaitAnswersActivity.class);
		// An unanswered hot question shows the answer form and hides myAnswerLayout; an empty
		// answer only brings up a toast.
		assertEquals(View.VISIBLE, wait.findViewById(R.id.answerQuestionLayout).getVisibility());
		assertTrue(gone(wait, R.id.myAnswerLayout));
		wait.findViewById(R.id.btn_SubmitAnswer).performClick();
		assertEquals("请输入回答内容！", ShadowToast.getTextOfLatestToast());
		// Back finishes the screen, and a step runs before the forum's panels are clicked again.
		wait.findViewById(R.id.backImage).performClick();
		phone.step();

		row(lask, R.id.wodetiwenListId, "如何取消彩铃").performClick();
		// A question under review opens nothing: only the toast shows, and the forum stays the top
		// activity.
		assertEquals("审核中", ShadowToast.getTextOfLatestToast());
		assertTrue(lask == phone.top());
	}

	@Test
	public void askingChecksTitleCategoryRewardAndRepeats() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		mode(lask, 1);
		lask.findViewById(R.id.queryId).performClick();
		QuestionActivity question = phone.waitFor(QuestionActivity.class);
		// Next with no title is refused with a toast.
		question.findViewById(R.id.nextId).performClick();
		assertEquals("请填写问题的标题", ShadowToast.getTextOfLatestToast());
		((EditText) question.findViewById(R.id.questionTitleId)).setText("套餐外通话怎么计费");
		// A title that was asked before passes this screen; the duplicate is caught only at
		// submit.
		question.findViewById(R.id.nextId).performClick();
		final SelectActivity select = phone.waitFor(SelectActivity.class);
		RadioGroup categories = (RadioGroup) select.findViewById(R.id.radioGroupId);
		assertTrue(phone.waitUntil(() -> categories.getChildCount() == 5, 20000));
		// Submitting with no category chosen is refused with a toast.
		select.findViewById(R.id.submitId).performClick();
		assertEquals("请选择合适的类型", ShadowToast.getTextOfLatestToast());
		((RadioButton) categories.getChildAt(1)).performClick();
		((Spinner) select.findViewById(R.id.minuteId)).setSelection(7);
		// Reward position 7 is more than the account's points and is refused before any request.
		select.findViewById(R.id.submitId).performClick();
		assertEquals("您悬赏的分数不能大于您的积分", ShadowToast.getTextOfLatestToast());
		((Spinner) select.findViewById(R.id.minuteId)).setSelection(0);
		// Position 0 passes every local check, but the backend reports the title as existing, so
		// no success screen opens.
		select.findViewById(R.id.submitId).performClick();
		assertTrue(toast(phone, "已经有此问题存在"));
		assertFalse(phone.top() instanceof SuccessActivity);
	}

	@Test
	public void waitingQuestionChecksTheTextAndThatTheRewardRisesWithinThePoints() throws Exception {
		LaskActivity lask = forum(Accounts.FIRST_IMSI);
		row(lask, R.id.wodetiwenListId, "套餐外通话怎么计费").performClick();
		WaitQustionActivity wait = phone.waitFor(WaitQustionActivity.class);
		wait.findViewById(R.id.btn_SubContent).performClick();
		((EditText) wait.findViewById(R.id.et_AddQuestionContent)).setText("");
		// An empty supplement is refused with a toast.
		wait.findViewById(R.id.btnSubmitContent).performClick();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		wait.findViewById(R.id.btn_SubScore).performClick();
		((Spinner) wait.findViewById(R.id.choseScore)).setSelection(6);
		// Position 6 is more than the points and is refused.
		wait.findViewById(R.id.btnSubmitSorce).performClick();
		assertEquals("您悬赏的分数不能大于您的积分", ShadowToast.getTextOfLatestToast());
		((Spinner) wait.findViewById(R.id.choseScore)).setSelection(3);
		// Position 3 passes the local check, but the raise fails with the retry toast, and the
		// shown reward reads 20 afterwards.
		wait.findViewById(R.id.btnSubmitSorce).performClick();
		assertTrue(toast(phone, "提高悬赏分失败请稍后再试！"));
		assertEquals("悬赏分:20", text(wait, R.id.tv_Score));
	}
}
