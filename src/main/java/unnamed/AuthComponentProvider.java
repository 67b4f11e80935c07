package unnamed;

/**
 * Each get() builds a new AuthComponent from fresh provider values; nothing is cached. Arguments
 * are passed positionally, so their order must match the AuthComponent constructor.
 */
public final class AuthComponentProvider implements Provider3<AuthComponent> {
    public final Provider2<AppComponent> appProvider;
    public final Provider2<AppComponent> settingsProvider;
    public final Provider2<SettingsComponent> clientProvider;
    public final Provider2<ClientComponent> keyProvider;
    public final Provider2<ConfigComponent> configProvider;

    public AuthComponentProvider(Provider2<AppComponent> appProvider, Provider2<AppComponent> settingsProvider, Provider2<SettingsComponent> clientProvider, Provider2<ClientComponent> keyProvider, Provider2<ConfigComponent> configProvider) {
        this.appProvider = appProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
        this.keyProvider = keyProvider;
        this.configProvider = configProvider;
    }

    public static AuthComponentProvider create(Provider2<AppComponent> appProvider, Provider2<AppComponent> settingsProvider, Provider2<SettingsComponent> clientProvider, Provider2<ClientComponent> keyProvider, Provider2<ConfigComponent> configProvider) {
        return new AuthComponentProvider(appProvider, settingsProvider, clientProvider, keyProvider, configProvider);
    }

    /**
     * Parameter types follow the field generics rather than the parameter names.
     */
    public static AuthComponent newComponent(AppComponent app, AppComponent settings, SettingsComponent client, ClientComponent key, ConfigComponent config) {
        return new AuthComponent(app, settings, client, key, config);
    }

    @Override
    public AuthComponent get() {
        return newComponent(appProvider.get(), settingsProvider.get(), clientProvider.get(), keyProvider.get(), configProvider.get());
    }
}
