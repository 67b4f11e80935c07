package es.evtaria.burovozapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.StandInTest;
import standin.StandInServer;

/** The service layer against the stand-in server, by area. */
public class EvtariaServiceTest extends StandInTest {

    @Test
    public void sessionIsOpenedAndConfigurationLoaded() {
        StandInServer.Account account = loggedIn();
        EvtariaSettings settings = EvtariaSettings.getInstance();
        assertTrue(EvtariaService.getInstance().sessionValid);
        assertEquals("5.00", settings.getCredit());
        assertEquals(StandInServer.DIAL_NUMBER, settings.getPlatformName());
        assertEquals(account.email, settings.getUsernameValue());
    }
}
