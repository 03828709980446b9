/*
 * Immutable role record passed to setRoleData, plus one static typeId that every instance shares
 * and that is read when used.
 */
package com.qy.tools.manager;

/** 游戏角色信息；typeId 由游戏设置：0 创建角色，1 进入游戏，2 角色升级 */
public class QY_GameRoleInfo {
	public static int typeId;

	private final String roleId;
	private final String roleName;
	private final long roleLevel;
	private final String zoneId;
	private final String zoneName;
	private final long createTime;

	public QY_GameRoleInfo(String roleId, String roleName, long roleLevel, String zoneId, String zoneName, long createTime) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
		this.createTime = createTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public long getRoleLevel() {
		return roleLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public long getCreateTime() {
		return createTime;
	}

	@Override
	public String toString() {
		// Prints the current static typeId, not the one in force at construction: build a role,
		// set typeId to 2, and this shows typeId=2.
		return "QY_GameRoleInfo{typeId=" + typeId + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", createTime=" + createTime + "}";
	}
}
