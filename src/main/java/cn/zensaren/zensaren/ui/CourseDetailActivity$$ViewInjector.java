/*
 * Binds the views of a CourseDetailActivity's layout to its fields by resource id through
 * ButterKnife's Injector contract. inject looks up each view with findRequiredView, casts it to
 * the field's type with castView and assigns it to the target. reset sets each of those fields
 * back to null. The two methods list the same 22 fields, so a new binding needs a line in both.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T is bounded to CourseDetailActivity, so the fields assigned here must be visible to this class,
 * which shares its package.
 */
public class CourseDetailActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.CourseDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is assigned to its field before the next
        // lookup overwrites it.
        View view;
        // findRequiredView fails at once when the id is missing from source, and uses the quoted
        // field name in its error message, so a layout without any one of these ids stops the
        // whole injection.
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.content, "field 'mContent'");
        // castView casts the view to the field's declared type; a view of the wrong class fails
        // here, with the same field name in the message.
        target.mContent = finder.castView(view, cn.zensaren.zensaren.R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.video_framelayout, "field 'mVideoFrame'");
        target.mVideoFrame = finder.castView(view, cn.zensaren.zensaren.R.id.video_framelayout, "field 'mVideoFrame'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.empty, "field 'mEmpty'");
        target.mEmpty = finder.castView(view, cn.zensaren.zensaren.R.id.empty, "field 'mEmpty'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.empty_content, "field 'mEmptyContent'");
        target.mEmptyContent = finder.castView(view, cn.zensaren.zensaren.R.id.empty_content, "field 'mEmptyContent'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.iv_empty_back, "field 'mEmptyBack'");
        target.mEmptyBack = finder.castView(view, cn.zensaren.zensaren.R.id.iv_empty_back, "field 'mEmptyBack'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.iv_video_cancel, "field 'mCancel'");
        target.mCancel = finder.castView(view, cn.zensaren.zensaren.R.id.iv_video_cancel, "field 'mCancel'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.iv_course_back, "field 'mBackBtn'");
        target.mBackBtn = finder.castView(view, cn.zensaren.zensaren.R.id.iv_course_back, "field 'mBackBtn'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.iv_course_back_white, "field 'mBackBtnWhite'");
        target.mBackBtnWhite = finder.castView(view, cn.zensaren.zensaren.R.id.iv_course_back_white, "field 'mBackBtnWhite'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, cn.zensaren.zensaren.R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.title_layout, "field 'mTitleLayout'");
        target.mTitleLayout = finder.castView(view, cn.zensaren.zensaren.R.id.title_layout, "field 'mTitleLayout'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, cn.zensaren.zensaren.R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, cn.zensaren.zensaren.R.id.layout_content, "field 'mLayoutContent'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.edit_comment, "field 'mEditComment'");
        target.mEditComment = finder.castView(view, cn.zensaren.zensaren.R.id.edit_comment, "field 'mEditComment'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.back_layout_white, "field 'mWhiteBackLayout'");
        target.mWhiteBackLayout = finder.castView(view, cn.zensaren.zensaren.R.id.back_layout_white, "field 'mWhiteBackLayout'");
        // The list_device view goes into mListView, and the name of the field does not match the
        // id. Both strings must stay in step with the field when it is renamed.
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.list_device, "field 'mListView'");
        target.mListView = finder.castView(view, cn.zensaren.zensaren.R.id.list_device, "field 'mListView'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.layout_device_list, "field 'mLayoutList'");
        target.mLayoutList = finder.castView(view, cn.zensaren.zensaren.R.id.layout_device_list, "field 'mLayoutList'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.img_upload_baby_works, "field 'mImgCamera'");
        target.mImgCamera = finder.castView(view, cn.zensaren.zensaren.R.id.img_upload_baby_works, "field 'mImgCamera'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.img_upload_baby_works_white, "field 'mImgCameraWhite'");
        target.mImgCameraWhite = finder.castView(view, cn.zensaren.zensaren.R.id.img_upload_baby_works_white, "field 'mImgCameraWhite'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.layout_comment_edit, "field 'mLayoutCommentEdit'");
        target.mLayoutCommentEdit = finder.castView(view, cn.zensaren.zensaren.R.id.layout_comment_edit, "field 'mLayoutCommentEdit'");
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.txt_send_comment, "field 'mTxtSendComment'");
        target.mTxtSendComment = finder.castView(view, cn.zensaren.zensaren.R.id.txt_send_comment, "field 'mTxtSendComment'");
        // txt_title is bound separately from the title id bound above, so the layout must contain
        // both ids.
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.txt_title, "field 'mTxtTitle'");
        target.mTxtTitle = finder.castView(view, cn.zensaren.zensaren.R.id.txt_title, "field 'mTxtTitle'");
        // Last binding; layout_upload, like every id above, must exist in whatever layout source
        // is passed in.
        view = finder.findRequiredView(source, cn.zensaren.zensaren.R.id.layout_upload, "field 'mLayoutUpload'");
        target.mLayoutUpload = finder.castView(view, cn.zensaren.zensaren.R.id.layout_upload, "field 'mLayoutUpload'");
    }

    @Override
    public void reset(T target) {
        target.mContent = null;
        target.mVideoFrame = null;
        target.mEmpty = null;
        target.mEmptyContent = null;
        target.mEmptyBack = null;
        target.mCancel = null;
        target.mBackBtn = null;
        target.mBackBtnWhite = null;
        target.mRecyclerView = null;
        target.mTitleLayout = null;
        target.mTitle = null;
        target.mLayoutContent = null;
        target.mEditComment = null;
        target.mWhiteBackLayout = null;
        target.mListView = null;
        target.mLayoutList = null;
        target.mImgCamera = null;
        target.mImgCameraWhite = null;
        target.mLayoutCommentEdit = null;
        target.mTxtSendComment = null;
        target.mTxtTitle = null;
        target.mLayoutUpload = null;
    }
}
