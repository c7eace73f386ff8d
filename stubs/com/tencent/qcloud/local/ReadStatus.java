// Stand-in for the TIM demo's com.tencent.qcloud.local.ReadStatus (no artifact): the read state kept for one chat partner.
package com.tencent.qcloud.local;

public class ReadStatus {
    public long id;
    /** Messages from this partner not read yet. */
    public int unReadNum;

    public ReadStatus(long id) {
        this.id = id;
    }
}
