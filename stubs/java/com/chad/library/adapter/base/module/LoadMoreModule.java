// Stand-in for the BaseRecyclerViewAdapterHelper 3.0.x interface of the same name: only the members this app calls.
package com.chad.library.adapter.base.module;

/** Marks an adapter that has a load-more module (BaseQuickAdapter.getLoadMoreModule()). */
public interface LoadMoreModule {
}
