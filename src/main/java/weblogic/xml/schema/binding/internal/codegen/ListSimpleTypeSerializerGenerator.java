/*
 * Generates serializers for list simple types from their own template, adding the list type's name
 * arguments and the serializer class for its single item property.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.XMLName;

public class ListSimpleTypeSerializerGenerator
  extends SimpleTypeSerializerGenerator
  implements PlatformConstants
{
  private static final String TEMPLATE_FILE_NAME = "list_simpletype_serializer.j";

  public ListSimpleTypeSerializerGenerator(Getopt2 opt, BindingConfiguration config)
  {
    super(opt, config);
  }

  protected String getTemplateFileName()
  {
    return TEMPLATE_FILE_NAME;
  }

  public String xml_type_args()
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    XMLName xmlName = bd.getXmlName();
    String uri = xmlName.getNamespaceUri();
    String localName = xmlName.getLocalName();

    // Produces two quoted arguments, e.g. namespace urn:x and local name ids give "urn:x" , "ids";
    // a null namespace becomes null.
    return quote(uri) + " , " + quote(localName);
  }

  public String item_serializer()
    throws CodeGenerationException
  {
    BeanDescriptor bd = getBaseDescriptor();
    //ARRAY: handle Xml primitive types
    TypeMappingEntry entry = Utils.getEntryForBase(bd);
    // Items with no registered mapping use the generated serializer's class name; mapped items use
    // the class of the registered stream serializer.
    if (entry == null) {
      return Utils.getSerialzerFullClassName(bd, bindingConfig);
    } else {
      Serializer ser = (Serializer)
        entry.getSerializer().getSerializerAs("stream");
      return ser.getClass().getName();
    }
  }
}
