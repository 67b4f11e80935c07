/*
 * Builds AuthComponent instances for dependency injection from five held providers: two of Clock
 * and one each of Scheduler, Uploader and WorkInitializer. get() resolves all five and passes them
 * to newComponent, which calls the AuthComponent constructor. create is a static shorthand for the
 * constructor, and newComponent also builds a component from values that are already resolved.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;
import javax.inject.Provider;

public final class AuthComponentProvider implements Factory<AuthComponent> {
    /**
     * Both Clock providers share a type, so only argument position tells appProvider from
     * settingsProvider. Swapping them in the constructor or create still compiles, but each Clock
     * then reaches the other slot.
     */
    public final Provider<Clock> appProvider;
    public final Provider<Clock> settingsProvider;
    public final Provider<Scheduler> clientProvider;
    public final Provider<Uploader> keyProvider;
    public final Provider<WorkInitializer> configProvider;

    public AuthComponentProvider(Provider<Clock> appProvider, Provider<Clock> settingsProvider, Provider<Scheduler> clientProvider, Provider<Uploader> keyProvider, Provider<WorkInitializer> configProvider) {
        this.appProvider = appProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
        this.keyProvider = keyProvider;
        this.configProvider = configProvider;
    }

    public static AuthComponentProvider create(Provider<Clock> appProvider, Provider<Clock> settingsProvider, Provider<Scheduler> clientProvider, Provider<Uploader> keyProvider, Provider<WorkInitializer> configProvider) {
        return new AuthComponentProvider(appProvider, settingsProvider, clientProvider, keyProvider, configProvider);
    }

    public static AuthComponent newComponent(Clock app, Clock settings, Scheduler client, Uploader key, WorkInitializer config) {
        return new AuthComponent(app, settings, client, key, config);
    }

    @Override
    public AuthComponent get() {
        // Each call asks every provider again and constructs a new AuthComponent, so any sharing
        // of instances depends on the providers. Values are resolved left to right in constructor
        // order.
        return newComponent(appProvider.get(), settingsProvider.get(), clientProvider.get(), keyProvider.get(), configProvider.get());
    }
}
