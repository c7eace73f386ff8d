/*
 * Caches the force flag and gift items from the latest bind-phone gift response; dealData
 * overwrites both, and the getters return them, with the list being null before the first call.
 */
package com.garradex.miya.service.gift;

import proto.nano.UpdateProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BindPhoneGiftManager implements IBindPhoneGiftManager {

    private List<UpdateProtocol.BindPhoneGift> mBindPhoneItemList;
    private boolean force;

    @Override
    public List<UpdateProtocol.BindPhoneGift> getGiftListByType() {
        return mBindPhoneItemList;
    }

    @Override
    public boolean isForce() {
        return force;
    }

    public void dealData(UpdateProtocol.BindPhoneGiftResp rsp) {
        if (rsp == null) {
            return;
        }

        force = rsp.force;

        if (mBindPhoneItemList == null) {
            mBindPhoneItemList = new ArrayList<>();
        }

        // The same list object is cleared and refilled, so a list obtained earlier from
        // getGiftListByType shows the new contents.
        mBindPhoneItemList.clear();

        if (rsp.items.length > 0) {
            ArrayList<UpdateProtocol.BindPhoneGift> list = new ArrayList<>(Arrays.asList(rsp.items));
            mBindPhoneItemList.addAll(list);
        }
    }
}
