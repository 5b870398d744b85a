/*
 * Shows the questions of the page in MainApplication.secondaryShelf one at a time, with previous,
 * next, an index grid and an unlock button for the answer. questions is loaded once in onCreate,
 * and currentIndex starts at the question whose label matches the "QuestionLabel" extra, else at
 * 0. showQuestion builds one HTML string for contentsView and runs on every onStart and after each
 * index change. Questions with score 0 are unlocked directly through AppRepository, paid ones need
 * a logged-in user and start BuyThread, and the index grid returns a chosen position through
 * request code 11.
 */
package com.mivinex.homework.juniormath.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivinex.homework.juniormath.BaseActivity;
import com.mivinex.homework.juniormath.MainApplication;
import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.model.ChildQuestion;
import com.mivinex.homework.juniormath.model.PointRecord;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.usercontrol.AudioView;
import com.mivinex.homework.juniormath.usercontrol.WebContentsView;

import java.util.ArrayList;

public class QuestionActivity extends BaseActivity {
	protected Handler handler = new QuestionHandler(this);
	
	//当前显示的第几道题，从0计
	int currentIndex;
	//当前知识点的题目列表
	ArrayList questions;

	WebContentsView contentsView;
	WebContentsView answerView;
	LinearLayout questionBox;
	ProgressBar progressBar;

	// 显示当前题目，已查看解析时同时显示答案和解析
	final void showQuestion() {
		AudioView audioView = (AudioView) this
				.findViewById(R.id.question_audioView);
		// Any playing audio is stopped before the view switches to another question.
		audioView.stop();
		
		//将内容视图置于顶部，避免跳转时位置出错
		ScrollView scrollView = (ScrollView) findViewById(R.id.question_scroll);
		scrollView.scrollTo(0, 0);	
		
		Question q = (Question)questions.get(currentIndex);

		// An empty label adds no "label、" prefix, so label "3" with content "x" gives "3、x".
		// Options take precedence: when a question has options, its children are not listed here.
		String questionText= q.label.equals("") ? "" : q.label + "、";
			questionText=questionText + q.contents;
			if (q.options.size() > 0) {
				for (PointRecord p : (ArrayList<PointRecord>) q.options) {
					// Each option goes on its own line as "label、content", for example "A、12".
					questionText= questionText + "<br />";
					questionText= questionText + p.label + "、" + p.content;
				}
			} else if (q.childQuestions.size() > 0) {
				for (ChildQuestion c : (ArrayList<ChildQuestion>) q.childQuestions) {
					questionText= questionText + "<br />";
					// Child questions are listed as "(label)contents", for example "(1)x+1".
					questionText=questionText + "(" + c.label + ")" + c.contents;
				}
			}

		String answerText="";
		// The answer part is built only for unlocked questions; otherwise answerText stays empty
		// and the button reads "看解析".
		if (q.buyed) {
			// Type 25 shows the prompt and then the answers, with no analysis; e.g. prompt "P",
			// answer "A" and no children yields "翻译：P<br /><br /><br /><br />答案：A".
			if (q.type ==25){
				//如果是翻译题				
				answerText= answerText + "翻译：" + q.prompt;
				if (q.childQuestions.size() > 0) {
					for (ChildQuestion c : (ArrayList<ChildQuestion>) q.childQuestions) {
						answerText= answerText + "<br />";
						answerText=answerText + "(" + c.label + ")" + c.prompt;
					}
				}
				answerText= answerText + "<br /><br />";
				answerText= answerText + "<br /><br />" +"答案：" + q.answer;
				if (q.childQuestions.size() > 0) {
					for (ChildQuestion c : (ArrayList<ChildQuestion>) q.childQuestions) {
						answerText= answerText + "<br />";
						answerText= answerText  + "(" + c.label + ")" + c.answer;
					}
				}
			} else {
				//其它题
				answerText= answerText + "<br /><br />答案：" + q.answer;
				if (q.childQuestions.size() > 0) {
					for (ChildQuestion c : (ArrayList<ChildQuestion>) q.childQuestions) {
						answerText= answerText + "<br />";
						answerText= answerText + "(" + c.label + ")" + c.answer ;
					}
				}
				answerText= answerText + "<br /><br />";
				answerText= answerText + "解析：" + q.analysis;
				if (q.childQuestions.size() > 0) {
					for (ChildQuestion c : (ArrayList<ChildQuestion>) q.childQuestions) {
						answerText= answerText + "<br />";
						answerText= answerText + "(" + c.label + ")" + c.analysis;
					}
				}
			}

			TextView p = (TextView) this.findViewById(R.id.question_buytext);
			p.setText("已显示");
		} else {
			TextView p = (TextView) this.findViewById(R.id.question_buytext);
			p.setText("看解析");
		}
		
		contentsView.loadContent("");
		contentsView.loadContent(questionText + "<br />" +answerText);
	}

	@Override
	protected final void closeActivity() {
		this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			if (resultCode == RESULT_OK) {
				// Request 11 is the index grid; its "index" extra is only read on RESULT_OK, so a
				// cancelled grid leaves the current question in place.
				currentIndex = data.getExtras().getInt("index");
				showQuestion();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.question_forword:
			// Stops at the first question; the index never goes below 0.
			if (currentIndex > 0) {
				currentIndex = currentIndex-1;
				showQuestion();
			}
			break;
		case R.id.question_buy:
			// Tapping unlock on a question already unlocked does nothing.
			if (!((Question)questions.get(currentIndex)).buyed) {
				// A question with score 0 is unlocked directly, with no login or purchase thread,
				// and redrawn at once.
				if (((Question)questions.get(currentIndex)).score== 0) {
					AppRepository.unlockQuestion(this,
							(Question)questions.get(currentIndex));
					showQuestion();
				} else {
					// Paid questions need a logged-in user; without one the dialog offers login,
					// and with one the purchase runs in BuyThread behind a loading popup.
					if (((MainApplication) this.getApplicationContext()).currentUser == null) {
						showCustomDialog("温馨提示", "您还未登录，无法查看解析，是否登录？",
								"登陆", "取消", new LoginConfirmListener(this),
								new LoginCancelListener(this));

					} else {
						showLoadingPopup();
						new BuyThread(this).start();
					}
				}
			}
			break;
		case R.id.question_next:
			// Stops at the last question; the index never exceeds size minus 1.
			if (currentIndex < questions.size() - 1) {
				currentIndex = currentIndex + 1;
				showQuestion();
			}
			break;
		case R.id.question_index:
			Intent i=new Intent();
			i.putExtra("currentQuestionIndex", currentIndex);
			// The whole list goes through the Intent as a Serializable extra, so every Question it
			// holds must be serializable.
			i.putExtra("questions", questions);
			i.setClass(this, QuestionIndexActivity.class);
			startActivityForResult(i, 11);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		this.setContentView(R.layout.activity_question);
		super.onCreate(savedInstanceState);
		
		//对活动标题进行初次设置
		this.setTitleText(((MainApplication) getApplicationContext()).secondaryShelf.title);
		
		this.saveButton.setVisibility(View.INVISIBLE);
		
		questionBox =(LinearLayout)this.findViewById(R.id.question_questionbox);
		contentsView=(WebContentsView)this.findViewById(R.id.contentsView);
		answerView=(WebContentsView)this.findViewById(R.id.answerView);

		this.saveButton.setVisibility(View.INVISIBLE);

		// 初始化知识点和题目数据
		questions = AppRepository.getQuestionsByPage(this,((MainApplication) getApplicationContext()).secondaryShelf.id);
		//默认打开第一题
		currentIndex=0;
		// A missing extra returns null, and "".equals(null) is false, so the loop still runs;
		// label.equals(null) is then false for every question and the index stays 0. When no label
		// matches it also stays 0, and with duplicate labels the first match wins.
		if (!"".equals(this.getIntent().getStringExtra("QuestionLabel"))){
			//如果是要跳转到某个题号，则查找该题所在的索引
			for (int i=0; i<questions.size();i++){
				if (((Question)questions.get(i)).label.equals(this.getIntent().getStringExtra("QuestionLabel")))
				{
					currentIndex=i;
					break;
				} 
			}
		} 

		// 初始化按钮消息
		this.findViewById(R.id.question_forword).setOnClickListener(this);
		this.findViewById(R.id.question_buy).setOnClickListener(this);
		this.findViewById(R.id.question_next).setOnClickListener(this);
		this.findViewById(R.id.question_index).setOnClickListener(this);
	
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Redrawing on every start refreshes the unlocked state shown for the current question.
		showQuestion();
	}

}
