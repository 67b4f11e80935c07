/*
 * A process-wide singleton that runs the client's session with the server through EvtariaService
 * and EvtariaSettings. authenticate and addNewUser store credentials and then ask the service for
 * a session token. When no token comes back, configurationNeeded is raised and a local session is
 * loaded from the saved settings. logout tears down in order: push registration, server session,
 * settings, cached session, search history and the certificates list.
 */
package unnamed;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.entities.User;
import es.evtaria.burovozapp.pojos.SessionRequest;
import es.evtaria.burovozapp.services.EvtariaService;

/**
 * Controls the global session of the client with the server
 */
public class SessionManager {

    public boolean configurationNeeded = false;

    public static SessionManager ourInstance;

    /**
     * The method is synchronized, so only one instance is created, and ContactImageLoader.init
     * runs just once, together with that first creation.
     */
    public static synchronized SessionManager getInstance() {
        if(ourInstance == null)
        {
            ourInstance = new SessionManager();
            ContactImageLoader.init();
        }

        return ourInstance;
    }

    public static String getSavedToken() {

        String token = EvtariaService.getInstance().ensureSession();

        // After a failed session, the configuration is reloaded and one more attempt is made; the
        // result can still be null.
        if(token == null)
        {
            //Retry reading the configuration
            ContactImageLoader.reloadConfiguration();
            token = EvtariaService.getInstance().loadPhoneConfiguration();
        }

        return token;
    }

    public void logout()
    {
        // This runs first, while the service session has not yet been closed or invalidated.
        EvtariaService.getInstance().setPushNotification(EvtariaSettings.getInstance().getNotificationToken(),true);
        EvtariaService.getInstance().closeSession();
        configurationNeeded = false;
        EvtariaSettings.getInstance().logout();
        EvtariaService.getInstance().invalidateSession();
        SearchHistory.getInstance().clear();
        //Clean certificates list
        TransactionListFragment.CertificatesList = null;
    }

    public final void loadSession()
    {
        EvtariaSettings _settings = EvtariaSettings.getInstance();
        SearchHistory.getInstance().setEntries(_settings.getCallsHistoryList());
        _settings.setServiceContact(ContactImageLoader.getServiceContact());
        _settings.setAppVersion(EvtariaApp.getVersionName());
    }

    public void setPassword(String password)
    {
        EvtariaSettings.getInstance().setPassword(password);
    }

    public String addNewUser(User user)
    {
        // When the service returns no id, the code falls back to authenticate with the same user's
        // credentials, so the string returned may then be a session token.
        String userId = EvtariaService.getInstance().addNewUser(user);
        if(userId == null)
        {
            userId = authenticate(user.getUser(), user.getPassword(), user.getPhone());
        }
        return userId;
    }

    public String ensureToken()
    {
        // Without valid stored credentials, no server call is made and the literal
        // EMPTY_CONFIGURATION is returned, a value distinct from both a real token and null.
        if(EvtariaSettings.getInstance().validateCredentials()) {
            String token = EvtariaService.getInstance().ensureSession();
            if(token == null)
            {
                configurationNeeded = true;
                //Save a temporary session
                loadSession();
            }
            return token;
        }

        return "EMPTY_CONFIGURATION";
    }

    public String authenticate(String user, String password, String phoneNumber)
    {
        EvtariaSettings settings = EvtariaSettings.getInstance();
        // ensureSession takes no arguments, so the new credentials are placed in settings before
        // the session request.
        settings.setUsername(user);
        settings.setPassword(password);
        settings.setPhoneNumber(phoneNumber);

        //Try to establish a server session
        RequestThrottle.reset(SessionRequest.class);
        String token = EvtariaService.getInstance().ensureSession();
        if(token == null)
        {
            configurationNeeded = true;
            //Save a temporary session
            loadSession();
        }

        return token;
    }

    public boolean isConfigurationNeeded()
    {
        return configurationNeeded;
    }

    public String sendForgotPassword(String nif, String email)
    {
        return EvtariaService.getInstance().sendForgotPassword(nif, email);
    }

    /**
     * Unlike ensureToken, this neither checks credentials nor sets configurationNeeded when the
     * token is null.
     */
    public String getToken()
    {
        return EvtariaService.getInstance().ensureSession();
    }
}
