package app.network.account.model;

/**
 * 登录广告
 */
public class LoginAdv {
}
