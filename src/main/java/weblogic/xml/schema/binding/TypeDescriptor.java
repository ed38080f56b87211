/*
 * Holds a schema XMLName together with an optional Java name, an optional property name and two
 * flags marking an exception and an element, all settable after construction. toString joins the
 * fields into one pipe-separated line for diagnostics.
 */
package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;

//
// a named type descriptor
//
public final class TypeDescriptor {

	// ------------------------------------------------------------------------
	// PRIVATE MEMBERS

	private XMLName schemaName;
	private String javaName;
	/**
	 * Set only through setPropertyName; no constructor takes it, so it starts null.
	 */
	private String propertyName;
	private boolean exception, element;

	// ------------------------------------------------------------------------
	// PUBLIC CONSTRUCTOR(S)

	public TypeDescriptor(XMLName schemaName,
												String javaName,
												boolean exception, boolean element) {
		this.schemaName = schemaName;
		this.javaName = javaName;
		this.exception = exception;
		this.element = element;
	}

	/**
	 * Leaves javaName null, so toString omits it until setJavaName is called.
	 */
	public TypeDescriptor(XMLName schemaName, boolean exception,
												boolean element) {
		this.schemaName = schemaName;
		this.exception = exception;
		this.element = element;
	}

	/**
	 * Both flags keep their default false here.
	 */
	public TypeDescriptor(XMLName schemaName) {
		this.schemaName = schemaName;
	}

	// ------------------------------------------------------------------------
	// PUBLIC METHODS / INNARDS

	public String getJavaName() {
		return javaName;
	}

	public void setJavaName(String name) {
		javaName = name;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public boolean isException() {
		return exception;
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}

	public boolean isElement() {
		return element;
	}

	public void setElement(boolean element) {
		this.element = element;
	}

	public XMLName getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(XMLName schemaName) {
		this.schemaName = schemaName;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("TypeDescriptor:");
		// A null schemaName still prints, as the text "null", because string concatenation
		// converts it.
		buf.append("schemaName " + schemaName + "|");
		buf.append("isElement " + element + "|");
		buf.append("isException " + exception + "|");

		// For example, a descriptor built from a name alone yields "TypeDescriptor:schemaName
		// X|isElement false|isException false|" with no name parts.
		if (javaName != null) {
			buf.append("javaName " + javaName + "|");
		}
		if (propertyName != null) {
			buf.append("propertyName " + propertyName + "|");
		}

		return buf.toString();
	}

}
