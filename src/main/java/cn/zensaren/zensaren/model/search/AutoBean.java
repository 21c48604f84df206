/*
 * Holds nid, type_alias and title, each with a getter and setter that pass the value through
 * unchanged; the ints default to 0 and title to null.
 */
package cn.zensaren.zensaren.model.search;

public class AutoBean {

    private int nid;
    private int type_alias;
    private String title;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getType_alias() {
        return type_alias;
    }

    public void setType_alias(int type_alias) {
        this.type_alias = type_alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
