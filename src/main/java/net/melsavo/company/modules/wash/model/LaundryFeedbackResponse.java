/*
 * Holds the text of one reply, both readable and settable, as part of a feedback entry.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * The service's reply to a feedback.
 */
public class LaundryFeedbackResponse extends Pojo {
    private String content;//回复内容

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
