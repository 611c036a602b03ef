package com.contrarywind.adapter;

/**
 * Stand-in for the wheel's item source (com.contrarywind:wheelview, not served).
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
