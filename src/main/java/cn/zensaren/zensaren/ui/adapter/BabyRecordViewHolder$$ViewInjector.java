/*
 * Binds the eight view fields of BabyRecordViewHolder to views found in a source view by their
 * resource ids, and clears them again. inject looks up each required view through the ButterKnife
 * finder and casts it to the field's type; reset sets every bound field back to null so the holder
 * no longer keeps those views.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.NoScrollGridView;

public class BabyRecordViewHolder$$ViewInjector<T extends cn.zensaren.zensaren.ui.adapter.BabyRecordViewHolder>
        implements ButterKnife.Injector<T>
{
    /**
     * Each view is found first and then cast, and the quoted field name goes into the finder's
     * error text when a lookup or cast fails.
     */
    @Override
    public void inject(final ButterKnife.Finder finder,final T target,Object source)
    {
        View view;
        // The one View variable is reused for every lookup because each result is consumed by the
        // cast on the very next line.
        view=(View)finder.findRequiredView(source,R.id.tvContent,"field 'tvContent'");
        target.tvContent=(TextView)finder.castView(view,R.id.tvContent,"field 'tvContent'");
        view=(View)finder.findRequiredView(source,R.id.iv_item_course_work_single_image,"field 'ivSingle'");
        target.ivSingle=(ImageView)finder.castView(view,R.id.iv_item_course_work_single_image,"field 'ivSingle'");
        view=(View)finder.findRequiredView(source,R.id.ll_item_course_work_two_image,"field 'llTwo'");
        target.llTwo=(LinearLayout)finder.castView(view,R.id.ll_item_course_work_two_image,"field 'llTwo'");
        view=(View)finder.findRequiredView(source,R.id.iv_item_course_two_image_first,"field 'ivFirst'");
        target.ivFirst=(ImageView)finder.castView(view,R.id.iv_item_course_two_image_first,"field 'ivFirst'");
        view=(View)finder.findRequiredView(source,R.id.iv_item_course_two_image_second,"field 'ivSecond'");
        target.ivSecond=(ImageView)finder.castView(view,R.id.iv_item_course_two_image_second,"field 'ivSecond'");
        view=(View)finder.findRequiredView(source,R.id.gv_item_course_image,"field 'gvImage'");
        target.gvImage=(NoScrollGridView)finder.castView(view,R.id.gv_item_course_image,"field 'gvImage'");
        view=(View)finder.findRequiredView(source,R.id.tvYear,"field 'tvYear'");
        target.tvYear=(TextView)finder.castView(view,R.id.tvYear,"field 'tvYear'");
        view=(View)finder.findRequiredView(source,R.id.tvMonth,"field 'tvMonth'");
        target.tvMonth=(TextView)finder.castView(view,R.id.tvMonth,"field 'tvMonth'");
    }

    @Override
    public void reset(T target)
    {
        // Sets the same eight fields that inject assigns to null, in the same order.
        target.tvContent=null;
        target.ivSingle=null;
        target.llTwo=null;
        target.ivFirst=null;
        target.ivSecond=null;
        target.gvImage=null;
        target.tvYear=null;
        target.tvMonth=null;
    }
}
