/*
 * Reads the attributes of a documentation element, storing source and the language attribute on
 * the parent model object and sending every other attribute to handleInvalidAttribute.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnnotationInfo;
import weblogic.xml.schema.model.XSDDocumentation;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDDocumentationParser extends XSDAnnotationInfoParser {

  private static final boolean DEBUG = false;

  protected XSDDocumentationParser(XSDParserBase base) {
    super(base);
  }

  /**
   * Walks all attributes of the start element in one call. source needs parent to be an
   * XSDAnnotationInfo, and the language needs an XSDDocumentation.
   */
  protected void parseAttributes(XSDObject parent,
                                 StartElement e)
          throws XMLStreamException, XSDException {
    for (AttributeIterator it = e.getAttributes(); it.hasNext();) {
      Attribute a = it.next();
      XMLName name = a.getName();
      // source is matched by local name only, while the language attribute is compared as a whole
      // XMLName against SchemaTypes.XML_LANG.
      if ("source".equals(name.getLocalName())) {
        ((XSDAnnotationInfo) parent).setSource(a.getValue());
      } else if (SchemaTypes.XML_LANG.equals(name)) {
        ((XSDDocumentation) parent).setLanguage(a.getValue());
      } else {
        handleInvalidAttribute(e, a);
      }
    }
  }
}
