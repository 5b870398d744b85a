/*
 * Shows the questions passed in the "questions" extra as a grid of numbered buttons, with the
 * button at "currentQuestionIndex" highlighted. Buttons are packed left to right into rows five
 * units wide, and labels longer than two characters take two units. Each button's tag is its
 * position in the list, and its clicks go to QuestionIndexClickListener. A touch that reaches the
 * activity itself returns RESULT_CANCELED, and the static visible flag stays true between onCreate
 * and onDestroy.
 */
package com.mivinex.homework.juniormath.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.model.Question;

import java.util.ArrayList;

public class QuestionIndexActivity extends Activity {
	/**
	 * Static, so it is shared by all instances and reflects the most recent create or destroy.
	 */
	public static boolean visible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(R.style.Transparent1);
		this.setContentView(R.layout.activity_questionindex);
		visible=true;
		
		LinearLayout buttonLines=(LinearLayout)this.findViewById(R.id.baseLayout);
		buttonLines.removeAllViews();

		Intent intent=this.getIntent();
		ArrayList qs= (ArrayList)intent.getExtras().getSerializable("questions");
		
		int selected=intent.getExtras().getInt("currentQuestionIndex");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		LinearLayout buttonLine=null;		
		
		// 每行共5个单位，题号超过2个字符的按钮占2个单位
		int buttonLeft=5;
		int index=0;
		for (Object item:qs){
			Question q=(Question)item;
			int buttonWidth = q.label.length()>2?2:1;
			if (buttonWidth+buttonLeft>5) {
				buttonLine= new LinearLayout(this);
				buttonLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				buttonLine.setGravity(Gravity.LEFT);
				buttonLeft=0;
				buttonLines.addView(buttonLine);						
			}
			// Advances by the same one- or two-unit width tested above.
			buttonLeft+=q.label.length()>2?2:1;
			
			Button questionButton=new Button(this);
			if (q.label.length()>2){
				// Long labels get the wider dimension with the same height, matching their
				// two-unit share of the row.
				questionButton.setLayoutParams(new ViewGroup.LayoutParams((int)this.getResources().getDimension(R.dimen.width_30_80), (int)this.getResources().getDimension(R.dimen.width_13_80)));
			} else {
				questionButton.setLayoutParams(new TableRow.LayoutParams((int)this.getResources().getDimension(R.dimen.width_15_80), (int)this.getResources().getDimension(R.dimen.width_13_80)));
			}
			
			questionButton.setBackgroundResource(R.drawable.exercise_list_1);
			questionButton.setText(q.label);
			questionButton.setTextColor(Color.rgb(68,68,68));
			questionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)this.getResources().getDimension(R.dimen.width_6_80));
			// The tag is the question's position in the list, which is the value a selection needs
			// to report back.
			questionButton.setTag(index);
			
			// The background set earlier is replaced here by one of four, chosen by unlocked state
			// and by whether the question is the current one.
			if (q.buyed==true){
				//已做过标记
				if (index==selected)
				{
					questionButton.setBackgroundResource(R.drawable.exercise_list_2_s);
				} else {
					questionButton.setBackgroundResource(R.drawable.exercise_list_2);
				}						
			} else {
				// 未做过标记
				if (index==selected)
				{
					questionButton.setBackgroundResource(R.drawable.exercise_list_1_s);
				} else {
					questionButton.setBackgroundResource(R.drawable.exercise_list_1);
				}						
			}
			
			questionButton.setOnClickListener(new QuestionIndexClickListener(this));						
			
			buttonLine.addView(questionButton);
			
			index+=1;
		}		
	}	
	
	@Override
	public void onDestroy() {
		visible =false;
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by a button reach here; the cancelled result makes
		// QuestionActivity keep its current question.
		this.setResult(RESULT_CANCELED, this.getIntent());
		finish();
		return true;
	}
}
