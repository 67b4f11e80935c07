/*
 * Holds the result and resultDescription strings that the response classes here inherit. Both stay
 * null until set, and nothing checks their values.
 */
package es.evtaria.burovozapp.pojos;

/**
 * Objeto base de todas las respuestas a una request
 *
 */
public class EvtariaResponse extends EvtariaBase {

    private String result;
    private String resultDescription;

    public String getResult() {
        return result;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }
}
