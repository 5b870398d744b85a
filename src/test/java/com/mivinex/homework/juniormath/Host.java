package com.mivinex.homework.juniormath;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/*
 * The host's part, as a device and its network would do it: the server stand-in behind the JVM's
 * http proxy, the phone permission granted, and the main looper run until a condition holds.
 */
public final class Host {

	public static StandInServer server;

	public static StandInServer start() throws IOException {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.port());
		}
		shadowOf((Application) RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return server;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			Thread.sleep(20);
		}
	}
}
