/*
 * Holds the server's data for one tile, plus mFrom, which is public and written directly rather
 * than through a setter. Every server field has both a getter and a setter, so a tile can also be
 * built in code.
 */
package cn.zensaren.zensaren.model.home;

/**
 * A banner or any other tile that opens a page by type_alias. need_login 1 means the page needs a
 * logged-in user.
 */
public class BannerBean {
    /**
     * Not from the server: the screen that shows the banner (0-6), passed on as "detail_from".
     */
    public int mFrom;
    /**
     * The ids are ints, not boxed, so any id that is never set reads as 0. A reader cannot tell an
     * absent id from a real 0.
     */
    private int nid;
    private int type_alias;
    private String title;
    private String image;
    private int album_id;
    private int tid;
    private int stid;
    private String external_link;
    private int external_link_identity;
    /**
     * Any value other than 1, including the default 0, is not the needs-login case.
     */
    private int need_login;
    private String description;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getStid() {
        return stid;
    }

    public void setStid(int stid) {
        this.stid = stid;
    }

    public String getExternal_link() {
        return external_link;
    }

    public void setExternal_link(String external_link) {
        this.external_link = external_link;
    }

    public int getExternal_link_identity() {
        return external_link_identity;
    }

    public void setExternal_link_identity(int external_link_identity) {
        this.external_link_identity = external_link_identity;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
