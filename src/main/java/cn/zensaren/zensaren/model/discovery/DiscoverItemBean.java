/*
 * Describes one discover section: a type code, title, optional more_info paging hints, its entries
 * as ItemInfo objects, banner entries and a display count. ItemInfo is one wide record whose
 * fields cover many entry kinds, such as albums, course systems, works, forum and game links.
 * Fields an entry does not use stay at null or 0. ItemInfo is static and Serializable, so it can
 * be written out without the enclosing section.
 */
package cn.zensaren.zensaren.model.discovery;

import cn.zensaren.zensaren.model.categories.CategoriesTermBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.login.AvatarBean;
import cn.zensaren.zensaren.model.work.WorkImage;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoverItemBean {

    public int type;
    public String title;
    public MoreInfo more_info;
    /**
     * Declared as ArrayList rather than List, so only ArrayList instances can be assigned.
     */
    public ArrayList<ItemInfo> data;

    public ArrayList<BannerBean> bannerBeen;
    public int display_num;

    /**
     * An inner class, so a MoreInfo needs an enclosing DiscoverItemBean. has_more is an int flag,
     * not a boolean.
     */
    public class MoreInfo{
        public int tid;
        public int dtid;
        public int has_more;
    }

    /**
     * Java serialization of an ItemInfo also writes avatar, work_image and logo_rect, so each must
     * be serializable when non-null, or writeObject throws NotSerializableException.
     */
    public static class ItemInfo implements Serializable{
        public int uid;
        public int tid;
        public String cn_name;
        public String discover_logo;
        public String discover_feature_image;
        public AvatarBean avatar;
        public String name;
        public String nickname;

        public int album_id;
        public String album_title_cn;
        public String album_cover;
        public int album_video_count;
        public int album_play_count;
        public String album_title_en;
        public String album_desc;

        public int course_sys_id;
        public String course_sys_title;
        public String course_sys_season_icon;
        public String course_sys_feature_image;

        // 百家百科type_alias
        public int type_alias;
        //百家百科 作品ID
        public int nid;

        // 发现界面广告
        public String image; // 论坛版块 image
        public String title; // 论坛标题title  or 问答标题  or  课程系统标题
        public String external_link;
        public int external_link_identity;//外链类型
        public String subtitle;  //问答描述 或者 课程系统描述

        public int stid;  //游戏id
        public int need_login;//是否需要登录，1、需要，0，不需要，
        public int internal_view;//4游戏游戏内部展示
        public String icon;
        public String description;

        public int work_id;  //小编精选或系列精选的作品的ID
        public WorkImage work_image; //小编精选或系列精选 返回的图片地址

        public String new_discover_feature_image; // Discover 界面 // 推荐界面，小编精选图片
        public String organization_cover_image; // Discover 界面 邀所有播放人观看的封面图


        public String disc_logo;//论坛部分使用该字段显示图标
        public CategoriesTermBean.LogoRect logo_rect; //图标尺寸

        // 学科专题列表底部 正式与全网课程 use
        public int video_count;//component的上传视频数量
    }
}
