// Stand-in for the dysdk social login SDK (not served): the user a social login signed in.
package com.dysdk.social.api.login.callback;

public class SocialUserInfo {
    public String name;
    public String token;
    public String photo;
}
