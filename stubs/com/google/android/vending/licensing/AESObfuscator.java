// Stand-in for the licensing library's obfuscator: the library is not served, and the licence
// server it would talk to can't be had, so nothing is ever stored through it.
package com.google.android.vending.licensing;

public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
