/*
 * Serializable data object for a timeline post: a content type, lists of action codes, image
 * strings, topics and mentioned members, plus text and link fields. Every list field stays null
 * until it is set.
 */
package net.melsavo.company.modules.share;

import java.io.Serializable;
import java.util.List;

import net.melsavo.company.modules.member.Member;

public class JsTimeline implements Serializable{


    private int contentType;
    /**
     * The setters store the list reference passed in and the getters return that same reference,
     * so a change made to a list through either one shows up in this object.
     */
    private List<Integer> action;
    private List<String> images;
    private List<String> topics;
    /**
     * Member objects are kept inside a Serializable object, so serializing a JsTimeline with a
     * non-empty ats list also needs Member to be serializable.
     */
    private List<Member> ats;

    private String content;
    private String url;
    private String imageUrl;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public List<Integer> getAction() {
        return action;
    }

    public void setAction(List<Integer> action) {
        this.action = action;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public List<Member> getAts() {
        return ats;
    }

    public void setAts(List<Member> ats) {
        this.ats = ats;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
}
