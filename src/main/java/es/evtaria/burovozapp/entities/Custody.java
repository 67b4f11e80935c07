/*
 * Result holder with a success flag, a description, and a map from integer keys to double costs,
 * all set independently through setters.
 */
package es.evtaria.burovozapp.entities;

import java.util.Map;
import java.util.TreeMap;

public class Custody
{
    /**
     * Starts as an empty TreeMap, so entries come back in ascending key order; setMapCost can swap
     * in any map, including null.
     */
    private Map<Integer, Double> mapCost;

    private String description;
    private boolean success;

    public Custody()
    {
        mapCost = new TreeMap<>();
    }

    public String getDescription()
    {
        return description;
    }

    public Map<Integer, Double> getMapCost()
    {
        return mapCost;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setMapCost(Map<Integer, Double> mapCost)
    {
        this.mapCost = mapCost;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

}
