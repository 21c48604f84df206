/*
 * Read-only product card data. Prices stay strings as given, so any arithmetic needs a parse
 * first.
 */
package cn.zensaren.zensaren.model.coursedetail;

/**
 * A product shown under a course; zone 1, 2 or 3 picks where it is shown.
 */
public class ProductsBean {
    /**
     * 0 when never set, which lies outside the 1 to 3 range.
     */
    private int zone;
    private String image;
    private String title;
    private String link;
    private String now_price;
    private String orig_price;

    public int getZone() {
        return zone;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getNow_price() {
        return now_price;
    }

    public String getOrig_price() {
        return orig_price;
    }
}
