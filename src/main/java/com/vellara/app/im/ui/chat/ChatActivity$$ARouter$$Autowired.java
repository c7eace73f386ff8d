/*
 * Copies intent extras into a ChatActivity: the "FriendBean" serializable extra goes to friend and
 * the "frommatch" string goes to fromMatch. The target must be a ChatActivity, or the cast throws.
 */
package com.vellara.app.im.ui.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.im.bean.FriendBean;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatActivity substitute = (ChatActivity)target;
    // A missing extra leaves friend null, and ChatActivity.setView then falls back to other
    // extras.
    substitute.friend = (FriendBean)substitute.getIntent().getSerializableExtra("FriendBean");
    substitute.fromMatch = substitute.getIntent().getStringExtra("frommatch");
  }
}
