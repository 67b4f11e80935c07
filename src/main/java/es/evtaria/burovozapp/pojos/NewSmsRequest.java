/*
 * Request body for a certified SMS, holding a destination, the message text and a monitor value,
 * with plain accessors and no checks.
 */
package es.evtaria.burovozapp.pojos;

/**
 * Request for a certified SMS; the message goes as Base64.
 */
public class NewSmsRequest extends EvtariaRequest {

    private String destination;
    private String message;
    /**
     * An int, not a boolean; it stays 0 until setMonitor runs.
     */
    private int monitor;

    public String getDestination() { return destination; }
    public String getMessage() { return message; }
    public int getMonitor() { return monitor; }

    public void setDestination(String destination) { this.destination = destination; }
    public void setMessage(String message) { this.message = message; }
    public void setMonitor(int monitor) { this.monitor = monitor; }
}
