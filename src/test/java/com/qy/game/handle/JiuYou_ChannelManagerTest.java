/*
 * Robolectric tests of JiuYou_ChannelManager against a local app server and a UCGameSdk whose
 * given map keeps the last params of each SDK call. Each test gets a fresh manager, SDK and
 * server, launches the init activity and registers Game as the listener. The tests then drive
 * login, role data, pay, logout, exit and lifecycle forwarding, and assert on Game's recorded
 * callbacks, the SDK's params and Robolectric shadows.
 */
package com.qy.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;

import appserver.AppServer;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.qy.tools.manager.QY_GameRoleInfo;
import com.qy.tools.manager.QY_Notice;
import com.qy.tools.manager.QY_PayParams;
import com.qy.tools.manager.QY_User;
import com.qy.tools.utils.QY_Constants;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiuYou_ChannelManagerTest {
	private final Game game = new Game();
	private AppServer server;
	private Activity activity;
	private JiuYou_ChannelManager manager;

	@Before
	public void startProcess() throws Exception {
		// Robolectric keeps statics between tests: each test gets the manager and the SDK of a new process.
		Field instance = JiuYou_ChannelManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Replaces the SDK singleton so that recorded calls and flags such as submitOrder start
		// clear.
		Field sdk = UCGameSdk.class.getDeclaredField("sdk");
		sdk.setAccessible(true);
		sdk.set(null, new UCGameSdk());
		// The server must be up before any login; launch already runs appInit.
		server = Game.startServer(null);
		activity = Game.launch();
		manager = JiuYou_ChannelManager.getInstance();
		manager.setUserListener(game);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static UCGameSdk sdk() {
		return UCGameSdk.defaultSdk();
	}

	/**
	 * Waits for the game callback, then returns the user that Game stored from it.
	 */
	private QY_User login() throws InterruptedException {
		manager.doLogin(activity, game);
		game.await("onLoginSuccess");
		return game.user;
	}

	private QY_GameRoleInfo role(int typeId) {
		// Static and not reset by startProcess, so each caller sets it just before setRoleData.
		QY_GameRoleInfo.typeId = typeId;
		QY_GameRoleInfo role = new QY_GameRoleInfo("r1", "勇者", 12, "z1", "一区", 1700000000L);
		manager.setRoleData(activity, role);
		return role;
	}

	@Test
	public void launcherInitsTheSdkWithGameIdAndPullupInfo() {
		// Launch in startProcess already stored the URI and ran init, so the test only reads the
		// results.
		assertEquals(Game.PULLUP, JiuYou_InitActivity.pullupInfo);
		SDKParams init = sdk().given.get("initSdk");
		assertEquals(123456, ((ParamInfo) init.get("gameParams")).getGameId());
		assertEquals(Game.PULLUP, init.get("pullup_info"));
		manager.doLogin(activity, game);
		assertTrue("initialized: doLogin goes straight to the SDK's login", sdk().given.containsKey("login"));
	}

	@Test
	public void loginExchangesTheSidForTheServersUser() throws InterruptedException {
		QY_User user = login();
		// A fresh server counts from 10000, so the first user is 10001, named player10001; the
		// 12-character channel id is the server's MD5 prefix of the sid.
		assertEquals("10001", user.getUserId());
		assertFalse(user.getToken().isEmpty());
		assertEquals(12, user.getChannelUserId().length());
		assertEquals("player10001", user.getChannelUserName());
		assertFalse(user.getChannelToken().isEmpty());
	}

	@Test
	public void loginWithANoticeOpensTheNoticePage() throws Exception {
		// Restarted so that this server's replies carry a notice URL, which login is expected to
		// open in QY_Notice.
		server.stop();
		String url = QY_Constants.URL_SERVER + "/notice";
		server = Game.startServer(url);
		login();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QY_Notice.class.getName(), intent.getComponent().getClassName());
		QY_Notice notice = Robolectric.buildActivity(QY_Notice.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void switchUserExchangesAgainAndTellsTheListener() throws InterruptedException {
		QY_User user = login();
		// The test expects this call to give a switch callback with code 0; the server maps the
		// same sid to the same user, so the ids match.
		manager.onGotTokenInfo(activity, 1);
		game.await("onSwitchUser 0");
		assertEquals(user.getUserId(), game.user.getUserId());
		assertEquals(user.getChannelUserId(), game.user.getChannelUserId());
	}

	@Test
	public void loginFailures() throws InterruptedException {
		// the exchange is asked before the SDK's sid arrived: the server refuses the empty token
		manager.doLogin(activity, game);
		manager.onGotTokenInfo(activity, 0);
		assertEquals("onLoginFailed 1 登录失败:1#channelToken is empty", game.await("onLoginFailed"));
		// The SDK's own login still completes, so a success follows the early failure.
		game.await("onLoginSuccess");
		server.stop();
		manager.onGotTokenInfo(activity, 0);
		// The callback and the toast differ only in the comma, ASCII against full-width, and the
		// test pins both exactly.
		assertEquals("onLoginFailed 1 网络异常,请稍后再试", game.await("onLoginFailed"));
		assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginBeforeTheInitEventInitsAgainAndLogsInLater() throws InterruptedException {
		// After a second appInit the test expects neither doLogin to reach the SDK yet, and one
		// success at least 4.5 s later, which fits within await's limit of about 10 s.
		manager.appInit(activity, true);
		long start = System.currentTimeMillis();
		manager.doLogin(activity, game);
		manager.doLogin(activity, game);
		assertFalse(sdk().given.containsKey("login"));
		game.await("onLoginSuccess");
		assertTrue(System.currentTimeMillis() - start >= 4500);
	}

	@Test
	public void roleDataGoesToTheSdkForTypeIds0To2() {
		// typeId 3 is outside 0 to 2, so nothing is submitted; with 1 the role is.
		role(3);
		assertNull(sdk().given.get("submitRoleData"));
		role(1);
		SDKParams data = sdk().given.get("submitRoleData");
		assertEquals("r1", data.get("roleId"));
		assertEquals("勇者", data.get("roleName"));
		assertEquals("z1", data.get("zoneId"));
		assertEquals("一区", data.get("zoneName"));
		// roleLevel and roleCTime reach the SDK as long values, 12L and 1700000000L.
		assertEquals(12L, data.get("roleLevel"));
		assertEquals(1700000000L, data.get("roleCTime"));
	}

	@Test
	public void payCreatesAServerOrderAndOpensTheSdkPay() throws InterruptedException {
		QY_User user = login();
		role(0);
		QY_PayParams first = new QY_PayParams("60钻石", 650);
		manager.doStartPay(activity, first, game);
		assertEquals("onPayCallback 2 支付界面关闭", game.await("onPayCallback"));
		SDKParams pay = sdk().given.get("pay");
		// 650 fen becomes the yuan string "6.50" with two decimals; 3000 later gives "30.00".
		assertEquals("6.50", pay.get("amount"));
		assertEquals(first.getOrderId(), pay.get("cpOrderId"));
		assertEquals(user.getChannelUserId(), pay.get("accountId"));
		assertEquals("http://127.0.0.1:18780/notify", pay.get("notifyUrl"));
		// Cancels the latest dialog, the first pay's progress dialog, and idles the looper before
		// the second pay.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Flag on the recording SDK that makes its pay report code 3, processing, instead of 2.
		sdk().submitOrder = true;
		QY_PayParams second = new QY_PayParams("月卡", 3000);
		manager.doStartPay(activity, second, game);
		assertEquals("onPayCallback 3 支付处理中", game.await("onPayCallback"));
		assertEquals("30.00", sdk().given.get("pay").get("amount"));
		assertNotEquals(first.getOrderId(), second.getOrderId());
		// Each order gets a new server orderId, so the two signs differ as well.
		assertNotEquals(pay.get("sign"), sdk().given.get("pay").get("sign"));
	}

	@Test
	public void payFailures() throws Exception {
		login();
		role(0);
		// A restarted server has an empty user table, so it refuses the logged-in user and token
		// with code 1.
		server.stop();
		server = Game.startServer(null);
		manager.doStartPay(activity, new QY_PayParams("60钻石", 650), game);
		assertEquals("onPayCallback 1 user or token is not valid", game.await("onPayCallback"));
		server.stop();
		manager.doStartPay(activity, new QY_PayParams("60钻石", 650), game);
		assertEquals("onPayCallback 1 网络异常,请稍后再试", game.await("onPayCallback"));
		// After this error the test expects doStartPay only to show a toast and never reach the
		// SDK.
		manager.onGotError(0);
		manager.doStartPay(activity, new QY_PayParams("60钻石", 650), game);
		assertEquals("服务器连接失败。。。", ShadowToast.getTextOfLatestToast());
		assertNull(sdk().given.get("pay"));
	}

	@Test
	public void logoutTellsTheListenerTwiceThenRefusesPayAndLogsInAgain() throws InterruptedException {
		QY_User first = login();
		manager.doLogout(activity, null);
		// Both logout reports carry code 0; after them, pay gives no callback and no SDK call, and
		// a new login gets a different server user.
		assertEquals("onLogout 0 注销成功", game.await("onLogout"));
		assertEquals("onLogout 0 注销成功", game.await("onLogout"));
		role(0);
		manager.doStartPay(activity, new QY_PayParams("60钻石", 650), game);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.calls.isEmpty());
		assertNull(sdk().given.get("pay"));
		assertNotEquals(first.getUserId(), login().getUserId());
	}

	@Test
	public void exitTellsTheGame() throws InterruptedException {
		manager.doExitQuit(activity, game);
		game.await("onChannelExit");
	}

	@Test
	public void forwardedActivityResultAndDestroy() {
		// With these arguments the manager is expected to show a toast confirming that the result
		// was forwarded.
		manager.onActivityResult(activity, 1, Activity.RESULT_OK, null);
		assertEquals("onActivityResult 回调正常", ShadowToast.getTextOfLatestToast());
		manager.onDestroy(activity);
		// ShadowProcess records the kill instead of ending the JVM, so the test goes on.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		manager.doExitQuit(activity, game);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the receiver is unregistered", game.calls.isEmpty());
	}
}
