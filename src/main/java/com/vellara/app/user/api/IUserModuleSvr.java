package com.vellara.app.user.api;

/** The user module's service, registered and started by UserInit. */
public interface IUserModuleSvr {
}
