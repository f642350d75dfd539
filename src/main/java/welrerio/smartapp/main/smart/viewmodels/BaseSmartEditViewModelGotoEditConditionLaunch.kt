/*
 * Opens the editor for the scene condition at selectPosition by posting a one-shot navigation
 * request on the scene edit view model. Timer conditions go to ConditionTimerActivity carrying the
 * whole condition. Every other type is matched against the data layer's condition list, and the
 * stored expression is turned into an int that seeds ConditionCreateEditActivity. Loading is
 * requested first and requestLoading always runs afterwards. Errors inside the work are passed to
 * AppExceptionHandler, and errors outside it go to the handler.
 */
package welrerio.smartapp.main.smart.viewmodels

import androidx.core.os.bundleOf
import app.base.ErrorHandlingViewModel
import app.base.EventViewModel
import app.scene.edit.SceneEditViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.AppExceptionHandler
import welrerio.smartapp.main.smart.activity.ConditionCreateEditActivity
import welrerio.smartapp.main.smart.activity.ConditionTimerActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.property.EnumProperty
import welrerio.smarthomekit.scene.sdk.bean.property.ValueProperty

internal class BaseSmartEditViewModelGotoEditConditionLaunch(
    private val viewModel: SceneEditViewModel,
    private val selectPosition: Int,
    private val handler: ErrorHandlingViewModel,
) {
    suspend operator fun invoke() {
        try {
            viewModel.showLoading()
            try {
                // A null sceneBean or an out-of-range index throws here, and the inner catch
                // handles it.
                val sceneCondition: SceneCondition = viewModel.sceneBean.value!!.sceneConditions[selectPosition]
                val conditionType = sceneCondition.entitySubIds
                if (conditionType != "TIMER") {
                    val conditionListBean = viewModel.sceneDataLayer.getConditionList().find { it.type == conditionType }
                    if (conditionListBean == null) {
                        AppUtils.showToastResource(R.string.toast_system_failde)
                        return
                    }
                    // For ENUM properties the value is the index of expr["type"] among the enum
                    // keys. A missing key gives -1 from indexOf, which is clamped to 0.
                    val conditionValueToInt: Int = if (conditionListBean.property.propertyType == "ENUM") {
                        val propertyByTypeInEnum = (conditionListBean.property as EnumProperty).enums
                        val findPosition = propertyByTypeInEnum.keys.indexOf(sceneCondition.expr["type"])
                        if (findPosition > 0) findPosition else 0
                    } else sceneCondition.expr["value"]?.toInt() ?: (conditionListBean.property as ValueProperty).min
                    val bundle = bundleOf("CONDITION_ACTIVITY_ACTION_KEY" to "EDIT_CONDITION", "EDIT_CONDITION_TYPE" to conditionListBean, "CONDITION_EDIT_VALUE" to conditionValueToInt, "CONDITION_EDIT_COMPARE" to sceneCondition.expr["compare"])
                    // The second argument is selectPosition + 1, so the condition at index 0 is
                    // sent as 1.
                    val navigationRequest = EventViewModel.NavigationRequest(ConditionCreateEditActivity::class.java, selectPosition + 1, bundle)
                    viewModel.navigateEvent.value = OneShot(navigationRequest)
                } else {
                    val bundle = bundleOf("EDIT_TIMER_CONDITION" to sceneCondition)
                    val navigationRequest = EventViewModel.NavigationRequest(ConditionTimerActivity::class.java, selectPosition + 1, bundle)
                    viewModel.navigateEvent.value = OneShot(navigationRequest)
                }
            } catch (e: Exception) {
                AppExceptionHandler.handelException(e)
            } finally {
                // This runs on every exit from the inner try, including the early return after the
                // toast.
                viewModel.requestLoading()
            }
        } catch (e: Exception) {
            handler.handleError(e)
        }
    }
}
