package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.tools.build.WSDL2Java;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.xmlnode.XMLNode;

/**
 * A converter which, given a WSDL file, generates java classes for the schema types
 * referenced by the parts of its messages.
 * 
 */
public class WSDL2JavaImpl implements WSDL2Java 
{
  private String wsdlUrl;
  private InputStream initTypeMapping;
  private File destDir;
  private String packageName;
  private String packageBase;
  private String exceptionPackageName;
  private boolean keepGenerated = true;
  private boolean generatePublicFields = false;
  private String compiler;
  private String compilerClasspath;
  private BuildLogger logger;
  private Set interestedSchemas;
  private XMLNode wsdlNode;
  private TypeMapping typeMapping;
  private boolean writeTypesFile = true;
  
  // public method
  public void setWsdlUrl(String wsdlUrl) {
    this.wsdlUrl = wsdlUrl;
  }

  public void setDestDir(File destDir) {
    this.destDir = destDir;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setPackageBase(String packageBase) {
    this.packageBase = packageBase;
  }

  public void setExceptionPackageName(String exceptionPackageName) {
    this.exceptionPackageName = exceptionPackageName;
  }

  public void setKeepGenerated(boolean b) {
    this.keepGenerated = b;
  }

  public void setGeneratePublicFields(boolean b) {
    this.generatePublicFields = b;
  }

  public void setInitTypeMapping(InputStream is) {
    this.initTypeMapping = is;
  }

  public void setDoCompile(boolean b) {
    // ignored
  }

  public void setCompiler(String compiler) {
    this.compiler = compiler;
  }

  public void setCompilerClasspath(String classpath) {
    this.compilerClasspath = classpath;
  }

  public void setLogger(BuildLogger l) {
    this.logger = l;
  }
  
  // package methods
  void setWsdlNode(XMLNode n) {
    this.wsdlNode = n;
  }
  
  TypeMapping getTypeMapping() {
    return this.typeMapping;
  }
  
  // if we only want to generate the java files but not the types file.
  void setWriteTypesFile(boolean writeTypesFile) {
    this.writeTypesFile = writeTypesFile;
  }

  public boolean run() throws WSBuildException {
    validateParameters();

    // A node supplied through setWsdlNode is used as is and the URL is not read again, but wsdlUrl
    // is still required by validateParameters and is passed on as the schema URL. A node read
    // from the URL is kept for this run only, so a later run reads the URL set then.
    XMLNode node = this.wsdlNode;
    if (node == null) {
      try {
        node = Utils.getWSDLNode(wsdlUrl);
      } catch (IOException e) {
        throw new WSBuildException(e);
      }
    }

    // Rebuilt on every run so that descriptors from an earlier WSDL never carry over into this
    // conversion.
    this.interestedSchemas = new HashSet();
    this.findInterestedSchemas(node);
    
    Schema2JavaImpl s2j = new Schema2JavaImpl();
    s2j.setSchemaStream(node.stream());
    s2j.setSchemaURL(wsdlUrl);
    s2j.setDestDir(this.destDir);
    s2j.setPackageName(this.packageName);
    s2j.setPackageBase(this.packageBase);
    
    s2j.setInterestedSchemas(this.interestedSchemas);
    s2j.setWriteTypesFile(this.writeTypesFile);
    
    s2j.setKeepGenerated(keepGenerated);
    s2j.setGeneratePublicFields(generatePublicFields);
    
    s2j.setCompiler(compiler);
    s2j.setCompilerClasspath(compilerClasspath);
    
    s2j.setLogger(logger);
    
    // do the actual conversion
    s2j.setInitTypeMapping(initTypeMapping);
    s2j.run();
    
    // Only set after a run completes, so getTypeMapping returns null before the first run.
    this.typeMapping = s2j.getTypeMapping(); 
    return true;
  }
    
  private void validateParameters() {
    // Defaulted here because findInterestedSchemas logs unconditionally.
    if (logger == null) {
      logger = new DefaultBuildLogger();
    }
    
    if (wsdlUrl == null) {
      throw new weblogic.utils.AssertionError("WsdlUrl can't be null");
    }
    
    if (compilerClasspath == null) {
      compilerClasspath = Utils.getCompilerClasspath();
    }
    
    if (exceptionPackageName == null) {
      exceptionPackageName = "";
    }
    
    // Normalised so it can be prefixed directly to a message name: "com.foo" becomes "com.foo.",
    // giving "com.foo.MyFault"; an empty value leaves the bare message name.
    if (!"".equals(exceptionPackageName)) {
      if (!exceptionPackageName.endsWith(".")) {
        exceptionPackageName = exceptionPackageName+".";
      }
    }
  }
  
  /**
   * Caller should have given us the node version of the WSDL.
   * Here we will find out the "toplevel" schemas we want to generate.
   */
  private void findInterestedSchemas(XMLNode wsdl) throws WSBuildException {
    // find out all the messages that are used by the faults
    String nsUri = "http://schemas.xmlsoap.org/wsdl/";
    // Holds local names only, so a fault referring to "tns:MyFault" matches every message named
    // "MyFault", whatever its namespace.
    Set faultMessageNames = new HashSet();
    for (Iterator _portType = wsdl.getChildren("portType", nsUri); _portType.hasNext(); ) {
      XMLNode portType = (XMLNode) _portType.next();
      for (Iterator _operation = portType.getChildren("operation", nsUri); _operation.hasNext(); ) {
        XMLNode operation = (XMLNode) _operation.next();
        for (Iterator _fault = operation.getChildren("fault", nsUri); _fault.hasNext(); ) {
          XMLNode fault = (XMLNode) _fault.next();
          // we expect to have inherited namespace
          fault.inheritNamespace();
          String faultMessage = fault.getAttribute("message", null);
          if (faultMessage != null) {
            // just want the localName
            faultMessageNames.add(string2XMLName(fault, faultMessage).getLocalName());
          }
        }
      }
    }
    
    // now find out whether a particular message is a fault or not
    for (Iterator _message = wsdl.getChildren("message", nsUri); _message.hasNext(); ) {
      XMLNode message = (XMLNode) _message.next();
      String messageName = message.getAttribute("name", null);
      XMLNode part = null;
      // A message without a name attribute never matches, since no null is ever added to the set,
      // and is treated as a non-fault message.
      if (faultMessageNames.contains(messageName)) {
        // then we are looking for an exception, only use the first part always
        Iterator _part = message.getChildren("part", nsUri);
        // A fault message with no parts adds no descriptor.
        if (_part.hasNext()) {
          part = (XMLNode) _part.next();
          // we expect to have inherited namespace
          part.inheritNamespace();
          String elementName = part.getAttribute("element", null);
          String typeName = part.getAttribute("type", null);
          // When a part has both attributes, "element" wins; a part with neither is skipped.
          if (elementName != null) {
            XMLName xmlname = string2XMLName(part, elementName);
            // The second constructor argument is true only for fault parts, the third only for
            // element references.
            TypeDescriptor t = new TypeDescriptor(xmlname, true, true);
            // Example: exception package "com.foo." and message "MyFault" give the Java name
            // "com.foo.MyFault".
            t.setJavaName(exceptionPackageName+messageName);
            t.setPropertyName(part.getName().getLocalName());
            interestedSchemas.add(t);
          } else if (typeName != null) {
            XMLName xmlname = string2XMLName(part, typeName);
            TypeDescriptor t = new TypeDescriptor(xmlname, true, false);
            t.setJavaName(exceptionPackageName+messageName);
            t.setPropertyName(part.getName().getLocalName());
            interestedSchemas.add(t);
          }
        }
      } else {
        // every part of a non-fault message is of interest
        for (Iterator _part = message.getChildren("part", nsUri); _part.hasNext(); ) {
          part = (XMLNode) _part.next();
          // we expect to have inherited namespace
          part.inheritNamespace();
          String elementName = part.getAttribute("element", null);
          String typeName = part.getAttribute("type", null);
          if (elementName != null) {
            XMLName xmlname = string2XMLName(part, elementName);
            interestedSchemas.add(new TypeDescriptor(xmlname, false, true));
          } else if (typeName != null) {
            XMLName xmlname = string2XMLName(part, typeName);
            interestedSchemas.add(new TypeDescriptor(xmlname, false, false));
          }
        }
      }
    }
    logger.logVerbose("Got schemas "+interestedSchemas);
  }

  private XMLName string2XMLName(XMLNode node, String qname) throws WSBuildException {
    int idx = qname.indexOf(':');
    // An unprefixed name gets no namespace at all; a default namespace declaration in scope is not
    // applied.
    if (idx == -1) {
      return ElementFactory.createXMLName(qname);
    }
    String prefix = qname.substring(0, idx);
    String localpart = qname.substring(idx+1);
    String ns = node.getNamespaceURI(prefix);
    // Every prefix must be declared on the node or, after inheritNamespace, on an ancestor;
    // otherwise the whole run fails.
    if (ns == null) {
      throw new WSBuildException("Prefix \""+prefix+"\" from "+" \""+qname+"\" is not defined.");
    } else {
      return ElementFactory.createXMLName(ns, localpart);
    }
  }
}
