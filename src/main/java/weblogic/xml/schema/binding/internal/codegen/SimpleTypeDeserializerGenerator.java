/*
 * Generates a deserializer for each simple type bean except char types, from
 * simpletype_deserializer.j. Each output gets a fresh buffer in prepare. validate_body hands that
 * buffer to FacetGeneratorUtils together with the bean, and do_statics returns whatever the buffer
 * holds when it is called. base_class picks the registered stream deserializer of the single
 * wrapped base type, and the whitespace fragment expands its template rule only when the bean's
 * facets include a whitespace facet.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDWhitespaceFacet;

public class SimpleTypeDeserializerGenerator
	extends HelperGeneratorBase
	implements PlatformConstants
{
  private static final String TEMPLATE_FILE_NAME = "simpletype_deserializer.j";

	public SimpleTypeDeserializerGenerator(Getopt2 opt,
                                         BindingConfiguration config)
	{
    super(opt, config);
	}

	protected void prepare(CodeGenerator.Output output)
	{
    super.prepare(output);
		// A new buffer per output keeps one bean's accumulated text out of the next file.
		current.setBuf(new StringBuffer(0x100));
	}

	protected String getTemplateFileName()
	{
    return TEMPLATE_FILE_NAME;
	}

	protected boolean acceptInput(BeanDescriptor bean)
	{
		// Char-class beans get no generated deserializer.
		if (Utils.isCharClass((bean.getJavaName()))) {
			return false;
		}
		return true;
	}

	protected String getOutputClassName(BeanDescriptor bean)
	{
    return Utils.getDeserialzerClassName(bean, bindingConfig);
	}

	protected String getPackageName(BeanDescriptor bd)
	{
    String deserClass = Utils.getDeserialzerFullClassName(bd, bindingConfig);
    return NameUtil.getPackageNameFromClass(deserClass);
	}

  public String base_class()
    throws CodeGenerationException
  {
    // Char classes map straight to Utils.CHAR_DESERIALIZER without consulting the type mapping.
    if (Utils.isCharClass(current.getBeanDescriptor().getJavaName())) {
      return Utils.CHAR_DESERIALIZER.getName();
    }
    // Otherwise the bean must wrap one element whose base type has a registered mapping; the class
    // of its stream deserializer becomes the base class.
    TypeMappingEntry entry = Utils.getEntryForBase(getBaseDescriptor());
    Deserializer deser = (Deserializer)
      entry.getDeserializer().getDeserializerAs("stream");
    return deser.getClass().getName();
  }

  public String obj_type()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    String baseClass = bd.getJavaName();
    // Primitive bean types are replaced by their wrapper class name from BeanCodecGenerator.
    if (bd.isPrimitive()) {
      return BeanCodecGenerator.getWrapperClass(baseClass);
    } else {
      return baseClass;
    }
  }

  public String do_statics()
  {
    // The result depends on call order: it holds only text appended before this call, such as
    // anything written during validate_body.
    return current.getBuf().toString();
  }

  public String validate_body()
    throws CodeGenerationException
  {
    return FacetGeneratorUtils.validate_body(current.getBuf(),
                                             current.getBeanDescriptor());
  }

  public String whitespace_facet_string()
    throws CodeGenerationException
  {
    return FacetGeneratorUtils.whitespace_facet_string(current.getBeanDescriptor());
  }

  public String do_whitespace_method()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    // Beans without facets skip the lookup entirely.
    if (!bd.hasFacets()) {
      return "";
    }

    // If the facet list holds no whitespace facet, no whitespace method is generated.
    XSDWhitespaceFacet f = (XSDWhitespaceFacet)
      bd.getFacets().get(XSDFacet.WHITESPACE);
    if (f == null) {
      return "";
    }

    return parse(getProductionRule("whitespace_method"));
  }
}
