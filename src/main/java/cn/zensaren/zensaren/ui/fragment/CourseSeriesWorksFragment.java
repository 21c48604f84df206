/*
 * Shows the works of one course series as a two-column grid, fetching them page by page from
 * NetEngine and appending each page to mList. onStart starts the first request once, and loadData
 * sets the loading flags before each request. The shared callback updates mList, mPage and
 * mHasMore and refreshes the adapter, and the scroll listener asks for the next page near the
 * bottom. The adapter derives every row type from mList and the flags: one loading or empty row
 * when the list is empty, otherwise the works plus a full-width footer. Tapping a work opens the
 * latest-works screen for its course.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSeriesWorksBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.CourseSeriesLastestWorksActivity;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个系列课程的作品集合页
 */
public class CourseSeriesWorksFragment extends Fragment{

    /**
     * Set in onAttach from the attached Context; used for inflating rows, for Picasso and for
     * starting activities.
     */
    private Activity mContext;
    private String mTitle;
    private int mId;
    /**
     * Stays true until a page comes back empty; while false the scroll listener stops requesting
     * and the footer is hidden.
     */
    private boolean mHasMore = true;
    /**
     * Guards against a second request while one is in flight; both callback methods clear it.
     */
    private boolean mIsLoading = false;
    /**
     * True only while the page-0 request is pending, which makes the empty list show the LOADING
     * row instead of the no-content row.
     */
    private boolean mIsFirstLoading = false;
    private Resources mRes;
    /**
     * Row view types returned by getItemViewType; only CONTENT rows take a single grid column.
     */
    private final int LOADING = 0;
    private final int CONTENT = 1;
    private final int LOADING_MORE = 2;
    private final int HAS_NO_CONTENT = 3;
    /**
     * Next page to request, advanced on every successful response, so after page 0 loads the
     * scroll listener asks for page 1. A failed request leaves it unchanged, so the same page is
     * asked for again.
     */
    private int mPage = 0;
    private RecyclerView mRecyclerView;
    private WorksAdapter mAdapter;
    private GridLayoutManager mManager;
    private List<CourseSeriesWorksBean.CourseSeriesWorksItemBean> mList = new ArrayList<>();
    CourseSeriesWorksBean.CourseSeriesWorksItemBean itemBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_series_fragment, null, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.course_series_introduction_fragment_recycler);
        mManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.setBackgroundColor(Color.argb(255, 238, 238, 238));
        mAdapter = new WorksAdapter();
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when nothing has been fetched and no request is pending, so returning to the
        // fragment does not reload or duplicate pages.
        if (mList.size() == 0 && !mIsFirstLoading && !mIsLoading) {
            loadData(0);
        }
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    private void loadData(int page) {
        // For page 0 the flag is set before notifying, so the single empty-state row rebinds as
        // the loading row.
        if (page == 0) {
            mIsFirstLoading = true;
            mAdapter.notifyDataSetChanged();
        } else {
            mIsFirstLoading = false;
        }
        mIsLoading = true;
        NetEngine.getInstance().getCourseSeriesWorksList(mContext, mId, page, mCallBack);
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mIsFirstLoading = false;
            mIsLoading = false;
            // Counted before parsing, so an empty or unparsable response still moves on to the
            // next page number.
            mPage ++;
            CourseSeriesWorksBean bean = GsonUtil.fromJson(response, CourseSeriesWorksBean.class);
            // A null bean or result leaves mHasMore as it was; an empty result marks the end of
            // the series' works.
            if (bean != null && bean.result != null) {
                if (bean.result.size() > 0) {
                    mHasMore = true;
                    mList.addAll(bean.result);
                } else {
                    mHasMore = false;
                }
            }
            // Recreates and attaches the adapter if it is missing; otherwise rebinding picks up
            // the new items and flags.
            if (mAdapter == null && mRecyclerView != null) {
                mAdapter = new WorksAdapter();
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail(String error) {
            // Clears both flags so the scroll listener may retry and an empty list shows the
            // no-content row.
            mIsLoading = false;
            mIsFirstLoading = false;

            if (mAdapter == null && mRecyclerView != null) {
                mAdapter = new WorksAdapter();
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    private class WorksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The grid has two spans per row: CONTENT takes one span so works sit two per row,
            // while the loading, footer and no-content rows take both spans and fill the width.
            mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == CONTENT) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Picks the holder by view type; any type other than LOADING_MORE, CONTENT and LOADING
            // gets the no-content holder, which is inflated against the parent.
            return (viewType == LOADING_MORE) ?
                    new LoadMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_load_more, null, false)) :
                            (viewType == CONTENT) ?
                                    new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_series_works_item, null, false)) :
                                    (viewType == LOADING) ?
                                            new FirstLoadingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_progress_dialog, null, false)) :
                                            new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (mList.size() > 0) {
                // Positions 0 to size-1 are works and position size is the footer; with 5 works,
                // positions 0–4 bind items and position 5 binds the footer.
                if (position >= 0 && position <= mList.size() - 1) {
                    final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    final CourseSeriesWorksBean.CourseSeriesWorksItemBean bean = mList.get(position);
                    if (bean != null) {
                        if (bean.work_image != null) {
                            // Prefers the medium image, then original, then large; with no usable
                            // URL, no image load is started for this row.
                            String url = !TextUtils.isEmpty(bean.work_image.medium) ? bean.work_image.medium : bean.work_image.original;
                            if (TextUtils.isEmpty(url)) {
                                url = bean.work_image.large;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                Picasso.with(mContext).load(url).resizeDimen(R.dimen.course_series_works_image_width, R.dimen.course_series_works_image_height).
                                        centerCrop().placeholder(R.drawable.default_image).tag(mContext).into(viewHolder.mImgCover);
                            }
                        }
                        viewHolder.mTxtCourseName.setText(bean.course_title);
                        viewHolder.mTxtCreatorName.setText(bean.nickname);
                        // The bean is stored as the tag so the shared click listener can read the
                        // tapped work without a position lookup.
                        viewHolder.itemView.setTag(bean);
                        viewHolder.itemView.setOnClickListener(mWorksDetailListener);
                    }
                } else if (position == mList.size()) {
                    LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
                    // The footer row stays in the list even after the last page; it is only
                    // hidden.
                    if (mHasMore) {
                        viewHolder.itemView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.itemView.setVisibility(View.GONE);
                    }
                }
            } else {
                // With an empty list the single row is either the loading row, which needs no
                // binding, or the no-content row, which gets its icon and message.
                if (this.getItemViewType(position) == LOADING) {
                    FirstLoadingViewHolder loadingViewHolder =
                            (FirstLoadingViewHolder) holder;
                } else {
                    NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                    noContentViewHolder.tvBody.setText(
                            mRes.getString(R.string.common_no_content)
                    );
                }
            }

        }

        @Override
        public int getItemCount() {
            // A non-empty list has one row per work plus the footer; an empty list has exactly one
            // row, loading or no-content.
            return mList.size() != 0 ? mList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (mList.size() == 0) {
                return mIsFirstLoading ? LOADING : HAS_NO_CONTENT;
            } else {
                // With items, every position before mList.size() is CONTENT and the last one is
                // LOADING_MORE.
                return (mList.size() > 0 && position <= mList.size() - 1) ? CONTENT : LOADING_MORE;
            }
        }
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skips while a request is pending or after the last page, so scrolling fires at most
            // one request at a time.
            if (mIsLoading || !mHasMore) {
                return;
            }
            int visibleItemCount = mManager.getChildCount();
            int totalItemCount = mManager.getItemCount();
            int pastVisiblesItems = mManager.findFirstVisibleItemPosition();
            // Loads when the last visible position is within six rows of the end. With 21 rows (20
            // works and the footer), first visible 10 and 6 visible, 16 >= 15, so the next page is
            // requested.
            if (visibleItemCount + pastVisiblesItems >= totalItemCount - 6) {
                loadData(mPage);
            }

        }
    };

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgCover;
        private TextView mTxtCreatorName, mTxtCourseName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtCreatorName = (TextView) itemView.findViewById(R.id.txt_name);
            mTxtCourseName = (TextView) itemView.findViewById(R.id.txt_course_name);
        }
    }

    private class FirstLoadingViewHolder extends RecyclerView.ViewHolder {
        public FirstLoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    private View.OnClickListener mWorksDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof CourseSeriesWorksBean.CourseSeriesWorksItemBean) {
                CourseSeriesWorksBean.CourseSeriesWorksItemBean bean = (CourseSeriesWorksBean.CourseSeriesWorksItemBean) v.getTag();
                // Passes the series title set through setTitle together with the tapped work's
                // course fields.
                CourseSeriesLastestWorksActivity.startActivity(mContext, mTitle, bean.course_title, bean.course_id, bean.courses_works_count, bean.course_title_image);
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the fragment to be attached to an Activity; resources are cached for
        // the no-content text.
        mContext = (Activity) activity;
        if (mContext != null) {
            mRes = mContext.getResources();
        }
    }
}
