package es.evtaria.burovozapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.entities.Custody;
import es.evtaria.burovozapp.entities.RecordDetail;
import es.evtaria.burovozapp.entities.TransactionDetail;
import es.evtaria.burovozapp.pojos.SessionRequest;
import standin.StandInServer;
import unnamed.RequestThrottle;
import unnamed.SessionManager;

/** The service layer against the stand-in server, by area. */
public class EvtariaServiceTest extends StandInTest {

    private EvtariaService service() {
        return EvtariaService.getInstance();
    }

    private String text(int id) {
        return app.getString(id);
    }

    /** A certified call to the number, as the keypad places it; returns the record on the list. */
    private RecordDetail certifiedCall(String number) {
        // One-element array used as an out-parameter, into which startCall writes the number to
        // dial.
        String[] dial = new String[1];
        // The location string is latitude|longitude|accuracy.
        assertNull(service().startCall(number, "Luis", dial, "40.416775|-3.703790|15"));
        ArrayList<RecordDetail> records = new ArrayList<>();
        assertNull(service().loadCertifiedItems(records));
        // The newest record is taken to be the call just placed.
        return records.get(records.size() - 1);
    }

    @Test
    public void sessionIsOpenedRefreshedAndRefused() {
        StandInServer.Account account = loggedIn();
        EvtariaSettings settings = EvtariaSettings.getInstance();
        assertTrue(service().sessionValid);
        // Logging in loads the credit, the platform name, which is the dial number, and the user
        // name from the server.
        assertEquals("5.00", settings.getCredit());
        assertEquals(StandInServer.DIAL_NUMBER, settings.getPlatformName());
        assertEquals(account.email, settings.getUsernameValue());

        // an expired token is refreshed with the refresh token
        String oldJwt = settings.getSessionJWT();
        // Setting the issue time to the epoch makes the token count as expired, so refreshSession
        // must fetch a new JWT.
        settings.setIssuedTokenTime(EvtariaService.DATE_FORMAT.format(new java.util.Date(0)));
        assertNull(service().refreshSession());
        assertFalse(oldJwt.equals(settings.getSessionJWT()));
        assertNull(service().loadConfiguration());

        // a session the server no longer knows logs the user out
        synchronized (server) {
            server.sessions.clear();
        }
        // The throttle is reset so the configuration request is really sent instead of being held
        // back.
        RequestThrottle.clearAll();
        // A session the server has forgotten makes the load fail, blanks the JWT and marks the
        // session invalid.
        assertNotNull(service().loadConfiguration());
        assertEquals("", settings.getSessionJWT());
        assertFalse(service().sessionValid);
    }

    @Test
    public void wrongPasswordOpensNoSession() {
        StandInServer.Account account = account("eva@mail.example", "600333444", "9999");
        // A wrong password comes back as the server's error text and opens no session.
        String error = SessionManager.getInstance().authenticate(account.email, "1111", account.phone);
        assertEquals("Wrong user or password", error);
        assertFalse(service().sessionValid);
    }

    @Test
    public void settingsAndWhiteListReachTheServer() {
        StandInServer.Account account = loggedIn();
        EvtariaSettings settings = EvtariaSettings.getInstance();
        settings.setMonitor("0");
        settings.setCertifyCallAttempts(true);
        // The secret holds the white list as numbers joined by "|", which the server receives as a
        // two-entry list.
        settings.setSecret("611222333|622333444");
        assertNull(service().setConfiguration());
        assertEquals(0, account.monitor);
        assertTrue(account.certifyCallAttempts);
        assertEquals(Arrays.asList("611222333", "622333444"), account.whiteList);
    }

    @Test
    public void certifiedCallIsRecordedAndDialsThePlatform() {
        StandInServer.Account account = loggedIn();
        String[] dial = new String[1];
        assertNull(service().startCall("612345678", "Luis", dial, ""));
        // The platform number is written to dial[0], and the destination is recorded on the
        // server.
        assertEquals(StandInServer.DIAL_NUMBER, dial[0]);
        assertEquals("612345678", server.items.get(0).destination);

        // numbers that are refused before anything is sent
        assertEquals(text(R.string.invalid_user_phone_number), service().startCall(account.phone, "", dial, ""));
        assertEquals(text(R.string.invalid_phone_number), service().startCall("12", "", dial, ""));
        assertEquals(text(R.string.invalid_etestigosaliente_number), service().validateDestination(StandInServer.DIAL_NUMBER));
        assertEquals("#DirectCall#", service().validateDestination(StandInServer.DIRECT_NUMBER));
        // A number starting with #31# is refused as private, while the direct number yields the
        // "#DirectCall#" marker instead of an error.
        assertEquals(text(R.string.no_private_numbers), service().validateDestination("#31#612345678"));
        // None of the refused numbers produced a server item.
        assertEquals(1, server.items.size());

        // no credit, no call
        account.credit = 0;
        assertEquals("Not enough credit", service().startCall("612345678", "", dial, ""));
    }

    @Test
    public void certifiedSmsIsRecordedWithItsText() {
        loggedIn();
        assertEquals("SMS sent to 612345678", service().sendSms("", "612345678", "Hola, ¿qué tal?"));
        StandInServer.Item sms = server.items.get(0);
        assertEquals("SMS", sms.type);
        // The SMS text is stored Base64-encoded from its UTF-8 bytes, so decoding restores the
        // accented characters.
        assertEquals("Hola, ¿qué tal?", new String(java.util.Base64.getDecoder().decode(sms.message), java.nio.charset.StandardCharsets.UTF_8));

        ArrayList<RecordDetail> records = new ArrayList<>();
        assertNull(service().loadCertifiedItems(records));
        RecordDetail detail = service().getRecordDetail(records.get(0).getId(), null, RecordDetail.ServiceTypeEnum.eTestigoSms);
        assertEquals("Hola, ¿qué tal?", detail.getMessage());
        assertEquals(text(R.string.delivered), detail.getStatus());
    }

    @Test
    public void recordDetailNeedsItsPin() {
        StandInServer.Account account = loggedIn();
        // The pin is set on the server and the configuration reloaded, with the throttle cleared,
        // so the client learns of it before placing the call.
        account.encryptionPin = "4321";
        RequestThrottle.clearAll();
        service().loadConfiguration();
        RecordDetail record = certifiedCall("612345678");
        assertTrue(record.isManualPin());

        // A wrong pin yields no detail, while the right one gives the destination and the split
        // GPS coordinates, latitude first.
        assertNull(service().getRecordDetail(record.getId(), "0000", RecordDetail.ServiceTypeEnum.eTestigoSaliente));
        RecordDetail detail = service().getRecordDetail(record.getId(), "4321", RecordDetail.ServiceTypeEnum.eTestigoSaliente);
        assertEquals("612345678", detail.getDestinationNumber());
        assertEquals("40.416775", detail.getGpsLocationCords()[0]);
    }

    @Test
    public void propertiesOfEveryEditedRecordReachTheServer() {
        loggedIn();
        RecordDetail first = certifiedCall("612345678");
        RecordDetail second = certifiedCall("698765432");
        first.setFavorite(true);
        first.setAlias("Dentist");
        second.setFavorite(false);
        second.setDeleted(true);
        // Both edited records go in one request: the deleted one leaves the list and the other
        // keeps its favourite flag and alias.
        assertNull(service().setItemProperties(new ArrayList<>(Arrays.asList(first, second))));

        ArrayList<RecordDetail> records = new ArrayList<>();
        assertNull(service().loadCertifiedItems(records));
        assertEquals(1, records.size());
        assertTrue(records.get(0).isFavorite());
        assertEquals("Dentist", records.get(0).getAlias());
    }

    @Test
    public void transcriptionIsChargedAndItsPdfDownloaded() throws Exception {
        StandInServer.Account account = loggedIn();
        RecordDetail record = certifiedCall("612345678");
        RecordDetail detail = service().getRecordDetail(record.getId(), null, RecordDetail.ServiceTypeEnum.eTestigoSaliente);
        // Transcribing charges the account, leaving a credit of 350.
        assertNotNull(service().transcribeRecord(detail));
        assertEquals(350, account.credit);

        assertNotNull(service().getRecordDetail(record.getId(), null, RecordDetail.ServiceTypeEnum.eTestigoSaliente));
        String path = service().downloadCertificate(record.getId(), EvtariaService.ItemType.TRANSCRIPTION);
        // The transcription certificate is a PDF file, and the call certificate contains the
        // record's id after "EVT-CALL-".
        assertTrue(new String(Files.readAllBytes(new File(path).toPath())).startsWith("%PDF"));
        path = service().downloadCertificate(record.getId(), EvtariaService.ItemType.CALL);
        assertTrue(new String(Files.readAllBytes(new File(path).toPath())).contains("EVT-CALL-" + record.getId()));
    }

    @Test
    public void custodyIsPricedAndExtended() {
        StandInServer.Account account = loggedIn();
        RecordDetail record = certifiedCall("612345678");
        // Option 0 only asks for prices, here 2.5 for option 1 and 4.0 for option 2.
        Custody costs = service().getCustody(record.getId(), 0);
        assertTrue(costs.isSuccess());
        assertEquals(2.5, costs.getMapCost().get(1), 0.001);
        assertEquals(4.0, costs.getMapCost().get(2), 0.001);

        // The item's expiry is moved into the past so that extending it has an effect.
        server.items.get(0).expiration = "01/01/2001 00:00:00";
        Custody renewed = service().getCustody(record.getId(), 2);
        assertTrue(renewed.isSuccess());
        // Option 2 extends custody by twelve months, leaves a credit of 100 and makes the item
        // current again.
        assertTrue(renewed.getDescription().endsWith("12 months"));
        assertEquals(100, account.credit);
        assertFalse(server.expired(server.items.get(0)));

        // Option 10 is refused.
        assertFalse(service().getCustody(record.getId(), 10).isSuccess());
    }

    @Test
    public void codesAndPurchasesChangeTheCreditOnlyWhenTheServerSaysSo() {
        StandInServer.Account account = loggedIn();
        server.redeemCodes.put("123456789012", 1000L);
        String[] error = new String[1];
        // Redeeming 1000 on top of 500 gives "15.00"; a second use fails and puts the reason in
        // error[0].
        assertTrue(service().redeemCode("123456789012", error));
        assertEquals("15.00", EvtariaSettings.getInstance().getCredit());
        assertFalse(service().redeemCode("123456789012", error));
        assertEquals("The code is not valid", error[0]);

        // The purchase data is Base64-encoded JSON followed by "|sig"; credit changes only once
        // the server reports the purchase as paid, when credit_5 adds 500, making 2000.
        String data = java.util.Base64.getEncoder().encodeToString("{\"productId\":\"credit_5\",\"purchaseToken\":\"t1\"}".getBytes()) + "|sig";
        assertFalse(service().validatePurchase("t1", data));
        assertEquals(1500, account.credit);
        server.purchasesPaid = true;
        assertTrue(service().validatePurchase("t1", data));
        assertEquals(2000, account.credit);

        ArrayList<TransactionDetail> movements = new ArrayList<>();
        assertNull(service().loadTransactions(movements));
        // Two movements are listed, the purchase being the second.
        assertEquals(2, movements.size());
        assertEquals("Purchase credit_5", movements.get(1).getDescription());
    }

    @Test
    public void accountCallsReachTheServer() {
        StandInServer.Account account = loggedIn();
        assertNull(service().changePassword("1234", "5678"));
        assertEquals("5678", account.password);

        assertTrue(service().setPushNotification("token-1", false));
        assertEquals(Arrays.asList("token-1"), account.pushTokens);
        // Passing true as the second argument removes the token again.
        assertTrue(service().setPushNotification("token-1", true));
        assertTrue(account.pushTokens.isEmpty());

        String code = service().verifyPhoneNumberBySms("600999888");
        // The verification code returned is the one the server generated for that phone.
        assertEquals(server.smsCodes.get("600999888"), code);

        assertNull(service().sendForgotPassword(account.nif, account.email));
        assertEquals(account.password, server.mailedPasswords.get(account.email));
        // A NIF that does not match the account is refused with forgotpass_invalid_credentials.
        assertEquals(text(R.string.forgotpass_invalid_credentials), service().sendForgotPassword("X1234567L", account.email));

        assertNull(service().closeSession());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void noServerGivesTheGenericErrors() {
        loggedIn();
        server.stop();
        // with the session step throttled, a configuration that cannot be loaded is no session
        RequestThrottle.isThrottled(SessionRequest.class);
        // With no server, ensuring the session and sending an SMS give the generic communication
        // errors.
        assertEquals(text(R.string.error_communicating_server), service().ensureSession());
        assertEquals(text(R.string.error_invo_010), service().sendSms("", "612345678", "hola"));
        EvtariaSettings.getInstance().setSessionJWT("");
        RequestThrottle.clearAll();
        // Once the JWT is blank and the throttle cleared, ensureSession reports invalid session
        // parameters instead.
        assertEquals(text(R.string.error_invalid_session_parameters), service().ensureSession());
    }
}
