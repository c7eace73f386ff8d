/*
 * Opens the gift second-level rank route through ARouter for one GiftRankItem, passing the gift's
 * id and name as string extras.
 */
package com.vellara.app.user.ui.visitingcard;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import proto.message.ProtoCommon;

final class GiftRankItemClickListener implements View.OnClickListener {
    final ProtoCommon.GiftRankItem info;

    @Override
    public final void onClick(View it) {
        // giftId is narrowed to int before String.valueOf, so the extra holds the decimal form of
        // that int value.
        ARouter.getInstance().build("/hall/RankGiftSecondLevelActivity")
                .withString("giftid", String.valueOf((int) info.giftId))
                .withString("giftname", info.giftName)
                .navigation();
    }

    GiftRankItemClickListener(ProtoCommon.GiftRankItem info) {
        this.info = info;
    }
}
