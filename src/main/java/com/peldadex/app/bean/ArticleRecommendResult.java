/*
 * Holds five strings, article_id, category, cover, domain and title, each behind a plain getter
 * and setter, all null until set.
 */
package com.peldadex.app.bean;

public class ArticleRecommendResult {
    /**
     * The id is text, so ids compare with equals rather than ==.
     */
    private String article_id;
    private String category;
    private String cover;
    private String domain;
    private String title;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
