/*
 * Draws the line drawable as a divider that fills its parent's width and keeps its own height. The
 * layout params are built for a LinearLayout parent.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinex.homework.juniormath.R;

public final class DividerImageView extends ImageView   {


	public DividerImageView(Context context) {
		super(context );
		// FIT_XY stretches the line drawable across the full width.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(param);
		this.setImageResource(R.drawable.line);
		this.setScaleType(ScaleType.FIT_XY);

	}

}
