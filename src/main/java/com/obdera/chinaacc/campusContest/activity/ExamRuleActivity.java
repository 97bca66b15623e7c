/*
 * Shows the campus preliminary-round rules as HTML-formatted text in one TextView. The title bar's
 * right button is hidden, and the left button closes the screen with an animation.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.text.Html;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

public class ExamRuleActivity extends BaseUiActivity {

	private TextView exam_rule_txt;

	@Override
	protected void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_exam_rule);
	}

	@Override
	protected void findViews() {
		// The base findViews runs first so that titlebar is available before it is changed below.
		super.findViews();
		exam_rule_txt = (TextView) findViewById(R.id.exam_rule_txt);
		titlebar.hideRightButton();
		titlebar.setMiddleText("校园初赛规则");
		// Html.fromHtml collapses plain spaces, so the leading &nbsp; entities are what indent the
		// first paragraph, and each <br><p> pair starts a new block.
		String content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;大赛分为校园初赛、区域半决赛、全国总决赛三部分。校园初赛为网络比赛，以学校为单位通过网络方式组织比赛，"
				+ "采用网络个人竞技模式，所有参赛学校的在籍学生均可通过登陆大赛官网注册后参赛。根据校园初赛成绩，各区域分别选出6至8所高校参加区域半决赛，第一名的学校将直接晋级全国总决赛。（本系统为校园初赛答题系统）<br><p>"
				+ "校园初赛规则：<br><p>"
				+ "1. 以学校为单位通过网络方式组织比赛，采用网络个人竞技模式，所有参赛学校的在籍学生均可通过登陆大赛官网注册后参赛。<br><p>"
				+ "2. 每名参赛选手只可以使用一个账户参赛，注册多个账户参赛者，将取消其评奖资格。<br><p>"
				+ "3. 参赛选手在45分钟内根据系统提示，随机做答财会专业客观题（单选、多选、判断），答对得分答错不扣分。答题完毕后即时评分，并显示在校内、所属区域及全国的排名。<br><p>"
				+ "4. 每名选手有两次答题机会，最终成绩取较高者，请珍惜做答机会；<br><p>"
				+ "5. 专业测试题以初中级财务会计为主，每名选手最多可做答100道客观题，满分100分；<br><p>"
				+ "6. 选手选择“开始答题”则倒计时开始，在45分钟内，答完一题点击确认后，系统自动记录答题结果并随机调出下一题供选手做答，已经做答的题目不可返回修改，请选手认真对待，谨慎做答。";
		exam_rule_txt.setText(Html.fromHtml(content));
	}

	@Override
	protected void onLeftButtonClick() {
		finishActivityWithAnim();
	}

}
