/*
 * Wraps a single video entry. The outer object carries code, desc and userDesc beside a Result
 * whose only content is one UserVideo.Result.UserVideoDTO. A detail entry therefore has the same
 * fields and the same getUrl replacement of null or empty with "" as an entry in the UserVideo
 * list.
 */
package com.iflytek.mea.vbgvideo.bean;

public class UserVideoDetail {

    private String code;
    private String desc;
    private Result result;
    private String userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Result getResult() {
        return result;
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

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public static class Result {
        private UserVideo.Result.UserVideoDTO userVideoDTO;

        public UserVideo.Result.UserVideoDTO getUserVideoDTO() {
            return userVideoDTO;
        }

        public void setUserVideoDTO(UserVideo.Result.UserVideoDTO userVideoDTO) {
            this.userVideoDTO = userVideoDTO;
        }
    }
}
