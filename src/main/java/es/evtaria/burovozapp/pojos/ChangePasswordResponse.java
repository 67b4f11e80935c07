/*
 * Password change reply carrying only the inherited result fields.
 */
package es.evtaria.burovozapp.pojos;

public class ChangePasswordResponse extends EvtariaResponse {

}
