// Stand-in for the Xiaomi push SDK's PushChannelRegion (com.xiaomi.push.service.module), which no
// registry serves: the region whose push servers a client would use.
package com.xiaomi.push.service.module;

public enum PushChannelRegion {
    China,
    Global,
    Europe,
    Russia,
    India
}
