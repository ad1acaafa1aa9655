/*
 * Serializable triple of link url, image url and summary text, with plain getters and setters and
 * no checks.
 */
package net.melsavo.company.modules.share;

import java.io.Serializable;

public class TimelineLink implements Serializable {

    private String url;

    private String imageUrl;

    private String summary;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
