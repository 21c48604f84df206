/*
 * Describes one share entry: ids, a type, a place, a title, a description and a list of
 * OutShareImageBean image records. Every method is a plain getter or setter, and neither class
 * here is Serializable.
 */
package cn.zensaren.zensaren.model;

import java.util.List;

public class SharePicsItemBean {
    private int out_share_id;
    private int type_alias;
    private int out_share_place;
    private String title;
    private String out_share_desc;
    /**
     * The list reference is stored and returned as is, and stays null until setOut_share_image is
     * called. The inner class's out_share_image has the same name but a different type: a list
     * here, a String there.
     */
    private List<OutShareImageBean> out_share_image;

    public int getOut_share_id() {
        return out_share_id;
    }

    public void setOut_share_id(int out_share_id) {
        this.out_share_id = out_share_id;
    }

    public int getType_alias() {
        return type_alias;
    }

    public void setType_alias(int type_alias) {
        this.type_alias = type_alias;
    }

    public int getOut_share_place() {
        return out_share_place;
    }

    public void setOut_share_place(int out_share_place) {
        this.out_share_place = out_share_place;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOut_share_desc() {
        return out_share_desc;
    }

    public void setOut_share_desc(String out_share_desc) {
        this.out_share_desc = out_share_desc;
    }

    public List<OutShareImageBean> getOut_share_image() {
        return out_share_image;
    }

    public void setOut_share_image(List<OutShareImageBean> out_share_image) {
        this.out_share_image = out_share_image;
    }

    /**
     * A non-static inner class, so instances need an enclosing SharePicsItemBean and keep a
     * reference to it.
     */
    public class OutShareImageBean {

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getOut_share_image() {
            return out_share_image;
        }

        public void setOut_share_image(String out_share_image) {
            this.out_share_image = out_share_image;
        }

        private String original;
        private String out_share_image;
    }
}
