// Stand-in for an internal exception of the Huawei HiAnalytics SDK (obfuscated name
// com.huawei.hianalytics.f.g.f$a), which no registry serves.
package com.huawei.hianalytics.f.g;

public class f$a extends Exception {
    public f$a() {
        super("RSA encryption failed");
    }
}
