/*
 * Chooses how deferred work is run. From API 21, where the platform job scheduler exists, it uses
 * a JobInfoScheduler; older systems get an AlarmManagerScheduler.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

/** Picks the work scheduler for the platform. */
public final class SchedulerModule {
    public static WorkScheduler createScheduler(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        // The clock is passed only to the alarm-based scheduler; the job-based one takes the other
        // three arguments.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            return new JobInfoScheduler(context, eventStore, config);
        }
        return new AlarmManagerScheduler(context, eventStore, clock, config);
    }
}
