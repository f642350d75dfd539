// Stand-in for the Alibaba push SDK's CPushMessage (com.alibaba.sdk.android.push.notification), which
// no registry serves: a received message with its title and content.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
