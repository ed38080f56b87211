/*
 * Fills an XSDList from a list element. processNextElement handles a nested simpleType child by
 * creating it, setting its parent and passing it to parseSubElement before storing it with
 * setSimpleType. processAttribute turns itemType into a qualified name with
 * ParserUtils.parseQName. Any other child element or attribute is passed to the matching
 * invalid-input handler.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDList;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDListParser extends XSDObjectParser {

  private static final boolean DEBUG = false;

  protected XSDListParser(XSDParserBase base) {
    super(base);
  }

  protected boolean processNextElement(XSDObject parent,
                                       List prefixMappings,
                                       XSDSchema schema,
                                       XMLInputStream in)
          throws XMLStreamException, XSDException {
    // peek leaves the start element for parseSubElement; events of other types are skipped, and
    // the method always returns false.
    XMLEvent e = in.peek();
    if (e.getType() == XMLEvent.START_ELEMENT) {
      StartElement se = (StartElement) e;
      XMLName name = se.getName();
      if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(name)) {
        // Unlike the anonymous types in XSDElementParser, this nested simple type gets no target
        // namespace before it is parsed.
        XSDSimpleType obj = new XSDSimpleType();
        obj.setParent(parent);
        parseSubElement(parent, obj, schema, in, prefixMappings);
        ((XSDList)parent).setSimpleType(obj);
      } else {
        handleInvalidElement(se);
      }
    }

    return false;
  }

  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
          throws XSDException {
    String localName = a.getName().getLocalName();
    // itemType is matched by local name only and parsed with parent and e as context.
    if ("itemType".equals(localName)) {
      XMLName name = ParserUtils.parseQName(a.getValue(), parent, e);
      ((XSDList)parent).setItemType(name);
    } else {
      handleInvalidAttribute(e, a);
    }
  }

}
