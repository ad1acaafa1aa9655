/*
 * Holds one version record: the version, remark and update time strings, each starting empty, plus
 * a boolean flag starting false. It is read and written only through plain accessors, and being
 * Serializable it can be put in an Intent extra or a Bundle.
 */
package net.melsavo.company.modules.version;

import java.io.Serializable;

/**
 * 版本实体类
 */
public class Version implements Serializable{
    // 版本号
    private String version = "";

    // 备注
    private String remark = "";

    // 更新时间
    private String updateTime = "";

    /**
     * Nothing in this class sets the flag; it reads false until a caller passes true to
     * setVersionUpdate.
     */
    private boolean versionUpdate = false;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isVersionUpdate() {
        return versionUpdate;
    }

    public void setVersionUpdate(boolean versionUpdate) {
        this.versionUpdate = versionUpdate;
    }
}
