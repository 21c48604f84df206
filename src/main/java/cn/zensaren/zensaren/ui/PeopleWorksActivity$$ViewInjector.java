/*
 * Connects each view field of PeopleWorksActivity to the view with the matching id in the given
 * source, and later clears those fields. inject looks up every view with findRequiredView and
 * casts it to the field's declared type through castView, in the order the fields are declared.
 * reset sets the same nine fields back to null so the views are no longer referenced. The
 * activity's call to ButterKnife.inject is what runs inject.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.ResizeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * The bound on T lets inject and reset assign the activity's fields directly. Those fields have no
 * access modifier, and this class is in the same package.
 */
public class PeopleWorksActivity$$ViewInjector<T extends PeopleWorksActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every lookup is required. If the id is absent, ButterKnife raises an error whose message
        // includes the quoted field description, so a layout missing any of these ids fails during
        // inject rather than later through a null field.
        view = finder.findRequiredView(source, R.id.iv_works_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_works_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_works_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_works_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_works_upload, "field 'tvUpload'");
        target.tvUpload = finder.castView(view, R.id.tv_works_upload, "field 'tvUpload'");
        view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
        view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEditComment'");
        target.mEditComment = finder.castView(view, R.id.edit_comment, "field 'mEditComment'");
        view = finder.findRequiredView(source, R.id.layout_comment_edit, "field 'mLayoutCommentEdit'");
        target.mLayoutCommentEdit = finder.castView(view, R.id.layout_comment_edit, "field 'mLayoutCommentEdit'");
        view = finder.findRequiredView(source, R.id.txt_send_comment, "field 'mTxtSendComment'");
        target.mTxtSendComment = finder.castView(view, R.id.txt_send_comment, "field 'mTxtSendComment'");
    }

    @Override
    public void reset(T target) {
        // These lines mirror the nine assignments in inject. A field added there needs a matching
        // line here.
        target.ivBack = null;
        target.tvTitle = null;
        target.mSwipeToLoadLayout = null;
        target.mRecyclerView = null;
        target.tvUpload = null;
        target.mLayoutContent = null;
        target.mEditComment = null;
        target.mLayoutCommentEdit = null;
        target.mTxtSendComment = null;
    }
}
