/*
 * Click handler for the calendar switch: it turns the switch on and asks for calendar permission
 * from the activity on top of the app's stack, not from the dialog's own context.
 */
package com.vellara.app.common;

import android.content.Context;
import android.view.View;

import com.vellara.app.utils.CalendarPermissionChecker;
import com.vellara.app.widgets.view.SwitchButton;
import com.dalvenix.core.app.BaseApp;

final class SwitchOpenListener implements View.OnClickListener
{
    final SwitchButton switchButton;

    @Override
    public final void onClick(View view)
    {

        if ((this.switchButton != null))
        {
            this.switchButton.setChecked(true);
        }

        CalendarPermissionChecker checker = CalendarPermissionChecker.INSTANCE;
        // The request runs even when the switch is null.
        checker.requestPermission((Context) BaseApp.gStack.getTopActivity());

    }

    SwitchOpenListener(SwitchButton switchButton)
    {
        this.switchButton = switchButton;
    }
}
