/*
 * Codec for xsd:anyType values. On write, serialize picks the serializer registered for the
 * runtime class of the value and forces an xsi:type attribute so a reader can recover the concrete
 * type. On read, deserialize checks the element in a fixed order: reference, xsi:nil, explicit
 * xsi:type, a SOAP-encoded arrayType marker, and finally the anyType deserializer registered under
 * the SOAPElement schema context. The two static fields are built once per class load and used
 * only by deserialize. It exposes no properties, and reading from an attribute and the inherited
 * content-writing hooks are not supported.
 */
package weblogic.xml.schema.binding.internal.builtin;

import javax.xml.soap.SOAPElement;

import weblogic.xml.schema.binding.CodecBase;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.DeserializationException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.RuntimeUtils;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.SerializationException;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.SoapArrayCodecBase;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.binding.util.runtime.ObjectRefTable;
import weblogic.xml.schema.binding.util.runtime.PropertyInfo;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * handles any type values as well as undeclared xsi:type handling.
 */
public final class XSDAnyCodec extends CodecBase {
    /**
     * The SOAPElement class is resolved once at class load; if it cannot be loaded, the
     * NoClassDefFoundError makes the whole codec fail to initialize.
     */
    private static final SchemaContext SOAP_ELEM_CTX =
      SchemaContextFactory.newInstance().createSchemaContext(SOAPElement.class.getName());

    /**
     * Shared by every deserialize call that meets an element with a non-empty SOAP arrayType
     * attribute but no xsi:type.
     */
    private static final Deserializer genericSoapArrayDeser =
      new SoapArrayCodecBase();

    /**
     * anyType values expose no properties, so getPropertyInfo rejects every index.
     */
    public int getPropertyCount() {
        return 0;
    }

    public PropertyInfo getPropertyInfo(int n) {
        throw new IndexOutOfBoundsException("invalid index " + n);
    }

    protected XMLName getXmlType() {
        return SchemaTypes.XSD_ANY_TYPE_ENAME;
    }

    /**
     * Null is handed to CodecBase.serialize; otherwise the serializer is chosen by the runtime
     * class of obj, not by the declared type.
     */
    public void serialize(Object obj, XMLName name, XMLOutputStream xos,
        SerializationContext ctx) throws SerializationException {
        if (obj == null) {
            super.serialize(null, name, xos, ctx);
            return;
        }

        // a plain Object is written as its string form
        if (Object.class.equals(obj.getClass())) {
                    obj = obj.toString();
        }
        // Lookup uses the class after the Object-to-String swap, so a bare Object is looked up as
        // a String.
        Serializer ser = RuntimeUtils.lookup_serializer(obj.getClass(), ctx);

        // force an xsi:type
        boolean origXsiState = ctx.isIncludeXsiType();
        // The context is shared with the enclosing serialization, so xsi:type is forced only for
        // this nested call and the caller's setting is restored in finally, even if the serializer
        // throws.
        try {
            ctx.setIncludeXsiType(true);
            ser.serialize(obj, name, xos, ctx);
        } finally {
            ctx.setIncludeXsiType(origXsiState);
        }
    }

    public Object deserialize(XMLName name, XMLInputStream xis, DeserializationContext ctx)
        throws DeserializationException
    {
        try {
            // If the stream ends before a start element, there is nothing to decode.
            if (!xis.skip(XMLEvent.START_ELEMENT)) {
                throw new DeserializationException("unexpected end of xml stream");
            }
            // The start element is only peeked, so each branch below receives the stream still
            // positioned on it and consumes the whole element itself.
            StartElement elem = (StartElement)xis.peek();
            
            // A referring element is resolved through the shared reference handling before the nil
            // and type checks, so no other attribute on it is consulted.
            String ref=checkForRef(elem);
            if (ref!=null) {
                return deserializeReferredObject(ref,this,name,xis,ctx);
            }
            
            // xsi:nil yields null; the element is skipped so the stream ends up past it, just as
            // after a decoded value.
            if (RuntimeUtils.checkForXsiNil(elem)) {
                xis.skipElement();
                return null;
            }

            Deserializer des;
            // An explicit xsi:type wins over the array check; e.g. an element with
            // xsi:type="xsd:int" and an arrayType attribute goes to the int deserializer.
            XMLName typeRef = RuntimeUtils.getXsiType(elem);
            if (typeRef != null) {
                des = RuntimeUtils.lookup_deserializer(typeRef, ctx);
            } else {
                //check for SOAP-ENC array
                if (hasSoapArrayType(elem)) {
                    return genericSoapArrayDeser.deserialize(name, xis, ctx);
                }
                // With neither xsi:type nor arrayType, untyped content is handed to the anyType
                // deserializer looked up in the SOAPElement context.
                des = RuntimeUtils.lookup_deserializer(SchemaTypes.XSD_ANY_TYPE_ENAME, SOAP_ELEM_CTX, ctx);
            }
            return des.deserialize(name, xis, ctx);
        } catch (XMLStreamException e) {
            // Stream failures are wrapped so callers see only DeserializationException.
            throw new DeserializationException("stream error", e);
        }
    }

    /**
     * True only when the arrayType attribute exists and its value is non-empty; arrayType=""
     * counts as absent, so that element falls through to the generic anyType path.
     */
    private static boolean hasSoapArrayType(StartElement elem) {
        Attribute attr = elem.getAttributeByName(SoapTypes.SoapArrayType);
        if (attr == null) return false;
        String val = attr.getValue();
        if (val == null) return false;
        return val.length() > 0;
    }

    public Object deserialize(XMLName name, Attribute attr, DeserializationContext ctx)
        throws DeserializationException
    {
        // Reading anyType from an attribute is not supported; every call fails with an
        // AssertionError.
        throw new weblogic.utils.AssertionError("UNIMP");
    }
    //
    // helpers: not used
    //

    protected void gatherContents(Object val, ObjectRefTable.Entry ref, XMLOutputStream xos, SerializationContext sCtx) throws SerializationException {
        // The content-writing hooks are unused because serialize always delegates to another
        // serializer; calling either fails.
        throw new weblogic.utils.AssertionError("not used");
    }

    protected void writeContents(Object val, ObjectRefTable.Entry ref, XMLOutputStream xos, SerializationContext sCtx) throws SerializationException, XMLStreamException {
        throw new weblogic.utils.AssertionError("not used");
    }
}
