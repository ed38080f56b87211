/*
 * Static helpers shared by the schema element parsers. Three factories build XSDParseException
 * messages for a bad element, a bad attribute or a bad attribute value, and each attaches the
 * offending start element. parseQName resolves a prefixed name against the element's namespace
 * bindings. The occurs and boolean helpers turn XSD attribute text into model values, reporting
 * unparsable text through a false return or a null result and leaving the caller to raise the
 * error.
 */
package weblogic.xml.schema.model.parser.internal;

import java.math.BigInteger;

import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDParticle;
import weblogic.xml.schema.model.parser.XSDParseException;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * This class contains common utility methods used in various parsers.
 */
public final class ParserUtils {
    private static final boolean          DEBUG       = false;

    private static final String           UNBOUNDED   = "unbounded";
    private static final String           TRUE        = "true";      // NOI18N
    private static final String           FALSE       = "false";     // NOI18N
    private static final String           NUM_TRUE    = "1";         // NOI18N
    private static final String           NUM_FALSE   = "0";         // NOI18N

    /**
     * Uses the element's qualified name in quotes when it has one, otherwise the event's own
     * string form. Passing the element to the exception lets its toString append the line and
     * column when the element carries a location.
     */
    static XSDParseException createInvalidElementException(
            StartElement element) {
        String message;

        if (element.hasName()) {
            String elementName = element.getName().getQualifiedName();

            message = new StringBuffer()
                    .append("invalid element \"").append(elementName)
                    .append("\"").toString();
        } else {
            message = new StringBuffer()
                    .append("invalid element: ").append(element)
                    .toString();
        }

        return new XSDParseException(message, element);
    }

    /**
     * Built the same way as the element factory, with the attribute name placed before the
     * element, so the message reads: invalid attribute "<attribute>" in element "<element>".
     */
    static XSDParseException createInvalidAttributeException(
            StartElement element,
            Attribute attribute) {
        String message;

        if (element.hasName()) {
            String elementName = element.getName().getQualifiedName();

            message = new StringBuffer()
                    .append("invalid attribute \"")
                    .append(attribute.getName())
                    .append("\" in element \"")
                    .append(elementName)
                    .append("\"")
                    .toString();
        } else {
            message = new StringBuffer()
                    .append("invalid attribute \"")
                    .append(attribute.getName()).append("\" in element: ")
                    .append(element)
                    .toString();
        }

        return new XSDParseException(message, element);
    }

    static XSDParseException createInvalidAttributeValueException(
            StartElement element,
            Attribute attribute) {
        // Shows the raw value in parentheses ahead of the attribute name. For example, the value
        // maybe on an attribute of a named element gives: invalid value("maybe") for attribute
        // "<attribute>" in element "<qualified element name>".
        String message = new StringBuffer()
                .append("invalid value(\"").append(attribute.getValue())
                .append("\") for attribute \"").append(attribute.getName())
                .append("\" in element ").toString();

        if (element.hasName()) {
            String elementName = element.getName().getQualifiedName();

            message = new StringBuffer()
                    .append(message)
                    .append("\"").append(elementName).append("\"")
                    .toString();
        } else {
            message = new StringBuffer().append(message).append(element)
                    .toString();
        }

        return new XSDParseException(message, element);
    }

    /**
     * Splits str into prefix and local part and looks the prefix up in the start element's
     * namespace scope. A non-empty prefix with no binding, such as foo:bar with foo undeclared,
     * throws with both the prefix and the full text in the message. Otherwise the looked-up URI is
     * stored on the name as is, and the name is returned.
     */
    static XMLName parseQName(final String str,
            final XSDObject object,
            final StartElement element) throws XSDParseException {
        ExpName name = ExpName.createFromQName(str);
        String prefix = name.getPrefix();
        String uri = element.getNamespaceUri(prefix);

        if ((prefix != null) &&
                (prefix.length() > 0) &&
                (uri == null)) {
            String message = new StringBuffer()
                    .append("no namespace definition found for prefix \"")
                    .append(prefix).append("\" in QName \"")
                    .append(str).append("\"")
                    .toString();

            throw new XSDParseException(message);
        } else {
            name.setUri(uri);

            return name;
        }
    }

    /**
     * Only the exact lowercase text "unbounded" sets the unbounded flag, and it sets no count. Any
     * other text must parse as a BigInteger: "3" stores 3, while "many" or " 3" returns false and
     * leaves the particle untouched.
     */
    static boolean setMaxOccurs(final XSDParticle particle,
            final String value) {
        if (UNBOUNDED.equals(value)) {
            particle.setMaxUnbounded(true);
        } else {
            try {
                BigInteger count = new BigInteger(value);

                particle.setMaxOccurs(count);
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Parses like the numeric branch of setMaxOccurs but has no keyword case. "0" stores zero, and
     * "unbounded" returns false.
     */
    static boolean setMinOccurs(final XSDParticle particle, final String value) {
        try {
            BigInteger count = new BigInteger(value);

            particle.setMinOccurs(count);
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    /**
     * Accepts exactly the four lexical forms true, 1, false and 0, matched case-sensitively.
     * Anything else, including "TRUE" or null, yields null, so callers can tell an invalid value
     * from a valid false.
     */
    public static Boolean getXSDBoolean(final String str) {
        if (TRUE.equals(str) || NUM_TRUE.equals(str)) {
            return Boolean.TRUE;
        } else if (FALSE.equals(str) || NUM_FALSE.equals(str)) {
            return Boolean.FALSE;
        } else {
            return null;
        }
    }
}
