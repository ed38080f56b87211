/*
 * Produces the Java source fragments for a generated enumeration class from a bean descriptor
 * whose single element property supplies the base type and whose enum values become constants.
 * do_parts declares a raw base-type constant _name and an enum instance name for each value.
 * Lookup from a base value either switches over those constants (int, short, char and byte bases)
 * or uses a _valueMap filled by map_entries, and map_decl and map_build emit nothing in the switch
 * case. Every loop over the values names them with the same checkEnumLabels rule, so the switch
 * cases, map entries and constants line up.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.model.SchemaTypes;

public class EnumGenerator extends BeanImplGenerator implements PlatformConstants {
  private static final boolean debug = true;
  private static final boolean verbose = true;
  private static final String TEMPLATE_FILE_NAME = "enum.j";

  public EnumGenerator(Getopt2 opts, BindingConfiguration bc) {
    super(opts, bc);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputFileName(BeanDescriptor bd) {
    // The enum class keeps its own name even with separate bean interfaces: nothing else names
    // an Impl of it.
    String name = Utils.getGendFileNameBase(bd);

    return name + ".java";
  }

  public String full_class_name() {
    BeanDescriptor bd = current.getBeanDescriptor();
    return bd.getFullClassName();
  }

  /**
   * Declares the map only for bases that cannot be switched on; for int, short, char and byte the
   * lookup is a switch, so no map is needed.
   */
  public String map_decl() throws CodeGenerationException {
    String bname = getBaseDescriptor().getJavaName(); // yank it from the base
    if (isSwitchable(bname)) {
      return "";
    }

    return parse(getProductionRule("do_map_decl"));
  }

  /**
   * Uses the same test as map_decl, so the map is built exactly when it is declared.
   */
  public String map_build() throws CodeGenerationException {
    String bname = getBaseDescriptor().getJavaName(); // yank it from the base
    if (isSwitchable(bname)) {
      return "";
    }

    return parse(getProductionRule("do_map_build"));
  }


  // types usable as switch labels in the generated code
  protected static boolean isSwitchable(String cname) {
    // Compares against Class.getName(), which for a primitive is the bare keyword, so the
    // descriptor must carry names such as int. Long, float, double, boolean and object bases are
    // not switchable and fall back to the map.
    if (!(int.class.getName().equals(cname) ||
		  short.class.getName().equals(cname) ||
		  char.class.getName().equals(cname) ||
		  byte.class.getName().equals(cname))) {
	  return false;
    }

    return true;
  }

  public String map_entries() throws CodeGenerationException {
    BeanDescriptor bd = getBaseDescriptor();
    String bname = bd.getJavaName();

    if (isSwitchable(bname)) {
      return "";
    }


    // Primitive keys are boxed with the wrapper class so they equal the values boxed the same way
    // in from_base_value_body's lookup.
    String wrapper = null;
    if (bd.isPrimitive()) {
      wrapper = BeanCodecGenerator.getWrapperClass(bname);
    }

    StringBuffer rval = new StringBuffer(256);
    String[] values = current.getBeanDescriptor().getEnumValues();

    int noncount = 0;

    // The choice is made once for the whole list. A single invalid value switches every constant
    // to numbered names, so noncount runs 1 to n in order. Example: values {"a b", "c"} give
    // value1 and value2, and the line _valueMap.put( _value1, value1);.
    boolean canuseenumnames = checkEnumLabels(values);

    for (int c=0;c<values.length;c++) {
      String val;
      String enumvalue = values[c];
      if (canuseenumnames) {
        val = enumvalue;
      } else {
        val = "value"+ ++noncount;
      }
      String impval = "_"+val;

      if (wrapper != null) {
	    impval = "new "+wrapper+"("+impval+")";
      }
      rval.append("    _valueMap.put( "+impval+", "+
                  val+");"+EOL);
    }

    return rval.toString();
  }

  /**
   * Generates a body that turns the string parameter value into the base type and passes it to
   * fromValue. A java.lang.String base uses value as is, and other object bases are built with a
   * one-argument constructor. Primitive, xsd:integer and xsd:decimal bases go through the matching
   * XSD converter's convertXml. A primitive other than int, short, long, float, double or byte,
   * such as char or boolean, stops generation with an AssertionError.
   */
  public String from_string_value_body() throws CodeGenerationException {
	StringBuffer body = new StringBuffer(256);
	BeanDescriptor base = getBaseDescriptor();
	String bname = base.getJavaName();

	body.append("    "+base_type()+" __tmp = ");
	if (!base.isPrimitive() &&
	    !base.getXmlName().equals(SchemaTypes.XSD_DECIMAL_ENAME) &&
	    !base.getXmlName().equals(SchemaTypes.XSD_INTEGER_ENAME)) {
		  body.append(EOL+"    "+" __tmp = ");
		  if ("java.lang.String".equals(bname)) {
			body.append("value;");
		  } else {
			body.append("new "+bname+"(value);");
		  }
	} else {
	  // primitive, integer and decimal bases are parsed with the XSD type converters
	  if (int.class.getName().equals(bname)) {
		body.append("weblogic.xml.schema.types.XSDInt.convertXml(value);");
	  } else if (short.class.getName().equals(bname)) {
		body.append("weblogic.xml.schema.types.XSDShort.convertXml(value);");
	  } else if (long.class.getName().equals(bname)) {
		body.append("weblogic.xml.schema.types.XSDLong.convertXml(value);");
	  } else if (float.class.getName().equals(bname)) {
		body.append("weblogic.xml.schema.types.XSDFloat.convertXml(value);");
	  } else if (double.class.getName().equals(bname)) {
		body.append("weblogic.xml.schema.types.XSDDouble.convertXml(value);");
      } else if (byte.class.getName().equals(bname)) {
        body.append("weblogic.xml.schema.types.XSDByte.convertXml(value);");
	  } else if (base.getXmlName().equals(SchemaTypes.XSD_INTEGER_ENAME)) {
        body.append("weblogic.xml.schema.types.XSDInteger.convertXml(value);");
	  } else if (base.getXmlName().equals(SchemaTypes.XSD_DECIMAL_ENAME)) {
        body.append("weblogic.xml.schema.types.XSDDecimal.convertXml(value);");
	  } else {
		throw new weblogic.utils.AssertionError("primitive type: "+bname+" not supported as base enum type !");
	  }

	}

	body.append(EOL+"    "+"return fromValue(__tmp);"+EOL);

	return body.toString();
  }

  public String from_base_value_body() throws CodeGenerationException {
    StringBuffer body = new StringBuffer(256);
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanDescriptor base = getBaseDescriptor();
    String bname = base.getJavaName();

	// The case labels are the _name fields emitted by do_parts, so they must be static final
	// constants of the switched type.
	if (isSwitchable(bname)) {
		body.append("    switch(value) {"+EOL);
		String[] values = bd.getEnumValues();
		int noncount = 0;
		boolean canuseenumnames = checkEnumLabels(values);
		// Same naming rule and counter as do_parts; if the two loops disagreed, the cases would
		// name constants that do not exist.
		for (int c=0;c<values.length;c++) {
            String val = null;
            String enumvalue = values[c];
            if (canuseenumnames) {
                val = enumvalue;
            } else {
                val ="value"+ ++noncount;
            }
      	    String impval = "_"+val;


            body.append("    case "+impval+":"+EOL);
            body.append("      return  "+val+";"+EOL);
		}
		body.append("    default:"+EOL);
		body.append("      throw new java.lang.IllegalArgumentException(invalidValueMsg(\"\"+value));"+EOL);
		body.append("    }"+EOL);
	} else {

        // Non-switchable bases look the value up in _valueMap, boxing a primitive first so it
        // matches the boxed keys from map_entries. A miss throws IllegalArgumentException whose
        // message also lists the map contents.
        String valToSearch = "value";
        if (base.isPrimitive()) {
            String wrapper = BeanCodecGenerator.getWrapperClass(bname);
            valToSearch = "new "+wrapper+"("+valToSearch+")";

        }

        body.append("    Object obj = _valueMap.get("+valToSearch+");"+EOL);
        body.append("    if (obj==null) {"+EOL);
        body.append("      java.lang.String msg = invalidValueMsg(\"\"+value);"+EOL);
        body.append("    msg=msg+(\" valmap=\"+_valueMap);"+EOL);
        body.append("      throw new java.lang.IllegalArgumentException(msg);"+EOL);
        body.append("    }"+EOL);

        body.append("    return ("+full_class_name()+")obj;"+EOL);
	}

	return body.toString();
  }

  public String base_type() {
	BeanDescriptor base = getBaseDescriptor();
	return base.getJavaName();
  }

  /**
   * Emits two constants for each enum value: the raw base-type value _name built by genLiteral,
   * and the enum instance name wrapping it. Example: value red of class Foo gives a field _red and
   * public static final Foo red = new Foo(_red);.
   */
  public String do_parts() throws CodeGenerationException {
    StringBuffer rval = new StringBuffer(256);
    BeanDescriptor bd = current.getBeanDescriptor();
	BeanDescriptor base = getBaseDescriptor();

    String[] values = bd.getEnumValues();

    int noncount = 0;
    String bt = base_type();

    boolean canuseenumnames = checkEnumLabels(values);

    for (int c=0;c<values.length;c++) {
	  String val = null;
	  String enumvalue = values[c];
	  if (canuseenumnames) {
		val = enumvalue;
	  } else {
		val = "value"+ ++noncount;
	  }

	  rval.append("  public static final "+bt+" _"+val+" = "+
				  BeanImplGenerator.genLiteral(base, enumvalue)+";"+EOL);
	  rval.append("  public static final "+full_class_name()+" "+val+
				  " = new "+ full_class_name()+"(_"+val+");"+
				  EOL+EOL);
    }

    return rval.toString();
  }

  /** Returns true when every enum value is a valid Java identifier
   *  and can be used as a constant name.
   */
  protected boolean checkEnumLabels(String[] values) {
      for (int i=0; i< values.length ; i++ ) {
          if (! NameUtil.isValidJavaIdentifer(values[i])) {
              return false;
          }
      }
      return true;
  }

  /**
   * Picks the prim_equals or obj_equals template rule according to whether the base type is
   * primitive.
   */
  public String do_equals() throws CodeGenerationException {
	if (getBaseDescriptor().isPrimitive()) {
	  return parse(getProductionRule("prim_equals"));
	} else {
	  return parse(getProductionRule("obj_equals"));
	}
  }

  /**
   * Renames the single element property to __value in place and makes it current before
   * delegating, so the superclass fragment is generated against that field name. The rename stays
   * on the descriptor for any later hook.
   */
  public String hash_parts() throws CodeGenerationException {
	BeanDescriptor bd = current.getBeanDescriptor();
	Debug.assertion(bd.getElementCount()==1);
	BeanProperty bp = (BeanProperty)bd.getElementProperties().next();
	bp.setName("__value");
	current.setCurrProp(bp);
	return super.hash_parts();
  }

  /**
   * Assumes exactly one element property, the wrapped base value. Besides returning that
   * property's type, it sets the property as current, so calling it also changes which property
   * later template rules see.
   */
  protected BeanDescriptor getBaseDescriptor() {
	BeanDescriptor bd = current.getBeanDescriptor();
	Debug.assertion(bd.getElementCount()==1);
	BeanProperty bp = (BeanProperty)bd.getElementProperties().next();
	current.setCurrProp(bp);
	return bp.getType();
  }
}
