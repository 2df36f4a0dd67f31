/*
 * Holds a template's dubbing: background music fields that can only be written and clip entries
 * that can only be read, apart from each clip's anchor, which can be both.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * A template's dubbing (the JSON string in its dubbing field, dubbing.txt): the background music and the voiced clips.
 */
public class DubbingBean {

    private String bgm;
    private String bgmUrl;
    private List<ClipsBean> clips;

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    /**
     * Getter only; returns null if no clips were ever set.
     */
    public List<ClipsBean> getClips() {
        return clips;
    }

    public static class ClipsBean {

        private String source;
        private String anchor;
        private String speed;
        private String engineUrl;
        private String gains;

        public String getSource() {
            return source;
        }

        public String getAnchor() {
            return anchor;
        }

        /**
         * The only clip value that can be changed after the clip is built.
         */
        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getSpeed() {
            return speed;
        }

        public String getEngineUrl() {
            return engineUrl;
        }

        public String getGains() {
            return gains;
        }
    }
}
