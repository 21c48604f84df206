package cn.zensaren.zensaren.model.categories;

import java.util.List;

public class CategoryListResultBean{

	/**
	 * getResult returns null until this list has been set.
	 */
	private List<CategoryListBean> result;

	public List<CategoryListBean> getResult() {
		return result;
	}

	public void setResult(List<CategoryListBean> result) {
		this.result = result;
	}

	


}
