/*
 * Shows a course series' introduction as a one-row list made of a description image and a buy
 * button. The host supplies the title, info and product through setIntroductionMessage, which can
 * run before or after the view exists. Both onCreateView and that setter attach or refresh the
 * same adapter, which binds whatever the fields hold at that moment. The buy button opens the
 * product link in one of two web activities, chosen by the product's source and login rules.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSysCourseBean.CourseSysInfo;
import cn.zensaren.zensaren.model.courseexperiment.CourseSysCourseBean.CourseSysProduct;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.utils.UserUtils;

import com.squareup.picasso.Picasso;

public class CourseSeriesIntroductionFragment extends Fragment{

    private Activity mContext;
    private RecyclerView mRecyclerView;
    private IntroductionAdapter mAdapter;

    private String mTitle;
    private CourseSysInfo mInfo;
    private CourseSysProduct mProduct;


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_series_fragment, null, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.course_series_introduction_fragment_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        // The fragment instance keeps the adapter, so it outlives view re-creation.
        if (mAdapter == null) {
            mAdapter = new IntroductionAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }else {
            // A re-created view has a new RecyclerView, which needs the adapter too.
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    /**
     * Values are taken only while the info, the product or the title is still missing. Once all
     * three are set, later calls keep the first values and only refresh the list. Null arguments
     * and empty titles never overwrite a stored value.
     */
    public void setIntroductionMessage(String title, CourseSysInfo sysInfo, CourseSysProduct product){
        if (mInfo == null || mProduct == null || TextUtils.isEmpty(mTitle)) {

            if (!TextUtils.isEmpty(title)) {
                this.mTitle = title;
            }

            if (sysInfo != null) {
                this.mInfo = sysInfo;
            }

            if (product != null) {
                this.mProduct = product;
            }
        }

        // Before onCreateView there is no RecyclerView, so the data waits in the fields and
        // onCreateView binds it later.
        if (mRecyclerView != null) {
            if (mAdapter == null) {
                mAdapter = new IntroductionAdapter();
                mRecyclerView.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public class IntroductionAdapter extends RecyclerView.Adapter<IntroductionViewHolder>
    {
        @Override
        public IntroductionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IntroductionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_series_introduction_item, null, false));
        }

        @Override
        public void onBindViewHolder(IntroductionViewHolder holder, int position) {
            // With no info or no image URL, the ImageView keeps whatever it showed before.
            if (mInfo != null && !TextUtils.isEmpty(mInfo.course_sys_desc_image)) {
                Picasso.with(mContext)
                        .load(mInfo.course_sys_desc_image)
                        .tag(mContext)
                        .fit()
                        .into(holder.mImgCover);
            }

            // Without a product the button gets no listener, so mBuyOnClickListener only runs once
            // mProduct is set.
            if (mProduct != null) {
                holder.mTxtBuy.setOnClickListener(mBuyOnClickListener);
            }
        }

        @Override
        public int getItemCount() {
            // Always exactly one row, holding the image and the button.
            return 1;
        }
    }

    public class IntroductionViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImgCover;
        public TextView mTxtBuy;
        private Space mSpace;

        public IntroductionViewHolder(View itemView) {
            super(itemView);

            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtBuy = (TextView) itemView.findViewById(R.id.txt_buy);
            mSpace = (Space) itemView.findViewById(R.id.spacer);

            // Sets the spacer's width to the screen width stored in PBApplication.sScreenWidth.
            ViewGroup.LayoutParams params = mSpace.getLayoutParams();
            params.width = PBApplication.sScreenWidth;
            mSpace.setLayoutParams(params);
        }
    }

    private View.OnClickListener mBuyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Source 1 opens the first web activity and requires login. Source 2 opens WebActivity
            // and requires login only when course_sys_need_login is 1; with 0 it opens for anyone.
            // Any other source or need-login value does nothing.
            if (mProduct.course_sys_product_source == 1 && UserUtils.isUserLogin(mContext)) {
                Intent intent = new Intent(mContext, YouZanWebActivity.class);
                intent.putExtra("url", mProduct.course_sys_product_link);
                mContext.startActivity(intent);
            }else if (mProduct.course_sys_product_source == 2 && ((mProduct.course_sys_need_login == 1 && UserUtils.isUserLogin(mContext)) || mProduct.course_sys_need_login == 0)) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", mProduct.course_sys_product_link);
                mContext.startActivity(intent);
            }
        }
    };

}
