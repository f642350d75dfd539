/*
 * Fetches the bind guide for the product's category name and entity type and publishes it, then
 * starts at step 0.
 */
package welrerio.smartapp.device.add.viewmodels

import app.base.ErrorHandlingViewModel
import app.device.bind.BindDeviceGuideViewModel

internal suspend inline fun BindDeviceGuideViewModel.loadDeviceBindInfoBody(receiver: ErrorHandlingViewModel) {
    try {
        this.showLoading()
        this.bindGuide.setValue(
            this.deviceDataLayer.fetchBindGuide(
                this.productEnum.categoryTypeEnum.name,
                this.productEnum.entityType
            )
        )
        this.bindStep.setValue(0)
    } catch (e: Exception) {
        // A failed load moves the guide to step 1
        try {
            this.bindStep.setValue(1)
        } catch (error: Exception) {
            // The original load error is not passed on; only a failure of the step 1 fallback
            // reaches the handler.
            receiver.handleError(error)
        }
    }
}
