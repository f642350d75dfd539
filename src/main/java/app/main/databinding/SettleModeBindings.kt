package app.main.databinding

/** The settle-mode screen's binding, under the name SymphonySettleModeFragment imports. */
typealias FragmentSymphonySettleModeBinding = app.databinding.SymphonySettleModeBinding
