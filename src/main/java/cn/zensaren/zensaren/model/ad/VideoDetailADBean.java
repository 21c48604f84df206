package cn.zensaren.zensaren.model.ad;

/**
 * @description 全局广告model
 */
public class VideoDetailADBean {
	/** 片头广告 **/
	public VideoDetailADItemBean front_ad;

	/** 片尾广告 **/
	public VideoDetailADItemBean behind_ad;

}
