/*
 * Data holder for an add-to-cart request: nid, quantity and quantity_type, each an int left at 0
 * until its setter runs.
 */
package cn.zensaren.zensaren.model;

public class AddToCartInfo {
    private int nid;
    private int quantity;
    private int quantity_type;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getQuantity_type() {
        return quantity_type;
    }

    public void setQuantity_type(int quantity_type) {
        this.quantity_type = quantity_type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
