/*
 * Checks that Validate treats null and whitespace-only strings as empty, and that isNullTodefault
 * keeps a non-null value.
 */
package com.garvanix.ynkfdx.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidateTest {

    /** Blank counts as empty: the login refuses "  " as a password like "". */
    @Test
    public void blankIsEmpty() {
        assertTrue(Validate.isNull(null));
        assertTrue(Validate.isNull(" \t"));
        // noNull is the inverse, so an empty string fails it.
        assertFalse(Validate.noNull(""));
        assertTrue(Validate.noNull("a"));
        assertEquals("", Validate.isNullTodefault(null, ""));
        assertEquals("x", Validate.isNullTodefault("x", ""));
    }
}
