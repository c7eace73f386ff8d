/*
 * Shared, stateless click handler that opens the e-sport match list dialog through the service
 * registry and then reports the add-match click.
 */
package com.vellara.app.room.view.gangupaddbounty;

import android.view.View;

import com.garradex.miya.service.report.Report;
import com.vellara.api.esport.service.IESportService;
import com.dalvenix.core.service.ServiceCenter;

final class AddMatchClickListener implements View.OnClickListener {
  public static final AddMatchClickListener INSTANCE = new AddMatchClickListener();

  public final void onClick(View view) {
    ((IESportService)ServiceCenter.get(IESportService.class)).showESportMatchListDialog();
    Report.INSTANCE.onGameRoomAddMatchClick();
  }
}
