package cn.zensaren.zensaren.model.ad;

/**
 * 埋点计费
 */
public class ADRecording {
	/* 片头广告是否播放成功 */
	public boolean frontSuccess = false;
	/* 片尾广告是否播放成功 */
	public boolean behindSuccess = false;
}
