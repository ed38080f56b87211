/*
 * Generates a holder class for each non-exception bean from the holder.j template, with class and
 * package names taken from Utils' holder naming.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;

public class HolderGenerator
	extends HelperGeneratorBase
	implements PlatformConstants
{
	private static final boolean DEBUG = false;
	private static final boolean VERBOSE = false;
	private static final String TEMPLATE_FILE_NAME = "holder.j";

	public HolderGenerator(Getopt2 opt, BindingConfiguration config)
	{
		super(opt, config);
	}

	protected String getTemplateFileName()
	{
    return TEMPLATE_FILE_NAME;
	}

	protected String getOutputClassName(BeanDescriptor bean)
	{
    return Utils.getHolderClassName(bean);
	}

	/**
	 * Package is cut from the holder's full class name instead of from the bean package the base
	 * class would use.
	 */
	protected String getPackageName(BeanDescriptor bean)
	{
    String packageName = Utils.getHolderFullClassName(bean);

    return NameUtil.getPackageNameFromClass(packageName);
	}

	/**
	 * Exception beans get no holder.
	 */
	protected boolean acceptInput(BeanDescriptor desc)
	{
		return !desc.isException();
	}

  /**
   * Array, enum and abstract holders start as null; others get a new implementation instance.
   */
  public String default_ctor()
  {
    BeanDescriptor desc = current.getBeanDescriptor();
    if (desc.isArray() || desc.isEnum() || desc.isAbstract()) {
      return "null";
    } else {
      // With an implementation name of FooImpl the initializer text is new FooImpl().
      return "new " + desc.getImplName() + "()";
    }
	}
}
