/*
 * Holds one named value with a free-form type and a ParameterType, read and written through plain
 * accessors with no checks; every field stays null until its setter runs.
 */
package es.evtaria.burovozapp.entities;

/**
 * A named value sent with a request, and where it goes.
 */
public class PropertyInfo {

    /**
     * HEADER is the only placement this enum offers.
     */
    public enum ParameterType { HEADER }

    private String name;
    private Object value;
    private Object type;
    private ParameterType parameterType;

    public String getName() { return name; }

    public Object getValue() { return value; }

    public Object getType() { return type; }

    public ParameterType getParameterType() { return parameterType; }

    public void setName(String name) { this.name = name; }

    public void setValue(Object value) { this.value = value; }

    public void setType(Object type) { this.type = type; }

    public void setParameterType(ParameterType parameterType) { this.parameterType = parameterType; }
}
