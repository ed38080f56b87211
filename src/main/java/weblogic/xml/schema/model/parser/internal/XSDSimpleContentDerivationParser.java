/*
 * Shared attribute handling for simple-content derivation elements. The only attribute accepted is
 * base, matched by local name. Its value is converted to an XMLName by ParserUtils.parseQName,
 * using the object and start element as context, and stored on the XSDSimpleContentDerivation. Any
 * other attribute is passed to handleInvalidAttribute.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleContentDerivation;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

public abstract class XSDSimpleContentDerivationParser
  extends XSDObjectParser {

  private static final boolean DEBUG = false;

  protected XSDSimpleContentDerivationParser(XSDParserBase parser) {
    super(parser);
  }

 protected void processAttribute(Attribute attribute, XSDObject xsdObject,
    XSDSchema schema, StartElement se)
    throws XSDException {
    XMLName name = attribute.getName();
    String localName = name.getLocalName();
    // base
    if ("base".equals(localName)) {
      // The object and start element are passed along with the text so the QName is parsed in the
      // context of this element.
      XMLName value = ParserUtils.parseQName(attribute.getValue(),xsdObject,se);
      ((XSDSimpleContentDerivation) xsdObject).setBase(value);
    }
    else {
      handleInvalidAttribute(se, attribute);
    }
  }
}
