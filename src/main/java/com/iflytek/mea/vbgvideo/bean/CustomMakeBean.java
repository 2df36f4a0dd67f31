/*
 * Holds a paged category listing: a code, desc and userDesc wrapper around a ResultBean that
 * carries a next-page flag, an untyped templates value and a list of CategoryDtosBean entries.
 * Each category may carry a list of ChildCategorysBean entries. A child's own childCategorys field
 * is plain Object, so only two levels of the tree are typed. Every accessor stores or returns its
 * field unchanged, and lists are returned by reference, so edits made through a getter change the
 * bean.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class CustomMakeBean {

    private String code;
    private String desc;
    /**
     * Null until setResult is called, so getResult().getCategoryDtos() throws NullPointerException
     * on a wrapper whose result was never set.
     */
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
     * Static nested with the implicit no-argument constructor, so it can exist without an
     * enclosing CustomMakeBean.
     */
    public static class ResultBean {

        /**
         * A boolean defaults to false, so a bean whose flag was never set reads as having no next
         * page. isHasNextPage uses the JavaBean boolean-getter form and so exposes the property
         * hasNextPage.
         */
        private boolean hasNextPage;
        /**
         * Declared Object at this level and again inside each category, so neither place gives
         * templates a type; callers must cast what they find.
         */
        private Object templates;
        /**
         * Null until set, not an empty list, so a loop over getCategoryDtos() must check for null
         * first.
         */
        private List<CategoryDtosBean> categoryDtos;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public Object getTemplates() {
            return templates;
        }

        public List<CategoryDtosBean> getCategoryDtos() {
            return categoryDtos;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setTemplates(Object templates) {
            this.templates = templates;
        }

        public void setCategoryDtos(List<CategoryDtosBean> categoryDtos) {
            this.categoryDtos = categoryDtos;
        }

        /**
         * Static nested so it can be built on its own; its fields mirror those of
         * ChildCategorysBean except that childCategorys is a typed list here.
         */
        public static class CategoryDtosBean {

            private int id;
            /**
             * The underscore survives in the accessor names, so under JavaBean naming getParent_id
             * maps to the property parent_id, and getUpdate_time and getCreate_time map to
             * update_time and create_time.
             */
            private int parent_id;
            private String name;
            private String description;
            /**
             * order defaults to 0 when unset, so sorting by it puts unset entries alongside any
             * entry that really has order 0.
             */
            private int order;
            private int type;
            /**
             * update_time and create_time are long, so values above the int maximum of 2147483647
             * fit without overflow.
             */
            private long update_time;
            private long create_time;
            /**
             * level is Object, so it may be null or any type and is never checked here.
             */
            private Object level;
            private Object templates;
            /**
             * Holds the typed second level. It is null until set, and the getter returns the
             * stored list itself.
             */
            private List<ChildCategorysBean> childCategorys;

            public int getId() {
                return id;
            }

            public int getParent_id() {
                return parent_id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public int getOrder() {
                return order;
            }

            public int getType() {
                return type;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public long getCreate_time() {
                return create_time;
            }

            public Object getLevel() {
                return level;
            }

            public Object getTemplates() {
                return templates;
            }

            public List<ChildCategorysBean> getChildCategorys() {
                return childCategorys;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public void setTemplates(Object templates) {
                this.templates = templates;
            }

            public void setChildCategorys(List<ChildCategorysBean> childCategorys) {
                this.childCategorys = childCategorys;
            }

            /**
             * Has the same fields as CategoryDtosBean except childCategorys, which is Object
             * rather than a list. Anything nested below this level therefore has no type here and
             * must be cast by the caller.
             */
            public static class ChildCategorysBean {

                private int id;
                private int parent_id;
                private String name;
                private String description;
                private int order;
                private int type;
                private long update_time;
                private long create_time;
                private Object level;
                private Object templates;
                /**
                 * Plain Object, so a nested list stored here comes back through getChildCategorys
                 * only as Object and must be checked with instanceof before iterating.
                 */
                private Object childCategorys;

                public int getId() {
                    return id;
                }

                public int getParent_id() {
                    return parent_id;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public int getOrder() {
                    return order;
                }

                public int getType() {
                    return type;
                }

                public long getUpdate_time() {
                    return update_time;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public Object getLevel() {
                    return level;
                }

                public Object getTemplates() {
                    return templates;
                }

                public Object getChildCategorys() {
                    return childCategorys;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setParent_id(int parent_id) {
                    this.parent_id = parent_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUpdate_time(long update_time) {
                    this.update_time = update_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }

                public void setLevel(Object level) {
                    this.level = level;
                }

                public void setTemplates(Object templates) {
                    this.templates = templates;
                }

                public void setChildCategorys(Object childCategorys) {
                    this.childCategorys = childCategorys;
                }
            }
        }
    }
}
