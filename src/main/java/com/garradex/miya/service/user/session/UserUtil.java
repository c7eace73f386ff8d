/*
 * Static helpers that fetch the current session's master profile through ServiceCenter and answer
 * login and phone-binding questions from it. Each call looks the service up again, so the answers
 * follow whichever session is current; the INSTANCE singleton holds no state.
 */
package com.garradex.miya.service.user.session;

import com.garradex.miya.service.app.onoff.AppOnOffUtil;
import com.garradex.miya.service.user.IUserService;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.StringUtil;

/**
 * @包名: com.garradex.miya.service.user.session
 * @类名 UserUtil
 */

public final class UserUtil {
    public static final UserUtil INSTANCE = new UserUtil();

    private UserUtil() {
    }

    /**
     * Any profile whose phone-register flag is false counts as a third-party login.
     */
    public static final boolean isThirdLogin() {
        IUserService iUserService = (IUserService) ServiceCenter.get(IUserService.class);
        IUserSession userSession = iUserService.getUserSession();
        IMasterProfile masterProfile = userSession.getMasterProfile();
        return !masterProfile.isPhoneRegister();
    }

    public static final boolean isBindPhone() {
        IUserService iUserService = (IUserService) ServiceCenter.get(IUserService.class);
        IUserSession userSession = iUserService.getUserSession();
        IMasterProfile masterProfile = userSession.getMasterProfile();
        // A null or empty bound phone both count as not bound.
        return StringUtil.isNotEmpty(masterProfile.getBindphone());
    }

    /**
     * The red point shows only when no phone is bound, the profile id is positive and the
     * bind-phone switch is on; for example an id of 0 gives false even when no phone is bound.
     */
    public static final boolean isShowBindPhoneRedPoint() {
        IUserService iUserService = (IUserService) ServiceCenter.get(IUserService.class);
        IUserSession userSession = iUserService.getUserSession();
        IMasterProfile masterProfile = userSession.getMasterProfile();
        if (StringUtil.isEmpty(masterProfile.getBindphone())) {
            // The profile is looked up again through the same service call chain before the id and
            // switch checks.
            IUserService iUserService2 = (IUserService) ServiceCenter.get(IUserService.class);
            IUserSession userSession2 = iUserService2.getUserSession();
            IMasterProfile masterProfile2 = userSession2.getMasterProfile();
            if (masterProfile2.getId() > 0 && AppOnOffUtil.isBindPhoneOpen()) {
                return true;
            }
        }
        return false;
    }
}
