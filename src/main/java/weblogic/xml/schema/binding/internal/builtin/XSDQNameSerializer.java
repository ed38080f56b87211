/*
 * Writes xsd:QName values as prefixed text, declaring a namespace on the output when the URI has
 * no prefix yet. In element content the work goes through the inherited serialize, and
 * writeContents emits the text, reusing a prefix bound in the context or declaring a fresh random
 * one. In attribute context serialize builds the prefixed value itself and writes it as one
 * attribute. getContentFromObject is unused because the prefix cannot be chosen from the value
 * alone.
 */
package weblogic.xml.schema.binding.internal.builtin;

import javax.xml.namespace.QName;

import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationException;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.types.XSDQName;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

public class XSDQNameSerializer extends XSDSimpleTypeSerializer {
    protected XMLName getXmlType() {
        return SchemaTypes.XSD_QNAME_ENAME;
    }

    /**
     * this is necessary to chain up to our handling when prefixing is necessary.
     */
    public void serialize(Object val, XMLName name, XMLOutputStream xos, SerializationContext sCtx) throws SerializationException {
        if (!sCtx.isInAttribute()) { // normal element content
            super.serialize(val, name, xos, sCtx);
            return;
        }
        if (val == null) {
            return;
        }

        // handle adding the prefix for the attribute value, as we need to
        // extract the name bits from the QName written
        String uri = ((QName) val).getNamespaceURI();
        // An empty namespace URI becomes null, so an unqualified QName is written without a
        // namespace.
        ExpName expName = new ExpName(uri.length() == 0 ? null : uri, ((QName) val).getLocalPart());
        String prefix = null;
        try {
            // The prefix is bound in the context only for this attribute; finally removes it
            // again, even if writing fails, so later output does not inherit the binding.
            prefix = CodecBase.fillPrefixDeclareNamespace(expName, xos, sCtx);
            String qName = XSDQName.getXml(expName.getNamespaceUri(), expName.getLocalName(), expName.getPrefix());
            xos.add(ElementFactory.createAttribute(name, qName));
        } catch (XMLStreamException e) {
            throw new SerializationException("stream error", e);
        } finally {
            CodecBase.removePrefixFromMap(prefix, sCtx);
        } // end finally
    }

    protected void writeContents(Object val, ObjectRefTable.Entry ref, XMLOutputStream xos, SerializationContext sCtx) throws SerializationException, XMLStreamException {
        if (val instanceof QName) {
            QName qName = (QName) val;
            String nsURI = qName.getNamespaceURI();

            String prefix = null;
            // A null or empty URI leaves prefix null, so no namespace declaration is written.
            if (nsURI != null && nsURI.length() > 0) {
                prefix = sCtx.getPrefixForUri(nsURI);
                if (prefix == null) {
                    // For an unbound URI a fresh prefix is taken and declared with a namespace
                    // attribute before the text, because a declaration cannot follow character
                    // data in the element.
                    prefix = sCtx.getNextRandomPrefix();
                    xos.add(ElementFactory.createNamespaceAttribute(prefix, nsURI));
                }
            }
            xos.add(ElementFactory.createCharacterData(XSDQName.getXml(qName, prefix)));
        } else {
            // Any value that is not a QName is rejected with both class names in the message.
            throw new SerializationException("expected object of type " + QName.class.getName()
                + " not " + val.getClass().getName());
        }
    }

    protected String getContentFromObject(Object val, SerializationContext sCtx) throws SerializationException {
        throw new weblogic.utils.AssertionError("not used");
    }
}
