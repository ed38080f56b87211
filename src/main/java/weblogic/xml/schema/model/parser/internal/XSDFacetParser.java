/*
 * Reads the attributes of a facet element into an XSDFacet. It inherits its child-element handling
 * from XSDNoValidContentParser and supplies only processAttribute.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;

public class XSDFacetParser extends XSDNoValidContentParser {

  private static final boolean DEBUG = false;


  protected XSDFacetParser(XSDParserBase base) {
    super(base);
  }

  // *** Parser template methods ***

  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    // fixed becomes a Boolean through getXSDBoolean, with null reported as an invalid value, while
    // value is stored as raw text and left for later checks.
    String localName = a.getName().getLocalName();
    if ("fixed".equals(localName)) {
      Boolean b = ParserUtils.getXSDBoolean(a.getValue());
      if (b == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDFacet)parent).setFixed(b);
    } else if ("value".equals(localName)) {
      ((XSDFacet)parent).setValue(a.getValue());
    } else {
      handleInvalidAttribute(e, a);
    }
  }

}
