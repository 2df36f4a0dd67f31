/*
 * Carries one row of the draftbox table. All eighteen fields are plain and mutable, each with a
 * matching getter and setter that store and return the value unchanged, with no checks. Most
 * values, numeric-looking ones such as price, duration, max and min included, are kept as strings,
 * so readers parse them themselves.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * A draft (table draftbox): the template it was made from and its dubbing settings; id is set by UserManager.insertDraftBox (-1 = not saved).
 */
public class DraftBoxItem {

    /**
     * A new instance holds 0, not -1, until setId runs, so an unsaved draft must be marked
     * explicitly.
     */
    private long id;
    /**
     * Int flag that starts at 0 on a new instance.
     */
    private int isDone;
    /**
     * Strings start as null on a new instance, so callers check before use.
     */
    private String videoUrl;
    private String tmPath;
    private String userId;
    private String price;
    private String templateId;
    private String composeTime;
    private String cover;
    private String duration;
    private String tags;
    private String dubbingpath;
    private String dubIndex;
    /**
     * Stored as a single string; nothing here parses or validates it.
     */
    private String dubbing;
    private String max;
    /**
     * max and min are both strings and their order is not checked, so min may exceed max.
     */
    private String min;
    private String tilte;
    /**
     * Int unlike the neighbouring strings, defaulting to 0.
     */
    private int mCustomizeLlevel;

    public long getId() {
        return id;
    }

    /**
     * Overwrites any earlier id with no check, so a negative value is stored as given.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTmPath() {
        return tmPath;
    }

    public void setTmPath(String tmPath) {
        this.tmPath = tmPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getComposeTime() {
        return composeTime;
    }

    public void setComposeTime(String composeTime) {
        this.composeTime = composeTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDubbingpath() {
        return dubbingpath;
    }

    public void setDubbingpath(String dubbingpath) {
        this.dubbingpath = dubbingpath;
    }

    public String getDubIndex() {
        return dubIndex;
    }

    public void setDubIndex(String dubIndex) {
        this.dubIndex = dubIndex;
    }

    public String getDubbing() {
        return dubbing;
    }

    public void setDubbing(String dubbing) {
        this.dubbing = dubbing;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public int getMCustomizeLlevel() {
        return mCustomizeLlevel;
    }

    public void setMCustomizeLlevel(int mCustomizeLlevel) {
        this.mCustomizeLlevel = mCustomizeLlevel;
    }
}
