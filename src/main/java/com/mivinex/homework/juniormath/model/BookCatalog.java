/*
 * One node of a book's page tree, with its parent id, child pages, and counts of its questions and
 * downloaded questions.
 */
package com.mivinex.homework.juniormath.model;

import java.util.ArrayList;

public final class BookCatalog {
	public int id;
	public int book;
	public String number;
	public int parent;
	public String title;
	public int questionCount;
	public boolean hasSub;
	public int downloadedCount;
	public ArrayList children;
}
