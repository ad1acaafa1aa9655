/*
 * Holds only a title with a getter; anything else comes from Pojo.
 */
package net.melsavo.company.modules.gift;

import net.melsavo.android.lib.entity.Pojo;

/**
 * A gift topic or theme.
 */
public class GiftTopic extends Pojo {
    private String title;

    public String getTitle() {
        return title;
    }
}
