/*
 * Turns a tapped banner into a screen launch. The single static method switches on the banner's
 * type alias and builds an Intent for the matching course, story, album, subject, channel list or
 * web screen, copying the banner's ids, title and origin into extras. Some web links first go
 * through UserUtils.isUserLogin, which opens the login screen instead when no user is signed in,
 * and may get the stored uid appended. A type alias that matches no case launches nothing.
 */
package cn.zensaren.zensaren.utils;

import android.content.Context;
import android.content.Intent;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.ui.ChannelListActivity;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.ui.SubjectActivity;
import cn.zensaren.zensaren.ui.SubjectDetailsActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.ui.YouZanWebActivity;

public class StartActivityUtils {


    /**
     * Reads only getters and mFrom from the bean, and each case starts at most one screen; for a
     * signed-out user on a login-gated link, the only screen opened is the login screen that
     * isUserLogin starts.
     */
    public static void startActivity(Context context, BannerBean mBean) {
        switch (mBean.getType_alias()) {

            case Constants.VIDEO_COURSE_DETAIL:
            case Constants.PIC_COURSE_DETAIL: {
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("course_nid", mBean.getNid());
                intent.putExtra("detail_from", mBean.mFrom);
                context.startActivity(intent);
                break;
            }
            case 202: {
                String url = mBean.getExternal_link();
                int identity = mBean.getExternal_link_identity();
                Intent intent = new Intent();
                // Identity 1 opens the store web screen with the bare link, and only for a
                // signed-in user; otherwise isUserLogin has already opened the login screen and
                // nothing else starts.
                if (identity == 1) {
                    if (UserUtils.isUserLogin(context)) {
                        intent.setClass(context, YouZanWebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                } else {
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", mBean.getTitle());
                    intent.putExtra("image", mBean.getImage());

                    if (mBean.getNeed_login() == 1) {
                        if (UserUtils.isUserLogin(context)) {
                            // Appends the uid as a query parameter, choosing the separator by
                            // whether the link already has a query: with uid 42, page becomes
                            // page?uid=42 and page?a=1 becomes page?a=1&uid=42.
                            if (url.contains("?")) {
                                url = url + "&uid=" + UserUtils.getUid(context);
                            } else {
                                url = url + "?uid=" + UserUtils.getUid(context);
                            }
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    } else {

                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
                break;
            }

            case 203: {
                Intent intent = new Intent(context, SubjectActivity.class);
                context.startActivity(intent);
                break;
            }
            case 204: {
                ChannelListActivity.startActivity(context, mBean.getTid(), mBean.mFrom, mBean.getTitle(), null);
                break;
            }
            case 205: {
                String title = mBean.getTitle();
                // The subject screen receives the banner's stid under the key tid, not getTid as
                // the channel list case uses.
                int tid = mBean.getStid();
                Intent intent = new Intent(context, SubjectDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("tid", tid);
                context.startActivity(intent);
                break;
            }
            case Constants.STORY_DETAIL: {
                Intent intent = new Intent(context, StoryDetailsActivity.class);
                intent.putExtra("nid", mBean.getNid());
                intent.putExtra("detail_from", mBean.mFrom);
                intent.putExtra("fromType", mBean.getDescription());
                intent.putExtra("titleType", mBean.getTitle());
                context.startActivity(intent);
                break;
            }

            case 206: {
                // Negative album ids launch nothing, and the origin extra is fixed to the
                // discovery tab rather than taken from mBean.mFrom as the other cases do.
                if (mBean.getAlbum_id() >= 0) {
                    Intent intent = new Intent(context, AlbumDetailActivity.class);
                    intent.putExtra("aid", mBean.getAlbum_id());
                    intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                    context.startActivity(intent);
                }
                break;
            }
        }
    }
}
