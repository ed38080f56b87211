/*
 * Handles the namespace and processContents attributes shared by wildcard elements, writing them
 * to the XSDWildcard passed as parent. The class is abstract, so it is only used through
 * subclasses.
 */
package weblogic.xml.schema.model.parser.internal;

import weblogic.xml.schema.model.ProcessContents;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDWildcard;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;

public abstract class XSDWildcardParser extends XSDNoValidContentParser {
  private static final boolean DEBUG = false;
  protected XSDWildcardParser(XSDParserBase parser) { super(parser); }
  protected void processAttribute(Attribute att,
                                  XSDObject parent,
                                  XSDSchema schema,
                                  StartElement parentTag)
                           throws XSDException {
    String localName = att.getName().getLocalName();
    String value = att.getValue();
    // The namespace value is stored as the raw string, without splitting or prefix resolution.
    if ("namespace".equals(localName)) {
      ((XSDWildcard)parent).setNamespace(value);
    }
    else if ("processContents".equals(localName)) {
      // processContents text is converted to a ProcessContents value; a null result marks text
      // that fromXMLString does not recognise, which is reported through
      // handleInvalidAttributeValue.
      ProcessContents pc = ProcessContents.fromXMLString(value);
      if (pc == null)
        XSDObjectParser.handleInvalidAttributeValue(parentTag, att);
      ((XSDWildcard)parent).setProcessContents(pc);
    }
    else
      XSDObjectParser.handleInvalidAttribute(parentTag, att);
  } //end processAttribute()
} //end XSDWildcardParser
