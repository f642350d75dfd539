package com.xiaomi.push;

/*
 * Stand-in for the Xiaomi push SDK's online-config key enum (obfuscated name com.xiaomi.push.hr),
 * which no registry serves. Holds the keys that the app's code reads; a() gives a key's id.
 */
public enum hr {
    AggregatePushSwitch(1),
    SyncInfoFrequency(2),
    AwakeInfoUploadWaySwitch(3);

    private final int id;

    hr(int id) {
        this.id = id;
    }

    public int a() {
        return id;
    }
}
