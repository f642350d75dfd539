package app.user;

import android.text.TextUtils;

import app.api.model.ApiModel;
import app.cache.token.TokenApiClient;
import app.home.base.task.Task;

import h0.g.d.p;
import h0.g.d.r;

import k0.b.m;

public class PushTokenAction implements Task {
    public final UserManager manager;
    public final String tokenId;

    public PushTokenAction(UserManager userManager, String str) {
        this.manager = userManager;
        this.tokenId = str;
    }

    @Override // app.home.base.task.Task
    public void apply(Object o) {
        m emitter = (m) o;
        UserService userService = this.manager.service;
        String tokenId = this.tokenId;
        if (userService.currentUser == null) {
            userService.restoreUser();
        }
        String channel = userService.currentUser.extra;
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(tokenId)) {
            throw new IllegalArgumentException("this user deviceToken is null");
        }
        TokenApiClient tokenApiClient = userService.api;
        if (tokenApiClient == null) {
            throw null;
        }
        r body = new r();
        p tokenValue = body.f(tokenId);
        body.a.put("tokenId", tokenValue);
        p channelValue = body.f(channel);
        body.a.put("channel", channelValue);
        emitter.onNext((ApiModel) tokenApiClient.execute(tokenApiClient.api.requestMessageNew(tokenApiClient.getCommonParams(), tokenApiClient.buildBody(body))));
    }
}
