/*
 * Shows the user's saved items as three swipeable pages (articles, videos and albums), with a tab
 * row above that mirrors the current page. setupView builds a pager adapter holding three
 * fragments in a fixed order and attaches it. Page changes update typeClicke and recolor the tabs,
 * and tapping a tab moves the pager, which then fires the same page-change path. typeClicke is the
 * shared state linking pager position, tab colors and tab clicks, with values 1, 2 and 3 for pages
 * 0, 1 and 2.
 */
package cn.zensaren.zensaren.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.collection.CollectionListBean;
import cn.zensaren.zensaren.ui.adapter.CollectionItemAdapter;
import cn.zensaren.zensaren.ui.fragment.CollectArticleFragment;
import cn.zensaren.zensaren.ui.fragment.CollectMechanismFragment;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends AppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.iv_collection_back)
    ImageView ivBack;
    @InjectView(R.id.llContent)
    LinearLayout llContent;
    @InjectView(R.id.llActicle)
    LinearLayout llActicle;
    @InjectView(R.id.llVideo)
    LinearLayout llVideo;
    @InjectView(R.id.llMechanism)
    LinearLayout llMechanism;
    @InjectView(R.id.tvArticle)
    TextView tvArticle;
    @InjectView(R.id.tvVideo)
    TextView tvVideo;
    @InjectView(R.id.tvMechanism)
    TextView tvMechanism;
    @InjectView(R.id.llArticleLine)
    LinearLayout llArticleLine;
    @InjectView(R.id.llVideoLine)
    LinearLayout llVideoLine;
    @InjectView(R.id.llMechanismLine)
    LinearLayout llMechanismLine;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager; // viewPager

    private MyViewPagerAdapter mViewPagerAdapter; // viewPagerAdapter
    private CollectArticleFragment collectArticleFragment; // 文章Fragment
    private CollectArticleFragment collectVideoFragment;// 视频Fragment
    private int page;
    private Toast toast;

    private List<CollectionListBean> list = new ArrayList<CollectionListBean>();
    private CollectionItemAdapter adapter;

    private Picasso mPicasso = null;
    /**
     * Kept in sync only by onPageSelected; it starts at 1 to match the pager's initial page 0.
     */
    public int typeClicke = 1;//记录点击的是哪个类型,1:表示点击文章，2：表示点击视频，3标识点击机构

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.inject(this);
        setupView();
        // Added after setupView, so the adapter is already attached. ViewPager does not report the
        // initial page through this listener, so the tab colors shown before the first page change
        // are whatever the layout sets.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to 1 and position 1 maps to 2; any other position maps to 3,
                // which with three pages means position 2.
                if(position == 0) {
                    typeClicke = 1;
                    changeViewColorByClick();
                }else if(position == 1){
                    typeClicke = 2;
                    changeViewColorByClick();
                }else{
                    typeClicke = 3;
                    changeViewColorByClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        llActicle.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llMechanism.setOnClickListener(this);
        toast = Toast.makeText(this, "没有了", Toast.LENGTH_SHORT);
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the page index: articles 0, videos 1, albums 2,
        // matching the positions used in onClick and onPageSelected. The first two pages are
        // separate CollectArticleFragment instances, told apart only by their typeClicke.
        collectArticleFragment = new CollectArticleFragment(); // 文章Fragment
        collectArticleFragment.typeClicke = 1;
        mViewPagerAdapter.addFragment(collectArticleFragment, "文章");
        collectVideoFragment = new CollectArticleFragment(); // 视频Fragment
        collectVideoFragment.typeClicke = 2;
        mViewPagerAdapter.addFragment(collectVideoFragment, "视频");
        CollectMechanismFragment collectMechanismFragment = new CollectMechanismFragment(); // 机构Fragment
        collectMechanismFragment.typeClicke = 3;
        mViewPagerAdapter.addFragment(collectMechanismFragment, "专辑");
        // All three pages are added before the adapter is attached, so the pager sees a count of 3
        // from the start.
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        // Tab taps only call setCurrentItem; the page-change listener then sets typeClicke and
        // recolors the tabs, so tab state is updated in one place.
        if (v.getId() == R.id.iv_collection_back) {// 点击返回
            finish();
        } else if (v.getId() == R.id.llActicle) {
            if(typeClicke != 1) {// 跟当前点击类型不同的时候切换
                mViewPager.setCurrentItem(0);
            }
        } else if(v.getId() == R.id.llVideo){
            if(typeClicke != 2) {// 跟当前点击类型不同的时候切换
                mViewPager.setCurrentItem(1);
            }
        } else if(v.getId() == R.id.llMechanism){
            if(typeClicke != 3) {// 跟当前点击类型不同的时候切换
                mViewPager.setCurrentItem(2);

            }
        }
    }

    /**
     * Highlights one tab based on typeClicke: dark text and a colored underline bar for the
     * selected tab, grey text and a white bar for the other two. Any value other than 1 or 2
     * highlights the third tab.
     */
    public  void changeViewColorByClick() {
        if (typeClicke == 1) {
            tvArticle.setTextColor(Color.parseColor("#3b3b3b"));
            tvVideo.setTextColor(Color.parseColor("#cccccc"));
            tvMechanism.setTextColor(Color.parseColor("#cccccc"));
            llArticleLine.setBackgroundColor(Color.parseColor("#6A61E7"));
            llVideoLine.setBackgroundColor(Color.parseColor("#ffffff"));
            llMechanismLine.setBackgroundColor(Color.parseColor("#ffffff"));

        } else if (typeClicke == 2) {
            tvArticle.setTextColor(Color.parseColor("#cccccc"));
            tvVideo.setTextColor(Color.parseColor("#3b3b3b"));
            tvMechanism.setTextColor(Color.parseColor("#cccccc"));
            llArticleLine.setBackgroundColor(Color.parseColor("#ffffff"));
            llVideoLine.setBackgroundColor(Color.parseColor("#6A61E7"));
            llMechanismLine.setBackgroundColor(Color.parseColor("#ffffff"));
        } else  {
            tvArticle.setTextColor(Color.parseColor("#cccccc"));
            tvVideo.setTextColor(Color.parseColor("#cccccc"));
            tvMechanism.setTextColor(Color.parseColor("#3b3b3b"));
            llArticleLine.setBackgroundColor(Color.parseColor("#ffffff"));
            llVideoLine.setBackgroundColor(Color.parseColor("#ffffff"));
            llMechanismLine.setBackgroundColor(Color.parseColor("#6A61E7"));
        }
    }

    /**
     * Serves fragments and titles from two parallel lists; index i of titles is the title for
     * index i of list, which addFragment keeps true by appending to both together.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> list = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();//有序的列表来存title

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            list.add(fragment);
            titles.add(title);//title的顺序，跟fragment的顺序一致。
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance on every call rather than creating a new one; a
            // position outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);// 有序的得到当前的title。
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for this screen's analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending Picasso requests tagged with this activity before it is destroyed; while
        // mPicasso is null, nothing is cancelled.
        if (mPicasso != null) {
            mPicasso.cancelTag(this);
        }
        super.onDestroy();
    }
}
