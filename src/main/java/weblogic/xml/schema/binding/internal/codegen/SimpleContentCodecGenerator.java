/*
 * Reuses BeanCodecGenerator's fragment methods unchanged and only swaps the template, so
 * simple-content beans are generated from simple_content_codec.j.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;

public class SimpleContentCodecGenerator
	extends BeanCodecGenerator
{
	private static final String TEMPLATE_FILE_NAME = "simple_content_codec.j";
	
	public SimpleContentCodecGenerator(Getopt2 opt, BindingConfiguration config)
	{
		super(opt, config);
	}

	protected String getTemplateFileName()
	{
    return TEMPLATE_FILE_NAME;
	}
}
