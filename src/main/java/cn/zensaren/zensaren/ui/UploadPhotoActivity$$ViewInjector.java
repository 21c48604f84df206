/*
 * Binds the four views of UploadPhotoActivity's layout to its fields through ButterKnife. For each
 * id, inject looks up a required view from the source and casts it to the field's type; the quoted
 * field name is only used to describe a failed lookup. reset sets the same four fields back to
 * null.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class UploadPhotoActivity$$ViewInjector<T extends UploadPhotoActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_upload_photo_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_upload_photo_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_upload_photo_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload_photo_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.et_upload_photo_body, "field 'etBody'");
    target.etBody = finder.castView(view, R.id.et_upload_photo_body, "field 'etBody'");
    view = finder.findRequiredView(source, R.id.gv_upload_photo, "field 'gvPhoto'");
    target.gvPhoto = finder.castView(view, R.id.gv_upload_photo, "field 'gvPhoto'");
  }

  /**
   * Drops the view references so the target no longer holds onto its views.
   */
  @Override public void reset(T target) {
    target.tvCancel = null;
    target.tvUpload = null;
    target.etBody = null;
    target.gvPhoto = null;
  }
}
