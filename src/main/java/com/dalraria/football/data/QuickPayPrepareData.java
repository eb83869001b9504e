/*
 * Holds one payment request's role, server and goods details behind getters only; nothing in the
 * class assigns the fields, so a field never filled reads as null, 0 or 0.0 depending on its type.
 */
package com.dalraria.football.data;

/**
 * 游戏发起支付的参数
 */
public class QuickPayPrepareData {
    /**
     * Levels, balance and creation time are strings, not numbers, so no parsing or range check
     * happens here.
     */
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameUserLevel;
    private String vipLevel;
    private String gameBalance;
    private String partyName;
    private String roleCreateTime;
    /**
     * Boxed Long, unlike the primitive count, amount and price, so a missing order id reads as
     * null rather than 0.
     */
    private Long cpOrderID;
    private String goodsName;
    private int count;
    /**
     * Amount and price are separate doubles, and nothing here ties one to count times the other.
     */
    private double amount;
    private String goodsID;
    private String goodsDesc;
    private double price;
    private String extrasParams;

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

    public Long getCpOrderID() {
        return cpOrderID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public double getPrice() {
        return price;
    }

    public String getExtrasParams() {
        return extrasParams;
    }
}
