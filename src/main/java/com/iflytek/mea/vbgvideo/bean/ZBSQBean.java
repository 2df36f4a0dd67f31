package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * Response of v13/sysconfig/getbanner for a page entry (dtgc, zbsq): result[0].paramValue is the page URL.
 */
public class ZBSQBean {

    private List<ResultItem> result;

    public List<ResultItem> getResult() {
        return result;
    }

    public static class ResultItem {

        private String paramValue;

        public String getParamValue() {
            return paramValue;
        }
    }
}
