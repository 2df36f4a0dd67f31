/*
 * Holds the parsed banner configuration: a list of result items, each with a list of banners whose
 * fields describe what to show and where it leads. The class only exposes getters and sets nothing
 * itself; each getter returns null, or 0 for the VIP flag, when its field was never filled.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of v13/sysconfig/getbanner (banner, banner_personal, banner_enterprise, banner_manual).
 * result[0].paramValue lists the banners; videoType tells what a banner opens.
 */
public class BannerBean {

    private String code;
    /**
     * Callers must check that the list is non-null and non-empty before reading the first entry.
     */
    private List<ResultItem> result;

    public String getCode() {
        return code;
    }

    public List<ResultItem> getResult() {
        return result;
    }

    public static class ResultItem {

        private ArrayList<ParamValueItem> paramValue;

        public ArrayList<ParamValueItem> getParamValue() {
            return paramValue;
        }

        public static class ParamValueItem {

            /**
             * Kept as text, so comparisons against it must use the string form.
             */
            private String videoType;
            private String id;
            private String cover;
            private String title;
            private String description;
            private String tags;
            private String preview;
            /**
             * Duration is a string here, not a number, so it must be parsed before any arithmetic.
             */
            private String duration;
            private String scene;
            private String childCategoryName;
            /**
             * An int flag, unlike the string fields around it; the template adapters treat 1 as
             * VIP for their own beans.
             */
            private int is_vip_template;
            private List<MetadataBean> metadata;

            public String getVideoType() {
                return videoType;
            }

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getTags() {
                return tags;
            }

            public String getPreview() {
                return preview;
            }

            public String getDuration() {
                return duration;
            }

            public String getScene() {
                return scene;
            }

            public String getChildCategoryName() {
                return childCategoryName;
            }

            public int getIs_vip_template() {
                return is_vip_template;
            }

            public List<MetadataBean> getMetadata() {
                return metadata;
            }

            public static class MetadataBean {

                private String resolution;

                public String getResolution() {
                    return resolution;
                }
            }
        }
    }
}
