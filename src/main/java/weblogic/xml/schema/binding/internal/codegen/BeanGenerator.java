/*
 * Supplies the bean interface template and output file naming to the shared bean generator base,
 * which builds one output per descriptor and fills the template. It has no state of its own beyond
 * the constant template name.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.xml.schema.binding.BindingConfiguration;

public class
	BeanGenerator
	extends BeanGeneratorBase
	implements PlatformConstants
{
//------------------------------------------------------------------------------

	private static final boolean debug		  = true;
	private static final boolean verbose	  = true;
	/**
	 * Template name passed to every output built by the base class's outputs method.
	 */
	private static final String TEMPLATE_FILE_NAME = "bean.j";

//------------------------------------------------------------------------------

  public
  BeanGenerator
	(Getopt2                option,
     BindingConfiguration   bindingConfig)
  {
    super(option, bindingConfig);
  }

//------------------------------------------------------------------------------

	protected String
  getTemplateFileName()
  {
		return TEMPLATE_FILE_NAME;
  }

//------------------------------------------------------------------------------

	protected String
  getOutputFileName(BeanDescriptor beanDescriptor)
	{
		// The output name is the descriptor's generated file name base from Utils with ".java"
		// appended, so it takes the same base as other files generated for that descriptor.
		String filebase = Utils.getGendFileNameBase(beanDescriptor);
		return filebase + ".java";
	}

//------------------------------------------------------------------------------

} // closing class

//------------------------------------------------------------------------------
//------------------------------------------------------------------------------
