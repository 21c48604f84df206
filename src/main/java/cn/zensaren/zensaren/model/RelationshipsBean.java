/*
 * Holds two String fields, subscribe and follow, behind plain accessors; it is Serializable so it
 * can be written as part of a RecommendDetailBean.
 */
package cn.zensaren.zensaren.model;

import java.io.Serializable;

public class RelationshipsBean implements Serializable {
	private String subscribe;
	private String follow;

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}

}
