package com.mivinex.homework.juniormath.usercontrol;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinex.homework.juniormath.R;

public final class DividerImageView extends ImageView   {


	public DividerImageView(Context context) {
		super(context );
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. FIT_XY then stretches the line
		// drawable across the full width.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				-1,-2);
		this.setLayoutParams(param);
		this.setImageResource(R.drawable.line);
		this.setScaleType(ScaleType.FIT_XY);

	}

}
