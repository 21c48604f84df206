/*
 * Album detail response mapped field by field: Chinese and English titles, cover, description,
 * organization info and share links, author, counters for plays, comments, favourites and likes,
 * and the current user's like and favourite states.
 */
package cn.zensaren.zensaren.model.album;

import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.RelationshipsBean;

import java.util.List;

public class AlbumDetailResultBean {

	public int nid;
	
	public String desc;

	public String article_share_link;

	// 专辑id
	public int album_id;
	
	public long changed;
	
	public long created;
	
	// 收藏计数
	public int collection_count;
	// 收藏状态，0：未收藏，1：已收藏
	public int collection;
	// 专辑标题
	public String title;

	// 中文名称
	public String album_title_cn;

	public int type_alias;

	// 英文名称
	public String album_title_en;

	public String zhuanji_logo;

	/**
	 * Four lists share the item type AlbumDetailItemBean: contents, result, videos and video_list.
	 * None is initialised here, so each stays null unless the response fills it.
	 */
	public List<AlbumDetailItemBean> contents;

	// 专辑描述
	public String album_desc;

	// 专辑封面
	public String album_cover;

	public String organization_logo;

	// 组织和机构介绍 body
	public String organization_desc;

	// 组织和机构
	public String organization_name;

	// 组织和机构中文名称
	public String organization_name_cn;

	public String organization_share_link;

	public String share_link;
	
	// 分享计数
	public int share_count;

	public UserBean author;
	
	private RelationshipsBean relationships;

	public String title_img;
	
	// 专辑播放量
	public int album_play_count;
	// 评论计数
	public int comment_count;
	// +1计数
	public int plus1_count;
	//  0 点赞 1已点赞过
	public int plus1;
	
	
	public List<AlbumDetailItemBean> result;
	
	public List<AlbumDetailItemBean> videos;
	
	public List<AlbumDetailItemBean> video_list;

}
