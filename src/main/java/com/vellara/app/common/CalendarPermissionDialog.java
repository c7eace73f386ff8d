/*
 * Bottom sheet that offers to turn on calendar access through a switch. Each onUpdate resets the
 * switch to off and attaches a SwitchOpenListener, which turns it on and asks for the permission.
 * The close icon dismisses the sheet, and setSwitchOn lets callers show the real permission state
 * afterwards.
 */
package com.vellara.app.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.vellara.app.R;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.view.SwitchButton;

public final class CalendarPermissionDialog extends BottomDialog
{

    public CalendarPermissionDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Window window = getWindow();

        if (window != null)
        {
            // A color of 0 is fully transparent, so only the layout's own background is visible.
            window.setBackgroundDrawable((new ColorDrawable(0)));
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.dialog_calendar_permission_layout;
    }

    @Override
    public void onUpdate(DialogHelper helper)
    {
        // The sheet spans the full window width.
        widthScale(1.0F);

        SwitchButton sbOpen = null;
        if (helper != null)
        {
            sbOpen = (SwitchButton) helper.getView(R.id.sbOpen);
        }

        if ((sbOpen != null))
        {
            // The switch starts off on every update, whatever its earlier state.
            sbOpen.setChecked(false);
        }

        if (sbOpen != null)
        {
            // A new listener holding this switch is created on each update.
            sbOpen.setOnClickListener(new SwitchOpenListener(sbOpen));
        }

        if (helper != null)
        {

            ImageView closeIv = (ImageView) helper.getView(R.id.closeIv);
            if (closeIv != null)
            {
                closeIv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View it)
                    {
                        dismiss();
                    }
                });
            }
        }
    }

    public final void setSwitchOn(boolean isOpen)
    {
        // Looks the switch up on the dialog itself rather than through a DialogHelper; if the view
        // is not found, the call does nothing.
        SwitchButton sbOpen = (SwitchButton) findViewById(R.id.sbOpen);
        if ((sbOpen != null))
        {
            sbOpen.setChecked(isOpen);
        }
    }
}
