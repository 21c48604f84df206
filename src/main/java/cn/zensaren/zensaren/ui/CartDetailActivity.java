/*
 * Shows the locally stored entries for one cart item and sends a changed quantity to the server
 * when the screen pauses. The GoodsListBean passed in the intent supplies the starting quantity,
 * the title and the course id. The adapter reports edits through a callback that updates
 * mCurrentCount, and onPause compares that with mOldCount to decide whether addToCart runs. Views
 * must be bound by ButterKnife.inject before initIntent writes the title and attaches the adapter.
 */
package cn.zensaren.zensaren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.dao.bean.GoodsListBean;
import cn.zensaren.zensaren.db.GoodListBeanDaoHelper;
import cn.zensaren.zensaren.model.AddToCartInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.CartDetailAdapter;
import cn.zensaren.zensaren.utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

public class CartDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_cart_back)
            ImageView mBackBtn;
    @InjectView(R.id.cart_detail_title)
            TextView mTitle;
    @InjectView(R.id.recyclerView)
            RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    private CartDetailAdapter mAdapter;
    private GoodsListBean mGoodsListBean;
    /**
     * Latest quantity reported by the adapter; it starts equal to mOldCount.
     */
    private int mCurrentCount;
    /**
     * Quantity last synced: the parsed copies_count at start, then each value sent from onPause.
     */
    private int mOldCount;
    public static final String INTENT_CART_GOODSLISTBEAN = "goodlist_bean";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);
        ButterKnife.inject(this);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mBackBtn.setOnClickListener(this);
        // Runs after inject and the layout manager are set, because initIntent writes mTitle and
        // sets the adapter on the list.
        initIntent();

    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mGoodsListBean = intent.getParcelableExtra(INTENT_CART_GOODSLISTBEAN);
            if (mGoodsListBean != null) {
                // copies_count is held as a string; for example "3" makes both counts 3, so a
                // pause with no edits sends nothing.
                mOldCount = Integer.parseInt(mGoodsListBean.getCopies_count());
                mCurrentCount = mOldCount;
                mTitle.setText(mGoodsListBean.getTitle());
                // Rows come from the local database, looked up by course id, not from the intent
                // bean itself.
                mAdapter = new CartDetailAdapter(this,GoodListBeanDaoHelper.getInstance().getDataById(mGoodsListBean.getCourse_id()), new CartDetailAdapter.OnCountChangeickListener() {
                    @Override
                    public void onChange(int num) {
                        mCurrentCount = num;
                    }
                });
                // specify an adapter
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // mOldCount takes the sent quantity, so a later pause sends only a further change. The
        // adapter callback is the only way mCurrentCount changes, and it
        // exists only when mGoodsListBean was present, so addToCart never runs without it.
        if (mOldCount != mCurrentCount) {
            addToCart(mCurrentCount);
            mOldCount = mCurrentCount;
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void addToCart(int mCurrentCount) {
        // Nothing is sent for a user who is not logged in.
        if(UserUtils.isUserLogin(this)) {
            NetEngine netInstance = NetEngine.getInstance();
            AddToCartInfo info = new AddToCartInfo();
            // The course id is a long narrowed to int with Long.intValue, which keeps only its low
            // 32 bits.
            info.setNid(new Long(mGoodsListBean.getCourse_id()).intValue());
            info.setQuantity(mCurrentCount);
            info.setQuantity_type(2);
            try {
                // Both callbacks ignore the outcome, and any exception thrown while sending is
                // only printed, so onPause carries on either way.
                netInstance.addToCart(this,info,new NetWorkCallBack() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFail(String error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
