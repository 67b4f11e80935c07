package unnamed;

import es.evtaria.burovozapp.EvtariaSettings;

/**
 * Makes sure the settings are loaded before a screen part reads them.
 */
public class AppInit {

    public static void ensureInitialized() {
        EvtariaSettings.getInstance();
    }
}
