/*
 * Reads an import element's attributes into an XSDImport, adding namespace to the schemaLocation
 * handled by its parent class.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDImport;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;

public class XSDImportParser extends XSDInclusionParser {

  private static final boolean DEBUG = false;

  protected XSDImportParser(XSDParserBase base) {
    super(base);
  }

  /**
   * Replaces the inherited processAttribute without calling it, so schemaLocation is handled again
   * here beside namespace. Both are stored as raw strings.
   */
  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    String localName = a.getName().getLocalName();
    if ("schemaLocation".equals(localName)) {
      ((XSDImport)parent).setSchemaLocation(a.getValue());
    } else if ("namespace".equals(localName)) {
      ((XSDImport)parent).setNamespace(a.getValue());
    } else {
      handleInvalidAttribute(e, a);
    }

  }

}
