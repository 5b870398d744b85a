/*
 * Applies background results to the question screen on the thread whose Looper the handler was
 * created with, switching on the integer type in each message's data. Type 12 shows a dialog built
 * from a server reply. Type 13 unlocks and redisplays the current question. Type 14 advances a
 * download progress bar and, once the bar is full, points the current question's audio at its
 * stored file. Type 15 shows a toast.
 */
package com.mivinex.homework.juniormath.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.database.AppRepository;
import com.mivinex.homework.juniormath.database.DatabaseAccess;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.usercontrol.AudioView;
import com.mivinex.homework.juniormath.util.HttpResult;

import java.io.File;

final class QuestionHandler extends Handler {
	final QuestionActivity activity;
	QuestionHandler(QuestionActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg){
		// A message without a type reads as 0, matches no case and changes nothing.
		int type = msg.getData().getInt("type");
    	switch(type)
    	{
    	case 12:
    		activity.hideLoadingPopup();
    		HttpResult result = (HttpResult)msg.getData().getSerializable("HttpResult");
			// On success the confirm button retries through RetryClickListener and the other
			// button closes the dialog; on failure both buttons only close it.
			if(result.success)
			{
				activity.showConfirmDialog("", result.message, new RetryClickListener(this),
						new android.view.View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				activity.dialog.dismiss();
	    			}
	            });
			}
			else
			{
				activity.showCustomDialog("", result.message, "", "", new android.view.View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				activity.dialog.dismiss();
	    			}
	            }, new android.view.View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				activity.dialog.dismiss();
	    			}
	            });
			}
    		break;
    	case 13:
    		activity.hideLoadingPopup();
    		// The question is looked up by currentIndex, so the index must still point at the
    		// question being unlocked when this message arrives.
    		AppRepository.unlockQuestion(activity, (Question) activity.questions.get(activity.currentIndex));
			activity.showQuestion();
    		break;
    	case 14:
    		int size = msg.getData().getInt("size");
    		activity.progressBar.setProgress(size);
    		// Only a full bar ends the download; smaller sizes just move the bar.
    		if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
    			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
    			AudioView audio = (AudioView) activity.findViewById(R.id.question_audioView);
    			audio.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
    			// The path is the external questionImage directory followed by the question id
    			// twice, so id 42 gives .../questionImage/42/42. It is saved on the question and
    			// in the database before the audio view loads it.
    			String dir = activity.getExternalFilesDir("questionImage")+
    					"/"+
    					((Question) activity.questions.get(activity.currentIndex)).id;
				((Question) activity.questions.get(activity.currentIndex)).audioUrl = dir + 
						"/" +
						((Question) activity.questions
							.get(activity.currentIndex)).id + "";
				int questionId = ((Question) activity.questions
						.get(activity.currentIndex)).id;
				String audioUrl = ((Question) activity.questions
						.get(activity.currentIndex)).audioUrl;
				DatabaseAccess database = new DatabaseAccess(activity);
				database.open();
				database.updateAudioUrl(questionId, audioUrl);
				database.close();
    			audio.setSource(new File(((Question) activity.questions
    					.get(activity.currentIndex)).audioUrl));
    		}
    		break;
    	case 15:
    		Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
    		break;
    	}
    }
}
