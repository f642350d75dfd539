/*
 * Two-value light power state, ON or OFF, with no data.
 */
package welrerio.mesh.sigmesh.bean;

public enum LightOnOffEnum {
    ON,
    OFF
}
