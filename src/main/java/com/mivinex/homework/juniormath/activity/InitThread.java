/*
 * Runs MainActivity.copyResources on a worker thread and posts no message when it is done.
 */
package com.mivinex.homework.juniormath.activity;

final class InitThread extends Thread {
	final MainActivity activity;
	InitThread(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		MainActivity.copyResources(activity);
	}
}
