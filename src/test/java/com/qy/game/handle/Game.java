/*
 * Test double for the game: it implements the four callback interfaces, records each call as a
 * line of text in calls, and lets a test wait for one by prefix while it drives Robolectric's main
 * looper. Static helpers launch JiuYou_InitActivity with a pull-up URI and start the app server.
 */
package com.qy.game.handle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import appserver.AppServer;

import com.qy.tools.manager.QY_ExitCallback;
import com.qy.tools.manager.QY_LoginCallBack;
import com.qy.tools.manager.QY_PayCallBack;
import com.qy.tools.manager.QY_User;
import com.qy.tools.manager.QY_UserListener;
import com.qy.tools.utils.QY_Constants;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The game's side for the tests and the example: it prints and keeps every callback it gets. */
class Game implements QY_LoginCallBack, QY_PayCallBack, QY_ExitCallback, QY_UserListener {
	static final String PULLUP = "qyuc://pullup?from=launcher";

	final List<String> calls = new ArrayList<>();
	QY_User user;

	/** Android's launch of the launcher with a pull-up URI. */
	static Activity launch() {
		// setup() runs onCreate, which stores the URI as pullupInfo and calls appInit; idling then
		// runs anything already posted to the main looper.
		Activity activity = Robolectric.buildActivity(JiuYou_InitActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(PULLUP))).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static AppServer startServer(String notice) throws IOException {
		// The port is read from URL_SERVER, 18780, so client and server agree; a null notice means
		// the server sends none.
		return new AppServer(new URL(QY_Constants.URL_SERVER).getPort(), notice);
	}

	/** Runs the main looper until a call starting with prefix has come, and takes it out. */
	String await(String prefix) throws InterruptedException {
		// 1000 rounds with a 10 ms sleep wait at least 10 seconds; the sleep lets worker threads
		// such as doPost's finish before the next idle() delivers their posted callbacks.
		for (int i = 0; i < 1000; i++) {
			for (String call : calls) {
				if (call.startsWith(prefix)) {
					// Returning right after remove ends the loop before the list is read again;
					// only the first match is taken, so a duplicate stays for the next await.
					calls.remove(call);
					return call;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		throw new AssertionError("no " + prefix + " in " + calls);
	}

	private void got(String call) {
		System.out.println("game got " + call);
		calls.add(call);
	}

	@Override
	public void onLoginSuccess(QY_User user) {
		this.user = user;
		got("onLoginSuccess " + user);
	}

	@Override
	public void onLoginFailed(int code, String msg) {
		got("onLoginFailed " + code + " " + msg);
	}

	@Override
	public void onPayCallback(int code, String msg) {
		got("onPayCallback " + code + " " + msg);
	}

	@Override
	public void onChannelExit() {
		got("onChannelExit");
	}

	@Override
	public void onLogout(int code, String msg) {
		got("onLogout " + code + " " + msg);
	}

	@Override
	public void onSwitchUser(QY_User user, int code) {
		this.user = user;
		got("onSwitchUser " + code + " " + user);
	}
}
