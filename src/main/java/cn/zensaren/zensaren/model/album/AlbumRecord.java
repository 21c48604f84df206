package cn.zensaren.zensaren.model.album;

import java.io.Serializable;

/**
 * @info [{"a_id":"17","t_id":"46","n_id":"17","v_id":"53"},
 *        {"a_id":"17","t_id":"46","n_id":"17","v_id":"55"},
 *        {"a_id":"16","t_id":"48","n_id":"16","v_id":"44"}] a_id专辑id , n_id
 *        视频nid,v_id 视频vids
 */
public class AlbumRecord implements Serializable {

	/**
	 * These hold the n_id, v_id, a_id and t_id values shown in the record format above.
	 */
	public int mNId;
	public int mVId;
	public int mAId;
	public int mTId;

}
