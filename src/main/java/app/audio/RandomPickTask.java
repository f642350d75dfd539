/*
 * On each timer run, stores into the scheduler's current a random entry of its choices array, and
 * a single-entry array always gives that entry.
 */
package app.audio;

import java.util.Random;
import java.util.TimerTask;

import app.core.device.control.music.RandomPickScheduler;

public class RandomPickTask extends TimerTask {
  public final RandomPickScheduler state;

  public RandomPickTask(RandomPickScheduler randomPickState) {
    this.state = randomPickState;
  }

  @Override
  public void run() {
    RandomPickScheduler randomPickState = this.state;
    int[] choices = randomPickState.choices;
    int length = choices.length - 1;
    if (length < 1) {
      randomPickState.current = choices[0];
    } else {
      // nextInt(length + 1) ranges over every index from 0 to length, so each entry is equally
      // likely.
      this.state.current = choices[new Random().nextInt(length + 1)];
    }
  }
}
