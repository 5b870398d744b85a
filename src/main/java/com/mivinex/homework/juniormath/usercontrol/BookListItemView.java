/*
 * Shows one Category as a list row, with the category's cover drawable in the icon and its text in
 * the title. The Category is kept in the public book field, so code holding the row can tell which
 * entry it stands for.
 */
package com.mivinex.homework.juniormath.usercontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.homework.juniormath.R;
import com.mivinex.homework.juniormath.model.Category;

public final class BookListItemView extends LinearLayout {
	public Category book;

	public BookListItemView(Context context, Category book) {
		super(context);
		this.book = book;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.listitem_book, this);

		ImageView itemIcon = (ImageView) findViewById(R.id.listitem_book_icon);
		// book.cover is passed as a drawable resource ID, so it must name a valid drawable.
		itemIcon.setImageResource(book.cover);
		TextView itemTitle = (TextView) findViewById(R.id.listitem_book_Title);
		itemTitle.setText(book.text);
	}
}
