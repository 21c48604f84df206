package cn.zensaren.zensaren.model.album;

/**
 * One video of an album, held in the contents, result, videos and video_list lists of
 * AlbumDetailResultBean.
 */
public class AlbumDetailItemBean {
	// 视频id
	public int video_id;
	// 视频nid
	public int nid;
	// 视频类型
	public int type_alias;
	// 视频封面
	public String video_cover_medium;
	// 视频标题
	public String title;
	// 副标题
	public String subtitle;
	// +1状态
	public int plus1;

	// 收藏状态，0：未收藏，1：已收藏
	public int collection;
	// 标题图
	public String title_image;
	
	// 视频地址
	public String full_video;
	/**
	 * Further sources for the same video beside full_video, each kept as its own field.
	 */
	public String full_video_mp4;
	public String full_video_other;
	public String full_video_other_mp4;

	/* 字幕路径 */
	// 中文字幕
	public String caption_cn;
	// 英文字幕
	public String caption_en;
	
	// 视频封面
	public String video_cover;
	/* 播放计数 */
	public int video_play_count;
	// 描述
	public String video_desc;
	// 海报
	public String video_poster_h5;
	

	/* 选中状态 */
	public boolean mIsSelected = false;
	
}
