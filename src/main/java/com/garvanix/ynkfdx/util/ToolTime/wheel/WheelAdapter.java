package com.garvanix.ynkfdx.util.ToolTime.wheel;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {
    int getItemsCount();

    /**
     * The text of the item, or null when the index is out of range.
     */
    String getItem(int index);
}
