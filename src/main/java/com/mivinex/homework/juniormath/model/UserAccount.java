/*
 * A local user record; LoginThread fills only name and password, and the three-argument
 * constructor leaves password null.
 */
package com.mivinex.homework.juniormath.model;

public final class UserAccount {
	public int id;
	public String name;
	public String password;
	public int point;

	public UserAccount() {}

	public UserAccount(int id, String name, int point) {
		this.id = id;
		this.name = name;
		this.point = point;
	}
}
