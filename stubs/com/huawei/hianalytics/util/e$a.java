// Stand-in for an internal exception of the Huawei HiAnalytics SDK (obfuscated name
// com.huawei.hianalytics.util.e$a), which no registry serves.
package com.huawei.hianalytics.util;

public class e$a extends Exception {
    public e$a(String message) {
        super(message);
    }
}
