/*
 * Serializable holder of a name, an image, a remark and an int isGet, exposed through plain
 * getters and setters with no validation; the strings start as null and isGet as 0.
 */
package net.melsavo.company.modules.home.model;

import java.io.Serializable;

public class SignInPresent implements Serializable {
    private String name;
    private String image;
    private String remark;
    private int isGet;
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsGet() {
        return this.isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }
}
