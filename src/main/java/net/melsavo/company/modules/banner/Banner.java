/*
 * A plain bean for one banner: title, picture, link and the screen position. Title, image and url
 * have setters; position only has a getter.
 */
package net.melsavo.company.modules.banner;

import net.melsavo.android.lib.entity.Pojo;

/**
 * A banner picture shown at the top of a screen; the position says which screen (1 the shop,
 * 6 the laundry). A tap opens its url, if it has one.
 */
public class Banner extends Pojo {
    private String title;
    private String image;
    private String url;
    /**
     * Read-only to callers; no setter here sets it.
     */
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }
}
