/*
 * Kinds of function list; Default has ordinal 0 and ChristmasLightDim has ordinal 1.
 */
package welrerio.smartapp.device.control.bean

enum class FunctionListType {
  Default, ChristmasLightDim
}
