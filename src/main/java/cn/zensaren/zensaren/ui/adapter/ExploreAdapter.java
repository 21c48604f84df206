/*
 * Feeds the discovery tab's vertical list: each ExploreItemBean becomes one row whose layout is
 * picked by the bean's type, and an empty list yields a single no-content row. Course rows show
 * two album images and a phone-binding panel, play and works rows each host a horizontal
 * RecyclerView with an inner adapter, and video rows host a vertical list of at most two entries.
 * The field llBindPhone is shared state: each course bind stores that row's panel there, so the
 * server check callback and the bind dialog can show or hide it later. The bind dialog chains a
 * code request, a 60-second resend countdown and a bind request, and validates input before each
 * network call.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.CheckBindMobileBean;
import cn.zensaren.zensaren.model.ExploreItemBean;
import cn.zensaren.zensaren.model.RelatedContentsItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.ui.CourseAlbumDetailActivity;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.CourseListActivity;
import cn.zensaren.zensaren.ui.DiscoveryBabyWorksListActivity;
import cn.zensaren.zensaren.ui.PlayListActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.ui.ThreeVideoActivity;
import cn.zensaren.zensaren.utils.ActivityHelper;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 课程
     */
    public static final int VIEW_COURSE = 6;

    /**
     * 视频
     */
    public static final int VIEW_VIDEO = 3;

    private final String[] mNames  = {"title", "name"};
    /**
     * The adapter's own list of rows; the constructor and setData copy entries into it, so later
     * changes to the caller's list are not seen until setData is called again.
     */
    List<ExploreItemBean> mList = new ArrayList<>();
    /**
     * Points only at the inner adapter of the most recently bound video row, because each video
     * bind overwrites it.
     */
    ThreeVideoItemAdapter threeVideoItemAdapter;

    /**
     * Returned by getItemViewType when the list is empty or the position is out of range.
     * onCreateViewHolder also builds the no-content row for any type it has no branch for, such as
     * 4.
     */
    private final int NO_CONTENT     = -1;
    private final int VIEW_PLAY      = 7;//点播
    private final int VIEW_WORKS     = 5;//晒作品

    private final int[] mTypes = new int[]{
            VIEW_COURSE, VIEW_PLAY, VIEW_VIDEO, VIEW_WORKS
    };


    private Context mContext;
    private Resources mRes;

    /**
     * Panel of the last bound course row. It is null until a course row is bound, and
     * checkResultCallback and the bind dialog's success callback both read it.
     */
    LinearLayout llBindPhone;

    /**
     * A null list leaves mList empty, so the list shows the single no-content row.
     */
    public ExploreAdapter(Context context,List<ExploreItemBean> list){
        mContext = context;
        mRes = context.getResources();
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    /**
     * A null or empty list keeps the previous rows instead of clearing them, but the full refresh
     * still runs.
     */
    public void setData(List<ExploreItemBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply while RecyclerView does
     * the attaching. Any type without a branch, including NO_CONTENT, gets the no-content holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_COURSE){//课程
            return new CourseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_explore_course, parent, false));
        }else if(viewType == VIEW_PLAY){//点播
            return new PlayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_explore_play, parent, false));
        }else if(viewType == VIEW_WORKS){//晒作品
            return new WorksViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_explore_works, parent, false));
        }else if(viewType == VIEW_VIDEO){//三个视频
            return new VideosViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_explore_three_video, parent, false));
        }
        return new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    /**
     * Dispatches on the same type that getItemViewType gave onCreateViewHolder, so each cast below
     * matches the holder built for that type. Every branch except the no-content one also resets
     * the row height to WRAP_CONTENT.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(getItemViewType(position) == VIEW_COURSE){
                final ExploreItemBean bean = mList.get(position);
                CourseViewHolder viewHolder = (CourseViewHolder) holder;
                viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Course rows read entries 0 and 1 of the bean's data, one per image.
                // tag(mContext) groups the requests so Picasso can pause or cancel them by
                // context, and RGB_565 uses 2 bytes per pixel instead of 4.
                Picasso.with(mContext)
                        .load(bean.getData().get(0).getCourse_sys_feature_image())
                        .placeholder(R.drawable.default_image).config(Bitmap.Config.RGB_565).tag(mContext)
                        .into(viewHolder.ivImage1);
                // The bean is captured as final, so the click opens the album id from this bind.
                // Each bind replaces the listener, so a reused holder never opens an old item.
                viewHolder.ivImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CourseAlbumDetailActivity.class);
                        intent.putExtra("aid",bean.getData().get(0).course_sys_id);
                        intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                        mContext.startActivity(intent);
                    }
                });

                Picasso.with(mContext)
                        .load(bean.getData().get(1).getCourse_sys_feature_image())
                        .placeholder(R.drawable.default_image).config(Bitmap.Config.RGB_565).tag(mContext)
                        .into(viewHolder.ivImage2);
                viewHolder.ivImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CourseAlbumDetailActivity.class);
                        intent.putExtra("aid",bean.getData().get(1).course_sys_id);
                        intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                        mContext.startActivity(intent);
                    }
                });

                // Stores this row's panel so that checkResultCallback, which answers later,
                // toggles the panel of the last bound course row.
                this.llBindPhone = viewHolder.llBindPhone;
                // Three cases: a logged-out user sees the panel; a logged-in user who is unbound
                // by the local flag sees it while the server is asked, and the answer may hide it;
                // a locally bound user gets it hidden. For an unbound user the server check runs
                // again on every bind.
                boolean isLogin = mContext.getSharedPreferences("status",Context.MODE_PRIVATE).getBoolean("isLogin",false);
                if(!isLogin){
                    viewHolder.llBindPhone.setVisibility(View.VISIBLE);
                }else if(!UserUtils.isBindPhone(mContext)){
                    NetEngine.getInstance().checkBindPhone(mContext, checkResultCallback);
                    viewHolder.llBindPhone.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.llBindPhone.setVisibility(View.GONE);
                }

                viewHolder.tvBindPhoneNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps while logged out do nothing, even though the panel is shown in that
                        // case.
                        if(UserUtils.isUserLogin(mContext)) {
                            showBindPhoneDialog();
                        }
                    }
                });

                viewHolder.tvMoreCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CourseListActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }else if(getItemViewType(position) == VIEW_PLAY){//点播
                final ExploreItemBean bean = mList.get(position);
                PlayViewHolder viewHolder = (PlayViewHolder) holder;
                viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // The inner adapter is created on the first bind of this holder. Later binds only
                // hand it the new bean, so a recycled holder never builds a second adapter.
                PlayAdapter playAdapter = (PlayAdapter) viewHolder.mScrollView.getAdapter();
                if (playAdapter == null) {
                    playAdapter = new PlayAdapter(bean);
                    viewHolder.mScrollView.setAdapter(playAdapter);
                } else {
                    playAdapter.refreshData(bean);
                }
                viewHolder.tvMorePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the full play list with no extras.
                        Intent intent = new Intent(mContext, PlayListActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == VIEW_WORKS) {
                final ExploreItemBean bean = mList.get(position);
                WorksViewHolder viewHolder = (WorksViewHolder) holder;
                viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bean.getData();
                // Follows the same reuse rule as the play row: the adapter is created once per
                // holder and refreshed after that.
                WorksAdapter worksAdapter = (WorksAdapter) viewHolder.mScrollView.getAdapter();
                if (worksAdapter == null) {
                    worksAdapter = new WorksAdapter(bean);
                    viewHolder.mScrollView.setAdapter(worksAdapter);
                } else {
                    worksAdapter.refreshData(bean);
                }
                viewHolder.tvMoreWorks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the row's title and the more-info dtid to the works list screen;
                        // both come from the bean captured at bind time.
                        DiscoveryBabyWorksListActivity.startActivity(mContext,bean.getTitle(), bean.getMore_info().getDtid());
                    }
                });
            }else if (getItemViewType(position) == VIEW_VIDEO) {
                ExploreItemBean bean = mList.get(position);
                VideosViewHolder viewHolder = (VideosViewHolder) holder;
                viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Only the first two data entries are shown: three entries give a list of entries
                // 0 and 1, and one entry gives a list of entry 0 alone. A null or empty data list
                // skips the adapter update, so a reused holder keeps its previous videos.
                List<ExploreItemBean.ExploreDataBean> list = bean.getData();
                if (list != null && list.size() > 0) {
                    List<ExploreItemBean.ExploreDataBean> newList = new ArrayList<>();
                    newList.add(list.get(0));
                    if (list.size() > 1) {
                        newList.add(list.get(1));
                    }

                    // Each row's list keeps its own inner adapter. After the first bind of a list
                    // only its data changes.
                    threeVideoItemAdapter = (ThreeVideoItemAdapter) viewHolder.mRecyclerView.getAdapter();
                    if (threeVideoItemAdapter == null) {
                        threeVideoItemAdapter = new ThreeVideoItemAdapter(mContext, newList);
                        viewHolder.mRecyclerView.setAdapter(threeVideoItemAdapter);
                    } else {
                        threeVideoItemAdapter.changeData(newList);
                    }
                }
                // The more-link opens the full video screen without extras.
                viewHolder.tvMoreVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更多视频
                        Intent intent = new Intent(mContext, ThreeVideoActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // The fallback row for empty data or an unknown type shows a fixed icon and the
                // refresh text.
                NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
                noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                noContentViewHolder.tvBody.setText(mRes.getString(R.string.common_refresh));
            }
    }

    @Override
    public int getItemCount(){
        // Reports one row when empty so the placeholder appears. For example, an empty list gives
        // a count of 1, and getItemViewType(0) then returns NO_CONTENT.
        return mList.size() > 0 ? mList.size() : 1;
    }

    public int getItemViewType(int position) {
        // The bounds checks stop position 0 of an empty list from reaching mList.get.
        return mList.size() > 0 && position >= 0 && position < mList.size() ? mList.get(position).getType() : NO_CONTENT;
    }

    /**
     * ExploreAdapter$CourseViewHolder$$ViewInjector fills these fields by assigning them directly,
     * so they must stay non-private and each id must exist in item_explore_course.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ivImage1)
        ImageView ivImage1;
        @InjectView(R.id.ivImage2)
        ImageView ivImage2;
        @InjectView(R.id.tvMoreCourse)
        TextView tvMoreCourse;
        @InjectView(R.id.llBindPhone)
        LinearLayout llBindPhone;
        @InjectView(R.id.tvBindPhoneNumber)
        TextView tvBindPhoneNumber;

        private CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * One cover-and-title cell in the play row's horizontal list.
     */
    private class PlayItemHolder extends RecyclerView.ViewHolder {

        private ImageView mImgCover;
        private TextView tvTitle;

        private PlayItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Inner adapter of a play row. Its count and cells come straight from the bean's data list,
     * and refreshData swaps the bean and redraws every cell.
     */
    private class PlayAdapter extends RecyclerView.Adapter<ExploreAdapter.PlayItemHolder> {

        private ExploreItemBean mBean;

        public PlayAdapter(ExploreItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public PlayItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the cell's root layout attributes from XML are not
            // applied.
            return new ExploreAdapter.PlayItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_explore_play_item, null, false));
        }

        @Override
        public void onBindViewHolder(final PlayItemHolder holder, final int position) {
            final ExploreItemBean.ExploreDataBean itemInfo = mBean.getData().get(position);
            // No image request is made when the feature image URL is null or empty.
            if (itemInfo.getFeature_image() != null && !TextUtils.isEmpty(itemInfo.getFeature_image())) {
                Picasso.with(mContext)
                        .load(itemInfo.getFeature_image())
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.mImgCover);
            }
            holder.tvTitle.setText(itemInfo.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Story entries open the story screen under the key nid; every other alias
                    // opens the course screen under course_nid. Both intents also carry
                    // detail_from set to the discovery tab constant.
                    if(itemInfo.getType_alias()==Constants.STORY_DETAIL){//故事
                        intent.setClass(mContext, StoryDetailsActivity.class);
                        intent.putExtra("nid",itemInfo.getNid());
                    }else {
                        intent.setClass(mContext, CourseDetailActivity.class);
                        intent.putExtra("course_nid",itemInfo.getNid());
                    }
                    intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        /**
         * Replaces the bean and redraws all cells. The outer bind calls it when a recycled play
         * row gets a new item.
         */
        public void refreshData(ExploreItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * The constructor sets up the list once per holder: horizontal scrolling, full width and a
     * fixed height from discovery_item_works_height, the same dimension the works row uses.
     */
    public class PlayViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.horizontal_scrollView)
        RecyclerView mScrollView;
        @InjectView(R.id.tvMorePlay)
        TextView tvMorePlay;

        private PlayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_works_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
        }
    }

    private class WorksItemHolder extends RecyclerView.ViewHolder {

        private ImageView mImgCover;

        private WorksItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
        }
    }

    /**
     * Works the same way as PlayAdapter, except that each cell shows only the work's medium image
     * and opens the detail screen for its work_id.
     */
    private class WorksAdapter extends RecyclerView.Adapter<ExploreAdapter.WorksItemHolder> {

        private ExploreItemBean mBean;

        public WorksAdapter(ExploreItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public WorksItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExploreAdapter.WorksItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_work_item, null, false));
        }

        @Override
        public void onBindViewHolder(final WorksItemHolder holder, final int position) {
            final ExploreItemBean.ExploreDataBean itemInfo = mBean.getData().get(position);
            // Loads only when work_image and its medium URL are both present; otherwise no request
            // is made.
            if (itemInfo.work_image != null && !TextUtils.isEmpty(itemInfo.work_image.medium)) {
                Picasso.with(mContext)
                        .load(itemInfo.work_image.medium)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.mImgCover);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyWorksDetailActivity.startActivity(mContext, itemInfo.work_id, -1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(ExploreItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * Its views are found by id rather than injected, and the inner list gets the same horizontal,
     * fixed-height setup as the play row.
     */
    private class WorksViewHolder extends RecyclerView.ViewHolder {

        TextView tvMoreWorks;
        LinearLayout layout_related;
        private RecyclerView mScrollView;

        private WorksViewHolder(View itemView) {
            super(itemView);
            tvMoreWorks = (TextView) itemView.findViewById(R.id.tvMoreWorks);
            layout_related = (LinearLayout) itemView.findViewById(R.id.layout_related);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_works_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
        }
    }

    View.OnClickListener mRelatedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null || !(view.getTag() instanceof RelatedContentsItemBean)) {
                return;
            }
        }
    };

    public class VideosViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtType;
        private TextView mTxtTitle;
        private TextView mTxtSubTitle;

        private TextView tvMoreVideo;
        private RecyclerView mRecyclerView;

        /**
         * The inner list with id swipe_target gets a default vertical LinearLayoutManager once per
         * holder, before any bind sets its adapter.
         */
        public VideosViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtType = (TextView) itemView.findViewById(R.id.txt_type);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
            tvMoreVideo = (TextView) itemView.findViewById(R.id.tvMoreVideo);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.swipe_target);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    /**
     * Answers the bind check started from a course bind. It stores the status through
     * UserUtils.setBindPhone; status 1 hides the last bound panel and any other value shows it. A
     * failure changes nothing, so the panel stays visible as the bind left it.
     */
    public NetWorkCallBack checkResultCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            CheckBindMobileBean bean = GsonUtil.fromJson(response, CheckBindMobileBean.class);
            UserUtils.setBindPhone(mContext, bean.getStatus());
            boolean isBindMobile = bean.getStatus() == 1 ? true : false;
            if (!isBindMobile) {
                //未绑定手机
                llBindPhone.setVisibility(View.VISIBLE);
            } else {
                //已绑定手机
                llBindPhone.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String error) {
        }
    };

    /**
     * Requires mContext to be an Activity, because it casts it to build an ActivityHelper and to
     * read the window manager. The dialog is shown before its views are looked up through the
     * window, because AlertDialog installs its content view when first shown.
     */
    private void showBindPhoneDialog() {
        final ActivityHelper mActivityHelper = new ActivityHelper(((Activity) mContext));
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_phone_number, null, false);
        try {
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_bind_phone_corner);
        window.setGravity(Gravity.CENTER);

        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Widens the dialog to 90% of the display width; for example, 1080 px gives 972 px, and
        // the int cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);     //设置生效
        ImageView ivClose = (ImageView) window.findViewById(R.id.ivClose);
        final EditText editPhoneNumber = (EditText) window.findViewById(R.id.editPhoneNumber);
        final EditText editPassword = (EditText) window.findViewById(R.id.editPassword);
        final EditText editCode = (EditText) window.findViewById(R.id.editCode);
        final LinearLayout llRemindMsg = (LinearLayout) window.findViewById(R.id.llRemindMsg);
        final LinearLayout llRemindCode = (LinearLayout) window.findViewById(R.id.llRemindCode);
        final LinearLayout llDeletePhone = (LinearLayout) window.findViewById(R.id.llDeletePhone);
        final LinearLayout llDeletePassword = (LinearLayout) window.findViewById(R.id.llDeletePassword);
        final TextView tvCode = (TextView) window.findViewById(R.id.tvCode);
        final TextView tvBindPhoneNumber = (TextView) window.findViewById(R.id.tvBindPhoneNumber);
        // Each clear button follows its field's text. INVISIBLE when empty keeps the button's
        // space, so the row does not shift as typing starts.
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    llDeletePhone.setVisibility(View.INVISIBLE);
                } else {
                    llDeletePhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    llDeletePassword.setVisibility(View.INVISIBLE);
                } else {
                    llDeletePassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        llDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoneNumber.setText("");
            }
        });

        llDeletePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPassword.setText("");
            }
        });
        // Checks the network first, then the trimmed number; an invalid number shows the inline
        // reminder instead of a toast. The button is made unclickable before the request and
        // becomes clickable again only in onFail or when the countdown ends, which blocks repeat
        // requests.
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    mActivityHelper.toast("当前网络不可用", Toast.LENGTH_SHORT);
                    return;
                }
                final String number = editPhoneNumber.getText().toString().trim();
                if (Utils.isPhoneNumberValid(number)) {
                    mActivityHelper.showProgressDialog(null);
                    tvCode.setClickable(false);
                    try {
                        NetEngine netEngine = NetEngine.getInstance();
                        netEngine.getCode(mContext, number, getCodeCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    llRemindMsg.setVisibility(View.VISIBLE);
                }
            }

            // Created once with this listener, so every code request from this dialog shares the
            // same callback.
            NetWorkCallBack getCodeCallback = new NetWorkCallBack() {
                @Override
                public void onSuccess(String response) {
                    mActivityHelper.dismissProgressDialog();
                    mActivityHelper.toast("验证码已发送", Toast.LENGTH_SHORT);
                    tvCode.setBackgroundResource(R.drawable.bg_code_press_corner);
                    // A sixty-second wait with one tick per second. The label shows whole seconds
                    // left by integer division; for example, 59400 ms shows 59.
                    CountDownTimer waitTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            tvCode.setClickable(true);
                            tvCode.setText("重发验证码");
                            tvCode.setBackgroundResource(R.drawable.bg_code_corner);
                        }
                    };
                    waitTimer.start();
                }

                @Override
                public void onFail(String error) {
                    mActivityHelper.dismissProgressDialog();
                    tvCode.setClickable(true);
                    mActivityHelper.toast(error, Toast.LENGTH_SHORT);
                }
            };
        });

        // Validates in order and stops at the first failure with a toast: network, phone number,
        // non-empty password, no inner spaces, at least 6 characters, then code. Trimming comes
        // first, so outer spaces are dropped; for example, " abc12 " becomes abc12 and fails the
        // length check.
        tvBindPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    mActivityHelper.toast("当前网络不可用", Toast.LENGTH_SHORT);
                    return;
                }
                final String number = editPhoneNumber.getText().toString().trim();
                if (!Utils.isPhoneNumberValid(number)) {
                    mActivityHelper.toast("请输入有效的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                String password = editPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    mActivityHelper.toast("密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (password.contains(" ")) {
                    mActivityHelper.toast("密码中不能包含空格", Toast.LENGTH_SHORT);
                    return;
                }
                if (password.length() < 6) {
                    mActivityHelper.toast("您输入密码位数有误", Toast.LENGTH_SHORT);
                    return;
                }
                String code = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    mActivityHelper.toast("请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                // The progress dialog stays up until bindPhoneCallback answers with success or
                // failure.
                mActivityHelper.showProgressDialog(null);
                NetEngine netEngine = NetEngine.getInstance();
                try {
                    netEngine.bindPhoneNumber(mContext, number, password, code, bindPhoneCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NetWorkCallBack bindPhoneCallback = new NetWorkCallBack() {
                @Override
                public void onSuccess(String response) {
                    mActivityHelper.dismissProgressDialog();
                    mActivityHelper.toast("手机号码绑定成功！", Toast.LENGTH_SHORT);
                    // Hides the panel of the last bound course row, held in llBindPhone, on
                    // success.
                    llBindPhone.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String error) {
                    mActivityHelper.dismissProgressDialog();
                    mActivityHelper.toast(error, Toast.LENGTH_SHORT);
                }
            };
        });
    }

}
