/*
 * Plain node of a category tree, linked upward through parent and downward through an untyped
 * children list.
 */
package com.mivinex.homework.juniormath.model;

import java.util.ArrayList;

public final class Category {
	public int number;
    public String text;
    public int pageList;
    public int cover;
    public Category parent;
    public ArrayList children;
}
