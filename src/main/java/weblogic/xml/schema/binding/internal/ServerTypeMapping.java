package weblogic.xml.schema.binding.internal;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.internal.builtin.DocumentCodec;
import weblogic.xml.schema.binding.internal.builtin.DocumentFragmentCodec;
import weblogic.xml.schema.binding.internal.builtin.ElementCodec;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.XMLName;

public class ServerTypeMapping extends TypeMappingBase {
    /** The singleton instance */
    private static final TypeMapping INSTANCE = createInstance();

    private ServerTypeMapping() { }

    public static TypeMapping getServerMapping() {
        return INSTANCE;
    }

    /**
     * Load the primary type mappings, throwing an assertion error if something
     * goes wrong.
     * @return a type mapping fully populated with the primitive mappings
     */
    private static TypeMapping createInstance() {
        try {
            return createPrimaryMapping();
        } catch (BindingException e) {
            throw new weblogic.utils.AssertionError("internal error", e);
        }
    }


    /**
     * Create a server-level type mapping
     * @exception BindingException if something went wrong when the
     * built in mappings were added, which should never happen, right?
     */
    private static ServerTypeMapping createPrimaryMapping() throws BindingException {
        ServerTypeMapping mapping = new ServerTypeMapping ();

        // Element type serializer and deserializer
        ElementCodec elementCodec = new ElementCodec();
        // Element, Document and DocumentFragment all map to xsd:anyType, each with one codec
        // object acting as both serializer and deserializer.
        mapping.addEntries(
                Element.class,
                SchemaTypes.XSD_ANY_TYPE_ENAME, elementCodec, elementCodec );
		
        // Document type serializer and deserializer
        DocumentCodec documentCodec = new DocumentCodec();
        mapping.addEntries(
                Document.class,
                        SchemaTypes.XSD_ANY_TYPE_ENAME, documentCodec, documentCodec);

        // DocumentFragment type serializer and deserializer
        DocumentFragmentCodec documentFragmentCodec = new DocumentFragmentCodec();
        mapping.addEntries(
                DocumentFragment.class,
                        SchemaTypes.XSD_ANY_TYPE_ENAME, documentFragmentCodec, documentFragmentCodec);
        return mapping;
    }

    private void addEntries(Class javaClass, XMLName type, Serializer ser, Deserializer deser)
        throws BindingException
    {
        TypeMappingEntryImpl entry = new TypeMappingEntryImpl(javaClass, new TypedClassContext(type), type,
                new TypedSchemaContext(javaClass.getName()), ser, deser);

        // A false result from add is treated as an internal error, so a refused registration
        // cannot go unnoticed.
        if (!add(entry)) {
            throw new weblogic.utils.AssertionError("internal error");
        }
    }
}
