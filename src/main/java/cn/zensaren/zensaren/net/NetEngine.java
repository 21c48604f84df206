/*
 * Builds every backend request of the app and routes the outcome either to a NetWorkCallBack or to
 * app-wide broadcasts. Public methods only pick a path constant, fill an id through path,
 * arguments through query and a body through json or Gson, then call get or one of the two send
 * overloads. Every call ends in add, which reads the stored token, builds a StringRequest with the
 * shared headers and body, and puts it on the application queue. No state is kept per instance,
 * and answers can arrive in any order. Most Context parameters are never read; only the broadcast
 * variants and the video error report use them.
 */
package cn.zensaren.zensaren.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.model.AddToCartInfo;
import cn.zensaren.zensaren.model.SubscriptionInfo;
import cn.zensaren.zensaren.model.UploadFilterBean;
import cn.zensaren.zensaren.model.ad.VideoADReport;
import cn.zensaren.zensaren.model.home.CollectionInfo;
import cn.zensaren.zensaren.model.message.MessageDeleteBean;
import cn.zensaren.zensaren.model.photo.CreatePhotoBean;
import cn.zensaren.zensaren.model.photo.UploadPhotoBean;
import cn.zensaren.zensaren.model.upload.QRCodeInfo;
import cn.zensaren.zensaren.model.upload.UploadInfo;
import cn.zensaren.zensaren.model.upload.VideoErrorReportInfo;
import cn.zensaren.zensaren.model.upload.VideoReportInfo;
import cn.zensaren.zensaren.utils.GlobleUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.VolleyErrorHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's client for its backend. Every call is one Volley request on PBApplication.sRequestQueue;
 * the raw answer goes to NetWorkCallBack.onSuccess, a failure to onFail with VolleyErrorHelper's
 * message. Calls without a callback report through the GlobleUtils broadcasts, or not at all.
 */
public class NetEngine {

    /**
     * Base of every path: at start the server the debug switch stored, so a choice made while logged in
     * holds after a restart; UserUtils.getBaseUrl reassigns it when logged out. Must end in "/".
     */
    public static String BASE_URL = PreferencesStorageUtil.isOfficialUrl(PBApplication.sApplicationContext)
            ? "http://app.official.example/" : "http://app.staging.example/";
    /*
     * Paths: the contract with the backend, relative to BASE_URL (UserUtils.getBaseUrl). %d is an int id.
     * Convention: every request sends the "connect" preferences' token as "Authorization: Bearer <token>"
     * (no header when there is none). Reads are GET with their arguments as URL-encoded UTF-8 query
     * parameters (a list repeats its key). Changes are POST/PUT/DELETE as noted: POST and PUT carry a JSON
     * body (Content-Type application/json; charset=utf-8), the request bean as Gson writes it or the fields
     * noted; DELETE carries no body, only path and query. Answers are the bean JSON read as UTF-8, no
     * envelope; errors are HTTP 401/404/422 with {"error": "..."}.
     */
    static final String P_APP_INFO = "app/info";                        // GET ?platform=android
    static final String P_USER_STATUS = "user/status";                  // GET
    static final String P_APP_CONFIG = "app/config";                    // GET
    static final String P_QRCODE_BLACKLIST = "app/qrcode-blacklist";    // GET
    static final String P_COURSE_LIST = "course/list";                  // GET ?page
    static final String P_COURSE_SYSTEM = "course/system/%d";           // GET ?page
    static final String P_COURSE_SYSTEM_MORE = "course/system/%d/more"; // GET
    static final String P_COURSE_SYSTEM_WORKS = "course/system/%d/works"; // GET ?page
    static final String P_COURSE = "course/%d";                         // GET
    static final String P_COURSE_ALBUM = "course/album/%d";             // GET ?page
    static final String P_COURSE_WORKS = "course/%d/works";             // GET
    static final String P_COURSE_WORKS_HOT = "course/%d/works/hot";     // GET
    static final String P_COURSE_WORKS_NEW = "course/%d/works/new";     // GET ?page
    static final String P_COURSE_WORKS_LATEST = "course/%d/works/latest"; // GET ?page
    static final String P_CART_ITEMS = "cart/items";                    // POST AddToCartInfo
    static final String P_ALBUM = "album/%d";                           // GET
    static final String P_ALBUM_FAVORITES = "album/favorites";          // GET
    static final String P_CATEGORY_LIST = "category/list";              // GET
    static final String P_CATEGORY_ALBUMS = "category/%d/albums";       // GET ?page
    static final String P_CATEGORY_NEW = "category/%d/new";             // GET ?age&page
    static final String P_CATEGORY_HOT = "category/%d/hot";             // GET ?age&page
    static final String P_ORGANIZATION = "organization/%d";             // GET ?kind&page
    static final String P_ARTICLE = "article/%d";                       // GET
    static final String P_ARTICLE_RELATED = "article/%d/related";       // GET ?uid&page
    static final String P_ARTICLE_COMMENTS = "article/%d/comments";     // GET
    static final String P_RECOMMEND_LIST = "recommend/list";            // GET ?type&page&time
    static final String P_SUBJECT_LIST = "subject/list";                // GET ?page
    static final String P_SUBJECT = "subject/%d";                       // GET ?page
    static final String P_FEED_LIST = "feed/list";                      // GET ?page (+ <filter key>=<option key>, repeated)
    static final String P_FILTER_CONDITIONS = "filter/conditions";      // GET
    static final String P_HOME_BANNER = "home/banner";                  // GET
    static final String P_HOME_OPERATION = "home/operation";            // GET
    static final String P_DISCOVER_LIST = "discover/list";              // GET
    static final String P_DISCOVER_RECOMMEND = "discover/recommend";    // GET
    static final String P_DISCOVER_VIDEOS = "discover/%d/videos";       // GET ?page&time
    static final String P_DISCOVER_VIDEOS_BANNER = "discover/videos/banner"; // GET
    static final String P_DISCOVER_WORKS = "discover/%d/works";         // GET ?page&time
    static final String P_PLAYLIST = "playlist";                        // GET ?page&time
    static final String P_STORY = "story/%d";                           // GET
    static final String P_VIDEO = "video/%d";                           // GET
    static final String P_SEARCH_FILTER = "search/filter";              // GET
    static final String P_SEARCH = "search";                            // GET ?keyword&page
    static final String P_SEARCH_CHANNELS = "search/channels";          // GET ?keyword&page
    /**
     * This path is shared by getDiscoveryBabyWorksDetail (GET) and delete (DELETE), so changing it
     * moves both.
     */
    static final String P_WORK = "work/%d";                             // GET ?type&page; DELETE
    static final String P_WORK_CREATE = "work";                         // POST CreatePhotoBean
    static final String P_BABY_RECORD = "baby-record/%d";               // DELETE
    static final String P_USER_BABY_RECORDS = "user/baby-records";      // GET (the user's baby records)
    static final String P_USER_WORKS = "user/works";                    // GET ?page
    static final String P_COMMENT = "comment";                          // POST {nid, pid, comment_body}
    static final String P_COMMENT_ID = "comment/%d";                    // DELETE -> {"result":[true]}
    /**
     * The same path adds a praise with POST and removes it with DELETE.
     */
    static final String P_PRAISE = "praise/%d";                         // POST; DELETE
    static final String P_COLLECTION = "collection";                    // POST CollectionInfo
    static final String P_USER_COLLECTIONS = "user/collections";        // GET ?type&page
    static final String P_SUBSCRIPTION = "subscription";                // POST SubscriptionInfo (action "request")
    static final String P_SUBSCRIPTION_ID = "subscription/%d";          // DELETE (action "cancel"; %d = uid)
    static final String P_USER_LOGIN = "user/login";                    // POST {phone, password}
    static final String P_USER_LOGIN_THIRD = "user/login/third";        // POST {platform, info:{...}}
    static final String P_USER_REGISTER = "user/register";              // POST {phone, password, code}
    static final String P_SMS_CODE = "sms/code";                        // POST {phone}
    static final String P_PASSWORD_CODE = "user/password/code";         // POST {phone}
    static final String P_PASSWORD_RESET = "user/password/reset";       // POST {phone, password, code}
    static final String P_USER_LOGOUT = "user/logout";                  // POST
    /**
     * Shared by checkBindPhone (GET) and bindPhoneNumber (POST).
     */
    static final String P_USER_PHONE = "user/phone";                    // GET; POST {phone, password, code}
    static final String P_USER = "user/%d";                             // GET
    static final String P_USER_PROFILE = "user/profile";                // PUT UploadInfo
    static final String P_MESSAGE_LIST = "message/list";                // GET ?timestamp
    static final String P_MESSAGE_UNREAD = "message/unread";            // GET
    static final String P_MESSAGE = "message/%d";                       // DELETE ?type -> {"result":[true]}
    static final String P_FILE_UPLOAD = "file/upload";                  // POST [UploadPhotoBean...]
    static final String P_FILE_AVATAR = "file/avatar";                  // POST {file}
    static final String P_AD_VIDEO_IMAGES = "ad/video/images";          // GET
    static final String P_AD_VIDEO_ALBUM = "ad/video/album/%d";         // GET
    static final String P_AD_VIDEO_NODE = "ad/video/node/%d";           // GET
    static final String P_REPORT_AD = "report/ad";                      // POST VideoADReport
    static final String P_REPORT_VIDEO = "report/video";                // POST VideoReportInfo
    static final String P_REPORT_VIDEO_ERROR = "report/video-error";    // POST VideoErrorReportInfo
    static final String P_REPORT_QRCODE = "report/qrcode";              // POST [QRCodeInfo...]
    static final String P_SHARE_PICS = "share/pics";                    // GET
    static final String P_SHARE_POPUP = "share/popup";                  // GET
    static final String P_SHARE_POPUP_COMPLETE = "share/popup/%d/complete"; // POST
    /**
     * GET reads the count and POST adds one, on the same path.
     */
    static final String P_SHARE_COUNT = "share/count/%d";               // GET -> {"share_count": n}; POST adds one
    static final String P_YOUZAN_LOGIN = "youzan/login";                // POST {uid, nickname, gender}
    static final String P_YOUZAN_LOGOUT = "youzan/logout";              // POST {uid}
    static final String P_FEEDBACK = "feedback";                        // POST {content, contact}
    static final String P_PAGE_LEGAL = "page/legal";                    // GET, web page (LEGAL_URL)
    static final String P_PAGE_COPYRIGHT = "page/copyright";            // GET, web page (COPY_RIGHT_URL)

    /**
     * The service agreement page, opened in WebActivity.
     */
    public static final String LEGAL_URL = BASE_URL + P_PAGE_LEGAL;
    /**
     * The copyright notice page, opened in WebActivity.
     */
    public static final String COPY_RIGHT_URL = BASE_URL + P_PAGE_COPYRIGHT;

    /**
     * One Gson serves every body. Gson instances are thread-safe, and its default settings drop
     * null fields, which uploadData relies on.
     */
    private static final Gson GSON = new Gson();
    private static NetEngine sInstance;

    public NetEngine() {
    }

    /**
     * A lazy singleton created under the class lock. NetEngine has no instance fields, so this
     * instance and any built with the public constructor send identical requests.
     */
    public static synchronized NetEngine getInstance() {
        if (sInstance == null) {
            sInstance = new NetEngine();
        }
        return sInstance;
    }

    // A. Config, status, info

    public void getInfo(Context context, NetWorkCallBack callBack) {
        get(P_APP_INFO + query("platform", "android"), callBack);
    }

    /**
     * Answers {"result":[true|false]}: whether the sent token is still logged in.
     */
    public void getStatus(Context context, NetWorkCallBack callBack) {
        get(P_USER_STATUS, callBack);
    }

    /**
     * Like getInfo but with no query. The answer reaches the callback unparsed, so the caller owns
     * the JSON shape.
     */
    public void getConfig(NetWorkCallBack callBack) {
        get(P_APP_CONFIG, callBack);
    }

    /**
     * Answers a top-level JSON array of blocked hosts.
     */
    public void getBlackList(NetWorkCallBack callBack) {
        get(P_QRCODE_BLACKLIST, callBack);
    }

    // B. Courses

    public void getCourseList(Context context, int page, NetWorkCallBack callBack) {
        get(P_COURSE_LIST + query("page", page), callBack);
    }

    /**
     * path fills the id and query appends the page. For example, id 12 and page 2 give
     * course/system/12?page=2, relative to the base URL.
     */
    public void getCourseSysCourseList(Context context, int courseSysId, int page, NetWorkCallBack callBack) {
        get(path(P_COURSE_SYSTEM, courseSysId) + query("page", page), callBack);
    }

    public void getCourseSeriesMoreList(Context context, int courseSysId, NetWorkCallBack callBack) {
        get(path(P_COURSE_SYSTEM_MORE, courseSysId), callBack);
    }

    public void getCourse(Context context, int nid, NetWorkCallBack callBack) {
        get(path(P_COURSE, nid), callBack);
    }

    /**
     * albumId may be Constants.FAV_AID (-100), the user's favourites.
     */
    public void getCourseItemList(Context context, int albumId, int page, NetWorkCallBack callBack) {
        get(path(P_COURSE_ALBUM, albumId) + query("page", page), callBack);
    }

    public void addToCart(Context context, AddToCartInfo info, NetWorkCallBack callBack) {
        // Gson writes AddToCartInfo field by field, so renaming a field of that bean changes the
        // JSON key the server receives.
        send(Request.Method.POST, P_CART_ITEMS, GSON.toJson(info), callBack);
    }

    // C. Albums, articles, categories, organisations, subjects

    public void getAlbumDetailList(Context context, int albumId, NetWorkCallBack callBack) {
        get(path(P_ALBUM, albumId), callBack);
    }

    public void getAlbumDetailFavList(Context context, NetWorkCallBack callBack) {
        get(P_ALBUM_FAVORITES, callBack);
    }

    public void getCategoriesAlbumList(Context context, int tid, int page, NetWorkCallBack callBack) {
        get(path(P_CATEGORY_ALBUMS, tid) + query("page", page), callBack);
    }

    public void getCategoriesList(NetWorkCallBack callBack) {
        get(P_CATEGORY_LIST, callBack);
    }

    /**
     * query drops a null age, so getCategoryNewList(3, null, 1, cb) asks for
     * category/3/new?page=1. An empty age string is still sent as age=.
     */
    public void getCategoryNewList(int tid, String age, int page, NetWorkCallBack callBack) {
        get(path(P_CATEGORY_NEW, tid) + query("age", age, "page", page), callBack);
    }

    public void getCategoryHotList(int tid, String age, int page, NetWorkCallBack callBack) {
        get(path(P_CATEGORY_HOT, tid) + query("age", age, "page", page), callBack);
    }

    /**
     * kind 1 answers the organisation's contents, kind 2 its videos.
     */
    public void getMechanismDetailAndList(Context context, int kind, int albumId, int page,
                                          NetWorkCallBack callBack) {
        get(path(P_ORGANIZATION, albumId) + query("kind", kind, "page", page), callBack);
    }

    /**
     * authorUid is sent as uid, ahead of page: article 5 by author 9 gives
     * article/5/related?uid=9&page=1.
     */
    public void getArticleList(Context context, int articleNid, int authorUid, int page, NetWorkCallBack callBack) {
        get(path(P_ARTICLE_RELATED, articleNid) + query("uid", authorUid, "page", page), callBack);
    }

    public void getRecommendDetails(Context context, int nid, NetWorkCallBack callBack) {
        get(path(P_ARTICLE, nid), callBack);
    }

    /**
     * type 1 is the recommend feed, 2 the subscription feed; time is the refresh snapshot.
     */
    public void getFirtPageList(Context context, long time, int page, int type, NetWorkCallBack callBack) {
        get(P_RECOMMEND_LIST + query("type", type, "page", page, "time", time), callBack);
    }

    public void getSubjectList(int page, NetWorkCallBack callBack) {
        get(P_SUBJECT_LIST + query("page", page), callBack);
    }

    public void getSubjectDetails(int tid, int page, NetWorkCallBack callBack) {
        get(path(P_SUBJECT, tid) + query("page", page), callBack);
    }

    // D. Videos: feed, discovery, story, search

    public void getFeedList(Context context, int page, NetWorkCallBack callBack) {
        get(P_FEED_LIST + query("page", page), callBack);
    }

    /**
     * This overload reads the filter conditions themselves. The four-argument overload below
     * applies the chosen options to the feed.
     */
    public void getFilterList(NetWorkCallBack callBack) {
        get(P_FILTER_CONDITIONS, callBack);
    }

    /**
     * The feed filtered by the chosen options: each one adds key=value, a key may repeat.
     */
    public void getFilterList(Context context, int page, ArrayList<UploadFilterBean> filters,
                              NetWorkCallBack callBack) {
        // query always yields ?page=n here because page is an int and never null, so every later
        // option can start with '&'.
        StringBuilder url = new StringBuilder(P_FEED_LIST).append(query("page", page));
        // A null list sends the plain page request, the same as getFeedList.
        if (filters != null) {
            for (UploadFilterBean filter : filters) {
                // Keys and values are both URL-encoded, and encode turns a null into an empty
                // string. Options (age,3) and (age,4) on page 1 give feed/list?page=1&age=3&age=4.
                url.append('&').append(encode(filter.getKey())).append('=').append(encode(filter.getValue()));
            }
        }
        get(url.toString(), callBack);
    }

    public void getHomeBanner(NetWorkCallBack callBack) {
        get(P_HOME_BANNER, callBack);
    }

    public void getOperation(NetWorkCallBack callBack) {
        get(P_HOME_OPERATION, callBack);
    }

    public void getDiscoverList(Context context, NetWorkCallBack callBack) {
        get(P_DISCOVER_LIST, callBack);
    }

    public void getDiscoverRecommendList(Context context, NetWorkCallBack callBack) {
        get(P_DISCOVER_RECOMMEND, callBack);
    }

    /**
     * query writes a long time as its decimal string. For example, dtid 8, page 3 and time 1500
     * give discover/8/videos?page=3&time=1500.
     */
    public void getDiscoveryVideoMoreList(Context context, int dtid, int page, long time, NetWorkCallBack callBack) {
        get(path(P_DISCOVER_VIDEOS, dtid) + query("page", page, "time", time), callBack);
    }

    public void getDiscoveryVideoMoreBanner(Context context, NetWorkCallBack callBack) {
        get(P_DISCOVER_VIDEOS_BANNER, callBack);
    }

    /**
     * There is no id in the path: only page and time choose the slice of the playlist.
     */
    public void getPlayList(Context context, int page, long time, NetWorkCallBack callBack) {
        get(P_PLAYLIST + query("page", page, "time", time), callBack);
    }

    public void getStory(Context context, int nid, NetWorkCallBack callBack) {
        get(path(P_STORY, nid), callBack);
    }

    /**
     * Takes a video id for P_VIDEO, which is a separate path from the story nid that getStory
     * uses.
     */
    public void getVideoDetails(int videoId, NetWorkCallBack callBack) {
        get(path(P_VIDEO, videoId), callBack);
    }

    public void getSearchFilter(NetWorkCallBack callBack) {
        get(P_SEARCH_FILTER, callBack);
    }

    /**
     * query URL-encodes the keyword, so spaces become '+' and non-ASCII text is sent as UTF-8
     * percent escapes. A null keyword is left out entirely.
     */
    public void getSearchList(Context context, String keyword, int page, NetWorkCallBack callBack) {
        get(P_SEARCH + query("keyword", keyword, "page", page), callBack);
    }

    /**
     * Sends the same keyword and page query as getSearchList, to the channel search path.
     */
    public void getSearchChannelList(Context context, String keyword, int page, NetWorkCallBack callBack) {
        get(P_SEARCH_CHANNELS + query("keyword", keyword, "page", page), callBack);
    }

    // E. Works and baby records

    public void getCourseWorks(Context context, int courseNid, NetWorkCallBack callBack) {
        get(path(P_COURSE_WORKS, courseNid), callBack);
    }

    /**
     * Hot works take no page while new works do; both put the course nid in the path.
     */
    public void getHotWorks(Context context, int courseNid, NetWorkCallBack callBack) {
        get(path(P_COURSE_WORKS_HOT, courseNid), callBack);
    }

    public void getNewWorks(Context context, int courseNid, int page, NetWorkCallBack callBack) {
        get(path(P_COURSE_WORKS_NEW, courseNid) + query("page", page), callBack);
    }

    public void getUserWorks(Context context, int page, NetWorkCallBack callBack) {
        get(P_USER_WORKS + query("page", page), callBack);
    }

    public void getCourseSeriesWorksList(Context context, int courseSysId, int page, NetWorkCallBack callBack) {
        get(path(P_COURSE_SYSTEM_WORKS, courseSysId) + query("page", page), callBack);
    }

    /**
     * courseId fills course/%d/works/latest, which lists one course's works.
     * getCourseSeriesWorksList above fills course/system/%d/works instead.
     */
    public void getCourseSeriesLastestWorksList(Context context, int courseId, int page, NetWorkCallBack callBack) {
        get(path(P_COURSE_WORKS_LATEST, courseId) + query("page", page), callBack);
    }

    /**
     * dtid fills discover/%d/works, with the same page and time pair as getDiscoveryVideoMoreList.
     */
    public void getDiscoveryBabyWorksWallList(Context context, int dtid, int page, long time,
                                              NetWorkCallBack callBack) {
        get(path(P_DISCOVER_WORKS, dtid) + query("page", page, "time", time), callBack);
    }

    /**
     * type and page go in the query of the same work/%d path that delete sends its DELETE to.
     */
    public void getDiscoveryBabyWorksDetail(Context context, int type, int workId, int page,
                                            NetWorkCallBack callBack) {
        get(path(P_WORK, workId) + query("type", type, "page", page), callBack);
    }

    /**
     * The logged-in user's baby records (a BabyRecordListBean), for the profile tab.
     */
    public void getBabyRecordList(Context context, NetWorkCallBack callBack) {
        get(P_USER_BABY_RECORDS, callBack);
    }

    /**
     * Deletes a work; broadcasts delete.success with "nid" and "position", or delete.error.
     */
    public void delete(Context context, int workNid, int position) {
        // Uses the broadcast form of send with no callback. The receiver learns the outcome from
        // delete.success, which carries nid and position, or from delete.error.
        send(context, Request.Method.DELETE, path(P_WORK, workNid), null,
                deleted(workNid, position), GlobleUtils.ACTION_DELETE_ERROR);
    }

    /**
     * Deletes a baby record, with the same broadcasts as delete.
     */
    public void deleteBabyRecord(Context context, int nid, int position) {
        // Sends the same success and error actions as delete. A receiver cannot tell a deleted
        // record from a deleted work by the action; nid and position are the only payload.
        send(context, Request.Method.DELETE, path(P_BABY_RECORD, nid), null,
                deleted(nid, position), GlobleUtils.ACTION_DELETE_ERROR);
    }

    // F. Comments

    /**
     * Answers {cid, uri} of the new comment.
     */
    public void sendComment(Context context, int nid, int parentCid, String body, NetWorkCallBack callBack) {
        // json keeps the pair order. Nid 4, parentCid 0 and body hi give
        // {"nid":4,"pid":0,"comment_body":"hi"}.
        send(Request.Method.POST, P_COMMENT, json("nid", nid, "pid", parentCid, "comment_body", body), callBack);
    }

    /**
     * Answers a body containing "true" when the comment is gone.
     */
    public void deleteComment(Context context, int cid, NetWorkCallBack callBack) {
        // The body is null, so add sends no bytes and only the path carries the cid.
        send(Request.Method.DELETE, path(P_COMMENT_ID, cid), null, callBack);
    }

    public void getArticleCommentList(Context context, int articleNid, NetWorkCallBack callBack) {
        get(path(P_ARTICLE_COMMENTS, articleNid), callBack);
    }

    // G. Praise

    public void praise(Context context, int nid) {
        // The success Intent is built now, before the request, and carries the nid so receivers
        // can update the matching item.
        send(context, Request.Method.POST, path(P_PRAISE, nid), null,
                new Intent(GlobleUtils.ACTION_PRAISE_SUCCESS).putExtra("nid", nid), GlobleUtils.ACTION_PRAISE_ERROR);
    }

    public void deletePraise(Context context, int nid) {
        // Uses the same path as praise with DELETE. Success and error use the delete-praise
        // actions, so a receiver can tell the two outcomes apart.
        send(context, Request.Method.DELETE, path(P_PRAISE, nid), null,
                new Intent(GlobleUtils.ACTION_DELETE_PRAISE_SUCCESS).putExtra("nid", nid),
                GlobleUtils.ACTION_DELETE_PRAISE_ERROR);
    }

    // H. Collection and subscription

    /**
     * Sends the info as it is ("flag" adds, "unflag" removes); broadcasts collection.success with the
     * info's "action", or collection.error.
     */
    public void collection(Context context, CollectionInfo info) {
        // The whole CollectionInfo becomes the body, and info.getAction() is read once here for
        // the success broadcast. info must not be null: getAction throws before anything is
        // queued.
        send(context, Request.Method.POST, P_COLLECTION, GSON.toJson(info),
                new Intent(GlobleUtils.ACTION_COLLECTION_SUCCESS).putExtra("action", info.getAction()),
                GlobleUtils.ACTION_COLLECTION_ERROR);
    }

    /**
     * type goes before page in the query: type 2 and page 1 give user/collections?type=2&page=1.
     */
    public void getCollectionList(Context context, int page, int type, NetWorkCallBack callBack) {
        get(P_USER_COLLECTIONS + query("type", type, "page", page), callBack);
    }

    /**
     * "request" subscribes to the info's uid and "cancel" unsubscribes; broadcasts
     * collection.success with that action, or collection.error.
     */
    public void subscriptionOpertion(Context context, SubscriptionInfo info) {
        // Gson's tree view of the info provides both the uid field by name for the DELETE path and
        // the body string for the POST, from one serialization.
        JsonObject body = GSON.toJsonTree(info).getAsJsonObject();
        // Both branches broadcast collection.success, not a subscription action, with the info's
        // action. Receivers of collections therefore also see subscriptions and must check the
        // action extra.
        Intent success = new Intent(GlobleUtils.ACTION_COLLECTION_SUCCESS).putExtra("action", info.getAction());
        // Only the exact string "cancel" unsubscribes. Any other action, including null, is POSTed
        // as a subscription request.
        if ("cancel".equals(info.getAction())) {
            // The info's JSON must contain uid, because getAsInt on it fills subscription/%d. For
            // example, uid 31 gives DELETE subscription/31 with no body.
            send(context, Request.Method.DELETE, path(P_SUBSCRIPTION_ID, body.get("uid").getAsInt()), null,
                    success, GlobleUtils.ACTION_COLLECTION_ERROR);
        } else {
            send(context, Request.Method.POST, P_SUBSCRIPTION, body.toString(), success,
                    GlobleUtils.ACTION_COLLECTION_ERROR);
        }
    }

    // I. User and login

    /**
     * Answers a LoginBean {token, user}.
     */
    public void login(Context context, String phone, String password, NetWorkCallBack callBack) {
        // Credentials travel only in the JSON body, never in the query. add reads the token from
        // the connect preferences each time a request is queued, so a new token applies only to
        // requests queued after it is stored there.
        send(Request.Method.POST, P_USER_LOGIN, json("phone", phone, "password", password), callBack);
    }

    public void register(Context context, String phone, String password, String code, NetWorkCallBack callBack) {
        // register, resetPwd and bindPhoneNumber send the same three keys in the same order, each
        // to its own path.
        send(Request.Method.POST, P_USER_REGISTER, json("phone", phone, "password", password, "code", code),
                callBack);
    }

    public void getCode(Context context, String phone, NetWorkCallBack callBack) {
        // getCode and requestResetPwd both POST only the phone and differ only in path.
        send(Request.Method.POST, P_SMS_CODE, json("phone", phone), callBack);
    }

    public void requestResetPwd(Context context, String phone, NetWorkCallBack callBack) {
        send(Request.Method.POST, P_PASSWORD_CODE, json("phone", phone), callBack);
    }

    public void resetPwd(Context context, String phone, String password, String code, NetWorkCallBack callBack) {
        send(Request.Method.POST, P_PASSWORD_RESET, json("phone", phone, "password", password, "code", code),
                callBack);
    }

    public void logout(Context context, NetWorkCallBack callBack) {
        // A POST with no body; the token in the Authorization header is the only thing that
        // identifies the session.
        send(Request.Method.POST, P_USER_LOGOUT, null, callBack);
    }

    /**
     * Third-party login: the mapped platform name and the platform's user info; answers a
     * ThirdLoginBean.
     */
    public void uploadOtherMsg(Context context, String platform, JSONObject userInfo, NetWorkCallBack callBack) {
        // userInfo is parsed again into a Gson tree so that json nests it as an object under info.
        // Passing the JSONObject itself or its string would instead write the object's internal
        // fields or a quoted string.
        send(Request.Method.POST, P_USER_LOGIN_THIRD,
                json("platform", platform, "info", JsonParser.parseString(userInfo.toString())), callBack);
    }

    /**
     * Answers {status}, 1 when the user has a bound phone.
     */
    public void checkBindPhone(Context context, NetWorkCallBack callBack) {
        get(P_USER_PHONE, callBack);
    }

    public void bindPhoneNumber(Context context, String phone, String password, String code,
                                NetWorkCallBack callBack) {
        // Uses the same path as checkBindPhone, with POST instead of GET.
        send(Request.Method.POST, P_USER_PHONE, json("phone", phone, "password", password, "code", code), callBack);
    }

    /**
     * Fetches a user by uid with a bodiless GET, unlike the profile PUT.
     */
    public void getUserDetails(Context context, int uid, NetWorkCallBack callBack) {
        get(path(P_USER, uid), callBack);
    }

    /**
     * Unset (null) fields of the info are left out of the body.
     */
    public void uploadData(Context context, UploadInfo info, NetWorkCallBack callBack) {
        // The only PUT in the class. Gson skips null fields by default, which is what keeps unset
        // profile fields out of the body.
        send(Request.Method.PUT, P_USER_PROFILE, GSON.toJson(info), callBack);
    }

    // J. Messages

    /**
     * timestamp 0 gives the newest messages, otherwise those older than it.
     */
    public void getMyMessageList(Context context, long timestamp, NetWorkCallBack callBack) {
        get(P_MESSAGE_LIST + query("timestamp", timestamp), callBack);
    }

    public void getUnreadMessageCount(Context context, NetWorkCallBack callBack) {
        get(P_MESSAGE_UNREAD, callBack);
    }

    /**
     * Answers a body containing "true" when the message is gone.
     */
    public void deleteMessage(Context context, MessageDeleteBean bean, NetWorkCallBack callBack) {
        // mid fills the path and type goes in the query. Mid 7 and type 2 give DELETE
        // message/7?type=2 with no body.
        send(Request.Method.DELETE, path(P_MESSAGE, bean.mid) + query("type", bean.type), null, callBack);
    }

    // K. Upload

    /**
     * Uploads the images as one JSON array; answers {result:[{fid}]} in the same order.
     */
    public void uploadPhoto(Context context, ArrayList<UploadPhotoBean> files, NetWorkCallBack callBack)
            throws JSONException {
        // An org.json array lets each bean's Gson output be embedded as an object, in input order,
        // which the answer's fids follow.
        JSONArray body = new JSONArray();
        // An empty list sends []; a null list throws before any request is made.
        for (UploadPhotoBean file : files) {
            // new JSONObject parses Gson's output, and this parse is what declares the
            // JSONException callers must handle.
            body.put(new JSONObject(GSON.toJson(file)));
        }
        send(Request.Method.POST, P_FILE_UPLOAD, body.toString(), callBack);
    }

    /**
     * Creates a work or baby record from uploaded fids; answers {nid, work_share_link, images}.
     */
    public void createPhoto(Context context, CreatePhotoBean bean, NetWorkCallBack callBack) {
        // The bean carries fids from earlier uploadPhoto answers, so call this only after those
        // uploads have succeeded.
        send(Request.Method.POST, P_WORK_CREATE, GSON.toJson(bean), callBack);
    }

    /**
     * Uploads a base64 avatar; answers {fid}.
     */
    public void uploadIcon(Context context, String base64Image, NetWorkCallBack callBack) {
        // The base64 text goes whole into one JSON string, so the body grows with the image. The
        // fid in the answer is what the profile's picture takes.
        send(Request.Method.POST, P_FILE_AVATAR, json("file", base64Image), callBack);
    }

    // L. Ads and reports

    public void getVideoADList(Context context, NetWorkCallBack callBack) {
        get(P_AD_VIDEO_IMAGES, callBack);
    }

    public void getVideoAlbumDetailADList(Context context, int albumId, NetWorkCallBack callBack) {
        get(path(P_AD_VIDEO_ALBUM, albumId), callBack);
    }

    /**
     * The album and node ad lists differ only in the path template the id fills.
     */
    public void getVideoDetailADList(Context context, int nid, NetWorkCallBack callBack) {
        get(path(P_AD_VIDEO_NODE, nid), callBack);
    }

    public void uploadVideoADInfo(Context context, VideoADReport report) {
        // Fire-and-forget: with a null callback, send drops both the answer and any error.
        send(Request.Method.POST, P_REPORT_AD, GSON.toJson(report), null);
    }

    /**
     * type is GiraffePlayer.REPORT_VV or REPORT_REAL_VV.
     */
    public void upLoadVideoReport(Context context, int nid, int vid, int type, long stamp) {
        // The report bean is filled here from plain values; stamp is passed through unchanged as
        // report_stamp.
        VideoReportInfo info = new VideoReportInfo();
        info.nid = nid;
        info.vid = vid;
        info.type = type;
        info.report_stamp = stamp;
        send(Request.Method.POST, P_REPORT_VIDEO, GSON.toJson(info), null);
    }

    /**
     * type is GiraffePlayer.ERROR_TIME_OUT or ERROR_COMMON; the device id comes from "phone_id".
     */
    public void upLoadVideoErrorReport(Context context, String url, int nid, int vid, int type, long stamp) {
        VideoErrorReportInfo info = new VideoErrorReportInfo();
        info.url = url;
        info.nid = nid;
        info.vid = vid;
        info.type = type;
        info.error_stamp = stamp;
        // The device id is read from the phone_id preference at call time. This is the one
        // callback-less call that uses its Context.
        info.udid = PreferencesStorageUtil.getStringValue(context, "phone_id");
        send(Request.Method.POST, P_REPORT_VIDEO_ERROR, GSON.toJson(info), null);
    }

    public void upLoadQRCodeReport(Context context, List<QRCodeInfo> list, NetWorkCallBack callBack) {
        // The whole list becomes one JSON array; an empty list still sends [].
        send(Request.Method.POST, P_REPORT_QRCODE, GSON.toJson(list), callBack);
    }

    // M. Share

    public void getSharePics(Context context, NetWorkCallBack callBack) {
        get(P_SHARE_PICS, callBack);
    }

    public void getPopUpShareInfo(Context context, NetWorkCallBack callBack) {
        get(P_SHARE_POPUP, callBack);
    }

    public void shareCompleted(Context context, NetWorkCallBack callBack, int popupId) {
        // popupId fills the path, and the POST carries no body.
        send(Request.Method.POST, path(P_SHARE_POPUP_COMPLETE, popupId), null, callBack);
    }

    /**
     * Answers {"share_count": n}.
     */
    public void getShareCount(int nid, NetWorkCallBack callBack) {
        get(path(P_SHARE_COUNT, nid), callBack);
    }

    /**
     * Counts one share; broadcasts add.share.count when done.
     */
    public void addShareCount(Context context, int nid) {
        // errorAction is null, so a failed count sends nothing. Only success broadcasts
        // add.share.count, with no extras.
        send(context, Request.Method.POST, path(P_SHARE_COUNT, nid), null,
                new Intent(GlobleUtils.ACTION_ADD_SHARE_COUNT), null);
    }

    // N. Youzan shop

    /**
     * Answers {"data":{access_token, cookie_key, cookie_value}}.
     */
    public void youZanLogin(Context context, NetWorkCallBack callBack, int uid, String nickname, int gender) {
        // uid, nickname and gender are sent in that order, and the answer goes to the callback
        // untouched.
        send(Request.Method.POST, P_YOUZAN_LOGIN, json("uid", uid, "nickname", nickname, "gender", gender), callBack);
    }

    public void youZanLogout(Context context, int uid) {
        // There is no callback, so the shop logout is not confirmed either way.
        send(Request.Method.POST, P_YOUZAN_LOGOUT, json("uid", uid), null);
    }

    // Feedback

    /**
     * Sends the feedback form; contact may be empty.
     */
    public void feedback(Context context, String content, String contact, NetWorkCallBack callBack) {
        // content and contact are sent as given; json does no trimming and no checks.
        send(Request.Method.POST, P_FEEDBACK, json("content", content, "contact", contact), callBack);
    }

    // Transport

    private static String path(String template, int id) {
        // Locale.US keeps the id in ASCII digits whatever the device locale, so path(P_WORK, 42)
        // gives work/42. Each template must hold exactly one %d.
        return String.format(Locale.US, template, id);
    }

    /**
     * "?k=v&k=v" from key/value pairs; null values are left out.
     */
    private static String query(Object... keyValues) {
        // Pairs come as alternating key and value. Their count must be even, or the lookup of i +
        // 1 runs past the end of the array.
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Skipping nulls lets callers pass an optional argument in place: query("age", null,
            // "page", 2) gives ?page=2.
            if (keyValues[i + 1] != null) {
                // The first kept pair opens with '?' and later pairs with '&'. Keys are written as
                // they are and values are encoded, so query("keyword", "a b", "page", 1) gives
                // ?keyword=a+b&page=1, and no pairs give an empty string.
                query.append(query.length() == 0 ? '?' : '&').append(keyValues[i]).append('=')
                        .append(encode(String.valueOf(keyValues[i + 1])));
            }
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            // A null becomes an empty value rather than the text null.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A JSON object from key/value pairs.
     */
    private static String json(Object... keyValues) {
        // LinkedHashMap keeps keys in the order given, so the JSON lists them as written at the
        // call site. Each key must be a String or the cast throws.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Gson writes each value by its runtime type, so ints stay numbers and a JsonElement is
        // embedded as JSON rather than as text.
        return GSON.toJson(map);
    }

    /**
     * Shared by delete and deleteBabyRecord so that both broadcasts carry the same nid and
     * position extras.
     */
    private Intent deleted(int nid, int position) {
        return new Intent(GlobleUtils.ACTION_DELETE_SUCCESS).putExtra("nid", nid).putExtra("position", position);
    }

    private void get(String path, NetWorkCallBack callBack) {
        // Every read is a bodiless GET through the callback send, so all arguments must already be
        // in the path.
        send(Request.Method.GET, path, null, callBack);
    }

    /**
     * Hands the answer or the error message to the callback, if there is one.
     */
    private void send(int method, String path, String body, final NetWorkCallBack callBack) {
        // The listeners run on Volley's delivery thread. The null checks turn a missing callback
        // into a silent request.
        add(method, path, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack != null) {
                    // The callback receives VolleyErrorHelper's text, not the VolleyError itself,
                    // so status codes reach the caller only as far as that message carries them.
                    callBack.onFail(VolleyErrorHelper.getMessage(error));
                }
            }
        });
    }

    /**
     * Broadcasts success, or errorAction (when not null) on failure.
     */
    private void send(Context context, int method, String path, String body, final Intent success,
                      final String errorAction) {
        // Only the application context is kept, so a pending request holds no reference to the
        // calling Activity. context itself must not be null.
        final Context appContext = context.getApplicationContext();
        add(method, path, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The prepared success Intent is broadcast as it is, and the answer body is
                // dropped.
                appContext.sendBroadcast(success);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null errorAction makes failures silent, as addShareCount uses it.
                if (errorAction != null) {
                    appContext.sendBroadcast(new Intent(errorAction));
                }
            }
        });
    }

    /**
     * Queues one request: UTF-8 text both ways, the login token as a bearer header, no cache and no
     * retry (a retried change could happen twice).
     */
    private void add(int method, String path, final String body, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        // The token is read once, when the request is queued, so logging in or out afterwards does
        // not change requests already queued. An empty or missing token means no header is sent.
        final String token = PBApplication.sApplicationContext.getSharedPreferences("connect", Context.MODE_PRIVATE)
                .getString("token", "");
        // UserUtils.getBaseUrl builds the full URL from the relative path.
        StringRequest request = new StringRequest(method, UserUtils.getBaseUrl(path), listener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Always decodes as UTF-8. StringRequest's own parsing would use the header's
                // charset and fall back to ISO-8859-1, which garbles Chinese text when no charset
                // is sent.
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() {
                // A fresh map on each call, holding at most Authorization, replaces Volley's empty
                // default headers.
                Map<String, String> headers = new HashMap<String, String>();
                if (!TextUtils.isEmpty(token)) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // This type is declared for every method, but Volley only uses it when getBody
                // returns bytes.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // null means no body, which every GET and DELETE here relies on.
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // There is no response cache, so every read goes to the server.
        request.setShouldCache(false);
        // A 15 second timeout and zero retries, so a change such as a comment or a praise is sent
        // only once. The backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the app-wide queue, which must exist before the first call.
        PBApplication.sRequestQueue.add(request);
    }
}
