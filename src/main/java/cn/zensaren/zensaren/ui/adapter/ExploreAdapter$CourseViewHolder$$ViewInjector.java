/*
 * Gives an explore course row holder its five view fields by looking each one up by id, and clears
 * them again. ExploreAdapter.CourseViewHolder calls inject from its constructor through
 * ButterKnife.inject, so the fields are set before any bind. reset sets each field back to null.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class ExploreAdapter$CourseViewHolder$$ViewInjector<T extends ExploreAdapter.CourseViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a required view by id in source and casts it to the field's type. The quoted
    // text names the field in the error raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tvMoreCourse, "field 'tvMoreCourse'");
    target.tvMoreCourse = finder.castView(view, R.id.tvMoreCourse, "field 'tvMoreCourse'");
    view = finder.findRequiredView(source, R.id.tvBindPhoneNumber, "field 'tvBindPhoneNumber'");
    target.tvBindPhoneNumber = finder.castView(view, R.id.tvBindPhoneNumber, "field 'tvBindPhoneNumber'");
    view = finder.findRequiredView(source, R.id.ivImage1, "field 'ivImage1'");
    target.ivImage1 = finder.castView(view, R.id.ivImage1, "field 'ivImage1'");
    view = finder.findRequiredView(source, R.id.ivImage2, "field 'ivImage2'");
    target.ivImage2 = finder.castView(view, R.id.ivImage2, "field 'ivImage2'");
    view = finder.findRequiredView(source, R.id.llBindPhone, "field 'llBindPhone'");
    target.llBindPhone = finder.castView(view, R.id.llBindPhone, "field 'llBindPhone'");
  }

  @Override public void reset(T target) {
    target.tvMoreCourse = null;
    target.tvBindPhoneNumber = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.llBindPhone = null;
  }
}
