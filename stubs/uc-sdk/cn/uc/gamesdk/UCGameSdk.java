/*
 * Stand-in for the UC game SDK (a sign-in and billing service that cannot be had here):
 * only what JiuYou_ChannelManager calls.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers each call with the event the real SDK would send, posted to the main thread after the
 * call returns. Billing answers unpaid (event 8) unless a test sets submitOrder.
 */
public class UCGameSdk {
	private static UCGameSdk sdk = new UCGameSdk();

	/** What each call was given last, by the call's name (what a test reads). */
	public final Map<String, SDKParams> given = new HashMap<>();
	/** Set only by a test's own call: pay then submits the order (event 7). */
	public boolean submitOrder;

	private final List<SDKEventReceiver> receivers = new ArrayList<>();
	private boolean inited;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		given.put("initSdk", params);
		ParamInfo gameParams = (ParamInfo) params.get("gameParams");
		inited = gameParams != null && gameParams.getGameId() > 0;
		if (inited) {
			post(1);
		} else {
			post(2, "gameId is not valid");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, "login", params);
		post(4, UUID.randomUUID().toString());
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, "logout", params);
		post(13);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, "submitRoleData", params);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, "exit", params);
		post(15, "exit");
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity, "pay", params);
		for (String key : new String[] {"amount", "cpOrderId", "accountId", "sign"}) {
			if (TextUtils.isEmpty((String) params.get(key))) {
				throw new IllegalArgumentException(key + " is missing");
			}
		}
		OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat((String) params.get("amount")), 0, "");
		post(submitOrder ? 7 : 8, order);
	}

	private void check(Activity activity, String call, SDKParams params) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
		given.put(call, params);
	}

	/** Calls each registered receiver's @Subscribe(event) method on the main thread. */
	private void post(final int event, final Object... args) {
		new Handler(Looper.getMainLooper()).post(() -> {
			List<SDKEventReceiver> now;
			synchronized (this) {
				now = new ArrayList<>(receivers);
			}
			for (SDKEventReceiver receiver : now) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe != null && subscribe.event() == event) {
						method.setAccessible(true);
						try {
							method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : args);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		});
	}
}
