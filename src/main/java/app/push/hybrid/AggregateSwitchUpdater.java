/*
 * Reads the aggregate push switch from the owner's context settings, treating an unset value as
 * true, and copies it into the owner's enabled flag. PushSwitchSync.sync runs only when that flag
 * actually changes, so repeated runs with the same setting do nothing.
 */
package app.push.hybrid;

import com.xiaomi.push.hr;

import app.push.common.config.ValueMapper;

public class AggregateSwitchUpdater extends ValueMapper.TaskBase
{
    public final AggregatePushController owner;
    
    public AggregateSwitchUpdater(final AggregatePushController owner, final int n, final String s) {
        super(n, s);
        this.owner = owner;
    }
    
    @Override
    public void run() {
        final boolean boolean1 = ValueMapper.getInstance(this.owner.context).getBoolean(hr.AggregatePushSwitch.a(), true);
        final AggregatePushController owner = this.owner;
        if (owner.enabled != boolean1) {
            owner.enabled = boolean1;
            PushSwitchSync.sync(owner.context);
        }
    }
}
