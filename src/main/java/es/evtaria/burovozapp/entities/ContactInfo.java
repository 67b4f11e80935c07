/*
 * Public field bag for one contact: phone, photo URI, name, and an integer type with a text
 * description.
 */
package es.evtaria.burovozapp.entities;

public class ContactInfo
{
    public String Phone;
    public String PhotoUri;
    public String TypeDesc;
    public String name;
    public int Type;
}
