/*
 * Binds every view field of a WorkViewHolder to the views of one row layout, and later clears
 * them. ButterKnife.inject on the holder reaches inject here. For each field, inject finds the
 * view with that field's resource id inside source through the Finder, then casts it to the
 * field's declared type. reset sets the same fields back to null. Both methods must stay in step
 * with the @InjectView fields of WorkViewHolder: a field bound in inject but left out of reset
 * keeps its view reference after reset.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.NoScrollGridView;
import cn.zensaren.zensaren.view.NoScrollListView;
import cn.zensaren.zensaren.view.ResizeLayout;
import cn.zensaren.zensaren.view.RoundImageView;

/**
 * Typed on T with an upper bound of WorkViewHolder, so the same code binds any subclass, but only
 * the fields declared on WorkViewHolder are touched.
 */
public class WorkViewHolder$$ViewInjector<T extends WorkViewHolder> implements Injector<T> {
  /**
   * Each pair of calls reuses the one local view. findRequiredView fails with the quoted field
   * description when the id is absent from source, so a layout missing any id stops binding at
   * that id and leaves the later fields unset. castView then checks the found view against the
   * target type and uses the same id and description when it reports a mismatch.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The root ResizeLayout is looked up by id like every child, which works because findViewById
    // on a view also matches that view itself.
    view = finder.findRequiredView(source, R.id.layout_works_view, "field 'mLayoutView'");
    target.mLayoutView = finder.<ResizeLayout>castView(view, R.id.layout_works_view, "field 'mLayoutView'");
    view = finder.findRequiredView(source, R.id.iv_item_course_work_icon, "field 'rvIcon'");
    target.rvIcon = finder.<RoundImageView>castView(view, R.id.iv_item_course_work_icon, "field 'rvIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_course_work_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_item_course_work_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_course_work_praise, "field 'tvPraise'");
    target.tvPraise = finder.<TextView>castView(view, R.id.tv_item_course_work_praise, "field 'tvPraise'");
    view = finder.findRequiredView(source, R.id.tv_item_course_work_content, "field 'tvContent'");
    target.tvContent = finder.<TextView>castView(view, R.id.tv_item_course_work_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_item_course_work_single_image, "field 'ivSingle'");
    target.ivSingle = finder.<ImageView>castView(view, R.id.iv_item_course_work_single_image, "field 'ivSingle'");
    view = finder.findRequiredView(source, R.id.iv_item_course_work_share, "field 'ivShare'");
    target.ivShare = finder.<ImageView>castView(view, R.id.iv_item_course_work_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.ll_item_course_work_two_image, "field 'llTwo'");
    target.llTwo = finder.<LinearLayout>castView(view, R.id.ll_item_course_work_two_image, "field 'llTwo'");
    view = finder.findRequiredView(source, R.id.iv_item_course_two_image_first, "field 'ivFirst'");
    target.ivFirst = finder.<ImageView>castView(view, R.id.iv_item_course_two_image_first, "field 'ivFirst'");
    view = finder.findRequiredView(source, R.id.iv_item_course_two_image_second, "field 'ivSecond'");
    target.ivSecond = finder.<ImageView>castView(view, R.id.iv_item_course_two_image_second, "field 'ivSecond'");
    view = finder.findRequiredView(source, R.id.gv_item_course_image, "field 'gvImage'");
    target.gvImage = finder.<NoScrollGridView>castView(view, R.id.gv_item_course_image, "field 'gvImage'");
    view = finder.findRequiredView(source, R.id.gv_item_course_comment, "field 'gvComment'");
    target.gvComment = finder.<NoScrollListView>castView(view, R.id.gv_item_course_comment, "field 'gvComment'");
    view = finder.findRequiredView(source, R.id.tv_item_course_work_time, "field 'tvTime'");
    target.tvTime = finder.<TextView>castView(view, R.id.tv_item_course_work_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_item_course_work_delete, "field 'tvDelete'");
    target.tvDelete = finder.<TextView>castView(view, R.id.tv_item_course_work_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.layout_works_title, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.<LinearLayout>castView(view, R.id.layout_works_title, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.<LinearLayout>castView(view, R.id.layout_bottom, "field 'mLayoutBottom'");
    // The bottom line field is declared as a plain View, so the found view is assigned directly
    // with no cast step.
    view = finder.findRequiredView(source, R.id.view_bottom_line, "field 'mViewBottomLine'");
    target.mViewBottomLine = view;
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEditComment'");
    target.mEditComment = finder.<EditText>castView(view, R.id.edit_comment, "field 'mEditComment'");
    view = finder.findRequiredView(source, R.id.img_more, "field 'mImgMore'");
    target.mImgMore = finder.<ImageView>castView(view, R.id.img_more, "field 'mImgMore'");
    view = finder.findRequiredView(source, R.id.layout_more, "field 'mLayoutMore'");
    target.mLayoutMore = finder.<LinearLayout>castView(view, R.id.layout_more, "field 'mLayoutMore'");
    view = finder.findRequiredView(source, R.id.txt_comment, "field 'mTxtComment'");
    target.mTxtComment = finder.<TextView>castView(view, R.id.txt_comment, "field 'mTxtComment'");
  }

  /**
   * Nulls all twenty-one fields that inject sets, dropping the holder's references to the row's
   * views. Any later use of these fields in WorkViewHolder would throw NullPointerException.
   */
  @Override public void reset(T target) {
    target.mLayoutView = null;
    target.rvIcon = null;
    target.tvName = null;
    target.tvPraise = null;
    target.tvContent = null;
    target.ivSingle = null;
    target.ivShare = null;
    target.llTwo = null;
    target.ivFirst = null;
    target.ivSecond = null;
    target.gvImage = null;
    target.gvComment = null;
    target.tvTime = null;
    target.tvDelete = null;
    target.mLayoutTitle = null;
    target.mLayoutBottom = null;
    target.mViewBottomLine = null;
    target.mEditComment = null;
    target.mImgMore = null;
    target.mLayoutMore = null;
    target.mTxtComment = null;
  }
}
