// Stand-in for an internal exception of the Huawei HiAnalytics SDK (obfuscated name
// com.huawei.hianalytics.h.d$a), which no registry serves.
package com.huawei.hianalytics.h;

public class d$a extends Exception {
    public d$a(String message) {
        super(message);
    }
}
