/*
 * An option in the download reply, turned into a PointRecord with head as its label.
 */
package com.mivinex.homework.juniormath.model;

public final class SubjectOption {
	public int id;
	public int questionId;
	public String head;
	public String content;
	public int subSid;
}
