package cn.zensaren.zensaren.model.ad;

/**
 * 全局广告条目model
 */
public class VideoDetailADItemBean {
	/** 广告ID **/
	public int video_ad_id;

	/** 广告长度多少秒 **/
	public int video_ad_duration;

	/** 是否需要设备登录状态标识 **/
	public int video_ad_need_login;

	/** 广告图 **/
	public String video_ad_image;

	/** 广告链接 **/
	public String video_ad_link;

	/** 广告链接身份标识 **/
	public int video_ad_link_identity;

	/**广告标题**/
	public String video_ad_title;
}
