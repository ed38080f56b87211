/*
 * Generates the deserializer source for enum types by reusing EnumGenerator with its own template.
 * Both the output file and the generated class take Utils' deserializer name for the descriptor.
 * The base class comes from the stream deserializer registered for the base type.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Deserializer;

/**
 * This class is responsible for generating the deserializer for enum types.
 */
public class EnumDeserializerGenerator extends EnumGenerator
  implements PlatformConstants
{
  private static final boolean debug = true;
  private static final boolean verbose = true;
  private static final String TEMPLATE_FILE_NAME = "enum_deserializer.j";

  public EnumDeserializerGenerator(final Getopt2 getopt,
                                   final BindingConfiguration configuration) {
    super(getopt, configuration);
  }

  protected String getTemplateFileName()
  {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputFileName(final BeanDescriptor beanDescriptor) {
    return get_class_name(beanDescriptor) + ".java";
  }

  /**
   * Template callback naming the class for the descriptor currently being generated, matching the
   * output file name.
   */
  public String class_name() {
    return get_class_name(current.getBeanDescriptor());
  }

  private String get_class_name(final BeanDescriptor beanDescriptor) {
    return Utils.getDeserialzerClassName(beanDescriptor, bindingConfig);
  }

  /**
   * Looks up the base descriptor's mapping entry and returns the runtime class name of its
   * "stream" deserializer.
   */
  public String base_class() throws CodeGenerationException {
    final Deserializer deser = (Deserializer)
      Utils.getEntryForBase(getBaseDescriptor()).getDeserializer().
      getDeserializerAs("stream");
    return deser.getClass().getName();
  }
}
