/*
 * Loads and lists more courses for a series id, each with image, title, description and price, or
 * shows a placeholder when nothing has loaded. setId must be called before onStart, which fetches
 * the list through NetEngine while the list is empty and no request is pending. The callback fills
 * mList and refreshes the adapter, which picks a content row or a placeholder row based on the
 * list size. Tapping a row opens its URL in a web activity for logged-in users, and tapping the
 * placeholder retries the load.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSeriesMoreCourseBean;
import cn.zensaren.zensaren.model.courseexperiment.CourseSeriesMoreCourseBean.CourseSeriesMoreCourseItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseSeriesMoreFragment extends Fragment{

    private Activity mContext;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Stops onStart from sending a second request while one is in flight; both callback paths
     * clear it.
     */
    private boolean mIsLoading = false;
    /**
     * Series id sent with the request; it stays 0 unless setId is called first.
     */
    private int mId;
    /**
     * Set only while still null, so the resources from the first attach are kept for formatting
     * prices.
     */
    private Resources mRes;

    private List<CourseSeriesMoreCourseItemBean> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_series_more_fragment, null, false);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        // A new adapter is made for each view, but it reads the shared mList, so data loaded
        // earlier shows at once.
        mAdapter = new MyAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
        if (mContext != null && mRes == null) {
            mRes = mContext.getResources();
        }
    }

    public void setId(int id) {
        this.mId = id;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once rows exist, returning to the fragment does not reload. An empty result or a failure
        // leaves the list empty, so the next onStart tries again.
        if (mList.size() <= 0 && !mIsLoading) {
            loadData();
        }
    }

    private void loadData() {
        // Set before the request so a second onStart during loading skips the fetch.
        mIsLoading = true;
        NetEngine netEngine = new NetEngine();
        netEngine.getCourseSeriesMoreList(mContext, mId, callBack);
    }

    NetWorkCallBack callBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            CourseSeriesMoreCourseBean courseBean = GsonUtil.fromJson(response, CourseSeriesMoreCourseBean.class);
            // An empty or unparsable response leaves the old rows in place instead of clearing
            // them.
            if (courseBean != null && courseBean.result != null && courseBean.result.size() > 0) {
                mList.clear();
                mList.addAll(courseBean.result);
            }

            // Refreshes on both outcomes, so the placeholder row appears when the list is still
            // empty.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }else {
                mAdapter = new MyAdapter();
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
            mIsLoading = false;
        }

        @Override
        public void onFail(String error) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }else {
                mAdapter = new MyAdapter();
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
            mIsLoading = false;
        }
    };

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the list size (see getItemViewType), so any positive value means there
            // are rows to show.
            if (viewType > 0) {
                return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_series_more_item_layout, parent, false));
            }else {
                return new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chooses by the current list size, not by the holder type. The cast relies on the
            // holder having been created while the list was also non-empty.
            if (mList.size() > 0) {
                MyViewHolder viewHolder = ((MyViewHolder) holder);
                CourseSeriesMoreCourseItemBean itemBean = mList.get(position);
                // Hides the divider under the last row only; with 3 items that is position 2. Both
                // states are set because holders are reused.
                if (position == mList.size() - 1) {
                    viewHolder.mViewDivider.setVisibility(View.GONE);
                }else {
                    viewHolder.mViewDivider.setVisibility(View.VISIBLE);
                }

                if (itemBean != null) {
                    if (!TextUtils.isEmpty(itemBean.course_more_pic)) {
                        Picasso.with(mContext)
                                .load(itemBean.course_more_pic)
                                .fit()
                                .into(viewHolder.mImgCourse);
                    }

                    viewHolder.mTxtTitle.setText(itemBean.course_more_title);
                    viewHolder.mTxtDesc.setText(itemBean.course_more_desc);
                    if (mRes != null) {
                        // Formats the price into the course_series_more_price string resource;
                        // this is skipped if the resources were never captured.
                        viewHolder.mTxtPrice.setText(mRes.getString(R.string.course_series_more_price, itemBean.course_more_price));
                    }
                }

                // The title goes under the tag_first key and the URL into the default tag; the
                // click listener reads the URL.
                viewHolder.itemView.setTag(R.id.tag_first, itemBean.course_more_title);
                viewHolder.itemView.setTag(itemBean.course_more_url);
                viewHolder.itemView.setOnClickListener(mListener);
            }else {
                NoContentViewHolder noContentViewHolder = ((NoContentViewHolder) holder);
                noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                noContentViewHolder.tvBody.setText(mContext.getString(R.string.common_no_content));

                // Tapping the placeholder clears the list and starts a new request.
                noContentViewHolder.itemView.setOnClickListener(mEmptyListener);
            }
        }

        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows whose tag is a URL react, and only for logged-in users. The analytics
                // event is recorded before the page opens.
                if (v.getTag() != null && v.getTag() instanceof String) {
                    String mUrl = (String) v.getTag();
                    if (UserUtils.isUserLogin(CourseSeriesMoreFragment.this.mContext)) {
                        MobclickAgent.onEvent(getActivity(), "13105");
                        Intent intent = new Intent(CourseSeriesMoreFragment.this.mContext, YouZanWebActivity.class);
                        intent.putExtra("url", mUrl);
                        startActivity(intent);

                        if (v.getTag(R.id.tag_first) != null) {

                        }
                    }
                }
            }
        };

        public View.OnClickListener mEmptyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData does not check mIsLoading, so each tap sends its own request.
                mList.clear();
                loadData();
            }
        };

        @Override
        public int getItemCount() {
            // One placeholder row when there is no data, otherwise one row per item; for example,
            // 0 items give 1 row and 4 items give 4.
            return mList.size() > 0 ? mList.size() : 1;

        }

        // A positive view type means the list has content
        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, the current size. With 4 items every position is
            // type 4; an empty list gives 0 and so the placeholder.
            return mList.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImgCourse;
        private TextView mTxtTitle;
        private View mViewDivider;
        private TextView mTxtDesc;
        private TextView mTxtPrice;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.mImgCourse = (ImageView) itemView.findViewById(R.id.img_course);
            this.mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            this.mViewDivider = itemView.findViewById(R.id.view_bottom_divider);
            this.mTxtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            this.mTxtPrice = (TextView) itemView.findViewById(R.id.txt_price);
        }
    }
}
