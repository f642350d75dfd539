package welrerio.smarthomekit.http.dto.smart;

import java.io.Serializable;

/**
 * 场景背景图或图标：编号和文件名
 */
public class ScenePictureDTO implements Serializable {
    public long id;
    public String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
