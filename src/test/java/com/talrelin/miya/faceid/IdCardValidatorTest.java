/*
 * Checks the id number validator, which returns a valid 18-character number unchanged and returns
 * a specific message for a wrong length, an impossible birth date, or a non-digit among the first
 * seventeen characters.
 */
package com.talrelin.miya.faceid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The id number rules the certification screen checks before anything is sent. */
public class IdCardValidatorTest {
    private final IdCardValidator validator = new IdCardValidator();

    @Test
    public void aValidNumberWithTheCheckCharacterXPasses() {
        assertEquals("11010119900307002X", validator.validate("11010119900307002X"));
    }

    @Test
    public void aShortNumberAndAnImpossibleBirthDateAreRefused() {
        assertEquals("身份证号码长度应该为18位", validator.validate("11010119900307002"));
        // The date digits 19990230 give February 30, so this number is refused even though its
        // length and digits are right.
        assertEquals("身份证生日无效", validator.validate("110101199902301231"));
        assertEquals("身份证号码前17位应都为数字", validator.validate("1101011990030700AX"));
    }
}
