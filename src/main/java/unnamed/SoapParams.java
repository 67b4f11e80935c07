/*
 * Holds one named SOAP parameter with its value's runtime class, and builds string-typed
 * PropertyInfo entries.
 */
package unnamed;

import es.evtaria.burovozapp.entities.PropertyInfo;

/**
 * This class define a soap parameter with its name and value.
 */
public class SoapParams {

	public String name;
	public Object value;
	public Class<?> valueType;
	public PropertyInfo[] properties;

	public SoapParams(String n, Object o) {
		this.name = n;
		this.value = o;
		// A null value throws NullPointerException here, so every parameter needs a non-null
		// value.
		this.valueType = o.getClass();
	}

	public static PropertyInfo createProperty(String name, String value, PropertyInfo.ParameterType type) {
		PropertyInfo pi = new PropertyInfo();
		pi.setName(name);
		pi.setValue(value);
		// The type is always String.class, matching the String value parameter.
		pi.setType(String.class);
		pi.setParameterType(type);
		return pi;
	}
}
