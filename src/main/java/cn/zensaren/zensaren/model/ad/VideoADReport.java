/*
 * Payload describing one video ad playback: album, video and ad ids, success, completion and click
 * flags, a timestamp, and a device id read from preferences under "phone_id" each time an instance
 * is created.
 */
package cn.zensaren.zensaren.model.ad;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;

/**
 * @description 视频广告播放成功后上送到服务器
 */
public class VideoADReport {
	public int album_id, nid, video_ad_id, video_ad_zone;

	/*
	 * 设备号
	 */
	public String udid = PreferencesStorageUtil.getStringValue(
			PBApplication.sApplicationContext, "phone_id");


	// 视频播放成功 永远置为1，即使点击
	public int play_success = 0;

	// 播放是否完成 默认为0 0：播放未完成，1：播放完成或者点击上路链接
	public int play_complete = 0;

	// 是否点击了广告，默认为0 0:未点，1：已点击
	public int click_video_ad = 0;

	// 影片播放成功时影片时间戳
	public long report_stamp;
}
