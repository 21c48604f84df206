/*
 * Binds the nine view fields of SettingsActivity to views in its layout, and later clears them.
 * inject looks up each view by resource id through the ButterKnife finder and then casts it to the
 * field's type. reset nulls the same fields so the activity keeps no references to views after
 * unbinding.
 */
package cn.zensaren.zensaren.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * T is bounded by SettingsActivity, so subclasses can reuse this binder. It assigns the activity's
 * package-private fields directly, which works because both classes share a package.
 */
public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // This variable is reused for every lookup. Each pair of lines first finds the raw view by
        // id, then castView checks it against the field type before the assignment.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_settings_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_settings_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.rl_settings_clear_catch, "field 'rlClear'");
        target.rlClear = (RelativeLayout) finder.castView(view, R.id.rl_settings_clear_catch, "field 'rlClear'");
        view = (View) finder.findRequiredView(source, R.id.tv_settings_catch_size, "field 'tvSize'");
        target.tvSize = (TextView) finder.castView(view, R.id.tv_settings_catch_size, "field 'tvSize'");
        view = (View) finder.findRequiredView(source, R.id.rl_settings_feedback, "field 'rlFeedback'");
        target.rlFeedback = (RelativeLayout) finder.castView(view, R.id.rl_settings_feedback, "field 'rlFeedback'");
        view = (View) finder.findRequiredView(source, R.id.rl_settings_legal, "field 'rlLegal'");
        target.rlLegal = (RelativeLayout) finder.castView(view, R.id.rl_settings_legal, "field 'rlLegal'");
        view = (View) finder.findRequiredView(source, R.id.rl_settings_grade, "field 'rlGrade'");
        target.rlGrade = (RelativeLayout) finder.castView(view, R.id.rl_settings_grade, "field 'rlGrade'");
        view = (View) finder.findRequiredView(source, R.id.tv_settings_logout, "field 'tvLogout'");
        target.tvLogout = (TextView) finder.castView(view, R.id.tv_settings_logout, "field 'tvLogout'");
        view = (View) finder.findRequiredView(source, R.id.rl_debug_mode, "field 'rlDebugMode'");
        target.rlDebugMode = (RelativeLayout) finder.castView(view, R.id.rl_debug_mode, "field 'rlDebugMode'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_about, "field 'rl_profile_about'");
        target.rl_profile_about = (RelativeLayout) finder.castView(view, R.id.rl_profile_about, "field 'rl_profile_about'");
    }

    @Override
    public void reset(T target) {
        // Must null exactly the fields that inject assigns. A field added to one method but not
        // the other would be left holding a view reference.
        target.ivBack = null;
        target.rlClear = null;
        target.tvSize = null;
        target.rlFeedback = null;
        target.rlLegal = null;
        target.rlGrade = null;
        target.tvLogout = null;
        target.rlDebugMode = null;
        target.rl_profile_about = null;
    }
}
