/*
 * One album entry in a category listing: id, two titles, cover, description, video count and
 * organization cover, plus a local selection flag that starts false.
 */
package cn.zensaren.zensaren.model.categories;

public class CategoriesAlbumItemBean {

	// 专辑id
	public int album_id;

	// 中文名称
	public String album_title_cn;

	// 英文名称
	public String album_title_en;

	// 专辑封面
	public String album_cover;

	// 专辑描述
	public String album_desc;

	// 专辑中视频数量
	public int album_video_count;

	public String organization_cover_image;

	// 选中状态
	public boolean mIsSelected = false;
}
