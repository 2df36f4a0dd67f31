/*
 * Holds a version reply in a different shape from the other beans here. The status fields code,
 * desc and userDesc are grouped in a separate BaseResult object, and the payload sits in Body,
 * which in turn holds a Config. All three nested classes are static, and every member is a plain
 * field with a getter and setter, so nothing is parsed or checked and each level may be null.
 * Reading the share link, for example, means going through getBody, getConfig and getShareUrl,
 * checking each result for null.
 */
package com.iflytek.mea.vbgvideo.bean;

public class VersionBean {

    private BaseResult baseResult;
    private Body body;



    public BaseResult getBaseResult() {
        return baseResult;
    }

    public Body getBody() {
        return body;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Status block kept apart from Body. The two are set independently, so a reply can carry a
     * status with a null body, or the reverse.
     */
    public static class BaseResult {

        private String code;
        private String desc;
        private String userDesc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }
    }

    /**
     * Payload block. update, version, confVer and downloadType are all Strings, so no number or
     * boolean conversion happens in this class.
     */
    public static class Body {

        private String baseUrl;
        private String channelId;

        private String confVer;
        /**
         * Config is a nested class of VersionBean, not of Body, so its type is written
         * VersionBean.Config even though it is reached through Body.
         */
        private Config config;
        private String downloadType;
        private String id;
        private String osId;
        private String update;
        private String url;
        private String version;
        private String versionTip;

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getConfVer() {
            return confVer;
        }

        public Config getConfig() {
            return config;
        }

        public String getDownloadType() {
            return downloadType;
        }

        public String getId() {
            return id;
        }

        public String getOsId() {
            return osId;
        }

        public String getUpdate() {
            return update;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public String getVersionTip() {
            return versionTip;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setConfVer(String confVer) {
            this.confVer = confVer;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        public void setDownloadType(String downloadType) {
            this.downloadType = downloadType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOsId(String osId) {
            this.osId = osId;
        }

        public void setUpdate(String update) {
            this.update = update;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionTip(String versionTip) {
            this.versionTip = versionTip;
        }
    }

    public static class Config {

        /**
         * Kept as a String, not a boolean, so the text is returned exactly as set.
         */
        private String isShowPrice;
        private String recommendUrl;
        private String shareUrl;

        public String getIsShowPrice() {
            return isShowPrice;
        }

        public String getRecommendUrl() {
            return recommendUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setIsShowPrice(String isShowPrice) {
            this.isShowPrice = isShowPrice;
        }

        public void setRecommendUrl(String recommendUrl) {
            this.recommendUrl = recommendUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
