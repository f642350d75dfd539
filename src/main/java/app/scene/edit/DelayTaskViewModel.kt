package app.scene.edit

/**
 * The delay screen's model: the stepper pair of minutes and seconds.
 */
typealias DelayTaskViewModel = StepperViewModel
