/*
 * Produces the serializer class source for a generated enumeration, reusing EnumGenerator's
 * base-type helpers with its own template and with an output file named by
 * Utils.getSerialzerClassName. Its hooks supply an expression creating the XML type name, the Java
 * statement that turns the base value __base into text, and the class name of the base type's
 * stream serializer.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.model.SchemaTypes;

public class EnumSerializerGenerator extends EnumGenerator
                         implements PlatformConstants {
  private static final boolean debug = true;
  private static final boolean verbose = true;
  private static final String TEMPLATE_FILE_NAME = "enum_serializer.j";

  public EnumSerializerGenerator(Getopt2 opts, BindingConfiguration bc) {
    super(opts, bc);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputFileName(BeanDescriptor bd) {
    return get_class_name(bd) + ".java";
  }

  public String class_name() {
    return get_class_name(current.getBeanDescriptor());
  }


  protected String get_class_name(BeanDescriptor bd) {
    return Utils.getSerialzerClassName(bd, bindingConfig);
  }


  public String xml_type() {
	BeanDescriptor bd = current.getBeanDescriptor();
    weblogic.xml.stream.XMLName name = bd.getXmlName();
	return Utils.getXmlNameCreate(name);
  }

  /**
   * Float and double bases go through the XSD serializer helpers, other primitives through the
   * wrapper's static toString, and object bases through __base.toString(). Example: an int base
   * yields return <wrapper>.toString(__base) ;.
   */
  public String to_xml_string() throws CodeGenerationException {
	StringBuffer body = new StringBuffer(256);
	BeanDescriptor base = getBaseDescriptor();
	String bname = base.getJavaName();

    body.append("      return ");

	if (base.isPrimitive() &&
		(base.getXmlName().equals(SchemaTypes.XSD_FLOAT_ENAME) ||
		 base.getXmlName().equals(SchemaTypes.XSD_DOUBLE_ENAME))) {
		if (float.class.getName().equals(bname)) {
		  body.append("weblogic.xml.schema.binding.internal.builtin.XSDFloatSerializer.toXmlString(__base)");
		} else if (double.class.getName().equals(bname)) {
		  body.append("weblogic.xml.schema.binding.internal.builtin.XSDDoubleSerializer.toXmlString(__base)");
		}
	} else if (base.isPrimitive()) {
	  String wrapper = BeanCodecGenerator.getWrapperClass(bname);
	  body.append(wrapper +".toString("+"__base"+")");
	} else {
	  body.append("__base.toString()");
	}

	body.append(" ;");
	body.append(EOL);

	return body.toString();
  }

  /**
   * Looks up the binding entry for the base type and returns the runtime class name of its stream
   * serializer.
   */
  public String base_class() throws CodeGenerationException {
	return ((Serializer) Utils.getEntryForBase(getBaseDescriptor()).
	  getSerializer().getSerializerAs("stream")).getClass().getName();
  }

}
