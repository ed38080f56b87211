/*
 * Abstract base for the parsers of schema-inclusion elements. It stores schemaLocation on an
 * XSDInclusion and reports every other attribute through handleInvalidAttribute.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDInclusion;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;

public abstract class XSDInclusionParser extends XSDNoValidContentParser {

  private static final boolean DEBUG = false;

  protected XSDInclusionParser(XSDParserBase base) {
    super(base);
  }

  /**
   * Attributes are matched by local name alone; the location text is stored unresolved.
   */
  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    String localName = a.getName().getLocalName();
    if ("schemaLocation".equals(localName)) {
      ((XSDInclusion)parent).setSchemaLocation(a.getValue());
    } else {
      handleInvalidAttribute(e, a);
    }

  }

}
