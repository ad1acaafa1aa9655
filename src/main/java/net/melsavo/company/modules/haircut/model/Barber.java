/*
 * Barber entry from the barbers reply: a name, an image and a remark, with getters only.
 */
package net.melsavo.company.modules.haircut.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 快剪理发师
 */
public class Barber extends Pojo {
    private String name;
    private String image;
    private String remark;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getRemark() {
        return remark;
    }
}
