/*
 * A Dagger-style factory that builds a WorkScheduler from four injected dependencies. get takes a
 * fresh value from each provider on every call and passes them to provideScheduler.
 * provideScheduler delegates to SchedulerModule.createScheduler and turns a null result into a
 * NullPointerException with the given message. create is a static shortcut for the constructor.
 */
package unnamed;

import android.content.Context;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import javax.inject.Provider;

import android.content.Context;

public final class SchedulerFactory implements Factory<WorkScheduler> {
  /**
   * Position, not name, decides which parameter each provider feeds: wallClockProvider supplies
   * the EventStore, jobSchedulingProvider the SchedulerConfig, and appComponentProvider the Clock.
   */
  public final Provider<Context> contextProvider;
  public final Provider<EventStore> wallClockProvider;
  public final Provider<SchedulerConfig> jobSchedulingProvider;
  public final Provider<Clock> appComponentProvider;

  public SchedulerFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> wallClockProvider,
      Provider<SchedulerConfig> jobSchedulingProvider,
      Provider<Clock> appComponentProvider) {
    this.contextProvider = contextProvider;
    this.wallClockProvider = wallClockProvider;
    this.jobSchedulingProvider = jobSchedulingProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public WorkScheduler get() {
    // Nothing is cached here, so each get call runs createScheduler again with newly provided
    // values.
    return provideScheduler(
        contextProvider.get(),
        wallClockProvider.get(),
        jobSchedulingProvider.get(),
        appComponentProvider.get());
  }

  public static SchedulerFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> wallClockProvider,
      Provider<SchedulerConfig> jobSchedulingProvider,
      Provider<Clock> appComponentProvider) {
    return new SchedulerFactory(
        contextProvider, wallClockProvider, jobSchedulingProvider, appComponentProvider);
  }

  public static WorkScheduler provideScheduler(
      Context context,
      EventStore wallClock,
      SchedulerConfig jobScheduling,
      Clock appComponent) {
    return Preconditions.checkNotNull(
        SchedulerModule.createScheduler(context, wallClock, jobScheduling, appComponent),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
