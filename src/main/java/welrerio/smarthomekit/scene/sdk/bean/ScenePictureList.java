package welrerio.smarthomekit.scene.sdk.bean;

import app.server.common.AppHelper;

import app.util.text.TextHelper;

import java.util.List;

import kotlin.text.StringsKt__IndentKt;

import m0.n.f;

import welrerio.smarthomekit.http.dto.smart.ScenePictureResponse;

/**
 * Background and icon choices, each path made from the resource base URL plus the file name.
 */
public class ScenePictureList {
    public List<SceneBgAndIcon> sceneBackgroundList;

    public ScenePictureList(ScenePictureResponse response) {
        // Built from the base URL and passed to TextHelper, so the base URL must be set or this
        // throws.
        String basePath = StringsKt__IndentKt.I(AppHelper.getUserRepository().getResourceBaseUrl(),'/');
        // Each item's path is basePath with the file name added, in the response's order.
        sceneBackgroundList = f.s(response.getBackgroundList(), dto ->new SceneBgAndIcon(dto.getId(),
                TextHelper.newBuilder(basePath).append(dto.getName()).toString()));

        sceneIcons = f.s(response.getIconList(),dto->new SceneBgAndIcon(dto.getId(), TextHelper.newBuilder
                (basePath).append(dto.getName()).toString()));
    }


    public List<SceneBgAndIcon> sceneIcons;


    public List<SceneBgAndIcon> getSceneBackgroundList() {
        return sceneBackgroundList;
    }

    public List<SceneBgAndIcon> getSceneIcons() {
        return sceneIcons;
    }
}
