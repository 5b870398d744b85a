/*
 * Carries an API call's success flag and message; the message-only constructor always marks
 * failure.
 */
package com.mivinex.homework.juniormath.util;

import java.io.Serializable;

/**
 * 网络请求结果
 */
public final class HttpResult implements Serializable {
	public boolean success;
	public String message;
	
	public HttpResult()	{}
	
	public HttpResult(String message) {
		this.success = false;
		this.message = message;
	}
}
