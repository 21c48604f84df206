/*
 * Attaches the icon and body text views of the no-content layout to a
 * MyProfileAdapter.NoContentViewHolder through the ButterKnife Finder, which fails with an error
 * naming the field when either id is missing; reset clears both fields again.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class MyProfileAdapter$NoContentViewHolder$$ViewInjector<T extends MyProfileAdapter.NoContentViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view =
        finder.findRequiredView(source, R.id.iv_item_no_content_icon,
            "field 'ivIcon'");
    // The field is named ivIcon while the layout id is iv_item_no_content_icon, so the two strings
    // here must change together.
    target.ivIcon =
        finder.castView(view,
            R.id.iv_item_no_content_icon,
            "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvBody = null;
  }
}
