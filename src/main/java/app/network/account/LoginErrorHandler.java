/*
 * Uses RequestErrorHandler's error mapping and logging unchanged, adding no behaviour.
 */
package app.network.account;

import app.network.common.RequestErrorHandler;

public class LoginErrorHandler extends RequestErrorHandler {
    public LoginErrorHandler(ApiClient apiClient) {
    }
}
