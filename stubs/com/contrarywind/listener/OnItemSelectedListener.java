package com.contrarywind.listener;

/**
 * Stand-in for the wheel's selection listener (com.contrarywind:wheelview, not served).
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
