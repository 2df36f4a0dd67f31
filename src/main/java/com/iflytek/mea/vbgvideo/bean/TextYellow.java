/*
 * Holds the same code, desc, result and userDesc shape as TemplateDetail and Text, but its result
 * carries a single String field. Methods only store and return values, and sensitiveWord stays
 * null until it is set.
 */
package com.iflytek.mea.vbgvideo.bean;

public class TextYellow {
    private String code;
    private String desc;
    private ResultBean result;
    private Object userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ResultBean getResult() {
        return result;
    }

    public Object getUserDesc() {
        return userDesc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setUserDesc(Object userDesc) {
        this.userDesc = userDesc;
    }

    public static class ResultBean {
        /**
         * Kept exactly as given, with no trimming or splitting, so a value holding several words
         * stays one String.
         */
        private String sensitiveWord;

        public String getSensitiveWord() {
            return sensitiveWord;
        }

        public void setSensitiveWord(String sensitiveWord) {
            this.sensitiveWord = sensitiveWord;
        }
    }
}
