/*
 * Holds display values for one template as eight String fields, each with a getter and setter that
 * store or return it unchanged. This includes duration, renderTimes and price, which
 * CustomMakeTempalteDetailBean keeps as int.
 */
package com.iflytek.mea.vbgvideo.bean;

public class DisplayTemplate {
    private String preViewUrl;
    /**
     * The field and its accessors are spelled tilte, so under JavaBean naming the property is
     * tilte; renaming only the field or only the accessors would split them apart.
     */
    private String tilte;
    private String desc;
    /**
     * No numeric form is enforced on these Strings. A caller building one from an int such as 120
     * must convert it, for example with String.valueOf, and parse it back before any arithmetic.
     */
    private String duration;
    private String renderTimes;
    private String price;
    private String id;
    private String tags;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPreViewUrl() {
        return preViewUrl;
    }

    public void setPreViewUrl(String preViewUrl) {
        this.preViewUrl = preViewUrl;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRenderTimes() {
        return renderTimes;
    }

    public void setRenderTimes(String renderTimes) {
        this.renderTimes = renderTimes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
