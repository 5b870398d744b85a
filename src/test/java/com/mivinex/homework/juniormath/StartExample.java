package com.mivinex.homework.juniormath;

import android.widget.LinearLayout;

import com.mivinex.homework.juniormath.activity.MainActivity;
import com.mivinex.homework.juniormath.usercontrol.BookListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/*
 * The start: Robolectric hosts the app as Android would. It starts the server stand-in, launches
 * MainApplication and MainActivity and prints what the main screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Host.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> true);
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.main_listbox);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof BookListItemView)
				System.out.println("书架: " + ((BookListItemView) list.getChildAt(i)).book.text);
		}
	}
}
