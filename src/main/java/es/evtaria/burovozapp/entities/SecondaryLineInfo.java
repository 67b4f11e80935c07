/*
 * Holds a secondary line's id, provider name, prefix and number, and converts it to and from a
 * pipe-separated string. getSecondaryLineInfo parses such text and ToString writes the fields back
 * in the same order.
 */
package es.evtaria.burovozapp.entities;

import unnamed.StringUtils;

public class SecondaryLineInfo
{
    private String id;
    private String providerName;
    private String prefix;
    private String number;

    public SecondaryLineInfo() {}

    public SecondaryLineInfo(String id, String providerName, String prefix, String number)
    {
        this.id = id;
        this.providerName = providerName;
        this.prefix = prefix;
        this.number = number;
    }

    public static SecondaryLineInfo getSecondaryLineInfo(String text)
    {
        if (text != null && !text.isEmpty())
        {
            String [] split = StringUtils.split(text, '|');

            // Only a split of exactly four pieces builds an instance; any other count, like null
            // or empty text, returns null.
            if (split.length == 4)
            {
                return new SecondaryLineInfo(split[0], split[1], split[2], split[3]);
            }
        }

        return null;
    }

    /**
     * Capitalized, so it does not override Object.toString, and string concatenation writes any
     * null field as "null".
     */
    public String ToString()
    {
        return this.id + "|" + this.providerName + "|" + this.prefix + "|" + this.number;
    }


    public String getId()
    {
        return id;
    }

    public String getNumber()
    {
        return number;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public void setProviderName(String providerName)
    {
        this.providerName = providerName;
    }

}
