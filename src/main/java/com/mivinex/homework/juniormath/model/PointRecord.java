/*
 * Serializable holder for one points record, so it can be stored in a Bundle through
 * putSerializable.
 */
package com.mivinex.homework.juniormath.model;

import java.io.Serializable;

public final class PointRecord implements Serializable {
	public int index;
	public int total;
    public String title;
    public String content;
    public int type;
	public int id;
	public int questionId;
	public String label;
}
