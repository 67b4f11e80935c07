/*
 * Request pairing a push notification token with a boxed Boolean remove flag, which stays null
 * until set, so an unset flag differs from false.
 */
package es.evtaria.burovozapp.pojos;

public class SetPushNotificationRequest extends EvtariaRequest {

    private String notificationToken;
    private Boolean remove;

    public String getNotificationToken() { return notificationToken; }
    public Boolean getRemove() { return remove; }

    public void setNotificationToken(String notificationToken) { this.notificationToken = notificationToken; }
    public void setRemove(Boolean remove) { this.remove = remove; }
}
