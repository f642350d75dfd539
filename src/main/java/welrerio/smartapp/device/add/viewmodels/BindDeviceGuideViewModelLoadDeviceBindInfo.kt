package welrerio.smartapp.device.add.viewmodels

import app.base.ErrorHandlingViewModel
import app.device.bind.BindDeviceGuideViewModel

internal suspend inline fun BindDeviceGuideViewModel.loadDeviceBindInfoBody(receiver: ErrorHandlingViewModel) {
    try {
        this.showLoading()
        this.bindGuide.l(
            this.deviceDataLayer.loadBindInfo(
                this.productEnum.getCategoryTypeEnum().name,
                this.productEnum.getEntityType()
            )
        )
        // Step 0 is set only after the bind guide has been posted, so the step never points at
        // guide data that is not there yet.
        this.bindStep.l(0)
    } catch (e: Exception) {
        // A failed load moves the guide to step 1
        try {
            this.bindStep.l(1)
        } catch (error: Exception) {
            // Only a failure while moving to step 1 reaches the shared error handler; the load
            // failure itself is not reported.
            receiver.handleError(error)
        }
    }
}
