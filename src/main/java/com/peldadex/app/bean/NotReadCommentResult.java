/*
 * Holds seven strings, user_name, content, article_id, category_1, domain, id and is_bbs, each
 * read and replaced by its own accessor pair with no checks; fields start null.
 */
package com.peldadex.app.bean;

public class NotReadCommentResult {
    /**
     * Fields are declared in a different order from their accessors, which has no effect, since
     * each accessor touches only its own field.
     */
    private String user_name;
    private String content;
    private String article_id;
    private String category_1;
    private String domain;
    private String id;
    private String is_bbs;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getCategory_1() {
        return category_1;
    }

    public void setCategory_1(String category_1) {
        this.category_1 = category_1;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_bbs() {
        return is_bbs;
    }

    /**
     * is_bbs is kept as text, so a check against a flag value must compare strings.
     */
    public void setIs_bbs(String is_bbs) {
        this.is_bbs = is_bbs;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
