/*
 * Plain holder of one credit movement whose accessors keep whatever they are given. The date and
 * amount stay as text, so nothing here parses, formats or checks them.
 */
package es.evtaria.burovozapp.entities;

/**
 * One credit movement: when, what, and the amount it added or took.
 */
public class TransactionDetail {

    private long id;
    private String date;
    private String description;
    private String amount;

    public long getId() { return id; }

    public String getDate() { return date; }

    public String getDescription() { return description; }

    public String getAmount() { return amount; }

    public void setId(long id) { this.id = id; }

    public void setDate(String date) { this.date = date; }

    public void setDescription(String description) { this.description = description; }

    public void setAmount(String amount) { this.amount = amount; }
}
