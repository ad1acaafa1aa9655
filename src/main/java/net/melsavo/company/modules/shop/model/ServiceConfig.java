/*
 * One grid entry as the server sends it; only its name can be changed after loading.
 */
package net.melsavo.company.modules.shop.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One entry of the shop tab's service grid. Type 1 opens its url in a web page; type 2 opens the
 * in-app service given by businessType (1 laundry, 3 haircut). Disabled entries aren't shown.
 */
public class ServiceConfig extends Pojo {
    private String name;
    private String image;
    private String url;
    /**
     * Unset, these primitives default to 0 and false, so an entry that lacks enabled counts as
     * disabled.
     */
    private int type;
    private int businessType;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getBusinessType() {
        return businessType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
