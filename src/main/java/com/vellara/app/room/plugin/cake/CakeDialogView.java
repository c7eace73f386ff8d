package com.vellara.app.room.plugin.cake;

import android.content.Context;

/**
 * The cake board as the room module service creates it into the room screen's stub.
 */
public class CakeDialogView extends CakeBoardView {
    public CakeDialogView(Context context) {
        super(context);
    }
}
