package app.cache.token;

import app.data.dao.DeviceDao2;
import app.data.dao.UserDaoImpl;
import app.server.common.AppHelper;
import app.store.user.UserAccount;

/**
 * 本地保存的登录用户（含 token），存于数据库的用户表
 */
public class LocalTokenStore {
    public static LocalTokenStore instance;
    public final DeviceDao2 dao = AppHelper.getDatabase().deviceDao2();

    /**
     * Removes every stored user, and with it the token.
     */
    public void clearAll() {
        UserDaoImpl users = (UserDaoImpl) dao;
        for (UserAccount user : users.getAll()) {
            users.delete(user);
        }
    }

    /**
     * Drops the token stored before for this user: the stored row takes the user as it is now.
     */
    public void removeToken(UserAccount user) {
        ((UserDaoImpl) dao).update(user);
    }
}
