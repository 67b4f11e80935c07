package unnamed;

import es.evtaria.burovozapp.AppSettings;
import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.entities.User;
import es.evtaria.burovozapp.services.ApiService;

/**
 * Controls the global session of the client with the server
 */
public class SessionManager {

    public boolean configurationNeeded = false;

    public static SessionManager ourInstance;

    public static synchronized SessionManager getInstance() {
        if(ourInstance == null)
        {
            ourInstance = new SessionManager();
            ContactImageLoader.init();
        }

        return ourInstance;
    }

    public static String getSavedToken() {

        String token = ApiService.getInstance().ensureSession();

        if(token == null)
        {
            //Retry reading the configuration
            ContactImageLoader.reloadConfiguration();
            token = ApiService.getInstance().loadPhoneConfiguration();
        }

        return token;
    }

    public void logout()
    {
        ApiService.getInstance().setPushNotification(AppSettings.getInstance().getNotificationToken(),true);
        ApiService.getInstance().closeSession();
        configurationNeeded = false;
        AppSettings.getInstance().logout();
        ApiService.getInstance().invalidateSession();
        SearchHistory.getInstance().clear();
        //Clean certificates list
        ListManager.CertificatesList = null;
    }

    public final void loadSession()
    {
        AppSettings _settings = AppSettings.getInstance();
        SearchHistory.getInstance().setEntries(_settings.getCallsHistoryList());
        _settings.setServiceContact(ContactImageLoader.getServiceContact());
        _settings.setAppVersion(EvtariaApp.getVersionName());
    }

    public void setLanguage(String language)
    {
        AppSettings.getInstance().setPassword(language);
    }

    public String loginUser(User user)
    {
        String userId = ApiService.getInstance().addNewUser(user);
        if(userId == null)
        {
            userId = authenticate(user.getUser(), user.getPassword(), user.getPhone());
        }
        return userId;
    }

    public String ensureToken()
    {
        if(AppSettings.getInstance().validateCredentials()) {
            String token = ApiService.getInstance().ensureSession();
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
        AppSettings settings = AppSettings.getInstance();
        settings.setUsername(user);
        settings.setPassword(password);
        settings.setPhoneNumber(phoneNumber);

        //Try to establish a server session
        String token = ApiService.getInstance().ensureSession();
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

    public String encodeValue(String numberOrEmail, String password)
    {
        return ApiService.getInstance().sendForgotPassword(numberOrEmail, password);
    }

    public String getToken()
    {
        return ApiService.getInstance().ensureSession();
    }
}
