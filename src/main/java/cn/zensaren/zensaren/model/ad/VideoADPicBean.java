/*
 * Data holder for a list of picture ads, each item carrying an image URL, an ad id and an end
 * time.
 */
package cn.zensaren.zensaren.model.ad;

import java.util.List;

/**
 * @description 视频详情下侧广告信息
 */
public class VideoADPicBean {

	public List<VideoADPicItemBean> video_ads_image;

	public class VideoADPicItemBean {

		// 中图地址
		public String url;

		// 广告id
		public int video_ad_id;

		public long end_time;
	}
}
