package cn.zensaren.zensaren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main_welcome, "field 'ivWelcome'");
    target.ivWelcome = (ImageView) finder.castView(view, R.id.iv_main_welcome, "field 'ivWelcome'");
    view = finder.findRequiredView(source, R.id.tab_main, "field 'rbMain'");
    target.rbMain = (RadioButton) finder.castView(view, R.id.tab_main, "field 'rbMain'");
    view = finder.findRequiredView(source, R.id.tab_host, "field 'tabHost'");
    target.tabHost = (RadioGroup) finder.castView(view, R.id.tab_host, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.llTopMenu, "field 'llTopMenu'");
    target.llTopMenu = (LinearLayout) finder.castView(view, R.id.llTopMenu, "field 'llTopMenu'");
    view = finder.findRequiredView(source, R.id.llTopLine, "field 'llTopLine'");
    target.llTopLine = (LinearLayout) finder.castView(view, R.id.llTopLine, "field 'llTopLine'");
    view = finder.findRequiredView(source, R.id.llHot, "field 'llHot'");
    target.llHot = (LinearLayout) finder.castView(view, R.id.llHot, "field 'llHot'");
    view = finder.findRequiredView(source, R.id.llPlaybox, "field 'llPlaybox'");
    target.llPlaybox = (LinearLayout) finder.castView(view, R.id.llPlaybox, "field 'llPlaybox'");
    view = finder.findRequiredView(source, R.id.tvPlaybox, "field 'tvPlaybox'");
    target.tvPlaybox = (TextView) finder.castView(view, R.id.tvPlaybox, "field 'tvPlaybox'");
    view = finder.findRequiredView(source, R.id.tvHot, "field 'tvHot'");
    target.tvHot = (TextView) finder.castView(view, R.id.tvHot, "field 'tvHot'");
    view = finder.findRequiredView(source, R.id.ivSearch, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.ivSearch, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.ivScran, "field 'ivScran'");
    target.ivScran = (ImageView) finder.castView(view, R.id.ivScran, "field 'ivScran'");
  }

  /**
   * Sets every injected field back to null, and it must list the same fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.ivWelcome = null;
    target.rbMain = null;
    target.tabHost = null;
    target.llTopMenu = null;
    target.llTopLine = null;
    target.llHot = null;
    target.llPlaybox = null;
    target.tvPlaybox = null;
    target.tvHot = null;
    target.ivSearch = null;
    target.ivScran = null;
  }
}
