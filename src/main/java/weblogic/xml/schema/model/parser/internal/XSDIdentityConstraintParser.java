/*
 * Shared base for the key, keyref and unique parsers. It reads the selector and field children of
 * an identity constraint into an XSDIdentityConstraint, while subclasses supply processAttribute
 * for their own attributes.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDField;
import weblogic.xml.schema.model.XSDIdentityConstraint;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSelector;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public abstract class XSDIdentityConstraintParser extends XSDNoValidContentParser {

  private static final boolean DEBUG = false;


  protected XSDIdentityConstraintParser(XSDParserBase base) {
    super(base);
  }

  protected boolean processNextElement(XSDObject parent,
                                       List prefixMappings,
                                       XSDSchema schema,
                                       XMLInputStream in)
          throws XMLStreamException, XSDException {
    // peek leaves the start element in the stream for parseSubElement; non-start events are
    // ignored.
    XMLEvent e = in.peek();
    if (e.getType() == XMLEvent.START_ELEMENT) {
      StartElement se = (StartElement) e;
      XMLName name = se.getName();
      // A selector is stored through setSelector, while each field goes through addField.
      if (SchemaTypes.SELECTOR_ENAME.equals(name)) {
        XSDSelector child = new XSDSelector();
        child.setParent(parent);
        parseSubElement(parent, child, schema, in, prefixMappings);
        ((XSDIdentityConstraint)parent).setSelector(child);
      } else if (SchemaTypes.FIELD_ENAME.equals(name)) {
        XSDField child = new XSDField();
        child.setParent(parent);
        parseSubElement(parent, child, schema, in, prefixMappings);
        ((XSDIdentityConstraint)parent).addField(child);
      } else {
        handleInvalidElement(se);
      }
    }

    // Returns false on every branch.
    return false;
  }

}
