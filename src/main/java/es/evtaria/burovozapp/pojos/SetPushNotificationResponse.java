package es.evtaria.burovozapp.pojos;

/**
 * Declares no fields of its own. Everything comes from EvtariaResponse.
 */
public class SetPushNotificationResponse extends EvtariaResponse {

    public SetPushNotificationResponse(){
        super();
    }
}
