/*
 * Paged loading is driven from the outer scroll view's position instead of the list's own
 * scrolling. Subclasses implement onLoadMore, and the layout manager's item count decides whether
 * a new call is due.
 */
package com.branovel.melodify.helper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * For a list inside a NestedScrollView: calls onLoadMore when the scroll view reaches its bottom,
 * once per growth of the list.
 */
public abstract class EndlessParentScrollListener implements NestedScrollView.OnScrollChangeListener {

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private final LinearLayoutManager layoutManager;

    public EndlessParentScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Bottom is reached when scrollY is at least the last child's height minus the viewport's
        // height; e.g. content 3000 px and viewport 1800 px let calls through only from scrollY
        // 1200 on.
        if (v.getChildCount() == 0 || scrollY < v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        // A smaller count means the list was replaced, so page numbering restarts and the next
        // call passes page 1.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
        }
        // An unchanged count means the last load has added nothing yet, so repeated bottom events
        // don't call onLoadMore again.
        if (totalItemCount != previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
