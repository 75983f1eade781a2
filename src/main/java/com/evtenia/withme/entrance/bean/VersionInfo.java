/*
 * Describes an app release offered as an update: release notes, version number, download location,
 * creation time, channel, upgrade kind, and a flag saying whether a newer version exists. Each
 * field is set and read on its own, and no method derives one field from another.
 */
package com.evtenia.withme.entrance.bean;

import java.io.Serializable;

/**
 * 新版本信息
 */

public class VersionInfo implements Serializable {
    public static final long serialVersionUID = 203755855022443908L;

    /**
     * Values meant for upgradeTypeCode: 1 matches the prompted upgrade and 2 the forced upgrade
     * described on upgradeType.
     */
    public static final int UPDATE_TYPE_TIP=1;
    public static final int UPDATE_TYPE_FORCE=2;

    public String describe;//描述——新版本升级日志
    public String num;//版本号
    public String location;//下载地址
    /**
     * Stored as a long, with no unit fixed by this class.
     */
    public long createTime;//创建时间
    public String appClientType;//app渠道名称
    public int appClientTypeCode;//app渠道号
    /**
     * String form of the upgrade kind. setUpgradeType does not touch upgradeTypeCode, so callers
     * must set both when they need them to agree.
     */
    public String upgradeType;//升级类型：1提示升级，2强制升级
    public int upgradeTypeCode;
    public boolean haveNewVersion;

    public String getDescribe() {
        return describe;
    }

    public String getNum() {
        return num;
    }

    public String getLocation() {
        return location;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAppClientType() {
        return appClientType;
    }

    public int getAppClientTypeCode() {
        return appClientTypeCode;
    }

    public String getUpgradeType() {
        return upgradeType;
    }

    public int getUpgradeTypeCode() {
        return upgradeTypeCode;
    }

    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAppClientType(String appClientType) {
        this.appClientType = appClientType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setAppClientTypeCode(int appClientTypeCode) {
        this.appClientTypeCode = appClientTypeCode;
    }

    public void setUpgradeTypeCode(int upgradeTypeCode) {
        this.upgradeTypeCode = upgradeTypeCode;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setHaveNewVersion(boolean haveNewVersion) {
        this.haveNewVersion = haveNewVersion;
    }
}
