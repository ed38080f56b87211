package weblogic.xml.schema.binding;

import java.io.IOException;

import weblogic.xml.schema.model.XSDException;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Builds a type mapping, and the classes and schemas behind it, from java
 * classes (java to schema) or from schemas (schema to java). The add and
 * process calls queue work; it runs when the mapping or the schemas are
 * asked for.
 */
public interface TypeMappingBuilder {

  /**
   * Holds the naming, package, output and code generation settings.
   */
  BindingConfiguration getBindingConfiguration() throws IOException;

  /** binds the classes, deriving a schema type for each */
  void addMapping(Class[] classes) throws BindingException;

  /** as addMapping(Class[]), also declaring a global element per class */
  void addMapping(Class[] classes, XMLName[] elementNames)
    throws BindingException;

  /** binds every type of every xsd:schema found in the stream */
  void processSchemas(XMLInputStream stream, String location)
    throws BindingException, IOException;

  /** binds the named types of the xsd:schema elements found in the stream */
  void processSchemaTypes(XMLInputStream stream, String location,
                          TypeDescriptor[] types)
    throws BindingException, IOException;

  /**
   * Runs any queued work, so binding errors from earlier add and process calls surface here.
   */
  TypeMapping getTypeMapping() throws BindingException;

  /** writes the schemas generated from java classes, one xsd:schema each */
  void writeGeneratedSchemas(XMLOutputStream out)
    throws BindingException, XMLStreamException;

  /** writes the schemas read by processSchemas, one xsd:schema each */
  void writeRegisteredSchemas(XMLOutputStream out)
    throws BindingException, XSDException, IOException;
}
