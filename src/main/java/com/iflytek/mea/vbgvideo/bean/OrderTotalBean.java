/*
 * Holds a reply with code, desc, an Object userDesc and a ResultBean of three counters, each
 * reached through plain getters and setters with no checks.
 */
package com.iflytek.mea.vbgvideo.bean;

public class OrderTotalBean {

    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Typed Object, so any value can be stored; callers must test its runtime type before casting.
     */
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
         * The three counters are text; for arithmetic parse them first, for example
         * Integer.parseInt("3") gives 3, while null or "3a" throws NumberFormatException.
         */
        private String renderFail;
        private String renderedTotal;
        private String renderingTotal;

        public String getRenderFail() {
            return renderFail;
        }

        public String getRenderedTotal() {
            return renderedTotal;
        }

        public String getRenderingTotal() {
            return renderingTotal;
        }

        public void setRenderFail(String renderFail) {
            this.renderFail = renderFail;
        }

        public void setRenderedTotal(String renderedTotal) {
            this.renderedTotal = renderedTotal;
        }

        public void setRenderingTotal(String renderingTotal) {
            this.renderingTotal = renderingTotal;
        }
    }

}
