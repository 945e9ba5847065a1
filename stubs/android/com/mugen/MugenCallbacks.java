// Replacement for Mugen's MugenCallbacks: the list's paging state and its load-more action.
package com.mugen;

public interface MugenCallbacks {

    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
