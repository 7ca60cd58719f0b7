/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos.games.player;

public class PlayerRoleInfo {

	private String roleId;
	private String roleName;
	private String serverName;
	private String serverId;
	private String playerId;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
}
