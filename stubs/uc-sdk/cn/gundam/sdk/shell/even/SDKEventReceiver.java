/*
 * Stand-in for the UC game SDK (a sign-in and billing service that cannot be had here):
 * only what JiuYou_ChannelManager calls.
 */
package cn.gundam.sdk.shell.even;

/** The game's receiver: its @Subscribe methods get the SDK's events. */
public abstract class SDKEventReceiver {
}
