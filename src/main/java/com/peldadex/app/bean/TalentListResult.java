package com.peldadex.app.bean;

public class TalentListResult {
    private String add_time;
    private String category_name;
    private String comment_count;
    private String id;
    private String link;
    private String name;
    private String point_0;
    private String point_1;
    private String point_2;
    private String talent_img_0;
    private String talent_img_1;
    private String talent_img_2;
    private String talent_max_key;
    private String talent_name_0;
    private String talent_name_1;
    private String talent_name_2;
    private String zan;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoint_0() {
        return point_0;
    }

    public void setPoint_0(String point_0) {
        this.point_0 = point_0;
    }

    public String getPoint_1() {
        return point_1;
    }

    public void setPoint_1(String point_1) {
        this.point_1 = point_1;
    }

    public String getPoint_2() {
        return point_2;
    }

    public void setPoint_2(String point_2) {
        this.point_2 = point_2;
    }

    public String getTalent_img_0() {
        return talent_img_0;
    }

    public void setTalent_img_0(String talent_img_0) {
        this.talent_img_0 = talent_img_0;
    }

    public String getTalent_img_1() {
        return talent_img_1;
    }

    public void setTalent_img_1(String talent_img_1) {
        this.talent_img_1 = talent_img_1;
    }

    public String getTalent_img_2() {
        return talent_img_2;
    }

    public void setTalent_img_2(String talent_img_2) {
        this.talent_img_2 = talent_img_2;
    }

    public String getTalent_max_key() {
        return talent_max_key;
    }

    public void setTalent_max_key(String talent_max_key) {
        this.talent_max_key = talent_max_key;
    }

    public String getTalent_name_0() {
        return talent_name_0;
    }

    public void setTalent_name_0(String talent_name_0) {
        this.talent_name_0 = talent_name_0;
    }

    public String getTalent_name_1() {
        return talent_name_1;
    }

    public void setTalent_name_1(String talent_name_1) {
        this.talent_name_1 = talent_name_1;
    }

    public String getTalent_name_2() {
        return talent_name_2;
    }

    public void setTalent_name_2(String talent_name_2) {
        this.talent_name_2 = talent_name_2;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
