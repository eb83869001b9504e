/*
 * Read-only record of the role details the game reports, exposed only through getters; with no
 * setters or value constructor here, unfilled strings read as null and isCreate as 0.
 */
package com.dalraria.football.data;

/**
 * 游戏上报的角色信息
 */
public class QuickUserInfoData {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    /**
     * Level, VIP level, balance, power and creation time are all strings, so nothing here checks
     * that they hold numbers.
     */
    private String gameUserLevel;
    private String vipLevel;
    private String gameBalance;
    private String partyName;
    private String roleCreateTime;
    private String partyId;
    private String gameRoleGender;
    private String gameRolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    /**
     * A single string rather than a list; this class does no parsing of it.
     */
    private String friendlist;
    /**
     * The only primitive field: an int rather than a boolean, read through getIsCreate, and 0 when
     * never set.
     */
    private int isCreate;

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public String getGameUserLevel() {
        return gameUserLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getGameBalance() {
        return gameBalance;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfession() {
        return profession;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public int getIsCreate() {
        return isCreate;
    }
}
