/*
 * Mutable pair of a phone number and a tag, both starting as empty strings rather than null and
 * read or replaced through plain accessors.
 */
package es.evtaria.burovozapp.entities;

public class AddressBookContact
{
    public String tag = "";
    public String phone = "";

    public AddressBookContact()
    {
    }

    public String getPhone()
    {
        return phone;
    }

    public String getTag()
    {
        return tag;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
}
