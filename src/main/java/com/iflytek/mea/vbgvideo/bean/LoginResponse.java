/*
 * Holds a login reply as plain mutable values with no logic of its own: top-level code, desc and
 * userDesc strings plus one nested Result. Result in turn holds three nested records,
 * IUserThirdDto, IBusinessPackageDto and IUserAccountDto, each attached through its own getter and
 * setter on Result. Every getter returns its field as stored and every setter overwrites it
 * without checks, so a value never set reads back as null for objects, 0 for int and 0L for long.
 * Nothing is copied or validated, so callers must null-check each level before walking down, for
 * example getResult().getiUserAccountDto().getVipEndTime().
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * getResult() returns null until setResult is called, so that check comes before reading any
 * nested field.
 */
public class LoginResponse {
    private String code;
    private String desc;
 /**
  * The only link from the outer object to the nested records; calling setResult again drops the
  * previous Result reference entirely.
  */
 private Result result;

    /**
     * Writes the userDesc field declared further down; Java resolves fields across the whole class
     * body, so a method may come before the field it uses.
     */
    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Result getResult() {
        return result;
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

    /**
     * Returns the same String reference last passed to setUserDesc, or null if it was never set.
     */
    public String getUserDesc() {
        return userDesc;
    }

    /**
     * Typed String here, so a stored value must already be text, whereas OrderTotalBean and
     * OtherTemplate keep their userDesc as Object.
     */
    private String userDesc;


    /**
     * Carries profile strings and the three nested records; its fields are declared in scattered
     * places between the accessors, and the full set is id, avatar, companyAddress, companyName,
     * contactTelno, createTime, iBusinessPackageDto, iUserAccountDto, iUserThirdDto, nickName and
     * updateTime.
     */
    public static class Result {
        private String id;

        public String getAvatar() {
            return avatar;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContactTelno() {
            return contactTelno;
        }

        /**
         * Times in Result are kept as String, unlike the long packageStartTime and vipStartTime of
         * IUserAccountDto, so the two kinds cannot be compared without parsing first.
         */
        public String getCreateTime() {
            return createTime;
        }

        public IUserThirdDto getIUserThirdDto() {
            return iUserThirdDto;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContactTelno(String contactTelno) {
            this.contactTelno = contactTelno;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Stores the given object by reference, so later changes made through the caller's
         * reference are seen through this Result too.
         */
        public void setIUserThirdDto(IUserThirdDto iUserThirdDto) {
            this.iUserThirdDto = iUserThirdDto;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * avatar and companyAddress are declared here, between accessors, although their getters
         * and setters appear earlier in Result.
         */
        private String avatar;
        private String companyAddress;

        /**
         * Accepts null, which detaches any previous package record; getiBusinessPackageDto then
         * returns null.
         */
        public void setiBusinessPackageDto(IBusinessPackageDto iBusinessPackageDto) {
            this.iBusinessPackageDto = iBusinessPackageDto;
        }

        public IBusinessPackageDto getiBusinessPackageDto() {
            return iBusinessPackageDto;
        }

        public void setiUserAccountDto(IUserAccountDto iUserAccountDto) {
            this.iUserAccountDto = iUserAccountDto;
        }

        public IUserAccountDto getiUserAccountDto() {
            return iUserAccountDto;
        }

        /**
         * Package record for this Result, null until setiBusinessPackageDto is called.
         */
        private IBusinessPackageDto  iBusinessPackageDto;
        /**
         * Package details held mostly as text; only discount is numeric, so pageIndex, pageSize,
         * pageStart and retryTimeMax must be parsed before any arithmetic, and Integer.parseInt on
         * null or non-digit text throws NumberFormatException.
         */
        public static class IBusinessPackageDto{
            private String createTime;
            private String desc;
            /**
             * Primitive int, so an unset discount reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private int discount;
            private String id;
            private String name;
            private String pageIndex;
            private String pageSize;
            private String pageStart;
            private String payType;
            private String retryTimeMax;
            private String sort;
            private String sortField;
            private String updateTime;

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public int getDiscount() {
                return discount;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPageIndex() {
                return pageIndex;
            }

            public String getPageSize() {
                return pageSize;
            }

            public String getPageStart() {
                return pageStart;
            }

            public String getPayType() {
                return payType;
            }

            public String getRetryTimeMax() {
                return retryTimeMax;
            }

            public String getSort() {
                return sort;
            }

            public String getSortField() {
                return sortField;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * No range check: negative values or values above 100 are stored exactly as given.
             */
            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPageIndex(String pageIndex) {
                this.pageIndex = pageIndex;
            }

            public void setPageSize(String pageSize) {
                this.pageSize = pageSize;
            }

            public void setPageStart(String pageStart) {
                this.pageStart = pageStart;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public void setRetryTimeMax(String retryTimeMax) {
                this.retryTimeMax = retryTimeMax;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setSortField(String sortField) {
                this.sortField = sortField;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * Account record for this Result, null until setiUserAccountDto is called.
         */
        private IUserAccountDto  iUserAccountDto;
        /**
         * Mixes String fields with four long fields for the package and vip start and end; those
         * longs default to 0L, so a record where they were never set reads as starting and ending
         * at 0.
         */
        public static class IUserAccountDto{
            private String agentUserId;
            private String businessPackageId;
            private String createTime;
            private String id;
            /**
             * moneyAmount and timeAmount are text, not numbers; combining two of them with + joins
             * the strings, so "1" and "2" give "12" rather than 3 unless they are parsed first.
             */
            private String moneyAmount;
            /**
             * Stored as a raw long with no unit or ordering check, so an end below
             * packageStartTime is kept as given; with start 100 and end 50 the span end minus
             * start is -50.
             */
            private long packageEndTime;
            private long packageStartTime;
            private String packageStatus;
            private String role;
            private String timeAmount;
            private String updateTime;
            private String userId;
            /**
             * Same long convention as the package times; setVipEndTime does not check the value
             * against vipStartTime.
             */
            private long vipEndTime;
            private String vipId;
            private long vipStartTime;
            private String vipType;

            public String getAgentUserId() {
                return agentUserId;
            }

            public String getBusinessPackageId() {
                return businessPackageId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getMoneyAmount() {
                return moneyAmount;
            }

            public long getPackageEndTime() {
                return packageEndTime;
            }

            public long getPackageStartTime() {
                return packageStartTime;
            }

            public String getPackageStatus() {
                return packageStatus;
            }

            public String getRole() {
                return role;
            }

            public String getTimeAmount() {
                return timeAmount;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUserId() {
                return userId;
            }

            public long getVipEndTime() {
                return vipEndTime;
            }

            public String getVipId() {
                return vipId;
            }

            public long getVipStartTime() {
                return vipStartTime;
            }

            public String getVipType() {
                return vipType;
            }

            public void setAgentUserId(String agentUserId) {
                this.agentUserId = agentUserId;
            }

            public void setBusinessPackageId(String businessPackageId) {
                this.businessPackageId = businessPackageId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMoneyAmount(String moneyAmount) {
                this.moneyAmount = moneyAmount;
            }

            public void setPackageEndTime(long packageEndTime) {
                this.packageEndTime = packageEndTime;
            }

            public void setPackageStartTime(long packageStartTime) {
                this.packageStartTime = packageStartTime;
            }

            public void setPackageStatus(String packageStatus) {
                this.packageStatus = packageStatus;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setTimeAmount(String timeAmount) {
                this.timeAmount = timeAmount;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setVipEndTime(long vipEndTime) {
                this.vipEndTime = vipEndTime;
            }

            public void setVipId(String vipId) {
                this.vipId = vipId;
            }

            public void setVipStartTime(long vipStartTime) {
                this.vipStartTime = vipStartTime;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }
        }

        /**
         * companyName, contactTelno and createTime are declared here, after the nested classes,
         * although their accessors appear near the top of Result.
         */
        private String companyName;
        private String contactTelno;
        private String createTime;

        /**
         * All fields are String; the field list is split, with avatar through oldThirdPassSecret
         * declared here and operator through userId declared after the setters.
         */
        public static class IUserThirdDto {
            private String avatar;
            private String channelName;
            private String city;
            private String createTime;
            private String id;
            private String nickName;
            /**
             * thirdPassSecret, oldThirdPassSecret and salt are separate fields set and read
             * independently, so updating one never changes the others.
             */
            private String oldThirdPassSecret;

            public String getAvatar() {
                return avatar;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getCity() {
                return city;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getOldThirdPassSecret() {
                return oldThirdPassSecret;
            }

            public String getOperator() {
                return operator;
            }

            public String getOsId() {
                return osId;
            }

            public String getProductId() {
                return productId;
            }

            public String getProvince() {
                return province;
            }

            public String getSalt() {
                return salt;
            }

            public String getThirdId() {
                return thirdId;
            }

            public String getThirdPassSecret() {
                return thirdPassSecret;
            }

            public String getType() {
                return type;
            }

            public String getUnionId() {
                return unionId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUserId() {
                return userId;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOldThirdPassSecret(String oldThirdPassSecret) {
                this.oldThirdPassSecret = oldThirdPassSecret;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public void setOsId(String osId) {
                this.osId = osId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setSalt(String salt) {
                this.salt = salt;
            }

            public void setThirdId(String thirdId) {
                this.thirdId = thirdId;
            }

            public void setThirdPassSecret(String thirdPassSecret) {
                this.thirdPassSecret = thirdPassSecret;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUnionId(String unionId) {
                this.unionId = unionId;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Second half of this record's fields; their getters and setters appear above.
             */
            private String operator;
            private String osId;
            private String productId;
            private String province;
            private String salt;
            private String thirdId;
            private String thirdPassSecret;
            private String type;
            private String unionId;
            private String updateTime;

            private String userId;

        }

        /**
         * iUserThirdDto, nickName and updateTime close Result's field list; iUserThirdDto is null
         * until setIUserThirdDto is called.
         */
        private IUserThirdDto iUserThirdDto;
        private String nickName;
        private String updateTime;



    }


}
