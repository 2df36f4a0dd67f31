/*
 * Holds one page of a template listing as plain text: result carries a hasNextPage flag and the
 * list of templates, each with its id, title, description, cover, tags, price, render count and
 * duration. The classes have only getters, so their fields are filled only by reading a response
 * into them and stay null otherwise.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * Response of v13/template/gettemplatesbypage read as text: hasNextPage "0" = last page.
 */
public class TemplateInfo {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String hasNextPage;
        /**
         * Stays null if the response leaves the list out, so check it before looping.
         */
        private List<TemplateDTO> templateDTOs;

        public String getHasNextPage() {
            return hasNextPage;
        }

        public List<TemplateDTO> getTemplateDTOs() {
            return templateDTOs;
        }

        public static class TemplateDTO {

            private String id;
            private String title;
            private String description;
            private String cover;
            private String tags;
            /**
             * price, render_times and duration are all Strings and must be parsed before any
             * arithmetic or comparison.
             */
            private String price;
            private String render_times;
            private String duration;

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

            public String getTags() {
                return tags;
            }

            public String getPrice() {
                return price;
            }

            public String getRender_times() {
                return render_times;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
