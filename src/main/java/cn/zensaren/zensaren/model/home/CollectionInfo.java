/*
 * Request body filled through setters. Only action has a getter, so code holding the object can
 * read back whether it asked for flag or unflag.
 */
package cn.zensaren.zensaren.model.home;

/**
 * Request body of a collect call: flag_name "collection", action "flag" or "unflag".
 */
public class CollectionInfo {
    private String flag_name;
    /**
     * Ints, so entity_id and uid are 0 when never set.
     */
    private int entity_id;
    private String action;
    private int uid;

    public void setFlag_name(String flag_name) {
        this.flag_name = flag_name;
    }

    public void setEntity_id(int entity_id) {
        this.entity_id = entity_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
