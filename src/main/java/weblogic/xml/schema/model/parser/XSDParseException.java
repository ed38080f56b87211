package weblogic.xml.schema.model.parser;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.stream.Location;
import weblogic.xml.stream.XMLEvent;

/**
 * This class represents an exception that occurs within the scope of the
 * parsing of an XML schema file
 */
public class XSDParseException extends XSDException {
    /**
     * Optional; null when the exception was built without an element, and then toString adds no
     * location suffix.
     */
    private XMLEvent element;

    /**
     * Constructs a new <code>XSDParseException</code> with no detail message.
     */
    public XSDParseException() {
    }

    /**
     * Constructs a new <code>XSDParseException</code> with the specified
     * detail message.
     *
     * @param message a message string describing the exception
     */
    public XSDParseException(String message) {
        super(message);
    }

    /**
     * Constructs a new <code>XSDParseException</code> with the specified
     * detail message and parent element.
     *
     * @param message a message string describing the exception
     * @param element the XSD element that contains the error condition
     */
    public XSDParseException(String message, XMLEvent element) {
        super(message);

        this.element = element;
    }

    /**
     * Constructs a new <code>XSDParseException</code> with the specified
     * detail message and causal exception.
     *
     * @param message a message string describing the exception
     * @param exception the exception that caused this exception to be thrown
     */
    public XSDParseException(String message, Throwable exception) {
        super(message, exception);
    }


    /**
     * Constructs a new <code>XSDParseException</code> with the specified
     * detail message, causal exception, and parent element.
     *
     * @param message a message string describing the exception
     * @param exception the exception that caused this exception to be thrown
     * @param element the XSD element that contains the error condition
     */
    public XSDParseException(String message, Throwable exception,
                             XMLEvent element) {
        super(message, exception);

        this.element = element;
    }


    /**
     * Construct an <code>XSDParseException</code> with the specified
     * causal exception.
     *
     * @param exception the exception that caused this exception to be thrown
     */
    public XSDParseException(Throwable exception) {
        super(exception);
    }

    /**
     * Returns the element that contains the reason for this exception
     *
     * @return the element that contains the reason for this exception
     */
    public XMLEvent getElement() {
        return element;
    }

    /**
     * Sets the element that contains the reason for this exception
     *
     * @param element the element that contains the reason for this exception
     */
    public void setElement(XMLEvent element) {
        // This may replace or clear the element after construction, for example once a caller
        // knows which event caused the error.
        this.element = element;
    }

    /**
     * Returns a string made of the class name and message, followed by the
     * element wrapped in an "AT line XXX, column YYY" message when the
     * element has a location.
     *
     * @return a String consisting of the message plus the element with line
     *         and column information
     */
    public String toString() {
        // The runtime class name is used, so subclasses report their own name rather than
        // XSDParseException.
        String classname = getClass().getName();
        String message = getLocalizedMessage();
        String elementString = null;

        if( element == null ) {
            elementString = null;
        } else {
            // An element with no location adds nothing to the string, so the message alone is
            // shown even though an element was set.
            Location location = element.getLocation();

            if (location != null) {
                elementString = new StringBuffer()
                                .append(" AT line ")
                                .append(location.getLineNumber())
                                .append(", column ")
                                .append(location.getColumnNumber())
                                .append(": ")
                                .append(element)
                                .toString();
            }
        }

        // The format follows Throwable.toString: "class: message", or the bare class name when the
        // message is null, e.g. "…XSDParseException AT line 3, column 7: <element>".
        String finalString =
                (message != null) ?
                new StringBuffer()
                .append(classname)
                .append(": ")
                .append(message)
                .toString() :
                classname;

        // The location suffix is appended only when the element has a location.
        if (elementString != null) {
            finalString = new StringBuffer()
                          .append(finalString)
                          .append(elementString)
                          .toString();
        }

        return finalString;
    }
}
