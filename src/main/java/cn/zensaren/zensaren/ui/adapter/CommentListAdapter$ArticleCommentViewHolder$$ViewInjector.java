/*
 * Binds and clears the two views of CommentListAdapter.ArticleCommentViewHolder: the comment text
 * view and the row container that takes the delete click.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

// Generated code from Butter Knife. Do not modify!
public class CommentListAdapter$ArticleCommentViewHolder$$ViewInjector<T extends CommentListAdapter.ArticleCommentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Both ids must exist in the inflated item_article_comment row, and ll_item_collection must be a
   * LinearLayout for its cast to succeed.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCommentContent, "field 'tvCommentContent'");
    target.tvCommentContent = finder.castView(view, R.id.tvCommentContent, "field 'tvCommentContent'");
    view = finder.findRequiredView(source, R.id.ll_item_collection, "field 'll_item_collection'");
    target.ll_item_collection = finder.castView(view, R.id.ll_item_collection, "field 'll_item_collection'");
  }

  @Override public void reset(T target) {
    target.tvCommentContent = null;
    target.ll_item_collection = null;
  }
}
