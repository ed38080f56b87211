/*
 * Adds keyref's refer attribute to the selector and field handling inherited from
 * XSDIdentityConstraintParser.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDKeyref;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;

public class XSDKeyrefParser extends XSDIdentityConstraintParser {

  private static final boolean DEBUG = false;

  protected XSDKeyrefParser(XSDParserBase base) {
    super(base);
  }

  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    // refer is stored as the raw attribute text, not parsed as a qualified name; any other
    // attribute is reported as invalid.
    String localName = a.getName().getLocalName();
    if ("refer".equals(localName)) {
      ((XSDKeyref)parent).setRefer(a.getValue());
    } else {
      handleInvalidAttribute(e, a);
    }
  }

}
