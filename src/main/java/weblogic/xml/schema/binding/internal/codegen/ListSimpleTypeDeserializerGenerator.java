/*
 * Generates deserializers for list simple types from their own template, reusing the simple-type
 * deserializer fragments and adding the item deserializer and item class taken from the bean's
 * single element property.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.TypeMappingEntry;

public class ListSimpleTypeDeserializerGenerator
	extends SimpleTypeDeserializerGenerator
	implements PlatformConstants
{
	private static final String TEMPLATE_FILE_NAME = "list_simpletype_deserializer.j";
	
	public ListSimpleTypeDeserializerGenerator(Getopt2 opt, BindingConfiguration config)
	{
		super(opt, config);
	}
	
  protected String getTemplateFileName()
  {
    return TEMPLATE_FILE_NAME;
  }
  
  public String item_deserializer()
    throws CodeGenerationException
  {
    BeanDescriptor bd = getBaseDescriptor();
    //ARRAY: handle Xml primitive types
    TypeMappingEntry entry = Utils.getEntryForBase(bd);
    // When the item type has no registered mapping, the generated deserializer's class name is
    // used; otherwise the class of the registered stream deserializer is used.
    if (entry == null) {
      return Utils.getDeserialzerFullClassName(bd, bindingConfig);
    } else {
      Deserializer deser = (Deserializer)
      entry.getDeserializer().getDeserializerAs("stream");
      return deser.getClass().getName();
    }
  }

  public String item_class()
  {
    // getBaseDescriptor also makes the item property current.
    BeanDescriptor bd = getBaseDescriptor();
    return bd.getFullClassName();
  }  
}
