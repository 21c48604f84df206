/*
 * Wraps a list of ListBean items in a private field reached through a plain getter and setter.
 */
package cn.zensaren.zensaren.model.categories;

import cn.zensaren.zensaren.model.home.ListBean;

import java.util.List;

public class CategoryListResultBean{

	private List<ListBean> result;

	public List<ListBean> getResult() {
		return result;
	}

	public void setResult(List<ListBean> result) {
		this.result = result;
	}

	


}
