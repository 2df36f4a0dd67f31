/*
 * Holds a cover string, a route string and a nested params record of five strings, all moved in
 * and out through plain getters and setters with no checks or conversions. Every field is a
 * reference, so each reads null until set, and getParams must be checked for null before its
 * values are read.
 */
package com.iflytek.mea.vbgvideo.bean;

public class PopContentRouteBean {
    private String cover;
    private ParamsBean params;
    private String route;

    public String getCover() {
        return cover;
    }

    public ParamsBean getParams() {
        return params;
    }

    public String getRoute() {
        return route;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Static nested, so a params record can exist and be set on any PopContentRouteBean without an
     * enclosing instance.
     */
    public static class ParamsBean {

        private String childCategoryName;
        private String metadata;
        private String scene;
        private String templateId;
        private String templateTitle;
        public String getChildCategoryName() {
            return childCategoryName;
        }

        public String getMetadata() {
            return metadata;
        }

        public String getScene() {
            return scene;
        }

        public String getTemplateId() {
            return templateId;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public void setChildCategoryName(String childCategoryName) {
            this.childCategoryName = childCategoryName;
        }

        /**
         * Stores metadata as an unparsed string; nothing here interprets it.
         */
        public void setMetadata(String metadata) {
            this.metadata = metadata;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }
    }
}
