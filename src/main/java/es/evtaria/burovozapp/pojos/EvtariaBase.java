/*
 * Gives its subclasses a toString that renders their fields as Gson JSON.
 */
package es.evtaria.burovozapp.pojos;

import com.google.gson.Gson;

public class EvtariaBase {

    private static final Gson gson = new Gson();

    @Override
    public String toString() {
        return gson.toJson(this);
    }

}
