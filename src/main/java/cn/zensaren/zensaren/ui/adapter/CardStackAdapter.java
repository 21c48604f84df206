/*
 * Supplies image cards for a stack view that cycles through a list of WordsBean entries. getCount
 * reports Integer.MAX_VALUE, or 0 with no list, and each position wraps onto the list with a
 * modulo. getView only fills in a view it is given: it loads the word's image and makes the read
 * button speak the English word through the shared SpeechSynthesizer.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WordsBean;

import com.iflytek.cloud.SpeechSynthesizer;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CardStackAdapter extends ArrayAdapter {

    private List<WordsBean> mList;
    private final Context mContext;
    private SpeechSynthesizer mTts;

    @Override
    public int getCount() {
        if (mList == null) return 0;
        // A non-null but empty list still reports this count, so the modulo in getView needs at
        // least one element.
        return Integer.MAX_VALUE;
    }

    public CardStackAdapter(Context context, List<WordsBean> list, SpeechSynthesizer tts) {
        super(context, 0);
        mContext = context;
        mList = list;
        mTts = tts;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Never inflates: contentView must already hold both image views, or these lookups fail.
        ImageView img = (ImageView) contentView.findViewById(R.id.iv_learntoread);
        ImageView readBtn= (ImageView) contentView.findViewById(R.id.learntoread_btn);
        if (!TextUtils.isEmpty(mList.get(position % mList.size()).getImage())) {
            Picasso.with(getContext()).load(mList.get(position % mList.size()).getImage())
                    .placeholder(R.drawable.default_image).into(img);
        }

        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"13301");
                mTts.startSpeaking(mList.get(position % mList.size()).getEnglish(), null);
            }
        });

        return contentView;
    }
}
