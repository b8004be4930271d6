// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): signing in and out of the IM server.
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void logout();
}
