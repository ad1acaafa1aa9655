/*
 * Service settings returned by getConfig, with getters only. Price and business hours are plain
 * strings, so any arithmetic or formatting on them must parse them first. haircut_csh is passed
 * through unchanged.
 */
package net.melsavo.company.modules.haircut.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 快剪服务配置: the shop, its price, hours and service phone.
 */
public class HairCutConfig extends Pojo {
    private String image;
    private String title;
    private String address;
    private String price;
    private String business_hours;
    private String haircut_csh;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public String getHaircut_csh() {
        return haircut_csh;
    }
}
