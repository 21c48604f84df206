/*
 * Shows a word list passed in by the previous screen as a swipeable card stack, with a page
 * counter and text-to-speech. onCreate binds the views, reads the list from the intent and sets
 * the counter to "1/N". It then creates and configures the speech synthesizer, builds the adapter
 * from the list and synthesizer, and attaches both to the card stack together with a swipe
 * listener. Each discarded card moves the counter on. The share-info receiver is registered in
 * onResume and removed in onPause, and onDestroy stops and releases the synthesizer.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WordsBean;
import cn.zensaren.zensaren.ui.adapter.CardStackAdapter;
import cn.zensaren.zensaren.utils.TtsUtils;
import cn.zensaren.zensaren.view.cardstack.CardStack;
import cn.zensaren.zensaren.view.cardstack.DefaultStackEventListener;

import com.iflytek.cloud.SpeechSynthesizer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LearnActivity extends BaseActivity implements View.OnClickListener {

    //前一个界面传递过来的单词列表
    public static String INTENT_WORD_LIST = "word_list";
    /**
     * Filled from the intent extra and may stay null when the extra is missing; the adapter and
     * the swipe listener both read this same list.
     */
    private List<WordsBean> mList;

    @InjectView(R.id.frame)
    CardStack cardStack;

    @InjectView(R.id.iv_learn_back)
    ImageView mBackBtn;

    @InjectView(R.id.page_num)
    TextView mPageNum;

    //显示用的适配器
    CardStackAdapter mCardAdapter;

    //tts
    private SpeechSynthesizer mTts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // Views must be injected before initIntent, because initIntent writes the counter into
        // mPageNum.
        ButterKnife.inject(this);
        initIntent();
        //使用SpeechSynthesizer进行合成
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        TtsUtils.setParam(mTts);
        mBackBtn.setOnClickListener(this);
        // Built after initIntent so the adapter receives the loaded list, or null if none came in.
        mCardAdapter = new CardStackAdapter(LearnActivity.this, mList, mTts);
        callCardStack();
    }

    /**
     * 初始化Intent结构
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mList = intent.getParcelableArrayListExtra(INTENT_WORD_LIST);
            if (mList != null && mList.size() > 0) {
                // For a list of 10 words this gives "1/10"; a null or empty list leaves the
                // counter text untouched.
                String text = 1 + "/" + mList.size();
                mPageNum.setText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_learn_back:
                finish();
                break;
        }
    }

    /**
     * 侧滑监听
     */
    public class StackEventListener extends DefaultStackEventListener {
        public StackEventListener(int swipeThreshold) {
            super(swipeThreshold);
        }

        @Override
        public void discarded(int mIndex, int direction) {
            super.discarded(mIndex, direction);
            if (mList != null) {
                // The discard index wraps around the list and becomes 1-based: with 5 words and
                // mIndex 7, 7 % 5 + 1 = 3, shown as "3/5".
                int position = (mIndex % mList.size()) + 1;
                String text = position + "/" + mList.size();
                mPageNum.setText(text);
            }
        }
    }

    /**
     * 启动卡片堆栈
     */
    public void callCardStack() {
        cardStack.setVisibility(View.VISIBLE);
        cardStack.setContentResource(R.layout.card_stack_item);
        cardStack.setStackMargin(20);
        cardStack.setAdapter(mCardAdapter);
        // 200 is handed to DefaultStackEventListener as its swipe threshold.
        cardStack.setListener(new StackEventListener(200));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A receiver is registered on every resume and removed on every pause, so each
        // registration has a matching unregister.
        MyRegisterBroadcastReceiver();
        getShareInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unMyRegisterBroadcastReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speaking is stopped before the synthesizer is destroyed; the null check covers an
        // onCreate that ended before creating it.
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }


    /**
     * Acts only on the ACTION_SHOW_SHARE_INFO action. It shows MainActivity's share popup over
     * this screen, then posts message 11 to MainActivity's handler after delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(LearnActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }

        }
    }

    //注册广播
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    public void MyRegisterBroadcastReceiver() {
        // A new receiver is created on each call, and the field keeps it so that
        // unMyRegisterBroadcastReceiver removes this same instance.
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        this.registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);
    }

    public void unMyRegisterBroadcastReceiver() {
        this.unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

}
