package com.ixsalio.module_base.pickerview.contrarywind.adapter;

/**
 * Nothing here fixes what indexOf returns for an item not in the adapter.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     * 最小值 0
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Gets the index of the given item.
     *
     * @return the item index
     */
    int indexOf(T o);
}
