/*
 * Extends UpLoad.Item with two long identifiers, draftBoxId and id, each 0 until set; everything
 * else comes from the inherited class.
 */
package com.iflytek.mea.vbgvideo.bean;

public class TemplateTextBean extends UpLoad.Item{
    private long draftBoxId;
    private long id;

    public long getDraftBoxId() {
        return draftBoxId;
    }

    public long getId() {
        return id;
    }

    public void setDraftBoxId(long draftBoxId) {
        this.draftBoxId = draftBoxId;
    }

    public void setId(long id) {
        this.id = id;
    }
}
