/*
 * Extends RecyclerView so that, when a scroll settles, the list snaps to a position taken from the
 * last visible item and records a middle index, and so that clicks scroll an item towards the
 * middle. The snapping lives in the wrapper that addOnScrollListener puts around each listener, so
 * it runs only after a listener has been added. middle, size and bScrolled are public state shared
 * with callers. size is raised so that it counts at least 7 positions beyond the last visible one,
 * and bScrolled marks a settle near an item boundary.
 */
package com.lanratra.ibraceletplus.bizzarosport.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;

public class RecycleAlignView extends RecyclerView {

    public int middle = 0;
    public int size = 0;
    public boolean bScrolled = true;

    public RecycleAlignView(Context context) {
        super(context);
    }

    public RecycleAlignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleAlignView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOnScrollListener(final OnScrollListener listener) {
        // Every listener is wrapped, so the snapping runs for each listener added. The caller's
        // listener is called after middle and bScrolled are updated, and gets every scroll.
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling stops. It needs a LinearLayoutManager and at least one
                // visible item, since the view found for the last position is used without a null
                // check.
                if (newState == SCROLL_STATE_IDLE) {
                    bScrolled = false;
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());
                    int lastDisplay = layoutManager.findLastVisibleItemPosition();
                    // Example: with size 20 and last visible 15, 4 positions remain after it, so
                    // size grows by 3 to 23.
                    int extra = size - (lastDisplay + 1);
                    if (extra < 7) {
                        size += (7 - extra);
                    }
                    View view = layoutManager.findViewByPosition(lastDisplay);
                    int left = view.getLeft() * -1;
                    // width is one seventh of the screen width in pixels, and left is compared
                    // with half of it.
                    int width = ViewUtil.getScreen(getContext()).widthPixels / 7;

                    int iEnd = layoutManager.findLastVisibleItemPosition();
                    int iStart = layoutManager.findFirstVisibleItemPosition();

                    // With first visible 10 and last visible 17, the first branch sets middle to
                    // 14 and the second to 13.
                    if (left < width / 2) {
                        RecycleAlignView.this.smoothScrollToPosition(iEnd);
                        middle = iStart + (iEnd - iStart) / 2 + 1;
                    } else {
                        RecycleAlignView.this.smoothScrollToPosition(iEnd - 7);
                        middle = iStart + (iEnd - iStart) / 2;
                    }

                    // bScrolled becomes true when left is 0 or within 7 pixels of width.
                    if (left == 0 || width - left < 7) {
                        bScrolled = true;
                    }
                }
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Scrolls to three positions past the clicked one, on the side away from middle, then makes
     * the clicked position the new middle. Clicking 16 with middle 14 scrolls to 19; clicking
     * middle itself only reassigns it.
     */
    public void clickPosition(int position) {
        if (position > middle) {
            RecycleAlignView.this.smoothScrollToPosition(position + 3);
        } else if (position < middle) {
            RecycleAlignView.this.smoothScrollToPosition(position - 3);
        }
        middle = position;
    }
}
