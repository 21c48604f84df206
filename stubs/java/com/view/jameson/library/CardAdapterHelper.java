// Stand-in for the CardScaleHelper gallery library (com.view.jameson.library; not served by any
// registry here): a small working replacement.
package com.view.jameson.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card strip: each card is the list's width less a peek on both
 * sides, where the neighbouring cards show, with a small gap between cards.
 */
public class CardAdapterHelper {

    /** Width of the neighbours' visible edge, in dp; {@link CardScaleHelper} centres cards by it. */
    static final int PEEK_DP = 30;
    private static final int GAP_DP = 8;

    private final int mPeek;
    private final int mGap;

    public CardAdapterHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mPeek = (int) (PEEK_DP * density);
        mGap = (int) (GAP_DP * density);
    }

    public void onCreateViewHolder(ViewGroup parent, View item) {
        if (parent.getWidth() <= 0) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
        lp.leftMargin = mGap / 2;
        lp.rightMargin = mGap / 2;
        // Every card gets the same margins here, whereas the library gives the first and last
        // cards wider outer margins so that they centre too.
        lp.width = parent.getWidth() - 2 * mPeek - mGap;
        item.setLayoutParams(lp);
    }

    /** All cards look alike, whatever their position. */
    public void onBindViewHolder(View item, int realPos, int position, int itemCount) {
    }
}
