/*
 * Binds the largest row of the course detail list into ToolsViewHolder. It holds three product
 * blocks (top, middle, bottom), each with image, body text, heading and new and old price texts.
 * It also holds the materials section, the sale button, the tools list, and the template container
 * with its WebView. ButterKnife.inject in the holder's constructor runs this before btnSale gets
 * its listener, and reset clears the same twenty-five fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CourseDetailAdapter$ToolsViewHolder$$ViewInjector<T extends CourseDetailAdapter.ToolsViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every widget is required: findRequiredView fails with the quoted field description when the
     * id is missing. castView fails if the found view does not match the field's type; for example
     * llTop is declared as a RelativeLayout despite its prefix.
     */
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Top product block; the adapter shows it and fills its image, heading, prices and title
        // from a related product.
        view = finder.findRequiredView(source, R.id.ll_course_tools_top, "field 'llTop'");
        target.llTop = finder.castView(view, R.id.ll_course_tools_top, "field 'llTop'");
        view = finder.findRequiredView(source, R.id.iv_course_tools_top_image, "field 'ivTopImage'");
        target.ivTopImage = finder.castView(view, R.id.iv_course_tools_top_image, "field 'ivTopImage'");
        view = finder.findRequiredView(source, R.id.tv_course_tools_top_body, "field 'tvTopBody'");
        target.tvTopBody = finder.castView(view, R.id.tv_course_tools_top_body, "field 'tvTopBody'");
        view = finder.findRequiredView(source, R.id.txt_need_top, "field 'mTxtNeedTop'");
        target.mTxtNeedTop = finder.castView(view, R.id.txt_need_top, "field 'mTxtNeedTop'");
        view = finder.findRequiredView(source, R.id.txt_new_price_top, "field 'mTxtNewPriceTop'");
        target.mTxtNewPriceTop = finder.castView(view, R.id.txt_new_price_top, "field 'mTxtNewPriceTop'");
        view = finder.findRequiredView(source, R.id.txt_old_price_top, "field 'mTxtOldPriceTop'");
        target.mTxtOldPriceTop = finder.castView(view, R.id.txt_old_price_top, "field 'mTxtOldPriceTop'");
        // Materials section, plus the LinearLayout that refreshMaterialsList empties and refills
        // with one inflated row per material.
        view = finder.findRequiredView(source, R.id.ll_course_tools_materials, "field 'llMaterials'");
        target.llMaterials = finder.castView(view, R.id.ll_course_tools_materials, "field 'llMaterials'");
        view = finder.findRequiredView(source, R.id.ll_course_tools_materials_list, "field 'llMaterialsList'");
        target.llMaterialsList = finder.castView(view, R.id.ll_course_tools_materials_list, "field 'llMaterialsList'");
        // The sale button; the holder's own onClick opens the external product link from it.
        view = finder.findRequiredView(source, R.id.btn_course_tools_sale, "field 'btnSale'");
        target.btnSale = finder.castView(view, R.id.btn_course_tools_sale, "field 'btnSale'");
        // Middle product block, with the same widgets as the top block but looked up in the order
        // new price, old price, heading.
        view = finder.findRequiredView(source, R.id.ll_course_tools_middle, "field 'llMiddle'");
        target.llMiddle = finder.castView(view, R.id.ll_course_tools_middle, "field 'llMiddle'");
        view = finder.findRequiredView(source, R.id.iv_course_tools_middle_image, "field 'ivMiddleImage'");
        target.ivMiddleImage = finder.castView(view, R.id.iv_course_tools_middle_image, "field 'ivMiddleImage'");
        view = finder.findRequiredView(source, R.id.tv_course_tools_middle_body, "field 'tvMiddleBody'");
        target.tvMiddleBody = finder.castView(view, R.id.tv_course_tools_middle_body, "field 'tvMiddleBody'");
        view = finder.findRequiredView(source, R.id.txt_new_price_middle, "field 'mTxtNewPriceMiddle'");
        target.mTxtNewPriceMiddle = finder.castView(view, R.id.txt_new_price_middle, "field 'mTxtNewPriceMiddle'");
        view = finder.findRequiredView(source, R.id.txt_old_price_middle, "field 'mTxtOldPriceMiddle'");
        target.mTxtOldPriceMiddle = finder.castView(view, R.id.txt_old_price_middle, "field 'mTxtOldPriceMiddle'");
        view = finder.findRequiredView(source, R.id.txt_need_middle, "field 'mTxtNeedMiddle'");
        target.mTxtNeedMiddle = finder.castView(view, R.id.txt_need_middle, "field 'mTxtNeedMiddle'");
        // Tools section; its list container receives one inflated item_tools row per tool on each
        // bind.
        view = finder.findRequiredView(source, R.id.ll_course_tools, "field 'llTools'");
        target.llTools = finder.castView(view, R.id.ll_course_tools, "field 'llTools'");
        view = finder.findRequiredView(source, R.id.ll_course_tools_list, "field 'llToolsList'");
        target.llToolsList = finder.castView(view, R.id.ll_course_tools_list, "field 'llToolsList'");
        // Bottom product block container; its image, body and price widgets are bound after the
        // template pair.
        view = finder.findRequiredView(source, R.id.ll_course_tools_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_course_tools_bottom, "field 'llBottom'");
        // Template container whose visibility the adapter sets by whether an external product
        // template URL exists.
        view = finder.findRequiredView(source, R.id.layout_tem, "field 'mLayoutTemplate'");
        target.mLayoutTemplate = finder.castView(view, R.id.layout_tem, "field 'mLayoutTemplate'");
        // Despite the ll prefix this id is a WebView; the adapter resizes it and loads the
        // template page into it.
        view = finder.findRequiredView(source, R.id.ll_course_tools_webview, "field 'llWebView'");
        target.llWebView = finder.castView(view, R.id.ll_course_tools_webview, "field 'llWebView'");
        // Bottom block widgets, filled the same way as the top and middle ones.
        view = finder.findRequiredView(source, R.id.iv_course_tools_bottom_image, "field 'ivBottomImage'");
        target.ivBottomImage = finder.castView(view, R.id.iv_course_tools_bottom_image, "field 'ivBottomImage'");
        view = finder.findRequiredView(source, R.id.tv_course_tools_bottom_body, "field 'tvBottomBody'");
        target.tvBottomBody = finder.castView(view, R.id.tv_course_tools_bottom_body, "field 'tvBottomBody'");
        view = finder.findRequiredView(source, R.id.txt_need_bottom, "field 'mTxtNeedBottom'");
        target.mTxtNeedBottom = finder.castView(view, R.id.txt_need_bottom, "field 'mTxtNeedBottom'");
        view = finder.findRequiredView(source, R.id.txt_new_price_bottom, "field 'mTxtNewPriceBottom'");
        target.mTxtNewPriceBottom = finder.castView(view, R.id.txt_new_price_bottom, "field 'mTxtNewPriceBottom'");
        view = finder.findRequiredView(source, R.id.txt_old_price_bottom, "field 'mTxtOldPriceBottom'");
        target.mTxtOldPriceBottom = finder.castView(view, R.id.txt_old_price_bottom, "field 'mTxtOldPriceBottom'");
    }

    /**
     * Clears all twenty-five references set in inject, in the same order.
     */
    @Override public void reset(T target) {
        target.llTop = null;
        target.ivTopImage = null;
        target.tvTopBody = null;
        target.mTxtNeedTop = null;
        target.mTxtNewPriceTop = null;
        target.mTxtOldPriceTop = null;
        target.llMaterials = null;
        target.llMaterialsList = null;
        target.btnSale = null;
        target.llMiddle = null;
        target.ivMiddleImage = null;
        target.tvMiddleBody = null;
        target.mTxtNewPriceMiddle = null;
        target.mTxtOldPriceMiddle = null;
        target.mTxtNeedMiddle = null;
        target.llTools = null;
        target.llToolsList = null;
        target.llBottom = null;
        target.mLayoutTemplate = null;
        target.llWebView = null;
        target.ivBottomImage = null;
        target.tvBottomBody = null;
        target.mTxtNeedBottom = null;
        target.mTxtNewPriceBottom = null;
        target.mTxtOldPriceBottom = null;
    }
}
