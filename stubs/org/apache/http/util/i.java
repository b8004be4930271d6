// Stand-in for httpcore's TextUtils under the obfuscated name the callers use (the served class is
// named TextUtils, not i): c = isEmpty.
package org.apache.http.util;

public class i {
    public static boolean c(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
