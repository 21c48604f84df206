/*
 * Looks up the five views of a paragraph row by resource id and stores them in a
 * ParagraphsViewHolder: the title, the English and Chinese texts, a top divider line and the
 * show-more layout. Each lookup is required, so a layout lacking one of these ids fails at inject
 * time, and reset nulls every field.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class StoryDetailsAdapter$ParagraphsViewHolder$$ViewInjector<T extends StoryDetailsAdapter.ParagraphsViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_story_details_paragraphs_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_item_story_details_paragraphs_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_story_details_paragraphs_english, "field 'tvEnglish'");
        target.tvEnglish = finder.castView(view, R.id.tv_item_story_details_paragraphs_english, "field 'tvEnglish'");
        view = finder.findRequiredView(source, R.id.tv_item_story_details_paragraphs_chinese, "field 'tvChinese'");
        target.tvChinese = finder.castView(view, R.id.tv_item_story_details_paragraphs_chinese, "field 'tvChinese'");
        view = finder.findRequiredView(source, R.id.view_top_line, "field 'mViewLine'");
        // No cast here, since the field is declared as a plain View.
        target.mViewLine = view;
        view = finder.findRequiredView(source, R.id.layout_show_more_step, "field 'mLayoutShowMore'");
        // castView converts to the field's LinearLayout type; the string only labels the error if
        // the cast fails.
        target.mLayoutShowMore = finder.castView(view, R.id.layout_show_more_step, "field 'mLayoutShowMore'");
    }

    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvEnglish = null;
        target.tvChinese = null;
        target.mViewLine = null;
        target.mLayoutShowMore = null;
    }
}
