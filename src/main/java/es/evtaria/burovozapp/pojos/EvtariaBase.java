package es.evtaria.burovozapp.pojos;

import unnamed.JsonMapper;

public class EvtariaBase {

    private static final JsonMapper gson = new JsonMapper();

    /**
     * toString passes this object to one static JSON mapper that every subclass instance shares.
     */
    @Override
    public String toString() {
        return gson.toJson(this);
    }

}
