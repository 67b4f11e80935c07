/*
 * Request carrying a price and a semester as strings. Neither is parsed or checked, and both are
 * null until set.
 */
package es.evtaria.burovozapp.pojos;

public class RenewItem extends EvtariaRequest {
    private String price;
    private String semester;

    public String getPrice() { return price; }
    public String getSemester() { return semester; }

    public void setPrice(String price) { this.price = price; }
    public void setSemester(String semester) { this.semester = semester; }
}
