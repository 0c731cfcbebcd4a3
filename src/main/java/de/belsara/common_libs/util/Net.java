/*
 * Base64-encodes "username:password", or a bare token, without line breaks, the value form HTTP
 * Basic authorization uses.
 */
package de.belsara.common_libs.util;

import android.util.Base64;

public class Net {
    public static String encodedAuthorization(String username, String password) {
        // getBytes uses the platform default charset.
        String userpass = username + ":" + password;
        return new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));
    }

    public static String encodedAuthorization(String authToken) {
        return new String(Base64.encode(authToken.getBytes(), Base64.NO_WRAP));
    }
}
