/*
 * Supplies the pieces of Java source used to generate a serializer class for a simple-type bean,
 * naming the output class, its package and the template file to expand. Each public snake_case
 * method reads the bean descriptor held in current and returns a string fragment, such as the
 * deserializer class name, the XML type expression or the serializer base class. Char types are
 * singled out: they get no getContent method and a dedicated base serializer.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.internal.NameUtil;

/**
 * Generate the static serializer class for SimpleType objects
 */
public class SimpleTypeSerializerGenerator extends HelperGeneratorBase
  implements PlatformConstants
{
  private static final String TEMPLATE_FILE_NAME = "simpletype_serializer.j";
  
  public SimpleTypeSerializerGenerator(Getopt2 opts, 
    BindingConfiguration bc) {
    super(opts, bc);
  }
  
  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME; 
  }
  
  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getSerialzerClassName(bd, this.bindingConfig);
  }

  protected String getPackageName(BeanDescriptor bd) {
    return NameUtil.getPackageNameFromClass( 
      Utils.getSerialzerFullClassName( bd, this.bindingConfig) );
  }

  public String do_get_content_method()
    throws CodeGenerationException
  {
    //every type except char gets a getContent() method
    BeanDescriptor bd = current.getBeanDescriptor();
    // For char the fragment is the empty string, so nothing is emitted; any other type expands the
    // get_content_method production rule.
    if( Utils.isCharClass(bd.getJavaName()) ) {
      return "";      
    }
    return parse( getProductionRule( "get_content_method" ) ); 
  }

  public String deser_class()
    throws CodeGenerationException
  {    
    return Utils.getDeserialzerClassName( 
      current.getBeanDescriptor(), this.bindingConfig ); 
  }

  public String xml_type()
  {
    return Utils.getXmlNameCreate( current.getBeanDescriptor().getXmlName() );
  }

  public String base_class() 
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    String baseClass;
    //char gets special serializer
    if( Utils.isCharClass(bd.getJavaName()) ) {
      baseClass = Utils.CHAR_SERIALIZER.getName(); 
    } else {
      // Other types extend the runtime class of the stream serializer registered for the base
      // type's mapping entry; if that object is not a Serializer, the cast throws
      // ClassCastException.
      final weblogic.xml.schema.binding.TypeMappingEntry entry = Utils.getEntryForBase(getBaseDescriptor());
      baseClass = ((Serializer) entry.getSerializer().
        getSerializerAs("stream")).getClass().getName();
    }
    return baseClass;
  }
}
