/*
 * Holds id, job, level and name for one entry, all Strings returned as set. level is text, so
 * ordering entries by it needs parsing or a string comparison chosen by the caller.
 */
package com.peldadex.app.bean;

public class RScreenServer {
    private String id;
    private String job;
    private String level;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
