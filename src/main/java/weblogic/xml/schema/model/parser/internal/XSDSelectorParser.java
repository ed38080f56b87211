package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSelector;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * c-selector-xpath: The Selector subelement of IdentityConstraint is restricted
 * to the following XPath expression:
 * <p>
 * selector ::= Path ( '|' Path )*
 * Path ::= ('.//')? Step ( '/' Step )*
 * Step ::= '.' | NameTest
 * NameTest ::= QName | '*' | NCName ':' '*'
 */

public class XSDSelectorParser extends XSDNoValidContentParser {

  private static final boolean DEBUG = false;

  protected XSDSelectorParser(XSDParserBase parser) {
    super(parser);
  }

  protected void processAttribute(Attribute attribute, XSDObject xsdObject,
    XSDSchema schema, StartElement se)
    throws XSDException {
    XMLName name = attribute.getName();
    String localName = name.getLocalName();
    if ("xpath".equals(localName)) {
      XSDSelector selector = (XSDSelector) xsdObject;
      // The expression is stored as written. It is not checked against the grammar above.
      selector.setXpath(attribute.getValue());
    }
    // no idea
    else {
      // Any attribute other than xpath is reported as invalid.
      handleInvalidAttribute(se, attribute);
    }
  }
}
