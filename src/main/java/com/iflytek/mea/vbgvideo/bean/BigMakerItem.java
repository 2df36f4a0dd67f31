/*
 * Models a category tree inside a response envelope. The outer bean holds code, desc, userDesc and
 * a result. The result holds a boolean page flag, an untyped templates value and a list of
 * top-level categories. Each category level repeats the same fields: id, parent_id, name,
 * description, order, type, level, templates and two timestamps. The nesting ends after three
 * typed levels. CategoryDtosBean holds a typed list of ChildCategorysBeanX, which holds a typed
 * list of ChildCategorysBean, and there childCategorys becomes a plain Object. The code only
 * stores and returns values. It does not link parents to children by id, sort by order, or check
 * anything.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class BigMakerItem {

    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Untyped Object, returned exactly as stored. Callers must check its runtime type before
     * casting.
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
         * A boolean, unlike the int flag in the anchor beans. Its getter follows the is-prefix
         * form, isHasNextPage, and it reads false when never set.
         */
        private boolean hasNextPage;
        /**
         * Untyped at this level. The same name also appears on every category level, and none of
         * those copies reads the others.
         */
        private Object templates;
        private List<CategoryDtosBean> categoryDtos;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public Object getTemplates() {
            return templates;
        }

        public void setTemplates(Object templates) {
            this.templates = templates;
        }

        public List<CategoryDtosBean> getCategoryDtos() {
            return categoryDtos;
        }

        public void setCategoryDtos(List<CategoryDtosBean> categoryDtos) {
            this.categoryDtos = categoryDtos;
        }

        /**
         * A top-level category. Its int fields default to 0 and its long fields to 0, so a missing
         * id reads as 0 rather than null.
         */
        public static class CategoryDtosBean {

            private long create_time;
            private String description;
            private int id;
            /**
             * Typed Object at every level. Nothing in the tree computes or checks it against the
             * real depth of the node.
             */
            private Object level;
            private String name;
            /**
             * Stored only. Nothing here sorts by it, so the list order is whatever the setter
             * received.
             */
            private int order;
            /**
             * Kept as a plain int. Nothing in the tree uses it to find a parent, so a child's
             * parent is known only from which list holds it.
             */
            private int parent_id;
            private Object templates;
            private int type;
            private long update_time;
            /**
             * Null until setChildCategorys runs. Walking the tree means null-checking each list
             * before indexing into it.
             */
            private List<ChildCategorysBeanX> childCategorys;

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getLevel() {
                return level;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public Object getTemplates() {
                return templates;
            }

            public void setTemplates(Object templates) {
                this.templates = templates;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            /**
             * Returns the stored list reference, not a copy. Changes made through it alter this
             * category.
             */
            public List<ChildCategorysBeanX> getChildCategorys() {
                return childCategorys;
            }

            public void setChildCategorys(List<ChildCategorysBeanX> childCategorys) {
                this.childCategorys = childCategorys;
            }

            /**
             * The second tree level. It has the same fields as CategoryDtosBean, but its child
             * list holds the third-level type.
             */
            public static class ChildCategorysBeanX {

                private long create_time;
                private String description;
                private int id;
                private Object level;
                private String name;
                private int order;
                private int parent_id;
                private Object templates;
                private int type;
                private long update_time;
                /**
                 * Reached through a path such as
                 * getResult().getCategoryDtos().get(0).getChildCategorys().get(0).getChildCategorys().
                 * Each step can return null, and get(0) throws on an empty list.
                 */
                private List<ChildCategorysBean> childCategorys;

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public Object getLevel() {
                    return level;
                }

                public void setLevel(Object level) {
                    this.level = level;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public int getParent_id() {
                    return parent_id;
                }

                public void setParent_id(int parent_id) {
                    this.parent_id = parent_id;
                }

                public Object getTemplates() {
                    return templates;
                }

                public void setTemplates(Object templates) {
                    this.templates = templates;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public long getUpdate_time() {
                    return update_time;
                }

                public void setUpdate_time(long update_time) {
                    this.update_time = update_time;
                }

                public List<ChildCategorysBean> getChildCategorys() {
                    return childCategorys;
                }

                public void setChildCategorys(List<ChildCategorysBean> childCategorys) {
                    this.childCategorys = childCategorys;
                }

                /**
                 * The deepest typed level. It keeps the same scalar fields, but it no longer types
                 * its children.
                 */
                public static class ChildCategorysBean {

                    /**
                     * Typed Object, so any deeper nesting is kept unconverted. For example,
                     * a.getChildCategorys().get(0).getChildCategorys().get(0).getChildCategorys()
                     * on a top-level category a returns an Object, not a List. A cast is needed to
                     * go further.
                     */
                    private Object childCategorys;
                    private long create_time;
                    private String description;
                    private int id;
                    private Object level;
                    private String name;
                    private int order;
                    private int parent_id;
                    private Object templates;
                    private int type;
                    private long update_time;

                    /**
                     * Returns the untyped value exactly as stored, or null if never set.
                     */
                    public Object getChildCategorys() {
                        return childCategorys;
                    }

                    public void setChildCategorys(Object childCategorys) {
                        this.childCategorys = childCategorys;
                    }

                    public long getCreate_time() {
                        return create_time;
                    }

                    public void setCreate_time(long create_time) {
                        this.create_time = create_time;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public Object getLevel() {
                        return level;
                    }

                    public void setLevel(Object level) {
                        this.level = level;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getOrder() {
                        return order;
                    }

                    public void setOrder(int order) {
                        this.order = order;
                    }

                    public int getParent_id() {
                        return parent_id;
                    }

                    public void setParent_id(int parent_id) {
                        this.parent_id = parent_id;
                    }

                    public Object getTemplates() {
                        return templates;
                    }

                    public void setTemplates(Object templates) {
                        this.templates = templates;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public long getUpdate_time() {
                        return update_time;
                    }

                    public void setUpdate_time(long update_time) {
                        this.update_time = update_time;
                    }
                }
            }
        }

    }
}
