package unnamed;

import android.content.Context;

public final class SchedulerFactory implements Provider3<Scheduler> {
  public final Provider2<Context> contextProvider;
  public final Provider2<WallClock> wallClockProvider;
  public final Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.c> jobSchedulingProvider;
  public final Provider2<AppComponent> appComponentProvider;

  public SchedulerFactory(
      Provider2<Context> contextProvider,
      Provider2<WallClock> wallClockProvider,
      Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.c> jobSchedulingProvider,
      Provider2<AppComponent> appComponentProvider) {
    this.contextProvider = contextProvider;
    this.wallClockProvider = wallClockProvider;
    this.jobSchedulingProvider = jobSchedulingProvider;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public Scheduler get() {
    return provideScheduler(
        contextProvider.get(),
        wallClockProvider.get(),
        jobSchedulingProvider.get(),
        appComponentProvider.get());
  }

  public static SchedulerFactory create(
      Provider2<Context> contextProvider,
      Provider2<WallClock> wallClockProvider,
      Provider2<com.google.android.datatransport.runtime.scheduling.jobscheduling.c> jobSchedulingProvider,
      Provider2<AppComponent> appComponentProvider) {
    return new SchedulerFactory(
        contextProvider, wallClockProvider, jobSchedulingProvider, appComponentProvider);
  }

  public static Scheduler provideScheduler(
      Context context,
      WallClock wallClock,
      com.google.android.datatransport.runtime.scheduling.jobscheduling.c jobScheduling,
      AppComponent appComponent) {
    return Checks.checkNotNull(
        SchedulerModule.createScheduler(context, wallClock, jobScheduling, appComponent),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
