/*
 * Generates a codec for sequence beans, which wrap exactly one element property, from
 * sequence_codec.j. Conditional fragments such as do_complete_type and do_min_occurs either expand
 * a named production rule of the template or return empty text. Value fragments return literals
 * built from the bean and its element property. Fragments about the element go through getSeqProp,
 * which asserts the single element and makes it the current property.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.stream.XMLName;

public class SequenceCodecGenerator
	extends HelperGeneratorBase
	implements PlatformConstants
{
	private static final boolean DEBUG = false;
	private static final boolean VERBOSE = false;
	private static final String TEMPLATE_FILE_NAME = "sequence_codec.j";

  public SequenceCodecGenerator(Getopt2 opt, BindingConfiguration config)
  {
    super(opt, config);
  }

  protected String getOutputClassName(BeanDescriptor bean)
  {
    return Utils.getSequenceCodecClassName(bean, bindingConfig);
  }

	protected String getTemplateFileName()
	{
    return TEMPLATE_FILE_NAME;
	}

	/**
	 * Package is taken from Utils.getCodecFullClassName, not from the sequence codec name used for
	 * the class.
	 */
	protected String getPackageName(BeanDescriptor bean)
	{
    String codecPkg = Utils.getCodecFullClassName(bean, bindingConfig);
    return NameUtil.getPackageNameFromClass(codecPkg);
	}

  public String do_complete_type()
    throws CodeGenerationException
  {
    BeanDescriptor b = current.getBeanDescriptor();
    // The complete_type rule is expanded only for beans that are not complete types; complete
    // types get empty text.
    if (!b.isCompleteType()) {
      return parse(getProductionRule("complete_type"));
    } else {
      return "";
    }
  }

  public String do_write_xsi_type()
    throws CodeGenerationException
  {
    BeanDescriptor b = current.getBeanDescriptor();
    // Non-complete types also get the write_xsi_type_false rule.
    if (!b.isCompleteType()) {
      return parse(getProductionRule("write_xsi_type_false"));
    } else {
      return "";
    }
  }

  public String do_min_occurs()
    throws CodeGenerationException
  {
    BeanDescriptor b = current.getBeanDescriptor();
    // The min_occurs rule is expanded only when minOccurs differs from the schema default of 1,
    // e.g. minOccurs 0.
    if (b.getMinOccurs() != 1) {
      return parse(getProductionRule("min_occurs"));
    } else {
      return "";
    }
  }

  public String min_occurs_val()
    throws CodeGenerationException
  {
    BeanDescriptor b = current.getBeanDescriptor();
    StringBuffer buf = new StringBuffer();
    // Emitted as a long literal, e.g. minOccurs 0 gives 0L.
    buf.append(b.getMinOccurs()).append("L");
    return buf.toString();
  }

  public String do_max_occurs()
    throws CodeGenerationException
  {
    BeanDescriptor b = current.getBeanDescriptor();
    // Same test for maxOccurs; a value of 1 emits nothing.
    if (b.getMaxOccurs() != 1) {
      return parse(getProductionRule("max_occurs"));
    } else {
      return "";
    }
  }

  public String max_occurs_val()
    throws CodeGenerationException
  {
    BeanDescriptor b = current.getBeanDescriptor();
    StringBuffer buf = new StringBuffer();
    // Long literal of maxOccurs, e.g. 5 gives 5L.
    buf.append(b.getMaxOccurs()).append("L");
    return buf.toString();
  }

  public String is_form_qualified()
  {
    BeanProperty seqProp = getSeqProp();
    // String concatenation turns the flag into the text true or false.
    return "" + seqProp.isFormQualified();
  }

  public String xml_type()
  {
    // Emits an ElementFactory.createXMLName call for the bean's own XML name, with namespace,
    // local name and prefix in that order, each passed through quote.
    XMLName xmlName = current.getBeanDescriptor().getXmlName();
    String prefix = xmlName.getPrefix();
    String uri = xmlName.getNamespaceUri();
    String name = xmlName.getLocalName();
    StringBuffer xmlTypeBuf = new StringBuffer();
    xmlTypeBuf.append("weblogic.xml.stream.ElementFactory.createXMLName(")
      .append(quote(uri)).append(",")
      .append(quote(name)).append(",")
      .append(quote(prefix)).append(")");
    return xmlTypeBuf.toString();      
  }

  public String element_xml_type()
  {
    // Same call shape as xml_type, but for the schema type of the element property.
    XMLName xmlName = getSeqProp().getXmlType();
    String xmlPrefix = xmlName.getPrefix();    
    String xmlNameuri = xmlName.getNamespaceUri();
    String xmlNameLocalName = xmlName.getLocalName();
    StringBuffer qnameBuf = new StringBuffer();
    qnameBuf.append("weblogic.xml.stream.ElementFactory.createXMLName(")
      .append(quote(xmlNameuri)).append(",")
      .append(quote(xmlNameLocalName)).append(",")
      .append(quote(xmlPrefix)).append(")");
    return qnameBuf.toString();
  }


  public String element_xml_name()
  {
    // Same call shape again, for the element property's own name rather than its type.
    XMLName xmlName = getSeqProp().getXmlName();
    String prefix = xmlName.getPrefix();    
    String uri = xmlName.getNamespaceUri();
    String name = xmlName.getLocalName();
    StringBuffer xmlNameBuf = new StringBuffer();
    xmlNameBuf.append("weblogic.xml.stream.ElementFactory.createXMLName(")
      .append(quote(uri)).append(",")
      .append(quote(name)).append(",")
      .append(quote(prefix)).append(")");
    return xmlNameBuf.toString();
  }
  
  public String element_class()
  {
    // Appends .class to the ArrayUtils.getArrayDeclString form of the element type's full class
    // name, giving a class literal.
    BeanDescriptor bd = getSeqProp().getType();
    String definedClassType = bd.getFullClassName();
    return ArrayUtils.getArrayDeclString(definedClassType)
      + ".class";
  }

  /**
   * Asserts exactly one element property and makes it current, so property fragments such as
   * prop_name refer to it.
   */
  protected BeanProperty getSeqProp()
  {
    BeanDescriptor desc = current.getBeanDescriptor();
    Debug.assertion(desc.getElementCount() == 1, "BD=" + desc);
    BeanProperty prop =
      (BeanProperty) desc.getElementProperties().next();
    current.setCurrProp(prop);
    return prop;
  }

  public String idx_obj()
    throws CodeGenerationException
  {
    BeanDescriptor desc =  current.getBeanDescriptor();
    Debug.assertion(desc.getElementCount() == 1);
    BeanProperty prop = (BeanProperty)
      desc.getElementProperties().next();
    // Primitive elements are boxed, e.g. an int element gives new Integer(arr_obj[index]); other
    // types return arr_obj[index] unchanged, so the surrounding generated code must declare
    // arr_obj and index.
    if (prop.isPrimitive()) {
      String className = getWrapperClass(prop.getType().getJavaName());
      return "new " + className + "("  + "arr_obj[index]" + ")";
    } else {
      return "arr_obj[index]";
    }
  }

  /**
   * Any name not listed raises an AssertionError.
   */
  protected String getWrapperClass(String typeName)
  {
    // Compares against each primitive's Class.getName(), which is its keyword, e.g.
    // int.class.getName() is int.
    if (int.class.getName().equals(typeName)) {
      return "Integer";
    } else if (short.class.getName().equals(typeName)) {
      return "Short";
    } else if (long.class.getName().equals(typeName)) {
      return "Long";
    } else if (float.class.getName().equals(typeName)) {
      return "Float";
    } else if (double.class.getName().equals(typeName)) {
      return "Double";
    } else if (byte.class.getName().equals(typeName)) {
      return "Byte";
    } else if (char.class.getName().equals(typeName)) {
      return "Character";
    } else if (boolean.class.getName().equals(typeName)) {
      return "Boolean";
    } else {
      throw new weblogic.utils.AssertionError("primitive type: " + typeName + " UNIMP!");
    }
  }
}
