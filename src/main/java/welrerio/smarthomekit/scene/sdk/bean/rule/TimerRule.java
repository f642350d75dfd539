/*
 * Time-based scene condition whose type is always TIMER; its parameter map carries the loops and
 * time strings exactly as passed to newInstance, with no parsing or validation.
 */
package welrerio.smarthomekit.scene.sdk.bean.rule;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class TimerRule implements Rule {

    public String loops;
    public String time;

    public static TimerRule newInstance(String loops, String time){
        TimerRule timerRule = new TimerRule();
        timerRule.loops=loops;
        timerRule.time=time;
        return timerRule;
    }


    @NonNull
    @Override
    public HashMap<String, String> getSmartConditionValue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("loops",loops);
        map.put("time",time);
        return map;
    }

    @Override
    public String getConditionType() {
        return "TIMER";
    }
}
