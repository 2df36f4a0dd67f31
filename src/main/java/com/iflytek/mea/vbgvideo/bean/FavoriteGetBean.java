/*
 * Holds one page of the favorites list: a flag for further pages and the page's templates.
 * Template entries mostly expose read-only server values, plus two booleans with setters that
 * CollectAdapter reads to decide whether a cell shows its select mark and whether that mark is
 * checked.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * Response of v15/favorite/get: the collected templates; hasNextPage 1 = more pages.
 */
public class FavoriteGetBean {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Int flag defaulting to 0, so a missing value reads as no further page.
         */
        private int hasNextPage;
        /**
         * Null until filled; the getter returns it with no fallback.
         */
        private List<VideoTemplateListBean> videoTemplateList;

        public int getHasNextPage() {
            return hasNextPage;
        }

        public List<VideoTemplateListBean> getVideoTemplateList() {
            return videoTemplateList;
        }

        public static class VideoTemplateListBean {

            private String id;
            private String title;
            private String description;
            private String cover;
            private String preview;
            private String tags;
            /**
             * A plain string here, unlike the list of objects BannerBean uses for metadata.
             */
            private String metadata;
            /**
             * An int; CollectAdapter turns it into text for the render-times line.
             */
            private int render_times;
            private int is_vip_template;
            /**
             * Either this flag or the adapter's edit mode makes the select mark visible; false by
             * default.
             */
            private boolean isshowselect;
            private boolean isSelected;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getCover() {
                return cover;
            }

            public String getPreview() {
                return preview;
            }

            public String getTags() {
                return tags;
            }

            public String getMetadata() {
                return metadata;
            }

            public int getRender_times() {
                return render_times;
            }

            public int getIs_vip_template() {
                return is_vip_template;
            }

            public boolean getIsshowselect() {
                return isshowselect;
            }

            public void setIsshowselect(boolean isshowselect) {
                this.isshowselect = isshowselect;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
