/*
 * Holds one feedback entry: its time as a long, its text, a status code and the nested reply.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * One feedback of mine. status 0 has no reply yet.
 */
public class WashMyCoupleBack extends Pojo {
    private long createTime;//时间
    private String content;//内容
    private int status;//状态
    /**
     * Only a getter is declared, so the reply arrives with the entry and isn't set from the app.
     */
    private LaundryFeedbackResponse laundryFeedbackResponse;//回复

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LaundryFeedbackResponse getLaundryFeedbackResponse() {
        return laundryFeedbackResponse;
    }
}
