/*
 * Holds a nested result as plain mutable objects: an int code in err, and a msg object whose
 * in_list carries entries, each with string ids and times plus an info object describing one goods
 * item. Nothing is computed or checked, and each getter returns exactly the reference or value
 * last stored by its setter. Every field starts as null, or 0 for err, until it is set. Readers
 * walk from err to getMsg().getIn_list() and then to each entry's getInfo(), so each step needs
 * its own null check.
 */
package com.bradano.broker.bean;

import java.util.List;

public class Garrison_zhq {

    /**
     * Reads as 0 if setErr is never called, so an unset code and a stored 0 look the same.
     */
    private int err;
    private MsgEntity msg;

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public int getErr() {
        return err;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity {

        /**
         * Holds the List that was passed in, not a copy, so changes the caller makes to it show
         * through getIn_list; it stays null until it is set.
         */
        private List<InListEntity> in_list;

        public void setIn_list(List<InListEntity> in_list) {
            this.in_list = in_list;
        }

        public List<InListEntity> getIn_list() {
            return in_list;
        }

        public static class InListEntity {
            private String id;
            /**
             * Times are kept as raw strings; nothing here parses them or checks the order of
             * add_time and end_time.
             */
            private String end_time;
            private String manager_id;
            /**
             * This goods_id and the one in InfoEntity are separate fields; setting one does not
             * change the other.
             */
            private String goods_id;
            private String add_time;
            private InfoEntity info;

            public void setId(String id) {
                this.id = id;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setManager_id(String manager_id) {
                this.manager_id = manager_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setInfo(InfoEntity info) {
                this.info = info;
            }

            public String getId() {
                return id;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getManager_id() {
                return manager_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public InfoEntity getInfo() {
                return info;
            }

            public static class InfoEntity {

                private String goods_id;
                private String title;
                private String price;
                private String sec_title;
                private String thumb_img;

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setSec_title(String sec_title) {
                    this.sec_title = sec_title;
                }

                public void setThumb_img(String thumb_img) {
                    this.thumb_img = thumb_img;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getPrice() {
                    return price;
                }

                public String getSec_title() {
                    return sec_title;
                }

                public String getThumb_img() {
                    return thumb_img;
                }
            }
        }
    }
}
