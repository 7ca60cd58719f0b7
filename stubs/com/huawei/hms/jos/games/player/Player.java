/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos.games.player;

public class Player {

	private final String displayName;
	private final String playerId;
	private final String signTs;
	private final int level;
	private final String playerSign;

	public Player(String displayName, String playerId, String signTs, int level, String playerSign) {
		this.displayName = displayName;
		this.playerId = playerId;
		this.signTs = signTs;
		this.level = level;
		this.playerSign = playerSign;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getSignTs() {
		return signTs;
	}

	public int getLevel() {
		return level;
	}

	public String getPlayerSign() {
		return playerSign;
	}
}
