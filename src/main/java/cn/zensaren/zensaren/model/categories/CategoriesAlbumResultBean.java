/*
 * Category album result holding a list of album entries and an integer fav_count.
 */
package cn.zensaren.zensaren.model.categories;

import java.util.List;

/**
 * @description 目录专辑页结果model
 */

public class CategoriesAlbumResultBean {

	// 专辑信息
	public List<CategoriesAlbumItemBean> album_list;

	public int fav_count;
}
