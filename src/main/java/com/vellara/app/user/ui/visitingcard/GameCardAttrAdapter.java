/*
 * Fills each row of a game card's attribute list with the attribute's name and, beside it, the
 * text that GameCardDialog.attrFormatter makes from its values.
 */
package com.vellara.app.user.ui.visitingcard;

import android.view.View;
import android.widget.TextView;

import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;

import kotlin.collections.ArraysKt;
import proto.nano.GangUpProto;

/** A game card's attributes: each row its name and its values joined by "/". */
public class GameCardAttrAdapter extends BaseRecyclerAdapter<GangUpProto.GameCardAttr> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.dialog_bounty_game_card_attr_item;
    }

    /**
     * A null values array is passed on as null instead of an empty list, so joinAttrNames decides
     * what a missing value list shows; otherwise the array is converted to a List.
     */
    @Override
    protected void onBind(View itemView, GangUpProto.GameCardAttr item, int position) {
        ((TextView) itemView.findViewById(R.id.attrNameTv)).setText(item.name);
        ((TextView) itemView.findViewById(R.id.attrValueTv)).setText(
                GameCardDialog.attrFormatter.joinAttrNames(item.values != null ? ArraysKt.toList(item.values) : null));
    }
}
