/*
 * Binds and clears the icon and body text views of CommentListAdapter.NoDataViewHolder, the single
 * row shown when there are no comments.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

// Generated code from Butter Knife. Do not modify!
public class CommentListAdapter$NoDataViewHolder$$ViewInjector<T extends CommentListAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
  /**
   * inject must run before onBindViewHolder sets ivIcon, and reset leaves both fields null
   * afterwards.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvBody = null;
  }
}
