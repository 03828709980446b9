/*
 * Runs the whole game flow once on Robolectric: it starts the app server, launches, logs in,
 * submits role data, pays, logs out and exits, printing every callback.
 */
package com.qy.game.handle;

import android.app.Activity;

import appserver.AppServer;

import com.qy.tools.manager.QY_GameRoleInfo;
import com.qy.tools.manager.QY_PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start (no test): a game's run on Robolectric, its host, against the stand-ins in stubs/.
 * Run with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		AppServer server = Game.startServer(null);
		Game game = new Game();
		Activity activity = Game.launch();
		JiuYou_ChannelManager manager = JiuYou_ChannelManager.getInstance();
		manager.setUserListener(game);
		manager.doLogin(activity, game);
		game.await("onLoginSuccess");
		// Set before the role is built, since the tests expect setRoleData to submit only typeIds
		// 0 to 2.
		QY_GameRoleInfo.typeId = 1;
		manager.setRoleData(activity, new QY_GameRoleInfo("r1", "勇者", 12, "z1", "一区", 1700000000L));
		manager.doStartPay(activity, new QY_PayParams("60钻石", 650), game);
		game.await("onPayCallback");
		manager.doLogout(activity, null);
		// The tests expect a logout to be reported twice, so both reports are drained here.
		game.await("onLogout");
		game.await("onLogout");
		manager.doExitQuit(activity, game);
		game.await("onChannelExit");
		server.stop();
	}
}
