/*
 * Holds one related-content entry in public fields only, with no accessors; the ints default to 0.
 */
package cn.zensaren.zensaren.model;

public class RelatedContentsItemBean {

	public int album_id;
	public String feature_image;
	public int nid;
	public String title;
	public int video_id;
}
