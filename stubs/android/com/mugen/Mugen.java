// Replacement for the Mugen library (served only for the old support RecyclerView): a scroll
// listener on an AndroidX RecyclerView with a LinearLayoutManager that calls onLoadMore() when
// the last visible item is within LOAD_MORE_OFFSET of the adapter's end, unless isLoading() or
// hasLoadedAllItems(). RecyclerView also reports a scroll of (0, 0) after each layout, so a short
// first page can ask for the next one without a gesture.
package com.mugen;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Mugen {

    private static final int LOAD_MORE_OFFSET = 2;

    private final RecyclerView recyclerView;
    private final MugenCallbacks callbacks;

    private Mugen(RecyclerView recyclerView, MugenCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    public static Mugen with(RecyclerView recyclerView, MugenCallbacks callbacks) {
        return new Mugen(recyclerView, callbacks);
    }

    public Mugen start() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (callbacks.isLoading() || callbacks.hasLoadedAllItems()) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                if (itemCount > 0
                        && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - LOAD_MORE_OFFSET) {
                    callbacks.onLoadMore();
                }
            }
        });
        return this;
    }
}
