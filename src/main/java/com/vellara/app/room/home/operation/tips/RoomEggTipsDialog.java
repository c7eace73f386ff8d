/*
 * Bottom-sheet dialog that shows the egg tips layout. Each time the base dialog calls onUpdate,
 * the close view is wired to dismiss the dialog and a dismiss listener is set that opens the room
 * tools dialog whenever showToolsOnDismiss is true.
 */
package com.vellara.app.room.home.operation.tips;

import android.content.DialogInterface;
import android.view.View;

import com.vellara.app.modules.room.R;
import com.vellara.app.room.home.toolboxpopup.RoomToolsDialogBuilder;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;

public final class RoomEggTipsDialog extends BottomDialog {

	protected RoomEggTipsDialog() {

		super(null);

	}
	private boolean showToolsOnDismiss = false;

	public final boolean getShowToolsOnDismiss() {

		return this.showToolsOnDismiss;

	}

	@Override
	public int getLayoutResId() {

		return R.layout.dialog_egg_tips;

	}

	@Override
	public void onUpdate(DialogHelper dialogHelper) {

		View view;
        if (dialogHelper != null && (view = dialogHelper.getCloseView()) != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View it) {

					RoomEggTipsDialog.this.dismiss();

				}

			});
        }
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public final void onDismiss(DialogInterface it) {

				// The flag is read when the dismiss actually happens, not when the listener is
				// registered.
				if (!RoomEggTipsDialog.this.getShowToolsOnDismiss()) {
					return;
				}
				new RoomToolsDialogBuilder(RoomEggTipsDialog.this.getContext()).show();

			}

		});

	}

}
