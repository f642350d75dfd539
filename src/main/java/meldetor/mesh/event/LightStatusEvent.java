/*
 * EventBus payload, posted once for each light in a status notification.
 */
package meldetor.mesh.event;

import meldetor.mesh.model.LightStatus;

public class LightStatusEvent {

    public LightStatus lightStatus;

    public LightStatusEvent(LightStatus lightStatus) {
        this.lightStatus = lightStatus;
    }


}
