/*
 * Reads xsd:QName values. It overrides the element path because the prefix in the text must be
 * resolved against namespaces in scope on the start element, which the text-only
 * getObjectFromContent hook cannot see, so that hook is unused. The element path consumes the
 * start tag, resolves a reference, optionally checks the name, reads one event of text, resolves
 * its prefix and consumes a trailing end element. Attribute values are resolved against the
 * context's current prefix-to-namespace map instead.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.Map;

import javax.xml.namespace.QName;

import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.types.XSDQName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDQNameDeserializer extends XSDSimpleTypeDeserializer
{
    private static final boolean VERBOSE = false;
    private static final boolean DEBUG = false;

    protected Object getObjectFromContent(String value, DeserializationContext dCtx)
        throws DeserializationException
    {
        throw new weblogic.utils.AssertionError("not used");
    }

    public Object deserialize(XMLName name, XMLInputStream xis, DeserializationContext dCtx)
        throws DeserializationException
    {
        try {
            // Unlike the generic path, this consumes the start element with next() before
            // checking for a ref.
            if (!xis.skip(XMLEvent.START_ELEMENT)) {
                throw new DeserializationException("failed to find start element");
            }
            QName result = null;
            StartElement elem = (StartElement)xis.next();
            String ref=CodecBase.checkForRef(elem);
            if (ref!=null) {
                return CodecBase.deserializeReferredObject(ref,this,name,xis,dCtx);
            }
            if (dCtx.isValidateNames()) {
                XMLName actualName = elem.getName();
                // Name checking is inherited, so local-only or full-name matching follows the
                // context settings.
                validateNames(name, actualName, dCtx);
            }

            // A null result is returned if neither character data nor an end element comes
            // before the stream ends.
            if (!xis.skip(XMLEvent.CHARACTER_DATA | XMLEvent.END_ELEMENT)) {
                return result;
            }
            XMLEvent ev = xis.next();
            if (!ev.isCharacterData()) {
                // An end element seen first means the element is empty; it is consumed and the
                // no-content value, null by default, is returned.
                return getObjectFromNoContent();
            }
            CharacterData cd = (CharacterData)ev;
            String content = cd.getContent();
            // With a namespace map on the element, the whole map resolves the prefix; otherwise
            // only the prefix taken from the text, e.g. "tns" in "tns:Order", is looked up on the
            // element.
            Map map = elem.getNamespaceMap();
            if (map == null) {
                String prefix = XSDQName.getPrefixFromQName(content);
                String nsIdentifier = elem.getNamespaceUri(prefix);
                result = XSDQName.convertXml(content, nsIdentifier, true);
            } else {
                result = XSDQName.convertXml(content, map, true);
            }

            // Consumes the closing tag so the caller's stream sits past this element.
            if (xis.skip(XMLEvent.END_ELEMENT)) {
                xis.next();
            }

            return result;
        } catch (XMLStreamException e) {
            throw new DeserializationException(e.getMessage(), e);
        }
    }

    public Object deserialize(XMLName name, Attribute att, DeserializationContext dCtx)
        throws DeserializationException
    {
        String content = att.getValue();
        // Attribute text is not whitespace-normalized or name-checked here; it is resolved
        // directly with the context's current prefix map.
        return XSDQName.convertXml(content, dCtx.getCurrentPrefixToNamespaceMap());
    }
}
