/*
 * A question as parsed from the download reply; DownloadThread copies it into Question, mapping
 * difficulty, score, options and subSubjects to other field names and types.
 */
package com.mivinex.homework.juniormath.model;

import java.util.ArrayList;

public final class BookQuestion {
	public int id;
	public int order;
	public String label;
	public float score;
	public int questionId;
	public int type;
	public int course;
	public int difficulty;
	public String contents;
	public String answer;
	public String analysis;
	public String prompt;
	public ArrayList options;
	public ArrayList subSubjects;
	public int pageId;
}
