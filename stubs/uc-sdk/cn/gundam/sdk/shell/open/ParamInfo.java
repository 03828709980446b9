/*
 * Stand-in for the UC game SDK (a sign-in and billing service that cannot be had here):
 * only what JiuYou_ChannelManager calls.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int gameId;
	private UCOrientation orientation;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
