// Stand-in for the Alibaba push SDK's AndroidPopupActivity (com.alibaba.sdk.android.push), which no
// registry serves: the activity a vendor-channel notification opens. It reads the notification's
// title, summary and extra map from the starting intent ("title", "summary", "extraMap" as a map
// extra) and hands them to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("title")) {
            Map<String, String> extraMap = new HashMap<>();
            Serializable extra = intent.getSerializableExtra("extraMap");
            if (extra instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) extra).entrySet()) {
                    extraMap.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
            onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
