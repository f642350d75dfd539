/*
 * Resets the service's scale to 1.2 and offset to -0.3, the ends of the level clamp range swapped,
 * which restarts the min/max tracking.
 */
package app.audio;

import java.util.TimerTask;

import welrerio.smartapp.device.control.service.RecordService;

public class ResetLevelTask extends TimerTask {
  public final RecordService service;

  public ResetLevelTask(RecordService recordService) {
    this.service = recordService;
  }

  @Override
  public void run() {
    RecordService recordService = this.service;
    recordService.scale = 1.2f;
    recordService.offset = -0.3f;
  }
}
