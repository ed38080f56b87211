/*
 * Turns a list of bean descriptors into generator outputs, one per descriptor, each carrying the
 * subclass's template and output file name plus the descriptor's package. prepare stores the
 * output being rendered in current, and every rule method below reads its descriptor and current
 * property from there, so prepare must run for an output before its rules are asked for.
 * element_generation_methods walks the descriptor's properties, setting the current property and
 * element index on the output before parsing each production rule. This lets the prop_ methods,
 * which take no arguments, describe that one property.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;

public abstract class
  BeanGeneratorBase
  extends CodeGenerator
  implements PlatformConstants
{
  private static final boolean debug = true;

  private static final boolean verbose = false;

  protected BeanOutput current;

  protected BindingConfiguration bindingConfig;

  protected static final String OUTPUT_EXT = ".java";

  public BeanGeneratorBase(Getopt2 opt, BindingConfiguration bindingConfig) {
    super(opt);
    this.bindingConfig = bindingConfig;
    // Every generated file is written under the bean output directory from the binding
    // configuration.
    setRootDirectoryName(this.bindingConfig.getBeanOutputDirectory());
  }

  protected abstract String getTemplateFileName();

  protected abstract String getOutputFileName(BeanDescriptor beanDescriptor);

  public Enumeration
  outputs(List beanDescriptors)
  throws Exception
  {
    Iterator itr = beanDescriptors.iterator();

    // Outputs keep the order of the descriptor list; an empty list yields an empty enumeration.
    Vector outs = new Vector(beanDescriptors.size());
    while (itr.hasNext()) {
      BeanDescriptor beanDescriptor = (BeanDescriptor) itr.next();

      BeanOutput bo = new BeanOutput(beanDescriptor,
        getTemplateFileName(), getOutputFileName(beanDescriptor));

      outs.add(bo);
    }

    return outs.elements();
  }

  protected void
  prepare(Output out)
  {
    // The cast requires outputs created by outputs above; any other Output subtype fails with a
    // ClassCastException.
    current = (BeanOutput) out;
  }

  public static class
    BeanOutput
    extends Output
    implements Cloneable, PlatformConstants
  {
    private BeanDescriptor bean;
    private BeanProperty currProp;
    /**
     * Starts at -1 and is only assigned for element properties in element_generation_methods.
     */
    private int currElemPropIdx = -1;

    public
    BeanOutput(BeanDescriptor bean, String templateFile, String outputFile)
    {
      this.bean = bean;
      // The package is derived from the descriptor's Java name, so that name must be set before
      // the output is built.
      setPackage(this.bean.getPackageName());
      setOutputFile(outputFile);
      setTemplate(templateFile);
    }

    /* package */
    BeanDescriptor
    getBeanDescriptor()
    {
      return bean;
    }

    /* package */
    String
    getJavaType()
    {
      // This is the simple class name; Java names starting with "[" (arrays) are returned
      // unchanged.
      return bean.getClassName();
    }

    BeanProperty
    getCurrProp()
    {
      return currProp;
    }

    void
    setCurrProp(BeanProperty currProp)
    {
      this.currProp = currProp;
    }

    int
    getCurrElemPropIdx()
    {
      return currElemPropIdx;
    }

    void
    setCurrElemPropIdx(int currElemPropIdx)
    {
      this.currElemPropIdx = currElemPropIdx;
    }
  }

  public String
  initial_comment()
  {
    BeanDescriptor desc = current.getBeanDescriptor();
    // Records in the header which schema XML name the class was generated from.
    return "// original type: " + desc.getXmlName();
  }

  public String
  generator_package_decl()
  {
    String
      packageDecl = current.getPackage();
    // A null or empty package yields no package declaration, leaving the class in the default
    // package.
    if (packageDecl == null || packageDecl.length() <= 0) {
      return "";
    } else {
      return "package " + current.getPackage() + ";";
    }
  }

  public String
  generator_class()
  {
    return current.getJavaType();
  }

  public String
  extends_super_class()
  {
    // Always empty, so generated beans from this base declare no superclass.
    return "";
  }

  public String
  prop_type()
  {
    return Utils.getNormalizedClassName(current.getBeanDescriptor(),
      current.getCurrProp());
  }

  public String
  prop_name()
  {
    return current.getCurrProp().getName();
  }

  public String
  prop_setter()
  {
    BeanProperty prop = current.getCurrProp();
    // Field properties are referenced by their name; others use the property's setter name.
    if (prop.isField())
      return prop.getName();
    else
      return prop.getSetter();
  }

  public String
  prop_getter()
  {
    BeanProperty prop = current.getCurrProp();
    if (prop.isField())
      return prop.getName();
    else
      return prop.getGetter();
  }

  public String
  prop_isset()
  {
    return prop_isset(current.getCurrProp());
  }

  public static String
  prop_isset(BeanProperty bp)
  {
    // For a property named "price" this gives "_isSetPrice"; upcasing only the first letter keeps
    // the rest of the name as is.
    return "_isSet" + NameUtil.upcaseFirstLetter(bp.getName());
  }

  public String
  prop_unset()
  {
    return prop_unset(current.getCurrProp());
  }

  public static String
  prop_unset(BeanProperty bp)
  {
    return "_unset" + NameUtil.upcaseFirstLetter(bp.getName());
  }

  public String
  generator_interface()
  {
    return current.getJavaType();
  }

  public String
  element_generation_methods()
  throws CodeGenerationException
  {
    StringBuffer sb = new StringBuffer(1024);
    BeanDescriptor bean = current.getBeanDescriptor();

    // Only element properties advance this counter. Since getProperties yields attributes before
    // elements, with two attributes and three elements the elements get indices 0, 1 and 2, while
    // the attributes leave the output's index as it was.
    int elemPropIdx = 0;
    for (Iterator ppitr = bean.getProperties(); ppitr.hasNext() ; ) {
      BeanProperty prop = (BeanProperty) ppitr.next();

      // Set before parsing so the prop_ rule methods called while parsing see this property.
      current.setCurrProp(prop);

      if (!prop.isXmlAttribute()) {
        current.setCurrElemPropIdx(elemPropIdx++);
      }

      // Field properties use the public_field rule and all others the property rule.
      if (prop.isField()) {
        sb.append(parse(getProductionRule("public_field")));
      } else {
        sb.append(parse(getProductionRule("property")));
      }

      sb.append(EOL);
    }

    return sb.toString();
  }

  public String
  prop_javadoc_rule()
  {
    return prop_javadoc(current.getCurrProp());
  }

  private static String
  prop_javadoc(BeanProperty prop)
  {
    // Two spaces indent each line of the generated comment inside the class body.
    final String ind = "  ";

    StringBuffer sb = new StringBuffer(128);

    sb.append(ind).append("/**").append(EOL);

    sb.append(ind).append("<br>  Derived from ")
      .append(prop.getXmlName().getQualifiedName())
      .append(".");

    sb.append(EOL).append(EOL);

    sb.append(ind).append("<br>  schema name = ")
      .append(prop.getXmlName()).append(EOL);
    sb.append(ind).append("<br>  schema type = ")
      .append(prop.getXmlType()).append(EOL);
    sb.append(ind).append("<br>  schema formQualified = ")
      .append(prop.isFormQualified()).append(EOL);

    // The default and fixed values are written as quoted, escaped strings, so a backslash in
    // them cannot start a unicode escape in the generated source.
    if (prop.hasDefault()) {
      String dflt = prop.getValueConstraintValue();
      sb.append(ind).append("<br>  default = ")
        .append(BeanImplGenerator.quote(dflt))
        .append(EOL);
    }

    if (prop.isFixed()) {
      sb.append(ind).append("<br>  fixed = ")
        .append(BeanImplGenerator.quote(prop.getValueConstraintValue())).append(EOL);
    }

    sb.append(ind).append("*/");

    return sb.toString();
  }
}
