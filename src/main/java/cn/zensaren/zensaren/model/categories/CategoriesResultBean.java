/*
 * Wraps a list of CategoriesTermBean items in a private field reached through a plain getter and
 * setter.
 */
package cn.zensaren.zensaren.model.categories;

import java.util.List;

/**
 * @description 目录页结果model
 */
public class CategoriesResultBean {

	private List<CategoriesTermBean> result;

	public List<CategoriesTermBean> getResult() {
		return result;
	}

	public void setResult(List<CategoriesTermBean> result) {
		this.result = result;
	}

}
