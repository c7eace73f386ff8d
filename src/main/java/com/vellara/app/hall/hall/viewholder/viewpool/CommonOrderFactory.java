package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;

/** A hall card of players who take orders (their skill and price); a tap opens the player. */
public abstract class CommonOrderFactory extends CommonBaseCardFactory {
    public CommonOrderFactory(Context context) {
        super(context);
    }

    public CommonOrderFactory(Fragment fragment) {
        super(fragment);
    }
}
