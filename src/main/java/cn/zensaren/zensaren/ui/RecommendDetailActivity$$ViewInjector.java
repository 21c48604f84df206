/*
 * Binds the six view fields of RecommendDetailActivity to views in its layout by id, and clears
 * them again. inject looks up each id as a required view in source, casts it to the field's type
 * and stores it on the target. reset sets the same six fields back to null, undoing exactly what
 * inject assigned.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class RecommendDetailActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.RecommendDetailActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused to hold each found view between its lookup and its cast.
        View view;
        // The quoted field name travels with the id so that a failed lookup or cast can name the
        // field it was meant for. R.id.img_back feeds ivBack even though the two names differ.
        view = finder.findRequiredView(source, R.id.img_back, "field 'ivBack'");
        target.ivBack = finder.<ImageView>castView(view, R.id.img_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
        target.ivShare = finder.<ImageView>castView(view, R.id.ivShare, "field 'ivShare'");
        view = finder.findRequiredView(source, R.id.tvCollentCount, "field 'tvCollentCount'");
        target.tvCollentCount = finder.<TextView>castView(view, R.id.tvCollentCount, "field 'tvCollentCount'");
        view = finder.findRequiredView(source, R.id.ivCollection, "field 'ivCollection'");
        target.ivCollection = finder.<ImageView>castView(view, R.id.ivCollection, "field 'ivCollection'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        target.mSwipeToLoadLayout = finder.<SwipeToLoadLayout>castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        // swipe_target is the content view inside the swipe layout, and it is bound here as the
        // RecyclerView.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    }

    @Override
    public void reset(T target) {
        // Nulling these references lets the target drop its hold on the views after reset.
        target.ivBack = null;
        target.ivShare = null;
        target.tvCollentCount = null;
        target.ivCollection = null;
        target.mSwipeToLoadLayout = null;
        target.mRecyclerView = null;
    }
}
