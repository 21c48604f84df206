/*
 * Fills the eight view fields of RecommendAdapter.ListViewHolder from the list item layout through
 * the ButterKnife finder, and reset nulls them all again. Each lookup is required, so the inflated
 * item must contain every id, including the round profile icon and the divider.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.RoundImageView;

public class RecommendAdapter$ListViewHolder$$ViewInjector<T extends RecommendAdapter.ListViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView and castView pair finds the id and converts the view to the field's
    // declared type. A missing id, or a view of another type, raises an exception that carries the
    // quoted field text.
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.tvSmallTitle, "field 'tvSmallTitle'");
    target.tvSmallTitle = finder.castView(view, R.id.tvSmallTitle, "field 'tvSmallTitle'");
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tvLabel, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_profile_icon, "field 'iv_profile_icon'");
    target.iv_profile_icon = finder.castView(view, R.id.iv_profile_icon, "field 'iv_profile_icon'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
    // The divider field is a plain View, so it is assigned without a cast.
    target.vLine = view;
  }

  @Override public void reset(T target) {
    target.ivBg = null;
    target.tvSmallTitle = null;
    target.tvLabel = null;
    target.tvTitle = null;
    target.iv_profile_icon = null;
    target.tvNickName = null;
    target.tvDate = null;
    target.vLine = null;
  }
}
