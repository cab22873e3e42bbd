// Stand-in for the licensing library's expansion-file policy: the library is not served and no
// licence server answers, so the policy never learns an expansion URL.
package com.google.android.vending.licensing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class APKExpansionPolicy {

    private final List<String> expansionURLs = new ArrayList<>();

    public APKExpansionPolicy(Context context, AESObfuscator obfuscator) {
    }

    public void resetPolicy() {
        expansionURLs.clear();
    }

    public int getExpansionURLCount() {
        return expansionURLs.size();
    }

    public String getExpansionURL(int index) {
        return expansionURLs.get(index);
    }
}
