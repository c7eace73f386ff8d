package com.vellara.app.room.plugin.chairpk;

import androidx.fragment.app.DialogFragment;

/**
 * The seat PK player chooser, shown over the room screen.
 */
public class ChairPkChoosePlayerDialog extends DialogFragment {
}
