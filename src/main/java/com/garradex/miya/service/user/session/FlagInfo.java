package com.garradex.miya.service.user.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Flag words of the logged-in user as the server sends them (player data and flag pushes).
 */
public class FlagInfo implements IFlagInfo {
    /**
     * Bit of the first flag word that marks a super admin.
     */
    public static final int SUPER_ADMIN_BIT = 1;

    private long flagVal_1;
    private long flagVal_2;
    private long flagVal_3;
    private Map<Integer, Integer> flags_kv = new HashMap<>();
    private boolean superAdmin;

    public void setFlagVal_1(long flagVal_1) {
        this.flagVal_1 = flagVal_1;
    }

    public void setFlagVal_2(long flagVal_2) {
        this.flagVal_2 = flagVal_2;
    }

    public void setFlagVal_3(long flagVal_3) {
        this.flagVal_3 = flagVal_3;
    }

    public void setFlags_kv(Map<Integer, Integer> flags_kv) {
        this.flags_kv = flags_kv != null ? new HashMap<>(flags_kv) : new HashMap<Integer, Integer>();
    }

    public Map<Integer, Integer> getFlags_kv() {
        return flags_kv;
    }

    /**
     * Recomputes the values derived from the flag words; run it after setting them.
     */
    public void updateFlags() {
        superAdmin = getFlag(flagVal_1, SUPER_ADMIN_BIT);
    }

    @Override
    public boolean getFlag(long flags, long bit) {
        return ((flags >>> bit) & 1L) == 1L;
    }

    @Override
    public boolean getFlag(int bit) {
        return bit < 64 ? getFlag(flagVal_1, bit) : getFlag(flagVal_2, bit - 64);
    }

    @Override
    public boolean isSuperAdmin() {
        return superAdmin;
    }
}
