/*
 * A category as the server lists it: a name, which can be set, and an image, which can only be
 * read.
 */
package net.melsavo.company.modules.shop.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * 商品分类.
 */
public class GoodsCategory extends Pojo {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }
}
