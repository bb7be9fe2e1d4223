/*
 * Checks that MD5Util.getMD5 on a stream gives the same 32 lowercase hex digits as md5 on a
 * string, leading zero included.
 */
package com.wellavan.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class MD5UtilTest {
    @Test
    public void aStreamsDigestKeepsItsLeadingZeroLikeAStrings() {
        // the MD5 of "a" starts with a zero nibble
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Util.getMD5(new ByteArrayInputStream("a".getBytes())));
        assertEquals(MD5Util.md5("a"), MD5Util.getMD5(new ByteArrayInputStream("a".getBytes())));
    }
}
