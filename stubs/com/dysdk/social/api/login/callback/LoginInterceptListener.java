// Stand-in for the dysdk social login SDK (not served): asked before a login button starts a login; true stops it.
package com.dysdk.social.api.login.callback;

public interface LoginInterceptListener {
    boolean onLoginIntercept();
}
