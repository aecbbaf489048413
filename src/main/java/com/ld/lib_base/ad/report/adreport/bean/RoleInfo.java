package com.ld.lib_base.ad.report.adreport.bean;

/**
 * 角色数据
 */
public class RoleInfo {


    /**
     * 游戏服务器
     */
    public String serverName;
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 角色id
     */
    public String roleId;
    /**
     * 角色等级
     */
    public int roleLevel;
    /**
     * 角色VIP等级
     */
    public int vipLevel;
    /**
     * 角色战力
     */
    public int powerNum;

}
