/*
 * Fills an XSDElement from an element declaration. processNextElement peeks at the next event and,
 * for an anonymous complexType or simpleType or a key, keyref or unique constraint, creates the
 * model object and sets its parent. It then calls parseSubElement and attaches the result to the
 * element. processAttribute turns each declaration attribute into a typed value: qualified names,
 * value constraints, block and derivation sets, booleans and a form choice. Both methods cast
 * parent to XSDElement.
 */
package weblogic.xml.schema.model.parser.internal;

import java.util.List;

import weblogic.xml.schema.model.BlockSet;
import weblogic.xml.schema.model.DerivationSet;
import weblogic.xml.schema.model.FormChoice;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.ValueConstraint;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDKey;
import weblogic.xml.schema.model.XSDKeyref;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.XSDUnique;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

public class XSDElementParser extends XSDObjectParser {

  private static final boolean DEBUG = false;

  protected XSDElementParser(XSDParserBase base) {
    super(base);
  }

  protected boolean processNextElement(XSDObject parent,
                                       List prefixMappings,
                                       XSDSchema schema,
                                       XMLInputStream in)
          throws XMLStreamException, XSDException {
    // peek leaves the event in the stream for parseSubElement to read; non-start events fall
    // through and the method returns false.
    XMLEvent e = in.peek();
    if (e.getType() == XMLEvent.START_ELEMENT) {
      StartElement se = (StartElement) e;
      XMLName name = se.getName();
      if (SchemaTypes.COMPLEX_TYPE_ENAME.equals(name)) {
        XSDComplexType child = new XSDComplexType();
        child.setParent(parent);
        // The schema's target namespace is copied onto the anonymous type before parseSubElement
        // reads its content.
        child.setTargetNamespace(schema.getTargetNamespace());
        parseSubElement(parent, child, schema, in, prefixMappings);
        ((XSDElement)parent).setAnonymousType(child);
      } else if (SchemaTypes.SIMPLE_TYPE_ENAME.equals(name)) {
        // A nested simpleType goes to the same setAnonymousType setter as a complexType.
        XSDSimpleType child = new XSDSimpleType();
        child.setParent(parent);
        child.setTargetNamespace(schema.getTargetNamespace());
        parseSubElement(parent, child, schema, in, prefixMappings);
        ((XSDElement)parent).setAnonymousType(child);
      } else if (SchemaTypes.KEY_ENAME.equals(name)) {
        // key, keyref and unique are all added through addIdentityConstraint.
        XSDKey key = new XSDKey();
        key.setParent(parent);
        parseSubElement(parent, key, schema, in, prefixMappings);
        ((XSDElement)parent).addIdentityConstraint(key);
      } else if (SchemaTypes.KEYREF_ENAME.equals(name)) {
        XSDKeyref key = new XSDKeyref();
        key.setParent(parent);
        parseSubElement(parent, key, schema, in, prefixMappings);
        ((XSDElement)parent).addIdentityConstraint(key);
      } else if (SchemaTypes.UNIQUE_ENAME.equals(name)) {
        XSDUnique key = new XSDUnique();
        key.setParent(parent);
        parseSubElement(parent, key, schema, in, prefixMappings);
        ((XSDElement)parent).addIdentityConstraint(key);
      } else {
        // Any other child element name is passed to handleInvalidElement.
        handleInvalidElement(se);
      }
    }

    // Returns false on every branch.
    return false;
  }

  /**
   * Maps one attribute, matched by local name alone, onto the element; e is the start element
   * given to parseQName and to the error handlers.
   */
  protected void processAttribute(Attribute a,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement e)
      throws XSDException {

    String localName = a.getName().getLocalName();
    String value = a.getValue();
    if ("ref".equals(localName)) {
      // ref and type are turned into an XMLName by parseQName, with parent and e as context, while
      // substitutionGroup further down is stored as the raw string.
      XMLName name = ParserUtils.parseQName(value, parent, e);
      ((XSDElement)parent).setRef(name);
    } else if ("fixed".equals(localName)) {
      // fixed and default both build a ValueConstraint for the same setter, tagged FIXED or
      // DEFAULT, and keep the attribute text unparsed.
      ValueConstraint vc = new ValueConstraint(ValueConstraint.Type.FIXED, value);
      ((XSDElement) parent).setValueConstraint(vc);
    } else if ("default".equals(localName)) {
      ValueConstraint vc = new ValueConstraint(ValueConstraint.Type.DEFAULT, value);
      ((XSDElement)parent).setValueConstraint(vc);
    } else if ("block".equals(localName)) {
      // block on an element is read as a BlockSet, unlike final below, which uses DerivationSet; a
      // null result from either parse is reported as an invalid value.
      BlockSet set = BlockSet.fromXMLString(value);
      if (set == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDElement)parent).setBlock(set);
    } else if ("final".equals(localName)) {
      DerivationSet set = DerivationSet.fromXMLString(value);
      if (set == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDElement)parent).setFinal(set);
    } else if ("substitutionGroup".equals(localName)) {
      ((XSDElement)parent).setSubstitutionGroup(value);
    } else if ("abstract".equals(localName)) {
      // abstract and nillable use getXSDBoolean, which returns null for unreadable text and sends
      // it to handleInvalidAttributeValue.
      Boolean b = ParserUtils.getXSDBoolean(value);
      if (b == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDElement)parent).setAbstract(b);
    } else if ("form".equals(localName)) {
      // form is parsed with FormChoice.fromXMLString; null marks an unreadable value.
      FormChoice choice = FormChoice.fromXMLString(value);
      if (choice == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDElement)parent).setForm(choice);
    } else if ("nillable".equals(localName)) {
      Boolean b = ParserUtils.getXSDBoolean(value);
      if (b == null) {
        handleInvalidAttributeValue(e, a);
      }
      ((XSDElement)parent).setNillable(b);
    } else if ("type".equals(localName)) {
      XMLName name = ParserUtils.parseQName(value, parent, e);
      ((XSDElement)parent).setType(name);
    } else {
      // Any attribute name not listed above goes to handleInvalidAttribute.
      handleInvalidAttribute(e, a);
    }
  }

}
