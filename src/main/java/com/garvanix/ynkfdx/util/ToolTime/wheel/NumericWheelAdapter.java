/*
 * Supplies the integers from minValue to maxValue as wheel items, zero-padded to two digits.
 */
package com.garvanix.ynkfdx.util.ToolTime.wheel;

import java.util.Locale;

/**
 * The whole numbers minValue..maxValue, at least two digits ("01" .. "12").
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // An inverted range gives 0 items, and 1..12 gives 12.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 0 of 1..12 gives "01"; wider values keep all their digits, e.g. 100 gives "100".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d", minValue + index);
    }
}
