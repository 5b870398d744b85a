/*
 * The stored form of a question, built by DownloadThread from BookQuestion; options holds
 * PointRecord items and childQuestions holds ChildQuestion items.
 */
package com.mivinex.homework.juniormath.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Question implements Serializable {
	public int id;
	public int bookQuestionId;
	public int type;
	public int course;
	public int difficult;
	public String contents;
	public String answer;
	public String analysis;
	public String prompt;
	public int pageId;
	public int order;
	public String label;
	public int state;
	public float fullScore;
	public boolean buyed;
	public String audioUrl;
	public ArrayList options;
	public ArrayList childQuestions;
	/**
	 * An int kept apart from the float fullScore; RetryThread passes this value to buyQuestion.
	 */
	public int score;
}
