/*
 * A sub-question in the download reply; DownloadThread turns it into a ChildQuestion, using head
 * as the label.
 */
package com.mivinex.homework.juniormath.model;

import java.util.ArrayList;

public final class SubSubject {
	public int id;
	public int questionId;
	public String head;
	public String contents;
	public String answer;
	public String prompt;
	public String analysis;
	public ArrayList options;
}
