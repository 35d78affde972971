/*
 * Null-tolerant list size: a null list counts as zero elements.
 */
package com.garvanix.ynkfdx.util;

import java.util.List;

/**
 * List 工具
 */
public class ListUtils {

    /**
     * 列表长度，null 为 0
     */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
