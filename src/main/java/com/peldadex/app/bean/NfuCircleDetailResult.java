/*
 * Holds one detail record as ten strings plus the imgs array, each behind a getter and setter with
 * no checks. has_video is stored independently of video_iframe, so nothing here keeps the two
 * consistent.
 */
package com.peldadex.app.bean;

public class NfuCircleDetailResult {
    private String add_time;
    private String content;
    private String has_video;
    /**
     * imgs is the only array field. It is null until set, and looping over a null array throws
     * NullPointerException, while an empty one simply yields no elements.
     */
    private String[] imgs;
    private String reply_count;
    private String share_title;
    private String share_url;
    private String top_count;
    private String user_avator;
    private String user_name;
    private String video_iframe;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    /**
     * Returns the same array reference that is stored, not a copy, so changing an element through
     * the result also changes this object's imgs.
     */
    public String[] getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's array itself, so later writes the caller makes to that array show up
     * through getImgs.
     */
    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTop_count() {
        return top_count;
    }

    public void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getVideo_iframe() {
        return video_iframe;
    }

    public void setVideo_iframe(String video_iframe) {
        this.video_iframe = video_iframe;
    }
}
