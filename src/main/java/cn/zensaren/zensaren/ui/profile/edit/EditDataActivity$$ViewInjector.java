/*
 * Binds the twelve view fields of EditDataActivity from their layout ids and later clears them.
 * inject looks up each id through the finder on the given source, casts the view to the field's
 * declared type and stores it on the target. reset nulls the same fields so the target stops
 * referencing the views. inject must run after the layout is set and before any field is read,
 * which is why the activity calls it right after setContentView.
 */
package cn.zensaren.zensaren.ui.profile.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * The type bound lets inject and reset assign the package-private fields of EditDataActivity, or
 * of a subclass, directly.
 */
public class EditDataActivity$$ViewInjector<T extends EditDataActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is stored on the target right after it
        // is found.
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the source,
        // and the quoted field name goes into that error message.
        view = finder.findRequiredView(source, R.id.iv_edit_data_back, "field 'ivBack'");
        // castView infers the target type from the assigned field, so a layout view of the wrong
        // class fails here with the same field name.
        target.ivBack = finder.castView(view, R.id.iv_edit_data_back, "field 'ivBack'");

        view = finder.findRequiredView(source, R.id.tv_edit_data_save, "field 'tvSave'");
        target.tvSave = finder.castView(view, R.id.tv_edit_data_save, "field 'tvSave'");

        // The ids come in pairs: the row layout receives clicks and its inner view shows the
        // value, as with llIcon and ivIcon here.
        view = finder.findRequiredView(source, R.id.ll_edit_data_icon, "field 'llIcon'");
        target.llIcon = finder.castView(view, R.id.ll_edit_data_icon, "field 'llIcon'");

        view = finder.findRequiredView(source, R.id.iv_edit_data_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_edit_data_icon, "field 'ivIcon'");

        view = finder.findRequiredView(source, R.id.rl_edit_data_nickname, "field 'rlNickname'");
        target.rlNickname = finder.castView(view, R.id.rl_edit_data_nickname, "field 'rlNickname'");

        view = finder.findRequiredView(source, R.id.tv_edit_data_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_edit_data_nickname, "field 'tvNickname'");

        view = finder.findRequiredView(source, R.id.rl_edit_data_baby_nickname, "field 'rlBabyNickname'");
        target.rlBabyNickname = finder.castView(view, R.id.rl_edit_data_baby_nickname, "field 'rlBabyNickname'");

        view = finder.findRequiredView(source, R.id.tv_edit_data_baby_nickname, "field 'tvBabyNickname'");
        target.tvBabyNickname = finder.castView(view, R.id.tv_edit_data_baby_nickname, "field 'tvBabyNickname'");

        view = finder.findRequiredView(source, R.id.rl_edit_data_baby_sex, "field 'rlBabySex'");
        target.rlBabySex = finder.castView(view, R.id.rl_edit_data_baby_sex, "field 'rlBabySex'");

        view = finder.findRequiredView(source, R.id.tv_edit_data_baby_sex, "field 'tvBabySex'");
        target.tvBabySex = finder.castView(view, R.id.tv_edit_data_baby_sex, "field 'tvBabySex'");

        view = finder.findRequiredView(source, R.id.rl_edit_data_baby_birthday, "field 'rlBabyBirthday'");
        target.rlBabyBirthday = finder.castView(view, R.id.rl_edit_data_baby_birthday, "field 'rlBabyBirthday'");

        view = finder.findRequiredView(source, R.id.tv_edit_data_baby_birthday, "field 'tvBabyBirthday'");
        target.tvBabyBirthday = finder.castView(view, R.id.tv_edit_data_baby_birthday, "field 'tvBabyBirthday'");
    }

    @Override
    public void reset(T target) {
        // reset must clear exactly the fields that inject sets, so a new binding needs a line in
        // both methods.
        target.ivBack = null;
        target.tvSave = null;
        target.llIcon = null;
        target.ivIcon = null;
        target.rlNickname = null;
        target.tvNickname = null;
        target.rlBabyNickname = null;
        target.tvBabyNickname = null;
        target.rlBabySex = null;
        target.tvBabySex = null;
        target.rlBabyBirthday = null;
        target.tvBabyBirthday = null;
    }
}
