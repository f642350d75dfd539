/*
 * Turns a ScenePictureResponse into two lists of SceneBgAndIcon, backgrounds and icons. Each entry
 * keeps the DTO id, and its path is built from the trimmed resource base URL followed by the DTO
 * name.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import app.server.common.AppHelper;

import app.util.text.TextHelper;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import welrerio.smarthomekit.http.dto.smart.ScenePictureResponse;

public class ScenePictureList {
    public List<SceneBgAndIcon> sceneBackgroundList;

    public ScenePictureList(ScenePictureResponse response) {
        // trimEnd removes every trailing '/', so a base ending "img//" becomes "img".
        String basePath = StringsKt.trimEnd(AppHelper.getUserRepository().getResourceBaseUrl(),'/');
        // Kotlin's map rejects null, so both the background and icon lists in the response must be
        // non-null.
        sceneBackgroundList = CollectionsKt.map(response.getBackgroundList(), dto ->new SceneBgAndIcon(dto.getId(),
                TextHelper.newBuilder(basePath).append(dto.getName()).toString()));

        sceneIcons = CollectionsKt.map(response.getIconList(),dto->new SceneBgAndIcon(dto.getId(), TextHelper.newBuilder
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
