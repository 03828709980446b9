/*
 * Stand-in for the UC game SDK (a sign-in and billing service that cannot be had here):
 * only what JiuYou_ChannelManager calls.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
