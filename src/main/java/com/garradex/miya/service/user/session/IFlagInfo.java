package com.garradex.miya.service.user.session;

/**
 * The logged-in user's server flags: bit tests on flag words.
 */
public interface IFlagInfo {
    /**
     * True when bit {@code bit} (0 = lowest) is set in {@code flags}.
     */
    boolean getFlag(long flags, long bit);

    /**
     * Bit {@code bit} of the user's own flags: 0-63 in the first word, 64-127 in the second.
     */
    boolean getFlag(int bit);

    boolean isSuperAdmin();
}
