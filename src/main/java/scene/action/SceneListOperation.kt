/*
 * Loads one home's scenes from the server and emits them as SceneBeans. apply asks the scene
 * manager's remote repository for the home's SmartDto list, maps each one through toSceneBean, and
 * emits the whole list once before completing.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.http.dto.smart.SmartDto
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.PreCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneBgAndIcon
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

/**
 * Fetches the scenes of one home and turns each SmartDto into a SceneBean, the reverse of
 * SmartDto(SceneBean).
 */
internal class SceneListOperation<I>(private val homeId: Long) : Task<I> {
    override fun apply(input: I) {
        val emitter: ObservableEmitter<List<SceneBean>> = input as ObservableEmitter<List<SceneBean>>
        val repository: SceneRepository2 = ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        // A null result becomes an empty list, so subscribers still get a list.
        val dtos: List<SmartDto> = remoteDataSource.executeObservable(
            remoteDataSource.api.getSceneList(
                remoteDataSource.commonParams,
                remoteDataSource.buildHomeBody(homeId)
            )
        ) ?: emptyList()
        emitter.onNext(dtos.map { toSceneBean(it) })
        emitter.onComplete()
    }

    private fun toSceneBean(dto: SmartDto): SceneBean = SceneBean().apply {
        // A missing id becomes 0, and a missing home id falls back to the home that was asked for.
        id = dto.smartId ?: 0L
        homeId = dto.homeId ?: this@SceneListOperation.homeId
        name = dto.name
        type = dto.type
        // Background and cover icon are set only when the DTO carries them. Absent actions give an
        // empty task list, but absent conditions leave sceneConditions null.
        if (dto.background != null) background = SceneBgAndIcon(dto.backgroundId, dto.background)
        if (dto.coverIcon != null) coverIcon = SceneBgAndIcon(dto.coverIconId, dto.coverIcon)
        displayColor = dto.displayColor
        displayOrder = dto.displayOrder
        enabled = dto.enable
        onTop = dto.onTop
        matchType = dto.matchType
        sceneTasks = dto.actions?.map { SceneTask(it) } ?: emptyList()
        sceneConditions = dto.conditions?.map { SceneCondition(it) }
        // Only automatic scenes get a precondition, and its start and end are copied only when the
        // scene does not run all day.
        if (SceneBean.SMART_TYPE_AUTO == dto.type) {
            preCondition = PreCondition(dto.loops, dto.allDay).apply {
                if (!dto.allDay) {
                    start = dto.start
                    end = dto.end
                }
            }
        }
    }
}
