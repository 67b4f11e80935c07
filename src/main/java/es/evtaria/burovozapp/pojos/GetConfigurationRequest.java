/*
 * Configuration request with no fields beyond those of EvtariaRequest.
 */
package es.evtaria.burovozapp.pojos;

public class GetConfigurationRequest extends EvtariaRequest {

}
