/*
 * Parses XSD files named on the command line and prints each schema as an indented tree, one line
 * per schema object. main opens each file and hands it to parseIt, which parses into a fresh
 * XSDSchema, turns on auto-resolve and calls dumpSchema. dumpSchema frames the output, and
 * walkType recurses through each object's annotation and children. For each object, walkType
 * collects the fields that its schema interfaces offer, such as base, primitive and referenced
 * types, and appends its attributes. dumpEvents prints raw parse events, and parseSpeedTest times
 * repeated parsing of one source.
 */
package weblogic.xml.schema.model.util;

import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;

import org.xml.sax.InputSource;

import weblogic.utils.Debug;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.schema.model.ContentType;
import weblogic.xml.schema.model.XSDAnnotation;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDBaseSimpleType;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDNamedObject;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDObjectIterator;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLName;

/**
 * show the contents of an XSDSchema as an indented tree of its objects,
 * one line per object with its names, resolved types and attributes.
 */
public final class XSDGenericDumper
{
  /**
   * Level 0 gives the schema line one dash, and each nesting level adds one more.
   */
  public static void dumpSchema(XSDSchema schema, PrintStream stream)
    throws XSDException
  {
    stream.println("============== BEGIN schema ==============");
    walkType(schema, 0, stream);
       stream.println("============== END   schema ==============");
  }

  /**
   * Prints each parse event with its class name.
   */
  private static void dumpEvents(Reader reader)
    throws Exception
  {
    InputSource sourceIn = new InputSource(reader);

    XMLInputStreamBase dstream = new XMLInputStreamBase();

    dstream.open(sourceIn);
    XMLEvent ev;
    while (dstream.hasNext()) {
      ev = dstream.next();
      // The runtime class name is printed with each event so that event kinds can be told apart.
      System.out.println("%% NEXT(" + ev.getClass().getName() + "):" + ev);
    }
  }

  private static void parseIt(Reader reader, String originUrl)
    throws Exception
  {
    XSDParserFactory factory = XSDParserFactory.newInstance();
    XSDParser parser = factory.createXSDParser();
    InputSource sourceIn = new InputSource(reader);

    XMLInputStreamBase dstream = new XMLInputStreamBase();

    dstream.open(sourceIn);

    XSDSchema schema = new XSDSchema(); 
    schema.setOriginUrl(originUrl);
    parser.parseSchema(dstream, schema);
    // Auto-resolve is switched on only after parsing, right before the dump looks up base,
    // primitive and referenced objects.
    schema.setAutoResolve(true);
    dumpSchema(schema, System.out);
  }

  private static void parseSpeedTest(Reader reader)
    throws Exception
  {
    XSDParserFactory factory = XSDParserFactory.newInstance();
    XSDParser parser = factory.createXSDParser();


    XSDSchema schema = null;
    System.out.println("============== BEGIN speed test ==============");
    long start = System.currentTimeMillis();
    // With 5000 trials, a total of 2500 ms is reported as 0.5 milliseconds per iteration.
    int trials = 5000;
    for (int i = 0; i < trials; i++) {
      schema = new XSDSchema();
      // The same reader is parsed again on every trial, so it must support reset back to the start
      // of the source.
      reader.reset();

      InputSource sourceIn = new InputSource(reader);
      XMLInputStreamBase dstream = new XMLInputStreamBase();
      dstream.open(sourceIn);
      parser.parseSchema(dstream, schema);

    }
    long end = System.currentTimeMillis();

    System.out.println("============== END   speed test ==============");
    long t = (end - start);
    System.out.println("milliseconds: " + t + " trials: " + trials);
    System.out.println("milliseconds PER iteration: " + (((double) t) /
						(double) trials));
    // Only the schema from the last trial is dumped.
    dumpSchema(schema, System.out);
  }

  private static String attributeToString(Attribute att)
  {
    XMLName name = att.getName();
    String val = att.getValue();
    return(" " + name.getQualifiedName() + "=" + "\"" + val + "\"");
  }


  public static void walkType(XSDObject type, int level, PrintStream out)
    throws XSDException
  {

    Debug.assertion(type != null);
    // The incremented level is passed to the annotation and to each child, so an object at depth n
    // gets n dashes.
    level++;
    for (int i = 0; i < level; i++) out.print("-");
    StringBuffer atts = new StringBuffer();
    atts.append("ATTRIBUTES:");
    // The flags follow the order XSDStartElement uses: prefixes are not trusted, namespace
    // declarations are left out and annotation attributes are kept.
    AttributeIterator ai =  type.getAttributeIterator(false, false, true);
    while (ai.hasNext()) {
      atts.append(" ");
      atts.append(attributeToString(ai.next()));
    }


    String name = null;
    if (type instanceof XSDNamedObject) {
      XSDNamedObject nt = (XSDNamedObject)type;
      name = nt.getXMLName().toString();
    }

    ContentType  contentType = null;
    String       baseTypeName = null;
    XSDAnyType   baseType = null;
    XMLName      primitiveName = null;
    XSDBaseSimpleType primitiveType = null;
    Boolean      isExtension = null;
    // Type fields are gathered only for XSDAnyType objects; simple types add a primitive type, and
    // complex types add content type and extension.
    if (type instanceof XSDAnyType) {
      XSDAnyType anyType = (XSDAnyType) type;
      baseType = anyType.getBaseTypeObject();
      if (baseType != null)
      {
        baseTypeName =
	  baseType.getXMLName().toString();
      }
      else
      {
	// A missing base type is reported through Debug, and BASE_TYPE is then left off the line.
	Debug.say("NULL BASE TYPE for " + type + " " + anyType.getXMLName());
      }

      if (type instanceof XSDBaseSimpleType) {
        XSDBaseSimpleType bst = (XSDBaseSimpleType) type;
        primitiveType = bst.getBasePrimitiveTypeObject();
	primitiveName = primitiveType.getXMLName();
      }

      if (type instanceof XSDComplexType) {
	XSDComplexType ct = (XSDComplexType) type;
	contentType = ct.getContentType();
	// The value is boxed so that null means the object is not a complex type and IS_EXTENSION is
	// omitted.
	isExtension = (ct.isExtension() ? Boolean.TRUE : Boolean.FALSE);
      }
    }

    String       refName = null;
    String       refTypeName = null;
    XSDElement    refElement = null;
    XSDAnyType   refType = null; 

    // The referenced element is looked up only when a ref is set, while the type object is always
    // asked for.
    if (type instanceof XSDElement) {
      XSDElement elem = (XSDElement) type;
      if (elem.getRef() != null) {
	refElement = elem.getRefObject();
      }
      refType = elem.getTypeObject();
      if (refElement != null) {
	refName = refElement.getXMLName().toString();
      }

      if (refType != null) {
	refTypeName = refType.getXMLName().toString();
      }

    }

    String refGroupName = null;

    if (type instanceof XSDModelGroupDefn) {
      XSDModelGroupDefn group = (XSDModelGroupDefn) type;
      if (group.getRef() != null) {
	refGroupName = group.getRefObject().getXMLName().toString();
      }
    }


    // Each field appears only when its value was found above, and the attributes follow a tab at
    // the end.
    out.println("XSDOBJ: " + type +
			  (name != null ? " NAME="+name: "") +
			  (baseType != null ? " BASE_TYPE=" + baseTypeName
	                           : "") +
			  (primitiveType != null ? " PRIM_TYPE=" +
			   primitiveName
			   : "") + 
			  (refElement != null ? " REF_TYPE=" + refName
			   : "") + 
			  (refGroupName != null ? " REF_GROUP=" + refGroupName
			   : "") + 
			  (refType != null ? " TYPE_TYPE=" + refTypeName
			   : "") + 
			  (contentType != null ? " CONTENT_TYPE=" + contentType
			   : "") + 
			  (isExtension != null ? " IS_EXTENSION=" + isExtension 
			   : "") + 
			  "\t" + atts);



    if (type instanceof XSDBaseSimpleType) {
      Debug.assertion(((XSDBaseSimpleType)type).getVariety() != null);
    }

   
    // The annotation is printed before the children, one level deeper than this object.
    XSDAnnotation annotation = type.getAnnotation();
    if (annotation != null) {
      XSDGenericDumper.walkType(annotation, level, out);
    }

    XSDObjectIterator itr = type.getChildren(true);
    if (itr != null) {
      while(itr.hasNext()) {
	walkType(itr.next(), level, out);
      }
    }
    

    level--;
  }

  public static void main (String args[])
    throws Exception
  {
    for (int i = 0; i < args.length; i++) {
      String filename = args[i];
      try {
	FileReader input = new FileReader(filename);
	try {
	  System.out.println("FILE: " + filename);
	  // The file URI becomes the schema's origin URL.
	  XSDGenericDumper.parseIt(input, new java.io.File(filename).toURI().toString());
	}
	finally {
	  input.close();
	}
      }
      catch (Exception e) {
	System.out.println("FAILURE for FILE: " + filename + " " + e);
	e.printStackTrace();
      }
    }

  }
}
