package com.vellara.app.user.service;

import com.dalvenix.core.service.BaseService;
import com.vellara.app.user.api.IUserModuleSvr;

/** The user module's service (UserInit registers it by this class name). */
public class UserModuleSvr extends BaseService implements IUserModuleSvr {
}
