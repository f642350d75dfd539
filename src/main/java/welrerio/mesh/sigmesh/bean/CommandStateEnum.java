/*
 * Three command states, Busy, Processing and Complete, carrying no data.
 */
package welrerio.mesh.sigmesh.bean;

public enum CommandStateEnum {
    Busy,
    Processing,
    Complete
}
