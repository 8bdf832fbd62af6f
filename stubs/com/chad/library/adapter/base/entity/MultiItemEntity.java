// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (MultiItemEntity): an item that says which layout type it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
