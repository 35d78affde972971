/*
 * Checks that YzmYz accepts an SMS code only when both the code and the phone number match what
 * was last issued, and that a match is used up. SmsUtils.createYZM supplies the live code, and
 * General.phoneNumber holds the number it went to; both are shared static fields in General.
 */
package com.garvanix.ynkfdx.bindphone;

import com.garvanix.ynkfdx.general.General;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YzmYzTest {

    /**
     * Builds the form a user submits: the typed code and the number typed with it.
     */
    private static Yzm_M typed(String code, String phone) {
        Yzm_M yzm = new Yzm_M();
        yzm.setCode(code);
        yzm.setPhone(phone);
        return yzm;
    }

    /** A code counts only with the number it was sent to, and only once. */
    @Test
    public void codeMatchesSentNumberOnce() {
        String code = SmsUtils.createYZM();
        General.phoneNumber = "13900000001";
        YzmYz check = new YzmYz();
        // Picks a code sure to differ from the real one: 111111 when the issued code happens to be
        // 000000, else 000000.
        assertFalse(check.Yzmyz(typed("000000".equals(code) ? "111111" : "000000", "13900000001")));
        assertFalse(check.Yzmyz(typed(code, "13900000002")));
        assertTrue(check.Yzmyz(typed(code, "13900000001")));
        // A successful check clears both shared values, which is why the same code and number fail
        // right after.
        assertNull(General.yzm);
        assertNull(General.phoneNumber);
        assertFalse(check.Yzmyz(typed(code, "13900000001")));
    }
}
