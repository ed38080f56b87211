/*
 * Base for simple-type readers. deserialize finds the start element, peeks to resolve a reference
 * or xsi:nil, then consumes the tag, optionally checks its name and passes the stream to
 * processContent. getCharacterData gathers the text, joining consecutive character and whitespace
 * chunks up to the end element. That text is normalized by the facet from getWhitespaceBehavior
 * and parsed by the subclass's getObjectFromContent, and empty content maps to
 * getObjectFromNoContent. Attribute values skip the gathering step and go straight through
 * normalization and parsing. The static check*Facet helpers forward to FacetUtils so subclasses
 * can enforce schema facets after parsing.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.math.BigDecimal;

import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.FacetUtils;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationException;
import weblogic.xml.schema.binding.internal.SchemaUtil;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.model.WhitespaceFacetType;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

public abstract class XSDSimpleTypeDeserializer extends CodecBase {
    private static final boolean VERBOSE = false;
    private static final boolean ASSERT = false;

    /**
     * Simple types have no properties; every index is invalid.
     */
    public int getPropertyCount() {
        return 0;
    }

    public PropertyInfo getPropertyInfo(int i) {
        throw new IndexOutOfBoundsException("invalid index " + i);
    }

    /** @return the object expressed by 'content'. If the object is invalid format, this MUST throw a
     * DeserializationException with an appropriate message.
     */
    protected abstract Object getObjectFromContent(String content, DeserializationContext dCtx) throws DeserializationException;

    /**
     * Hook for missing or empty text; subclasses may override it to return a non-null value.
     */
    protected Object getObjectFromNoContent() throws DeserializationException {
        return null;
    }

    /**
     * normalizeWhitespace acts only on COLLAPSE and REPLACE; any other value leaves the text
     * untouched.
     */
    protected WhitespaceFacetType getWhitespaceBehavior() {
        return WhitespaceFacetType.COLLAPSE;
    }

    protected XMLName getXmlType() {
        throw new weblogic.utils.AssertionError("not used");
    }

    /**
     * This is the main implementation of the deserialize interface. the behavior offers several tweaks and callback as
     * hooks to modify including validation and whitespace 'handling'
     */
    public Object deserialize(XMLName name, XMLInputStream xis, DeserializationContext dCtx) throws DeserializationException {
        try {
            // Events before the element are passed over; a stream with no start element left is an
            // error.
            if (!xis.skip(XMLEvent.START_ELEMENT)) {
                throw new DeserializationException("failed to find start element");
            }

            // peek at the start element to check for a reference or xsi:nil first
            StartElement elem = (StartElement) xis.peek();
            
            // The reference and nil checks run on the peeked event, so the referred-object and
            // skipElement paths receive the stream still positioned on the start element.
            String ref=checkForRef(elem);
            if (ref!=null) {
                return deserializeReferredObject(ref,this,name,xis,dCtx);
            }
            if (RuntimeUtils.checkForXsiNil(elem)) {
                xis.skipElement();
                return null;
            }

            // Only now is the start tag consumed, leaving the stream at the element's content for
            // processContent.
            elem=(StartElement)xis.next();
            if (dCtx.isValidateNames()) {
                XMLName actualName = elem.getName();
                validateNames(name, actualName, dCtx);
            }

            return processContent(xis, dCtx);
        } catch (XMLStreamException e) {
            throw new DeserializationException(e.getMessage(), e);
        }
    }

    protected void validateNames(XMLName expectedName, XMLName instanceName, DeserializationContext dCtx) throws DeserializationException {
		// In local-only mode, expected {urn:a}price matches instance {urn:b}price; otherwise both
		// the namespace and the local name must be equal.
		if (dCtx.isValidateLocalNameOnly()) {
            // validate local names only.
			String expectedNameLocal = expectedName.getLocalName();
			String instanceNameLocal = instanceName.getLocalName();
			if (!expectedNameLocal.equals(instanceNameLocal)) {
				throw new DeserializationException("unexpected name \"" + instanceNameLocal +
					"\" expecting \"" + expectedNameLocal  + "\"");
			}
		} else {
			// validate both local and namespace names
			if (!expectedName.equals(instanceName)) {
				throw new DeserializationException("unexpected name \"" + instanceName +
					"\" expecting \"" + expectedName  + "\"");
			}
		}
    }

    public Object deserialize(XMLName name, Attribute att, DeserializationContext dCtx) throws DeserializationException {
        // Attribute names are checked with the same rules as element names.
        if (dCtx.isValidateNames()) {
            XMLName actualName = att.getName();
            validateNames(name, actualName, dCtx);
        }

        // An attribute value is always passed on, so even an empty value goes to
        // getObjectFromContent rather than getObjectFromNoContent.
        String content = normalizeWhitespace(att.getValue());
        return getObjectFromContent(content, dCtx);
    }

    private String normalizeWhitespace(String content) {
        // COLLAPSE and REPLACE delegate to SchemaUtil; any other facet returns the text unchanged.
        WhitespaceFacetType wst = getWhitespaceBehavior();
        if (WhitespaceFacetType.COLLAPSE == wst) {
            content = SchemaUtil.collapse(content);
        } else if (WhitespaceFacetType.REPLACE == wst) {
            content = SchemaUtil.replace(content);
        }
        return content;
    }

    // should ONLY be called when processing the codec (and not the simple type serializer)
    public Object processContent(XMLInputStream xis, DeserializationContext dCtx) throws DeserializationException, XMLStreamException {
        // In every completed path getCharacterData also consumes the end element, so the stream is
        // left past this element.
        CharacterData cd = getCharacterData(xis);
        return processContent(cd, dCtx);
    }

    private Object processContent(CharacterData cd, DeserializationContext dCtx) throws DeserializationException {
        // A missing chunk or one without content, e.g. <price/> or <price></price>, yields the
        // no-content value without calling the parser.
        if (cd == null || !cd.hasContent()) {
            return getObjectFromNoContent();
        }
        String content = normalizeWhitespace(cd.getContent());
        return getObjectFromContent(content, dCtx);
    }

    private static CharacterData getCharacterData(XMLInputStream xis) throws XMLStreamException {
        // Returning null here makes the value the no-content default.
        if (!xis.skip(XMLEvent.CHARACTER_DATA | XMLEvent.SPACE | XMLEvent.END_ELEMENT)) {
            return null;
        }
        XMLEvent ev = xis.next();
        // Only an end element can reach here, since skip stops only at text, space or end events;
        // it is already consumed, so the element counts as empty.
        if (!ev.isCharacterData() && !ev.isSpace()) {
            return null;
        }

        CharacterData cd = (CharacterData) ev;
        // The text may arrive as several events, so the next event decides whether one chunk is
        // enough or the chunks must be joined.
        if (!xis.skip(XMLEvent.CHARACTER_DATA | XMLEvent.SPACE | XMLEvent.END_ELEMENT)) {
            return null;
        }

        // we (potentially) have multiple consecutive character data chunks
        ev = xis.next();
        if (ev.isEndElement()) {
            return cd; // at end, just return first one
        } else {
            // first time, we found >1, so need to 'consume' content and
            // format a single character data block
            CharacterData cd2 = (CharacterData) ev;
            // Joining example: chunks "12" and "34" followed by the end tag give "1234"; if every
            // chunk is empty, null is returned at the end element.
            StringBuffer sb = new StringBuffer();
            if (cd.hasContent()) {
                sb.append(cd.getContent());
            }
            if (cd2.hasContent()) {
                sb.append(cd2.getContent());
            }

            while (xis.skip(XMLEvent.CHARACTER_DATA | XMLEvent.SPACE | XMLEvent.END_ELEMENT)) {
                ev = xis.next();
                if (ev.isEndElement()) {
                    if (sb.length() == 0) {
                        return null; // empty return null
                    }
                    return ElementFactory.createCharacterData(sb.toString()); // raw content
                }
                // Only text, space or end events reach here, and the end case returned above, so
                // this cast holds.
                CharacterData cdx = (CharacterData) ev;
                if (cdx.hasContent()) {
                    sb.append(cdx.getContent());
                }
            }
            return null; // stream ended before the end element
        } // end else
    }

    //
    // helpers: not used
    //

    protected void gatherContents(Object val, ObjectRefTable.Entry ref, XMLOutputStream xos, SerializationContext sCtx) throws SerializationException {
        // This base only reads, so the writing hooks of CodecBase fail if called.
        throw new weblogic.utils.AssertionError("not used");
    }

    protected void writeContents(Object val, ObjectRefTable.Entry ref, XMLOutputStream xos, SerializationContext sCtx) throws SerializationException, XMLStreamException {
        throw new weblogic.utils.AssertionError("not used");
    }


//--------------------// Helper methods
    protected static void checkTotalDigitsFacet(Number number, long totalDigits)
        throws DeserializationException
    {
        // Like every check*Facet helper below, this only forwards to FacetUtils, so subclasses can
        // call the checks by short name after parsing.
        FacetUtils.checkTotalDigitsFacet(number, totalDigits);
    }

    protected static void checkFractionDigitsFacet(BigDecimal val, long fractionDigits)
        throws DeserializationException
    {
        FacetUtils.checkFractionDigitsFacet(val, fractionDigits);
    }

    protected static void checkLengthFacet(String val, long length)
        throws DeserializationException
    {
        FacetUtils.checkLengthFacet(val, length);
    }

    protected static void checkMinLengthFacet(String val, long minLength)
        throws DeserializationException
    {
        FacetUtils.checkMinLengthFacet(val, minLength);
    }

    protected static void checkMaxLengthFacet(String val, long maxLength)
        throws DeserializationException
    {
        FacetUtils.checkMaxLengthFacet(val, maxLength);
    }

    protected static void checkMaxInclusiveFacet(Number val, Number max)
        throws DeserializationException
    {
        FacetUtils.checkMaxInclusiveFacet(val, max);
    }

    /**
     * The long and double overloads let primitive values be checked without boxing them into a
     * Number.
     */
    protected static void checkMaxInclusiveFacet(long val, long max)
        throws DeserializationException
    {
        FacetUtils.checkMaxInclusiveFacet(val, max);
    }

    protected static void checkMaxInclusiveFacet(double val, double max)
        throws DeserializationException
    {
        FacetUtils.checkMaxInclusiveFacet(val, max);
    }

    protected static void checkMaxExclusiveFacet(Number val, Number max)
        throws DeserializationException
    {
        FacetUtils.checkMaxExclusiveFacet(val, max);
    }

    protected static void checkMaxExclusiveFacet(long val, long max)
        throws DeserializationException
    {
        FacetUtils.checkMaxExclusiveFacet(val, max);

    }
    protected static void checkMaxExclusiveFacet(double val, double max)
        throws DeserializationException
    {
        FacetUtils.checkMaxExclusiveFacet(val, max);
    }

    /**
     * The min checks mirror the max ones: an inclusive bound accepts a value equal to it, an
     * exclusive bound does not.
     */
    protected static void checkMinInclusiveFacet(Number val, Number min)
        throws DeserializationException
    {
        FacetUtils.checkMinInclusiveFacet(val, min);
    }

    protected static void checkMinInclusiveFacet(long val, long min)
        throws DeserializationException
    {
        FacetUtils.checkMinInclusiveFacet(val, min);
    }

    protected static void checkMinInclusiveFacet(double val, double min)
        throws DeserializationException
    {
        FacetUtils.checkMinInclusiveFacet(val, min);
    }

    protected static void checkMinExclusiveFacet(Number val, Number min)
        throws DeserializationException
    {
        FacetUtils.checkMinExclusiveFacet(val, min);
    }

    protected static void checkMinExclusiveFacet(long val, long min)
        throws DeserializationException
    {
        FacetUtils.checkMinExclusiveFacet(val, min);
    }

    protected static void checkMinExclusiveFacet(double val, double min)
        throws DeserializationException
    {
        FacetUtils.checkMinExclusiveFacet(val, min);
    }

}
