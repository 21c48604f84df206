/*
 * One material with name, amount and unit; selected is the only writable field.
 */
package cn.zensaren.zensaren.model.coursedetail;

/**
 * One material of a course. selected is not sent by the server: the cart keeps it in the
 * stored list_json of its GoodsListBean.
 */
public class MaterialsBean {
    private String name;
    private int quantity;
    private String unit;
    /**
     * False on every new instance, so a freshly loaded material starts unselected until
     * setSelected is called.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
