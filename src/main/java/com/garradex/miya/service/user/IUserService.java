/*
 * Entry point to user-related services: returns the session, basic, info, login, city, grade, tag
 * and key-value managers, and can show the bind-phone dialog for a given context.
 */
package com.garradex.miya.service.user;

import android.content.Context;

import com.garradex.miya.service.user.session.IKeyValueMgr;
import com.garradex.miya.service.user.session.IUserSession;
import com.garradex.miya.service.user.userbasicapi.IUserBasicMgr;

/**
 * 用户相关服务
 */
public interface IUserService {

    IUserSession getUserSession();

    IUserBasicMgr getUserBasicMgr();

    IUserInfoMgr getUserInfoMgr();

    ILoginManager getLoginManager();

    ICityDataSelector getUserCityDataSelector();

    IUserGradeDataManager getUserGradeDataManager();

    IUserTagManager getUserTagManager();

    IKeyValueMgr getKeyValueMgr();

    void showBindPhoneDialog(Context context);
}
