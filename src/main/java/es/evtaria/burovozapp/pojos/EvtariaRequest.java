package es.evtaria.burovozapp.pojos;

/**
 * Base de todas las requests
 */
public class EvtariaRequest extends EvtariaBase {

}
