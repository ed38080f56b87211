/*
 * Reads the attributes of a field element into an XSDField, relying on XSDNoValidContentParser for
 * child elements.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDField;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;

public class XSDFieldParser extends XSDNoValidContentParser {

  private static final boolean DEBUG = false;

  protected XSDFieldParser(XSDParserBase base) {
    super(base);
  }

  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    // Only xpath is accepted; its text is stored unparsed, and every other attribute goes to
    // handleInvalidAttribute.
    String localName = a.getName().getLocalName();
    if ("xpath".equals(localName)) {
      ((XSDField)parent).setXpath(a.getValue());
    } else {
      handleInvalidAttribute(e, a);
    }

  }

}
