/*
 * Carries one article's detail as twelve string fields, each with a plain getter and setter and
 * null until set. Counts, the time and the video flag are strings too, so callers parse or compare
 * them as text.
 */
package com.peldadex.app.bean;

public class ArticleDetailResult {
    /**
     * Counts are text: "12" needs Integer.parseInt before arithmetic, and a null value makes
     * parseInt throw.
     */
    private String comment_count;
    private String content;
    private String create_time;
    /**
     * A string flag, so tests must use equals; == compares references.
     */
    private String has_video;
    private String share_title;
    private String share_url;
    private String title;
    private String top_count;
    private String user_avator;
    private String user_name;
    private String user_top_count;
    /**
     * Stored as one string, with no checking of its content.
     */
    private String video_html;

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getUser_top_count() {
        return user_top_count;
    }

    /**
     * Setters store whatever they are given, null included, with no checks.
     */
    public void setUser_top_count(String user_top_count) {
        this.user_top_count = user_top_count;
    }

    public String getVideo_html() {
        return video_html;
    }

    public void setVideo_html(String video_html) {
        this.video_html = video_html;
    }
}
