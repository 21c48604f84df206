/*
 * Shows one cart entry as a list whose first row is a header, holding the goods image, a copies
 * counter and add and minus buttons, and whose later rows are the materials decoded from the
 * entry's JSON list. The copies count and the material array live in the adapter and are shared by
 * every row; each material row shows its quantity multiplied by the current count. Each count
 * change or tick updates that in-memory state and writes it back into the GoodsListBean. It then
 * replaces the stored row for the course id through GoodListBeanDaoHelper and calls
 * notifyDataSetChanged, so all rows rebind from the new state. Count changes also untick every
 * material and report the new count to the listener.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.dao.bean.GoodsListBean;
import cn.zensaren.zensaren.db.GoodListBeanDaoHelper;
import cn.zensaren.zensaren.model.coursedetail.MaterialsBean;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.utils.GsonUtil;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class CartDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entry being shown; resetList writes the counter and ticks back into this same object before
     * storing it, so it must be non-null once a button or row is clicked.
     */
    private GoodsListBean mGoodsListBean;
    private Context mContext;
    private static final int VIEW_TYPE_HEADER = 1001;
    private static final int VIEW_TYPE_ITEM = 1002;

    /**
     * Materials decoded from the entry's list_json; array index i is drawn at adapter position i +
     * 1. Stays null when no entry was given.
     */
    private MaterialsBean[] mList;

    /**
     * Copies count that scales every material quantity; read from the entry's copies_count string,
     * and left at 1 when the entry is null.
     */
    private int mCurrentCount;

    private OnCountChangeickListener mOnCountChangeickListener;

    /**
     * With a null entry, the count stays 1 and mList stays null, so getItemCount gives 1 and only
     * the header is drawn.
     */
    public CartDetailAdapter(Context context, GoodsListBean goodsListBean, OnCountChangeickListener onCountChangeickListener) {
        mCurrentCount = 1;
        mContext = context;
        mGoodsListBean = goodsListBean;
        mOnCountChangeickListener = onCountChangeickListener;
        initData(mGoodsListBean);
    }

    /**
     * Replaces the shown entry, re-reads its count and materials, and rebinds every row.
     */
    public void refreshData(GoodsListBean goodsListBean) {
        mGoodsListBean = goodsListBean;
        initData(mGoodsListBean);
        notifyDataSetChanged();
    }

    private void initData(GoodsListBean goodsListBean) {
        if (null != goodsListBean) {
            // Integer.parseInt throws NumberFormatException when copies_count is not a decimal
            // integer, so stored counts must be plain numbers.
            mCurrentCount = Integer.parseInt(mGoodsListBean.getCopies_count());
            initList(mGoodsListBean.getList_json());
        }
    }

    private void initList(String json) {
        mCurrentCount = Integer.parseInt(mGoodsListBean.getCopies_count());
        // The stored JSON carries each material's selected flag written by resetList, so ticks
        // come back after a refresh.
        MaterialsBean[] materials = GsonUtil.fromJson(json, MaterialsBean[].class);
        mList = materials;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case VIEW_TYPE_HEADER:
                viewHolder = new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cart_detail_header, parent, false));
                break;
            default:
                viewHolder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cart_detail_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every other position is a material row, matching
        // getItemCount's extra slot.
        return position == 0? VIEW_TYPE_HEADER: VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                if (null != mGoodsListBean) {
                    if (!TextUtils.isEmpty(mGoodsListBean.getImg_url())) {
                        // The image is loaded and made clickable only when a URL exists; a click
                        // opens CourseDetailActivity with the course id as an int extra.
                        Picasso.with(mContext).load(mGoodsListBean.getImg_url()).into(headerViewHolder.mCartDetailImg);
                        headerViewHolder.mCartDetailImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 跳转到商品详情页内
                                Intent toCourseDetailIntent = new Intent();
                                toCourseDetailIntent.setClass(mContext, CourseDetailActivity.class);
                                toCourseDetailIntent.putExtra("course_nid",mGoodsListBean.getCourse_id().intValue());
                                mContext.startActivity(toCourseDetailIntent);
                            }
                        });
                    }
                    // The minus icon switches to its clicked image once the count is above 1.
                    headerViewHolder.mCopiesCount.setText("" + mCurrentCount);
                    if (mCurrentCount > 1) {
                        headerViewHolder.mCartGoodMinusBtn.setImageResource(R.drawable.ic_good_minus_clicked);
                    }
                }
                headerViewHolder.mCartGoodAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adds one copy, unticks every material, and stores count and ticks
                        // through resetList. It then reloads the stored row by course id, sets its
                        // count and replaces that row again before rebinding and notifying the
                        // listener.
                        mCurrentCount += 1;
                        headerViewHolder.mCopiesCount.setText("" + mCurrentCount);
                        headerViewHolder.mCartGoodMinusBtn.setImageResource(R.drawable.ic_good_minus_clicked);
                        //数量改变后所有材料取消选中
                        for(MaterialsBean bean : null == mList ? new MaterialsBean[0] : mList){
                            bean.setSelected(false);
                        }
                        resetList();
                        GoodsListBean addGoodsListBean = GoodListBeanDaoHelper.getInstance().getDataById(mGoodsListBean.getCourse_id());
                        addGoodsListBean.setCopies_count("" + mCurrentCount);
                        GoodListBeanDaoHelper.getInstance().deleteData(mGoodsListBean.getCourse_id());
                        GoodListBeanDaoHelper.getInstance().addData(addGoodsListBean);
                        notifyDataSetChanged();

                        if (null != mOnCountChangeickListener) {
                            mOnCountChangeickListener.onChange(mCurrentCount);
                        }
                    }
                });
                headerViewHolder.mCartGoodMinusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Above 2 the count just drops by one (3 becomes 2 and keeps the clicked
                        // icon); at 2 it drops to 1 and the icon goes back to normal. At 1 the
                        // count stays 1, but ticks are still cleared, the row is stored and the
                        // listener is called.
                        if (mCurrentCount > 2) {
                            mCurrentCount -= 1;
                            headerViewHolder.mCopiesCount.setText("" + mCurrentCount);
                        } else if (mCurrentCount == 2) {
                            mCurrentCount -= 1;
                            headerViewHolder.mCopiesCount.setText("" + mCurrentCount);
                            headerViewHolder.mCartGoodMinusBtn.setImageResource(R.drawable.ic_good_minus_normal);
                        }
                        //数量改变后所有材料取消选中
                        for(MaterialsBean bean : null == mList ? new MaterialsBean[0] : mList){
                            bean.setSelected(false);
                        }
                        resetList();
                        GoodsListBean minusGoodsListBean = GoodListBeanDaoHelper.getInstance().getDataById(mGoodsListBean.getCourse_id());
                        minusGoodsListBean.setCopies_count("" + mCurrentCount);
                        GoodListBeanDaoHelper.getInstance().deleteData(mGoodsListBean.getCourse_id());
                        GoodListBeanDaoHelper.getInstance().addData(minusGoodsListBean);
                        notifyDataSetChanged();

                        if (null != mOnCountChangeickListener) {
                            mOnCountChangeickListener.onChange(mCurrentCount);
                        }
                    }
                });
                break;
            case VIEW_TYPE_ITEM:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Adapter positions are shifted by the header, so position 1 reads mList[0].
                itemViewHolder.title.setText("" + mList[position - 1].getName());
                // The quantity is multiplied by the count before the unit text is joined; for
                // example, a quantity of 2 at count 3 shows 6 followed by the unit.
                itemViewHolder.detail.setText("" + mList[position - 1].getQuantity() * mCurrentCount + mList[position - 1].getUnit());
                // Ticked materials get the checked box and grey text; unticked ones get the empty
                // box and dark text. Both branches set every style so a reused holder never keeps
                // an old look.
                if(mList[position - 1].isSelected()){
                    itemViewHolder.mCheckbox.setImageResource(R.drawable.ic_cart_detail_checked);
                    itemViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                    itemViewHolder.detail.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                }else{
                    itemViewHolder.mCheckbox.setImageResource(R.drawable.ic_cart_detail_unchecked);
                    itemViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                    itemViewHolder.detail.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                }
                // Toggles this material's tick, reports a MobclickAgent event, stores the array
                // through resetList and rebinds all rows. The position is captured at bind time,
                // and the rebind attaches a fresh listener.
                itemViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(mContext,"4005");
                        if(mList[position - 1].isSelected()){
                            mList[position - 1].setSelected(false);
                            itemViewHolder.mCheckbox.setImageResource(R.drawable.ic_cart_detail_unchecked);
                        }else{
                            mList[position - 1].setSelected(true);
                            itemViewHolder.mCheckbox.setImageResource(R.drawable.ic_cart_detail_checked);
                        }
                        resetList();
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Serializes the current selections and count into the bean and replaces the stored row by
     * course id.
     */
    private void resetList(){
        mGoodsListBean.setCopies_count("" + mCurrentCount);
        // The whole array, selected flags included, is serialized, so the stored row matches what
        // is drawn.
        mGoodsListBean.setList_json(GsonUtil.toJson(mList));
        GoodListBeanDaoHelper.getInstance().deleteData(mGoodsListBean.getCourse_id());
        GoodListBeanDaoHelper.getInstance().addData(mGoodsListBean);
    }

    @Override
    public int getItemCount() {
        // With no materials, 1 is returned so the header still shows; otherwise the count is
        // materials plus the header, so 3 materials give 4.
        return mList == null || mList.length == 0 ? 1 : mList.length + 1;
    }

    /**
     * Header views, bound from item_cart_detail_header by ButterKnife when the holder is built.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.cart_goods_minus)
        ImageView mCartGoodMinusBtn;

        @InjectView(R.id.cart_goods_add)
        ImageView mCartGoodAddBtn;

        @InjectView(R.id.copies_count)
        TextView mCopiesCount;

        @InjectView(R.id.cart_detail_img)
        ImageView mCartDetailImg;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Material row views, bound from item_cart_detail_item; mItemLayout is the tap target for
     * toggling a tick.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.title)
        TextView title;

        @InjectView(R.id.detail)
        TextView detail;

        @InjectView(R.id.checkbox)
        ImageView mCheckbox;

        @InjectView(R.id.cart_detail_layout)
        LinearLayout mItemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives the new copies count after each add or minus click, once the row has been stored.
     */
    public interface OnCountChangeickListener {
        void onChange(int count);
    }
}
