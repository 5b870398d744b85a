/*
 * A sub-question kept in Question.childQuestions; it is Serializable so it can be serialized along
 * with its parent question.
 */
package com.mivinex.homework.juniormath.model;

import java.io.Serializable;

public final class ChildQuestion implements Serializable {
	public int id;
	public int questionId;
	public String label;
	public String contents;
	public String answer;
	public String prompt;
	public String analysis;
	public String audioUrl;
}
