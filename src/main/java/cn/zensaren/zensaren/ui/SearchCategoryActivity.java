/*
 * Reads the album list and the channel titles from the starting intent. It shows the Chinese title
 * when one is given and the other title otherwise. It hands the list and both titles to a
 * SearchCategoryAdapter shown in a vertical RecyclerView. The onResume and onPause overrides
 * report the screen to MobclickAgent.
 */
package cn.zensaren.zensaren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.search.SearchCategoryAlbumBean;
import cn.zensaren.zensaren.ui.adapter.SearchCategoryAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Albums of one search channel. Extras: "list" (the albums, a Serializable list), "title" (the
 * channel's English title or name) and optional "cn_title" (its Chinese title).
 */
public class SearchCategoryActivity extends BaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category);
        Intent intent = getIntent();
        // Unchecked cast of the Serializable extra. A missing "list" extra yields null, which is
        // passed to the adapter unchanged.
        List<SearchCategoryAlbumBean> list = (List<SearchCategoryAlbumBean>) intent.getSerializableExtra("list");
        String title = intent.getStringExtra("title");
        String cnTitle = intent.getStringExtra("cn_title");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText(TextUtils.isEmpty(cnTitle) ? title : cnTitle);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SearchCategoryAdapter adapter = new SearchCategoryAdapter(this, list);
        // Both titles go to the adapter, Chinese first, even though only one of them is shown in
        // the bar.
        adapter.setChannelName(cnTitle, title);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are called as a pair per activity, so each must
        // stay in the matching lifecycle method.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
