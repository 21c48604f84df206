/*
 * Lets the user pick filter conditions and returns the picks to the calling screen. onCreate binds
 * the views and then loads the condition list, from the network or from a cached JSON file
 * depending on the "isUpdate" preference. It hands the list to FilterItemAdapter and restores any
 * earlier picks passed in the intent. Each change the adapter reports can enable the reset label
 * and record the groups in changeList. Confirm turns changeList into UploadFilterBean items in the
 * result intent, back closes without a result, and reset clears the picks.
 */
package cn.zensaren.zensaren.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.FilterBean;
import cn.zensaren.zensaren.model.UploadFilterBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.FilterItemAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tv_filter_back)
    TextView tvBack;
    @InjectView(R.id.tv_filter_reset)
    TextView tvReset;
    @InjectView(R.id.rv_filter)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_filter_confirm)
    TextView tvConfirm;

    private FilterItemAdapter adapter;
    /**
     * Condition groups last reported as changed; it starts empty, so confirming untouched filters
     * returns an empty list.
     */
    private List<FilterBean.FilterConditions> changeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.inject(this);
        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        tvBack.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        // Reset stays inactive until the adapter reports a group that departs from its first
        // option.
        tvReset.setClickable(false);
        tvConfirm.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layou manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new FilterItemAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
    }

    private void setData() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The flag defaults to true, so with no saved preference the list is always fetched from
        // the network.
        if (sharedPreferences.getBoolean("isUpdate", true)) {
            NetEngine netInstance = NetEngine.getInstance();
            netInstance.getFilterList(filter);
        } else {
            loadLocalData();
        }
    }

    private void loadLocalData() {
        String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.FILTER_LIST);
        // An empty or missing cache falls back to a network fetch.
        if (TextUtils.isEmpty(data)) {
            NetEngine netInstance = NetEngine.getInstance();
            netInstance.getFilterList(filter);
        } else {
            FilterBean filterBean = GsonUtil.fromJson(data, FilterBean.class);
            ArrayList<UploadFilterBean> mUploadFilterBeans = getIntent().getParcelableArrayListExtra("mUploadFilterBeans");
            // Picks handed in by the caller under "mUploadFilterBeans" are restored; an empty list
            // is treated like none.
            if (mUploadFilterBeans != null && mUploadFilterBeans.size() != 0) {
                adapter.changeData(filterBean, mUploadFilterBeans);
            } else {
                adapter.changeData(filterBean);
            }
        }
    }

    /**
     * As an instance field it is set up before onCreate runs, so setData can already pass it.
     */
    private NetWorkCallBack filter = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The raw response is cached before parsing, so later loads and reset can read it.
            JsonSD.writeJsonToFile(JsonSD.CATEGORY.FILTER_LIST, response);
            FilterBean filterBean = GsonUtil.fromJson(response, FilterBean.class);
            adapter.changeData(filterBean);
        }

        @Override
        public void onFail(String error) {
            // Falls back to the cache only when it has content, because with an empty cache
            // loadLocalData would start another network fetch.
            if (!TextUtils.isEmpty(JsonSD.getJsonFromFile(JsonSD.CATEGORY.FILTER_LIST))) {
                loadLocalData();
            }
        }
    };

    private void addListeners() {
        adapter.setOnFilterChangeListener(new FilterItemAdapter.OnFilterChangeClickListener() {
            @Override
            public void onFilterChange(View view, List<FilterBean.FilterConditions> mUploadFilterBeans) {
                boolean isChange = false;
                for (int i = 0; i < mUploadFilterBeans.size(); i++) {
                    // Index 0 of each group's data is its first option, and a group counts as
                    // changed when that entry is unchecked. For example, two groups whose first
                    // entries are checked and unchecked enable reset.
                    if (!mUploadFilterBeans.get(i).getData().get(0).isCheck())
                        isChange = true;
                }
                if (isChange) {
                    tvReset.setClickable(true);
                    // changeList takes the reported groups only when something changed; otherwise
                    // it keeps its earlier value.
                    changeList = mUploadFilterBeans;
                } else {
                    tvReset.setClickable(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_back:
                finish();
                overridePendingTransition(0, R.anim.dialog_exit_anim);
                break;
            case R.id.tv_filter_reset:
                reset();
                break;
            case R.id.tv_filter_confirm:
                filterList();
                break;
        }
    }

    private void reset() {
        String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.FILTER_LIST);
        // Reparses the cached JSON and passes an empty pick list, so no earlier picks are
        // restored.
        FilterBean filterBean = GsonUtil.fromJson(data, FilterBean.class);
        adapter.changeData(filterBean, new ArrayList<UploadFilterBean>());
        changeList = new ArrayList<>();
    }

    private void filterList() {
        MobclickAgent.onEvent(this, "5501");
        ArrayList<UploadFilterBean> uploadFilterBeans = new ArrayList<>();
        for (int i = 0; i < changeList.size(); i++) {
            for (int j = 0; j < changeList.get(i).getData().size(); j++) {
                // Entry 0 is skipped. Each other checked entry yields one item with the group key
                // as key, the entry key as value and the entry value as text. For example, a group
                // with entries 0, 1 and 2 where 1 and 2 are checked gives two items.
                if (j != 0 && changeList.get(i).getData().get(j).isCheck()) {
                    UploadFilterBean uploadFilterBean = new UploadFilterBean();
                    uploadFilterBean.setText(changeList.get(i).getData().get(j).getValue());
                    uploadFilterBean.setKey(changeList.get(i).getKey());
                    uploadFilterBean.setValue(changeList.get(i).getData().get(j).getKey());
                    uploadFilterBeans.add(uploadFilterBean);
                }
            }
        }
        Intent data = new Intent();
        // The caller reads the picks from the "uploadFilterBeans" extra together with RESULT_OK.
        data.putExtra("uploadFilterBeans", uploadFilterBeans);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.dialog_exit_anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // 以下代码在返回键按下是会执行
        switch (keyCode) {
            // Back is consumed here, so it closes with the same exit animation as the back label
            // and sets no result.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, R.anim.dialog_exit_anim);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
