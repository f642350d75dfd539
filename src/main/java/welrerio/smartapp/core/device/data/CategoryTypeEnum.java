/*
 * Enumerates device categories, ending with UN_KNOW; ordinals follow the declared order.
 */
package welrerio.smartapp.core.device.data;

public enum CategoryTypeEnum {
    BULB,
    DOWN_LIGHT,
    LED_CONTROLLER,
    SWITCH,
    SOCKET,
    LAMP,
    FLOOR_LAMP,
    GATEWAY,
    PERSON_INFRARED,
    REMOTE,
    PANEL,
    DRIVER, LIGHT_STRING_BUTTON, UN_KNOW
}
