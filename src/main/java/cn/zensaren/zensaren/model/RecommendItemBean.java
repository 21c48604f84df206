/*
 * Holds the summary of one recommended item: ids, titles, title colour names, an image, logos, two
 * timestamps and an author. Every method is a plain getter or setter over one field, and unlike
 * RecommendDetailBean the class is not Serializable.
 */
package cn.zensaren.zensaren.model;

import cn.zensaren.zensaren.model.login.UserBean;

public class RecommendItemBean {
	/**
	 * changed, type_alias, organization_logo and zhuanji_logo are protected, so subclasses and
	 * classes in this package can use them without the accessors.
	 */
	protected long changed;
	/**
	 * Public as well as reachable through getCreated and setCreated; a long that defaults to 0.
	 */
	public long created;
	private UserBean author;
	private String big_title;
	private String small_title;
	private String title;
	private String title_img;
	private String title_diplay_mode;
	// 小标题颜色名称
	public String small_title_color;
	// 大标题颜色名称
	public String big_title_color;
	// 标题颜色名称
	public String title_color;

	/**
	 * Each colour name is kept as the raw String given; nothing here checks or converts it.
	 */
	public String getSmall_title_color() {
		return small_title_color;
	}

	public void setSmall_title_color(String small_title_color) {
		this.small_title_color = small_title_color;
	}

	public String getBig_title_color() {
		return big_title_color;
	}

	public void setBig_title_color(String big_title_color) {
		this.big_title_color = big_title_color;
	}

	public String getTitle_color() {
		return title_color;
	}

	public void setTitle_color(String title_color) {
		this.title_color = title_color;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	/**
	 * Returns the stored UserBean reference, or null when none was set.
	 */
	public UserBean getAuthor() {
		return author;
	}

	public void setAuthor(UserBean author) {
		this.author = author;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getBig_title() {
		return big_title;
	}

	public void setBig_title(String big_title) {
		this.big_title = big_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmall_title() {
		return small_title;
	}

	public void setSmall_title(String small_title) {
		this.small_title = small_title;
	}

	public String getTitle_diplay_mode() {
		return title_diplay_mode;
	}

	public void setTitle_diplay_mode(String title_diplay_mode) {
		this.title_diplay_mode = title_diplay_mode;
	}

	/**
	 * Declared after getNid and setNid, which Java allows; defaults to 0 when no id is set.
	 */
	private int nid;
	protected int type_alias;
	protected String organization_logo;
	protected String zhuanji_logo;

	public int getType_alias() {
		return type_alias;
	}

	public void setType_alias(int type_alias) {
		this.type_alias = type_alias;
	}

	public String getOrganization_logo() {
		return organization_logo;
	}

	public void setOrganization_logo(String organization_logo) {
		this.organization_logo = organization_logo;
	}

	public String getTitle_img() {
		return title_img;
	}

	public void setTitle_img(String title_img) {
		this.title_img = title_img;
	}

	public long getChanged() {
		return changed;
	}

	public void setChanged(long changed) {
		this.changed = changed;
	}

	public String getZhuanji_logo() {
		return zhuanji_logo;
	}

	public void setZhuanji_logo(String zhuanji_logo) {
		this.zhuanji_logo = zhuanji_logo;
	}

}
