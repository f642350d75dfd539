/*
 * Holds two lists of ScenePictureDTO items, one for backgrounds and one for icons. The setters
 * store the given lists and the getters return those same references, so either list is null until
 * it is set.
 */
package welrerio.smarthomekit.http.dto.smart;

import java.util.List;

public class ScenePictureResponse {
    public List<ScenePictureDTO> backgroundList;
    public List<ScenePictureDTO> iconList;

    public List<ScenePictureDTO> getBackgroundList() {
        return this.backgroundList;
    }

    public List<ScenePictureDTO> getIconList() {
        return this.iconList;
    }

    public void setBackgroundList(List<ScenePictureDTO> backgroundList) {
        this.backgroundList = backgroundList;
    }

    public void setIconList(List<ScenePictureDTO> iconList) {
        this.iconList = iconList;
    }
}
