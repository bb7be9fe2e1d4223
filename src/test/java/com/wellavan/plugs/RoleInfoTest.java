/*
 * Checks how RoleInfo reads its JSON. SetSubUser fills the role fields and turns a numeric roleId
 * into the string "77". A later, partial report changes only the fields it carries. SetPayUser
 * maps subject to goodName and keeps count at 1 and callbackUrl empty when those keys are absent.
 */
package com.wellavan.plugs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoleInfoTest {
    @Test
    public void submitInfoLevelUpAndMissingField() {
        RoleInfo role = new RoleInfo();
        role.SetSubUser("{\"type\":\"login\",\"roleId\":77,\"roleName\":\"hero\",\"roleLevel\":3,\"serverId\":5,\"serverName\":\"s5\"}");
        // The JSON gives roleId as the number 77, but the field holds the string "77".
        assertEquals("77", role.roleId);
        assertEquals(3, role.roleLevel);
        assertEquals("s5", role.serverName);
        // the level-up report SDKBase.SubmitInfo tests for; vipLevel is missing and keeps its default
        role.SetSubUser("{\"type\":\"lvUp\",\"roleLevel\":9}");
        assertEquals(9, role.roleLevel);
        assertEquals(0, role.vipLevel);
        assertEquals("hero", role.roleName);
    }

    @Test
    public void payWithMissingField() {
        RoleInfo role = new RoleInfo();
        role.SetPayUser("{\"cpNo\":\"cp-1\",\"amount\":6,\"subject\":\"gems\",\"desc\":\"60 gems\",\"roleId\":\"77\",\"serverId\":5}");
        assertEquals("cp-1", role.cpNo);
        assertEquals(6, role.amount);
        assertEquals("gems", role.goodName);
        assertEquals("60 gems", role.desc);
        assertEquals("77", role.roleId);
        assertEquals(5, role.serverId);
        // Neither count nor callbackUrl is in this JSON, so 1 and "" are the values SetPayUser
        // leaves when those keys are missing.
        assertEquals(1, role.count);
        assertEquals("", role.callbackUrl);
    }
}
