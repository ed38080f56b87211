/*
 * Helpers for schema building. Whitespace handling is passed on to WhitespaceUtils. New XSDSchema
 * objects get the xsd namespace bound and take their element and attribute form defaults from the
 * BindingConfiguration. The two-argument createNewSchema builds that base schema first, then sets
 * a target namespace and binds it to the fixed prefix "stns".
 */
package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.util.WhitespaceUtils;

/**
 * short things for dealing with schema code.
 */
public final class SchemaUtil {

    private static final char    TAB = '\t';
    private static final char     LF = '\n';
    private static final char     CR = '\r';
    private static final char  SPACE = ' ';

    private static final String EMPTY_STRING = "";

    public static String collapse(String orig) {
        return WhitespaceUtils.collapse(orig);
    }

    public static String replace(String orig) {
        return WhitespaceUtils.replace(orig);
    }

    static boolean isWhitespace(char ch) {
        return WhitespaceUtils.isWhitespace(ch);
    }

    public static XSDSchema createNewSchema(BindingConfiguration config)
        throws BindingException {
        XSDSchema schema;
        try {
            schema = new XSDSchema();
            // Binding "xsd" lets the schema refer to XML Schema built-in types by that prefix.
            schema.addNamespace ("xsd", "http://www.w3.org/2001/XMLSchema");
            schema.setElementFormDefaultQualified
                (config.isSchemaElementFormQualified ());
            schema.setAttributeFormDefaultQualified
                (config.isSchemaAttributeFormQualified ());
        } catch (XSDException e) {
            // XSDException is wrapped so callers only handle BindingException; the message and
            // cause are kept.
            throw new BindingException (e.getMessage(), e);
        }
        return schema;
    }

    public static XSDSchema createNewSchema (BindingConfiguration config,
                                             String targetNamespace)
        throws BindingException {
        XSDSchema schema = createNewSchema (config);
        // The target namespace also gets a prefix, so types defined in this schema can be referred
        // to by qualified name.
        schema.setTargetNamespace (targetNamespace);
        schema.addNamespace (SCHEMA_TNS_PREFIX, targetNamespace);
        return schema;
    }

    /** This is the prefix used for the schema's TNS, if there is one */
    private static final String SCHEMA_TNS_PREFIX = "stns";

}
