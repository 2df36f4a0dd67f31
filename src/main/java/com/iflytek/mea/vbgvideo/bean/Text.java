/*
 * Holds nested, mutable data under the same code, desc, result and userDesc shape as
 * TemplateDetail. Here result carries company and contact fields, paging fields, and three nested
 * beans: IBusinessPackageDtoBean, IUserAccountDtoBean and IUserThirdDtoBean. Every method only
 * stores or returns one field, with no checks, so any value, null included, is accepted and no
 * call order applies. The nested objects stay null until their setters run.
 */
package com.iflytek.mea.vbgvideo.bean;

public class Text {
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

    /**
     * The name ResultBean is also used in TemplateDetail and TextYellow for different types, so
     * qualify it as Text.ResultBean when importing to avoid binding the wrong one.
     */
    public static class ResultBean {
        private String companyAddress;
        private String companyName;
        /**
         * Typed Object while the neighbouring company and contact fields are Strings, so it must
         * be type-checked before it is used as text.
         */
        private Object contactName;
        /**
         * Stored as a String, so leading zeros and symbols are kept exactly as given; nothing
         * checks the format.
         */
        private String contactTelno;
        private IBusinessPackageDtoBean iBusinessPackageDto;
        private IUserAccountDtoBean iUserAccountDto;
        private IUserThirdDtoBean iUserThirdDto;
        /**
         * Three independent paging ints; none is derived from another. For example, pageIndex 2
         * with pageSize 10 does not set pageStart to 10 or 20 here, so each must be set on its
         * own.
         */
        private int pageIndex;
        private int pageSize;
        private int pageStart;
        private String pushId;
        /**
         * A primitive boolean, so it reads false when never set, and no unset state is possible.
         */
        private boolean sort;
        /**
         * Typed Object and null by default, so a caller must inspect its runtime type before using
         * it as a field name or a list.
         */
        private Object sortField;

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public Object getContactName() {
            return contactName;
        }

        public String getContactTelno() {
            return contactTelno;
        }

        /**
         * The part after get starts with two capitals, so JavaBeans introspection keeps it as
         * IBusinessPackageDto instead of lowering the first letter. Accessor-based binding
         * therefore sees that name, while field-based binding sees iBusinessPackageDto. The same
         * applies to the IUserAccountDto and IUserThirdDto accessors below.
         */
        public IBusinessPackageDtoBean getIBusinessPackageDto() {
            return iBusinessPackageDto;
        }

        public IUserAccountDtoBean getIUserAccountDto() {
            return iUserAccountDto;
        }

        public IUserThirdDtoBean getIUserThirdDto() {
            return iUserThirdDto;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageStart() {
            return pageStart;
        }

        public String getPushId() {
            return pushId;
        }

        /**
         * The boolean getter uses the is prefix, so introspection names the property sort.
         */
        public boolean isSort() {
            return sort;
        }

        public Object getSortField() {
            return sortField;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContactName(Object contactName) {
            this.contactName = contactName;
        }

        public void setContactTelno(String contactTelno) {
            this.contactTelno = contactTelno;
        }

        /**
         * Stores the reference given, so later changes to that object through the caller's
         * reference show up here too.
         */
        public void setIBusinessPackageDto(IBusinessPackageDtoBean iBusinessPackageDto) {
            this.iBusinessPackageDto = iBusinessPackageDto;
        }

        public void setIUserAccountDto(IUserAccountDtoBean iUserAccountDto) {
            this.iUserAccountDto = iUserAccountDto;
        }

        public void setIUserThirdDto(IUserThirdDtoBean iUserThirdDto) {
            this.iUserThirdDto = iUserThirdDto;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public void setSort(boolean sort) {
            this.sort = sort;
        }

        public void setSortField(Object sortField) {
            this.sortField = sortField;
        }

        /**
         * Static nested class with only the implicit no-argument constructor. It repeats the outer
         * ResultBean's paging and sort fields, but the two sets are independent, and nothing here
         * copies one to the other.
         */
        public static class IBusinessPackageDtoBean {
            private long createTime;
            private String desc;
            /**
             * An int, so only whole values fit; nothing here scales it or checks its range.
             */
            private int discount;
            private int id;
            private String name;
            private int pageIndex;
            private int pageSize;
            private int pageStart;
            private int payType;
            /**
             * Only stored and returned; no code here loops or retries on it, and any int,
             * including a negative one, is accepted.
             */
            private int retryTimeMax;
            private boolean sort;
            private Object sortField;
            /**
             * createTime and updateTime are longs with no check that one precedes the other.
             */
            private long updateTime;

            public long getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public int getDiscount() {
                return discount;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPageIndex() {
                return pageIndex;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getPageStart() {
                return pageStart;
            }

            public int getPayType() {
                return payType;
            }

            public int getRetryTimeMax() {
                return retryTimeMax;
            }

            public boolean isSort() {
                return sort;
            }

            public Object getSortField() {
                return sortField;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPageIndex(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setPageStart(int pageStart) {
                this.pageStart = pageStart;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public void setRetryTimeMax(int retryTimeMax) {
                this.retryTimeMax = retryTimeMax;
            }

            public void setSort(boolean sort) {
                this.sort = sort;
            }

            public void setSortField(Object sortField) {
                this.sortField = sortField;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * Account figures held as plain ints with long start and end times. Setters accept any
         * value, so a negative amount, or an end time earlier than its start, is stored as given.
         */
        public static class IUserAccountDtoBean {
            private int agentUserId;
            private int businessPackageId;
            private long createTime;
            private int id;
            /**
             * moneyAmount, scoreAmount and timeAmount are ints, so each tops out at 2147483647,
             * and a caller adding past that wraps to a negative value.
             */
            private int moneyAmount;
            /**
             * The package and vip start and end pairs are separate longs, and nothing compares
             * them, so an inverted range is kept without complaint.
             */
            private long packageEndTime;
            private long packageStartTime;
            /**
             * Read through isPackageStatus, so introspection names the property packageStatus; it
             * is false when unset.
             */
            private boolean packageStatus;
            private int role;
            private int scoreAmount;
            private int timeAmount;
            private long updateTime;
            /**
             * userId also appears in IUserThirdDtoBean as a separate int, and nothing here checks
             * that the two match.
             */
            private int userId;
            private long vipEndTime;
            private int vipId;
            private long vipStartTime;

            public int getAgentUserId() {
                return agentUserId;
            }

            public int getBusinessPackageId() {
                return businessPackageId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getId() {
                return id;
            }

            public int getMoneyAmount() {
                return moneyAmount;
            }

            public long getPackageEndTime() {
                return packageEndTime;
            }

            public long getPackageStartTime() {
                return packageStartTime;
            }

            public boolean isPackageStatus() {
                return packageStatus;
            }

            public int getRole() {
                return role;
            }

            public int getScoreAmount() {
                return scoreAmount;
            }

            public int getTimeAmount() {
                return timeAmount;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public int getUserId() {
                return userId;
            }

            public long getVipEndTime() {
                return vipEndTime;
            }

            public int getVipId() {
                return vipId;
            }

            public long getVipStartTime() {
                return vipStartTime;
            }

            public void setAgentUserId(int agentUserId) {
                this.agentUserId = agentUserId;
            }

            public void setBusinessPackageId(int businessPackageId) {
                this.businessPackageId = businessPackageId;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMoneyAmount(int moneyAmount) {
                this.moneyAmount = moneyAmount;
            }

            public void setPackageEndTime(long packageEndTime) {
                this.packageEndTime = packageEndTime;
            }

            public void setPackageStartTime(long packageStartTime) {
                this.packageStartTime = packageStartTime;
            }

            public void setPackageStatus(boolean packageStatus) {
                this.packageStatus = packageStatus;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public void setScoreAmount(int scoreAmount) {
                this.scoreAmount = scoreAmount;
            }

            public void setTimeAmount(int timeAmount) {
                this.timeAmount = timeAmount;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setVipEndTime(long vipEndTime) {
                this.vipEndTime = vipEndTime;
            }

            public void setVipId(int vipId) {
                this.vipId = vipId;
            }

            public void setVipStartTime(long vipStartTime) {
                this.vipStartTime = vipStartTime;
            }
        }

        /**
         * Mostly Strings kept exactly as set, plus ints for operator, osId and type; none are
         * trimmed, range-checked or validated.
         */
        public static class IUserThirdDtoBean {
            private String avatar;
            private String channelName;
            private String city;
            private long createTime;
            private int id;
            private String nickName;
            /**
             * Typed Object whereas thirdPassSecret is a String, so the two cannot be compared or
             * swapped without a type check and cast.
             */
            private Object oldThirdPassSecret;
            private int operator;
            private int osId;
            private String productId;
            private String province;
            private String salt;
            private String thirdId;
            private String thirdPassSecret;
            /**
             * A bare int with no limit on its values; like osId and operator, it accepts whatever
             * the setter receives.
             */
            private int type;
            private String unionId;
            private long updateTime;
            private int userId;

            public String getAvatar() {
                return avatar;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getCity() {
                return city;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public Object getOldThirdPassSecret() {
                return oldThirdPassSecret;
            }

            public int getOperator() {
                return operator;
            }

            public int getOsId() {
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

            public int getType() {
                return type;
            }

            public String getUnionId() {
                return unionId;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public int getUserId() {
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

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOldThirdPassSecret(Object oldThirdPassSecret) {
                this.oldThirdPassSecret = oldThirdPassSecret;
            }

            public void setOperator(int operator) {
                this.operator = operator;
            }

            public void setOsId(int osId) {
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

            public void setType(int type) {
                this.type = type;
            }

            public void setUnionId(String unionId) {
                this.unionId = unionId;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }
    }
}
