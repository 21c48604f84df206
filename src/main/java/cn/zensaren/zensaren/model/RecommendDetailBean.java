/*
 * Holds the full data of one recommended article: ids, titles, images, links, counters and body
 * text, plus an author, a RelationshipsBean and two nested video beans for the top and bottom of
 * the article. Every method is a plain getter or setter over one field, so the class keeps no
 * rules of its own. Unset fields stay at Java defaults: 0 for numbers and null for strings and
 * objects.
 */
package cn.zensaren.zensaren.model;

import cn.zensaren.zensaren.model.login.UserBean;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes author, relationships and both video beans. It
 * succeeds only while each non-null one of those is itself serializable; RelationshipsBean and the
 * two nested beans are, and a non-null author needs UserBean to be as well.
 */
public class RecommendDetailBean implements Serializable {

	/**
	 * Public as well as reachable through getCreated and setCreated, so it can be read or written
	 * either way; it is a long with no unit fixed here and defaults to 0.
	 */
	public long created;

	/**
	 * Null until setAuthor is called; getAuthor hands back this same reference, so changes made to
	 * the returned UserBean show up in this bean.
	 */
	private UserBean author;

	private RelationshipsBean relationships;
	/**
	 * Both video beans are non-static inner classes, so an instance must be created from an
	 * enclosing RecommendDetailBean (outer.new ArticleVideoTopBean()) and keeps a hidden reference
	 * to it.
	 */
	private ArticleVideoTopBean article_video_top;
	private ArticleVideoBottomBean article_video_bottom;
	private String article_product_img;
	private String article_product_link;
	private String bottom_image;
	private String embedded_url;
	
	/**
	 * Because the class is inner and Serializable, serializing one on its own also writes the
	 * enclosing RecommendDetailBean it was created from.
	 */
	public class ArticleVideoTopBean implements Serializable {

		/**
		 * Fields are public and also have getters and setters, so both access paths read and write
		 * the same value.
		 */
		public String video_cover;
		/**
		 * video_desc exists only in the top bean; ArticleVideoBottomBean has no such field.
		 */
		public String video_desc;
		public String caption_en;
		public String caption_cn;
		/**
		 * The four full_video strings are independent; nothing in this class derives one from
		 * another or chooses among them.
		 */
		public String full_video;
		public String full_video_mp4;
		public String full_video_other;
		public String full_video_other_mp4;
		public String video_cover_medium;
		public String video_poster_h5;
		/**
		 * Named title_image here, unlike title_img on the outer bean; the two are separate fields.
		 */
		public String title_image;

		public String getTitle_image() {
			return title_image;
		}

		public void setTitle_image(String title_image) {
			this.title_image = title_image;
		}

		public String getVideo_cover_medium() {
			return video_cover_medium;
		}

		public void setVideo_cover_medium(String video_cover_medium) {
			this.video_cover_medium = video_cover_medium;
		}

		public String getVideo_poster_h5() {
			return video_poster_h5;
		}

		public void setVideo_poster_h5(String video_poster_h5) {
			this.video_poster_h5 = video_poster_h5;
		}


		public String getFull_video_other() {
			return full_video_other;
		}

		public void setFull_video_other(String full_video_other) {
			this.full_video_other = full_video_other;
		}

		public String getFull_video_other_mp4() {
			return full_video_other_mp4;
		}

		public void setFull_video_other_mp4(String full_video_other_mp4) {
			this.full_video_other_mp4 = full_video_other_mp4;
		}



		public String getFull_video() {
			return full_video;
		}

		public void setFull_video(String full_video) {
			this.full_video = full_video;
		}

		public String getFull_video_mp4() {
			return full_video_mp4;
		}

		public void setFull_video_mp4(String full_video_mp4) {
			this.full_video_mp4 = full_video_mp4;
		}

		public String getCaption_cn() {
			return caption_cn;
		}

		public void setCaption_cn(String caption_cn) {
			this.caption_cn = caption_cn;
		}

		public String getCaption_en() {
			return caption_en;
		}

		public void setCaption_en(String caption_en) {
			this.caption_en = caption_en;
		}

		public String getVideo_cover() {
			return video_cover;
		}

		public void setVideo_cover(String video_cover) {
			this.video_cover = video_cover;
		}

		public String getVideo_desc() {
			return video_desc;
		}

		public void setVideo_desc(String video_desc) {
			this.video_desc = video_desc;
		}

	}
	/**
	 * Has the same fields as ArticleVideoTopBean minus video_desc, but it is a distinct type, so a
	 * top bean cannot be passed to setArticle_video_bottom or the other way round.
	 */
	public class ArticleVideoBottomBean implements Serializable {

		public String video_cover;
		public String caption_en;
		public String caption_cn;
		public String full_video;
		public String full_video_mp4;
		public String full_video_other;
		public String full_video_other_mp4;
		public String video_cover_medium;
		public String video_poster_h5;
		public String title_image;


		public String getTitle_image() {
			return title_image;
		}

		public void setTitle_image(String title_image) {
			this.title_image = title_image;
		}

		public String getVideo_cover_medium() {
			return video_cover_medium;
		}

		public void setVideo_cover_medium(String video_cover_medium) {
			this.video_cover_medium = video_cover_medium;
		}

		public String getVideo_poster_h5() {
			return video_poster_h5;
		}

		public void setVideo_poster_h5(String video_poster_h5) {
			this.video_poster_h5 = video_poster_h5;
		}


		public String getFull_video_other() {
			return full_video_other;
		}

		public void setFull_video_other(String full_video_other) {
			this.full_video_other = full_video_other;
		}

		public String getFull_video_other_mp4() {
			return full_video_other_mp4;
		}

		public void setFull_video_other_mp4(String full_video_other_mp4) {
			this.full_video_other_mp4 = full_video_other_mp4;
		}



		public String getFull_video() {
			return full_video;
		}

		public void setFull_video(String full_video) {
			this.full_video = full_video;
		}

		public String getFull_video_mp4() {
			return full_video_mp4;
		}

		public void setFull_video_mp4(String full_video_mp4) {
			this.full_video_mp4 = full_video_mp4;
		}

		public String getCaption_cn() {
			return caption_cn;
		}

		public void setCaption_cn(String caption_cn) {
			this.caption_cn = caption_cn;
		}

		public String getCaption_en() {
			return caption_en;
		}

		public void setCaption_en(String caption_en) {
			this.caption_en = caption_en;
		}

		public String getVideo_cover() {
			return video_cover;
		}

		public void setVideo_cover(String video_cover) {
			this.video_cover = video_cover;
		}

	}
	public String getArticle_product_img() {
		return article_product_img;
	}

	public void setArticle_product_img(String article_product_img) {
		this.article_product_img = article_product_img;
	}

	public String getArticle_product_link() {
		return article_product_link;
	}

	public void setArticle_product_link(String article_product_link) {
		this.article_product_link = article_product_link;
	}

	public String getBottom_image() {
		return bottom_image;
	}

	public void setBottom_image(String bottom_image) {
		this.bottom_image = bottom_image;
	}

	public String getEmbedded_url() {
		return embedded_url;
	}

	public void setEmbedded_url(String embedded_url) {
		this.embedded_url = embedded_url;
	}

	/**
	 * contents and the other int and String fields used from here on are declared after the
	 * methods, near the end of the class; Java lets a field be used anywhere in its class, so that
	 * order has no effect.
	 */
	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * collection and collection_count are separate ints; setting one leaves the other unchanged,
	 * so a caller updating both must set each.
	 */
	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public int getCollection_count() {
		return collection_count;
	}

	public void setCollection_count(int collection_count) {
		this.collection_count = collection_count;
	}

	/**
	 * plusl and plusl_count, like the other counters, are plain ints that start at 0 with no range
	 * check, so negative values are stored as given.
	 */
	public int getPlusl() {
		return plusl;
	}

	public void setPlusl(int plusl) {
		this.plusl = plusl;
	}

	public int getPlusl_count() {
		return plusl_count;
	}

	public void setPlusl_count(int plusl_count) {
		this.plusl_count = plusl_count;
	}

	public int getShare_count() {
		return share_count;
	}

	public void setShare_count(int share_count) {
		this.share_count = share_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * uid and nid are int ids defaulting to 0, so a bean with no value set cannot be told apart
	 * from one whose id really is 0.
	 */
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public int getType_alias() {
		return type_alias;
	}

	public void setType_alias(int type_alias) {
		this.type_alias = type_alias;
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

	public String getTitle_img() {
		return title_img;
	}

	public void setTitle_img(String title_img) {
		this.title_img = title_img;
	}

	public String getArticle_share_link() {
		return article_share_link;
	}

	public void setArticle_share_link(String article_share_link) {
		this.article_share_link = article_share_link;
	}

	/**
	 * The accessor names keep the field's spelling, title_diplay_mode, so any code that finds
	 * accessors by name must use that spelling.
	 */
	public String getTitle_diplay_mode() {
		return title_diplay_mode;
	}

	public void setTitle_diplay_mode(String title_diplay_mode) {
		this.title_diplay_mode = title_diplay_mode;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public UserBean getAuthor() {
		return author;
	}

	public void setAuthor(UserBean author) {
		this.author = author;
	}

	public RelationshipsBean getRelationships() {
		return relationships;
	}

	public void setRelationships(RelationshipsBean relationships) {
		this.relationships = relationships;
	}

	/**
	 * Returns the stored reference itself, or null when unset, so edits to the returned object
	 * change this bean's video data.
	 */
	public ArticleVideoTopBean getArticle_video_top() {
		return article_video_top;
	}

	public void setArticle_video_top(ArticleVideoTopBean article_video_top) {
		this.article_video_top = article_video_top;
	}

	public ArticleVideoBottomBean getArticle_video_bottom() {
		return article_video_bottom;
	}

	public void setArticle_video_bottom(
			ArticleVideoBottomBean article_video_bottom) {
		this.article_video_bottom = article_video_bottom;
	}

	private int collection;

	private int collection_count;
	private int plusl;
	private int plusl_count;
	private int share_count;

	private int comment_count;

	private int uid;

	private int nid;
	private int type_alias;
	private String big_title;
	private String title;
	private String small_title;
	private String title_img;
	private String article_share_link;
	private String title_diplay_mode;
	private String contents;

}
