/*
 * Turns a list of bean descriptors into one generated Java source per accepted bean, leaving the
 * template name and output class name to subclasses. outputs wraps each bean that passes
 * acceptInput in a HelperOutput carrying its package, template and file name. prepare then stores
 * that output in current, which the fragment methods read, so it must run for an output before any
 * of that output's fragments are requested. Fragments about a property read the property last
 * stored with setCurrProp, which property_statics, getBaseDescriptor and subclasses set as a side
 * effect.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.stream.XMLName;

public abstract class HelperGeneratorBase
	extends CodeGenerator
	implements PlatformConstants
{
	private static final boolean debug = true;
	private static final boolean verbose = false;

	/**
	 * Output being generated right now; only prepare assigns it, and the fragment methods below
	 * read it.
	 */
	protected HelperOutput current;
	protected BindingConfiguration bindingConfig;

	private static final String OUTPUT_EXT = ".java";
	private static final String STATIC_PREFIX = "_wl_";

	public HelperGeneratorBase(Getopt2 opt,
														 BindingConfiguration config)
	{
		super(opt);
		this.bindingConfig = config;
		setRootDirectoryName(bindingConfig.getBeanOutputDirectory());
	}

	protected abstract String getTemplateFileName();
	protected abstract String getOutputClassName(BeanDescriptor bean);

	/**
	 * Class name plus extension, e.g. an output class named FooHolder gives FooHolder.java.
	 */
	protected final String getOutputFileName(BeanDescriptor bean)
	{
    StringBuffer buf = new StringBuffer();
    buf.append(getOutputClassName(bean));
    buf.append(OUTPUT_EXT);
    return buf.toString();
	}

	/**
	 * Keeps input order; rejected beans get no output, so an empty or fully rejected list yields
	 * an empty enumeration.
	 */
	public Enumeration outputs(List beans)
		throws Exception
	{
    Vector outputs = new Vector(beans.size());

    for (Iterator itr = beans.iterator(); itr.hasNext();) {
      BeanDescriptor bean = (BeanDescriptor) itr.next();
      if (acceptInput(bean)) {
        outputs.add(new HelperOutput(getPackageName(bean), bean, getTemplateFileName(),
                                     getOutputFileName(bean)));
			}
    }
    return outputs.elements();
	}

	/**
	 * Default accepts every bean; subclasses override this to skip kinds they do not generate.
	 */
	protected boolean acceptInput(BeanDescriptor bean)
	{
    return true;
	}

	/**
	 * The cast assumes the output came from outputs(), so any other Output type fails with
	 * ClassCastException.
	 */
	protected void prepare(CodeGenerator.Output output)
	{
    this.current = (HelperOutput) output;
	}

	protected String getPackageName(BeanDescriptor bean)
	{
    String pkg = Utils.getGendPackageName(bean, bindingConfig);
    Debug.say("getPackageName=" + pkg + " for " + bean);
    String packageBase = bindingConfig.getPackageBase();
    // Only logs when the package begins with the base repeated twice, e.g. base a.b and package
    // a.b.a.b.types; the package is returned unchanged either way.
    if (pkg.startsWith(packageBase + "." + packageBase)) {
      Debug.say("WARNING: package error? pkg=" + pkg + " for " + bean);
    }
    return pkg;
	}

	/**
	 * Per-bean generation state: the bean, the property being emitted, and a text buffer that
	 * stays null unless a subclass installs one through setBuf.
	 */
	public static class HelperOutput
		extends Output
		implements PlatformConstants
	{
		private BeanDescriptor bean;
		private BeanProperty currProp;
    private String pkg;
    private StringBuffer buf;

		public HelperOutput(String pkg, BeanDescriptor bean, String templateFileName,
                        String outputFileName)
		{
      this.bean = bean;
      this.pkg = pkg;
      setPackage(pkg);
      setOutputFile(outputFileName);
      setTemplate(templateFileName);
		}

		BeanDescriptor getBeanDescriptor()
		{
			return bean;
		}

		String getJavaType()
		{
			return bean.getClassName();
		}

		BeanProperty getCurrProp()
		{
			return currProp;
		}

		void setCurrProp(BeanProperty prop)
		{
			this.currProp = prop;
		}

    public StringBuffer getBuf()
    {
      return buf;
    }

    public void setBuf(StringBuffer buffer)
    {
      buf = buffer;
    }
	}

	/**
	 * Emits a comment line and one static XMLName field named by static_bean_name, built from the
	 * bean's namespace, local name and prefix; null parts become the bare literal null through
	 * quote.
	 */
	public String bean_statics()
	{
    StringBuffer sb = new StringBuffer(0x200);
    BeanDescriptor bean = current.getBeanDescriptor();
    XMLName beanName = bean.getXmlName();
    sb.append("//bean_desc ").append(bean).append(EOL);
    sb.append("private static final XMLName ").append(static_bean_name()).append(" = new ExpName(")
      .append(quote(beanName.getNamespaceUri())).append(",")
      .append(quote(beanName.getLocalName())).append(",")
      .append(quote(beanName.getPrefix())).append(");");
    sb.append(EOL);
    return sb.toString();
	}

	public String property_statics()
      throws CodeGenerationException
	{
    try {
      StringBuffer sb = new StringBuffer(0x200);
      BeanDescriptor bean = current.getBeanDescriptor();
      Iterator itr = bean.getProperties();

      for (; itr.hasNext();) {
        BeanProperty property = (BeanProperty) itr.next();
        // Setting the current property first is what makes static_prop_name and static_prop_type
        // name this property; after the loop the last property stays current.
        current.setCurrProp(property);
        XMLName propName = property.getXmlName();
        Debug.assertion(propName != null, "null name for bp: " + property);

        XMLName propType = property.getXmlType();
        Debug.assertion(propType != null, "null type for bp: " + property);
        // Types found in XSDTypeMappingBuilder.builtinTypes reuse the constant text stored there
        // instead of building a new ExpName from namespace, local name and prefix.
        String builtinConstant = (String) XSDTypeMappingBuilder.builtinTypes.get(propType);

        sb.append("//property ").append(property).append(EOL);
        sb.append("private static final XMLName ").append(static_prop_name()).append(" = new ExpName(")
          .append(quote(propName.getNamespaceUri())).append(",")
          .append(quote(propName.getLocalName())).append(",")
          .append(quote(propName.getPrefix())).append(");");
        sb.append(EOL);
        if (builtinConstant == null) {
          sb.append("private static final XMLName ").append(static_prop_type()).append(" = new ExpName(")
            .append(quote(propType.getNamespaceUri())).append(",")
            .append(quote(propType.getLocalName())).append(",")
            .append(quote(propType.getPrefix())).append(");");
        } else {
          sb.append("private static final XMLName ").append(static_prop_type()).append(" = ")
            .append(builtinConstant)
            .append(";");
        }
        sb.append(EOL);
      }
      return sb.toString();
    } catch (Throwable t) {
      t.printStackTrace();
      throw new CodeGenerationException(t);
    }
	}

	/**
	 * Prefix plus the bean's class name, e.g. class Address gives _wl_Address.
	 */
	public String static_bean_name()
	{
    StringBuffer sb = new StringBuffer(0x40);
    BeanDescriptor bean = current.getBeanDescriptor();
    sb.append(STATIC_PREFIX).append(bean.getClassName());
    return sb.toString();
	}

  public String static_prop_name()
  {
    return STATIC_PREFIX + prop_name();
  }

  /**
   * For property city this yields _wl_city_TYPE, paired with _wl_city from static_prop_name.
   */
  public String static_prop_type()
  {
	  return STATIC_PREFIX + prop_name() + "_TYPE";
  }

  /**
   * Wraps the value in double quotes to form a Java string literal, e.g. urn:a becomes "urn:a";
   * null gives the unquoted text null.
   */
  protected static String quote(String s)
	{
    if (s == null) return "null";
    return "\"" + s + "\"";
	}

	/**
	 * Array beans pass their full class name through ArrayUtils.getArrayDeclString; other beans
	 * use the full class name as is.
	 */
	public String object_type()
	{
    BeanDescriptor bd = current.getBeanDescriptor();
    if (bd.isArray()) {
      return ArrayUtils.getArrayDeclString(bd.getFullClassName());
    } else {
      return bd.getFullClassName();
    }
  }

  public String initial_comment()
	{
    BeanDescriptor bd = current.getBeanDescriptor();
    StringBuffer sb = new StringBuffer();
    sb.append("// original type: ").append(bd.getXmlName());
    return sb.toString();
	}

	/**
	 * A null or empty package yields no package statement, which leaves the generated class in the
	 * default package.
	 */
	public String generator_package_decl()
	{
    String pkg = current.getPackage();
    if (pkg != null && pkg.length() > 0) {
      return "package " + current.getPackage() + ";";
    } else {
      return "";
    }
	}

	public String generator_class()
	{
    return current.getJavaType();
	}

	public String extends_super_class()
	{
    return "";
	}

	/**
	 * Requires a current property and describes its Java and schema facets as comment lines in the
	 * generated source.
	 */
	public String curr_attribute_comment()
	{
    BeanProperty curr = current.getCurrProp();
    StringBuffer sb = new StringBuffer();
    sb.append("  //package name = ").append(curr.getPackageName());
    sb.append(EOL);
    sb.append("  //class   name = ").append(curr.getClassName());
    sb.append(EOL);
    sb.append("  //java    type = ").append(curr.getType().getJavaName());
    sb.append(EOL);
    sb.append("  //schema  name = ").append(curr.getXmlName());
    sb.append(EOL);
    sb.append("  //schema  type = ").append(curr.getXmlType());
    sb.append(EOL);
    sb.append("  //array: ").append(curr.isArray()).append(" primitive: ").append(curr.isPrimitive())
      .append("  attribute: ").append(curr.isXmlAttribute()).append("  formQualified: ").append(curr.isFormQualified());
    sb.append(EOL);
    return sb.toString();
	}

	public String curr_element_comment()
	{
    return curr_attribute_comment();
	}

	public String curr_attribute_name()
	{
    return current.getCurrProp().getName();
	}

	public String curr_att_xmltype()
	{
    BeanProperty curr = current.getCurrProp();
    return "";
	}

	public String curr_element_name()
	{
    return current.getCurrProp().getName();
	}

	/**
	 * Reads the current property, so one must have been set first, e.g. by property_statics or
	 * getBaseDescriptor.
	 */
	public String prop_name()
	{
    return current.getCurrProp().getName();
	}

	public String prop_java_type()
	{
    return Utils.getNormalizedClassName(current.getBeanDescriptor(), current.getCurrProp());
	}

	public String prop_setter()
	{
    return current.getCurrProp().getSetter();
	}

	public String prop_getter()
	{
    return current.getCurrProp().getGetter();
	}

	public String generator_interface()
	{
    return current.getJavaType();
	}

	public String class_name()
	{
    return getOutputClassName(current.getBeanDescriptor());
	}

	/**
	 * Treats the bean as a wrapper with exactly one element property: it asserts that count, makes
	 * the property current for later property fragments and returns the property's type as the
	 * base descriptor.
	 */
	protected BeanDescriptor getBaseDescriptor()
	{
		BeanDescriptor desc = current.getBeanDescriptor();
		Debug.assertion(desc.getElementCount() == 1);
		BeanProperty baseProp = (BeanProperty) desc.getElementProperties().next();
		this.current.setCurrProp(baseProp);
		return baseProp.getType();
	}
}
