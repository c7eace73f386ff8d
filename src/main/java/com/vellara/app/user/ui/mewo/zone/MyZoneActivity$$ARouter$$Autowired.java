package com.vellara.app.user.ui.mewo.zone;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "playerid" extra into MyZoneActivity's playerId: a long from the app's screens, or
 * the text of a link's parameter.
 */
public class MyZoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyZoneActivity substitute = (MyZoneActivity)target;
    Object playerId = substitute.getIntent().getExtras() == null ? null : substitute.getIntent().getExtras().get("playerid");
    if (playerId instanceof Long) {
      substitute.playerId = (Long) playerId;
    } else if (playerId instanceof String) {
      try {
        substitute.playerId = Long.parseLong((String) playerId);
      } catch (NumberFormatException e) {
        // playerId keeps its current value when the link's parameter is not a whole number
      }
    }
  }
}
