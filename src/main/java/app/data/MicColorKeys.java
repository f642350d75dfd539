/*
 * Builds the current user's microphone color list storage key.
 */
package app.data;

import app.user.UserManager;

public class MicColorKeys {

    //麦克风 颜色模式
    public static String getMicColorListKey() {
        // Uid u1 gives u1MIC_COLOR_LIST_KEY; no signed-in user gives an empty string.
        return UserManager.getInstance().getCurrentUser() == null ? "" : new StringBuilder(UserManager.getInstance().getCurrentUser().getUid()).append("MIC_COLOR_LIST_KEY").toString();
    }
}
