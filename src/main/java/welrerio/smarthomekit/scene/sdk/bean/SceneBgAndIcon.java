/*
 * Pairs a picture id with its path string; ScenePictureList builds each path from a resource base
 * URL and the picture name.
 */
package welrerio.smarthomekit.scene.sdk.bean;

public class SceneBgAndIcon {
    public long pid;

    public void setPid(long pid) {
        this.pid = pid;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public SceneBgAndIcon(long pid, String path) {
        this.pid = pid;
        this.path = path;
    }

    public long getPid() {
        return pid;
    }

    public String getPath() {
        return path;
    }

    public String path;
}
