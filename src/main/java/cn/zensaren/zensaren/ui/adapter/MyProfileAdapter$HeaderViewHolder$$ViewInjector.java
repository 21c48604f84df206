/*
 * Attaches the views of the profile header layout to the fields of a
 * MyProfileAdapter.HeaderViewHolder, and detaches them again. inject looks up each id in the
 * source through the ButterKnife Finder, which throws if a required view is absent. It then casts
 * the view to the field's declared type, so a layout whose view types differ from the fields fails
 * here rather than later. reset nulls the same seven fields so the holder no longer keeps those
 * views.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.RoundImageView;

public class MyProfileAdapter$HeaderViewHolder$$ViewInjector<T extends MyProfileAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {

  /**
   * The quoted field names only feed the Finder's error text. The assignments write the target's
   * fields directly from this class, so those fields must stay non-private.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view =
        finder.findRequiredView(source, R.id.iv_profile_icon,
            "field 'iv_profile_icon'");
    target.iv_profile_icon =
        finder.castView(view,
            R.id.iv_profile_icon,
            "field 'iv_profile_icon'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tvAge, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tvSex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tvSex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.llCollection, "field 'llCollection'");
    target.llCollection = finder.castView(view, R.id.llCollection, "field 'llCollection'");
    view = finder.findRequiredView(source, R.id.llOrder, "field 'llOrder'");
    target.llOrder = finder.castView(view, R.id.llOrder, "field 'llOrder'");
    view = finder.findRequiredView(source, R.id.llUploadRecord, "field 'llUploadRecord'");
    target.llUploadRecord = finder.castView(view, R.id.llUploadRecord, "field 'llUploadRecord'");
  }

  @Override public void reset(T target) {
    target.iv_profile_icon = null;
    target.tvNickName = null;
    target.tvAge = null;
    target.tvSex = null;
    target.llCollection = null;
    target.llOrder = null;
    target.llUploadRecord = null;
  }
}
