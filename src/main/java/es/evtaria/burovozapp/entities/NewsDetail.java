/*
 * Read-only news item whose header, body and timestamp are fixed by the constructor. There are no
 * setters, and the timestamp stays an unparsed string.
 */
package es.evtaria.burovozapp.entities;

public class NewsDetail
{
    private String header;
    private String body;
    private String timestamp;

    public NewsDetail(String header, String body, String timestamp)
    {
        this.header = header;
        this.body = body;
        this.timestamp = timestamp;
    }

    public String getBody()
    {
        return body;
    }

    public String getHeader()
    {
        return header;
    }

    public String getTimestamp()
    {
        return timestamp;
    }
}
