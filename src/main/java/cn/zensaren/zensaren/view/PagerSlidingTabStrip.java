/*
 * Wraps TabLayout in a small API for binding a ViewPager and choosing how tabs spread; the tabs
 * and indicator come from setupWithViewPager.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A tab strip for a ViewPager: one tab per page title, the indicator follows the pager.
 */
public class PagerSlidingTabStrip extends TabLayout {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }

    /**
     * True spreads the tabs over the whole width; false keeps them at their own width, centred.
     */
    public void setShouldExpand(boolean shouldExpand) {
        // Fixed mode is set on every call because tab gravity FILL or CENTER takes effect in fixed
        // mode.
        setTabMode(MODE_FIXED);
        setTabGravity(shouldExpand ? GRAVITY_FILL : GRAVITY_CENTER);
    }
}
