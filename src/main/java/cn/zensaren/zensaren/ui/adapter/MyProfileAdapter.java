/*
 * Drives the personal profile list: position 0 is a header showing the user's avatar, nickname,
 * baby age and sex with buttons to other screens, and each following position shows one
 * BabyRecordBean, so list index equals adapter position minus one. getItemCount and
 * getItemViewType together fix that layout. onCreateViewHolder inflates a holder per view type,
 * and onBindViewHolder fills it from the public user and babyRecordBeanList fields. With a null or
 * empty list only the header is counted. changeData swaps the list and rebinds every row, header
 * included.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.BabyRecordBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.ui.BabyRecordDetailActivity;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.ui.fragment.MainTabFeedFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabMyProfileFragment;
import cn.zensaren.zensaren.ui.profile.CollectionActivity;
import cn.zensaren.zensaren.ui.profile.edit.EditDataActivity;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 个人资料适配器
 */
public class MyProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int mMaxIntCount = 10000;
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder sends any value other than the
     * header and content ids to the no-content layout.
     */
    private static final int VIEW_TYPE_HEADER = 1001;
    private static final int VIEW_TYPE_CONTENT = 1002;
    private static final int VIEW_TYPE_NO_CONTENT = 1003;
    private final Activity mContext;
    private Resources mRes;
    /**
     * Read on every header bind, so it and its avatar must be non-null by then.
     */
    public UserBean user;
    /**
     * Record i is shown at adapter position i + 1.
     */
    public List<BabyRecordBean> babyRecordBeanList;
    MainTabMyProfileFragment mainTabMyProfileFragment;
    private Toast toast;

    public MyProfileAdapter(Activity context, List<BabyRecordBean> babyRecordBeanList, UserBean user, MainTabMyProfileFragment mainTabMyProfileFragment) {
        mContext = context;
        mRes = context.getResources();
        this.user = user;
        this.babyRecordBeanList = babyRecordBeanList;
        this.mainTabMyProfileFragment = mainTabMyProfileFragment;
        if (context != null) {
            toast = Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Keeps the given list reference as is and redraws all rows; a null or empty list leaves only
     * the header.
     */
    public void changeData(List<BabyRecordBean> babyRecordBeanList) {
        this.babyRecordBeanList = babyRecordBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_myprofile_header, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            case VIEW_TYPE_CONTENT:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_myprofile_list, parent, false);
                holder = new BabyRecordViewHolder(itemView);
                break;
            default:
                View noContentView = LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false);
                holder = new NoContentViewHolder(noContentView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Dispatches on the same type logic used at creation, so each cast below matches the
        // holder built for that position.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) h;
                ViewGroup.LayoutParams headerLayoutParams = headerViewHolder.itemView.getLayoutParams();
                // Forces the header to size to its content whatever height the layout params
                // carry.
                headerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                showBanner(headerViewHolder);

                break;

            case VIEW_TYPE_CONTENT:
                final BabyRecordViewHolder viewHolder = (BabyRecordViewHolder) h;
                ViewGroup.LayoutParams itemLayoutParams = viewHolder.itemView
                        .getLayoutParams();
                itemLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Skips the header: position 1 reads record 0, and position 4 reads record 3.
                final int currentIndex = position - 1;
                final BabyRecordBean brb = babyRecordBeanList.get(currentIndex);

                // Each record except the first is handed the record just above it; record 0 gets
                // null because nothing precedes it.
                if (currentIndex > 0) {
                    BabyRecordBean brbLast = babyRecordBeanList.get(currentIndex - 1);
                    viewHolder.initData(mContext, brb, brbLast);
                } else {
                    viewHolder.initData(mContext, brb, null);
                }
                // 点击条目
                final String recordType = brb.getType();
                // The listener captures this record and its index, so a click opens the record
                // that was bound; a type other than baby_record or work opens nothing.
                viewHolder.setOnItemClickListener(new BabyRecordViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(ArrayList<String> urls, int position) {
                        if (recordType.equals("baby_record")) {
                            BabyRecordDetailActivity.startActivity(mContext, brb.getNid(), currentIndex);
                        } else if (recordType.equals("work")) {
                            BabyWorksDetailActivity.startActivity(mContext, brb.getNid(), currentIndex);
                        }
                    }
                });
                break;
            case VIEW_TYPE_NO_CONTENT:
                final NoContentViewHolder noContentViewHolder = (NoContentViewHolder) h;
                ViewGroup.LayoutParams params = noContentViewHolder.itemView.getLayoutParams();
                // Under a staggered grid the placeholder spans all columns instead of one cell.
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
                // A static flag on the feed fragment picks the message: an active filter shows the
                // no-match icon and text, otherwise the offline icon and text.
                if (MainTabFeedFragment.isFilter) {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                    noContentViewHolder.tvBody.setText("没有符合条件的内容");
                } else {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_net);
                    noContentViewHolder.tvBody.setText("那个……你掉线了……");
                }
                break;
        }
    }

    /**
     * Fills the header from user and installs fresh click listeners on each bind, replacing those
     * set by an earlier bind of the same holder.
     */
    private void showBanner(HeaderViewHolder headerViewHolder) {
        String thumbnail = user.getAvatar().getThumbnail();
        // A null or empty thumbnail shows the default icon directly; otherwise Picasso loads the
        // URL and shows the default icon until the image arrives.
        if (TextUtils.isEmpty(thumbnail)) {
            headerViewHolder.iv_profile_icon.setImageResource(R.drawable.default_icon);
        } else {
            Picasso.with(mContext)
                    .load(thumbnail)
                    .placeholder(R.drawable.default_icon)
                    .into(headerViewHolder.iv_profile_icon);
        }
        headerViewHolder.tvNickName.setText(user.getNickname());
        headerViewHolder.tvAge.setText(Utils.getAge(user.getBaby_birthday()));
        // The sex value is shown with a fixed suffix character appended.
        headerViewHolder.tvSex.setText(user.getBaby_sex() + "宝");

        headerViewHolder.iv_profile_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑资料
                Intent editData = new Intent(mContext, EditDataActivity.class);
                mContext.startActivity(editData);
            }
        });

        //收藏
        headerViewHolder.llCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons logs its own analytics event with MobclickAgent before
                // it opens its screen.
                MobclickAgent.onEvent(mContext, "15004");
                Intent collection = new Intent(mContext, CollectionActivity.class);
                mContext.startActivity(collection);
            }
        });
        //商品订单
        headerViewHolder.llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "15005");
                Intent goods = new Intent(mContext, YouZanWebActivity.class);
                // Started through the fragment rather than the activity, unlike the collection
                // screen.
                mainTabMyProfileFragment.startActivity(goods);
            }
        });
        //上传记录
        headerViewHolder.llUploadRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "15006");
                Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 9);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // Started for a result through the fragment, so the chosen images come back to the
                // fragment's onActivityResult under REQUEST_SELECT_IMAGE.
                mainTabMyProfileFragment.startActivityForResult(intent, MainTabMyProfileFragment.REQUEST_SELECT_IMAGE);
            }
        });
    }

    private void showOperation(HeaderViewHolder headerViewHolder) {

    }

    @Override
    public int getItemCount() {
        // Example: three records give 4 positions, the header plus positions 1 to 3; a null or
        // empty list gives 1, the header alone.
        if (babyRecordBeanList == null || babyRecordBeanList.size() == 0) {
            return 1;
        } else {
            return babyRecordBeanList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever the list holds.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (babyRecordBeanList == null || babyRecordBeanList.size() == 0) {
            return VIEW_TYPE_NO_CONTENT;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    /**
     * 无内容展示ViewHolder
     */
    public class NoContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the no-content layout, set by ButterKnife in the constructor.
         */
        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoContentViewHolder(View itemView) {
            super(itemView);
            // Fills ivIcon and tvBody from itemView through the matching view injector.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Banner
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_profile_icon)
        RoundImageView iv_profile_icon;
        @InjectView(R.id.tvNickName)
        TextView tvNickName;
        @InjectView(R.id.tvAge)
        TextView tvAge;
        @InjectView(R.id.tvSex)
        TextView tvSex;
        @InjectView(R.id.llCollection)
        LinearLayout llCollection;
        @InjectView(R.id.llOrder)
        LinearLayout llOrder;
        @InjectView(R.id.llUploadRecord)
        LinearLayout llUploadRecord;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the seven annotated fields from itemView; showBanner relies on them being set.
            ButterKnife.inject(this, itemView);
        }
    }

    View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };
}
