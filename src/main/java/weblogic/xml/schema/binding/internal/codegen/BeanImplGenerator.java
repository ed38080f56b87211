/*
 * Supplies the text for the symbols of the beanImpl.j template, from which a Java implementation
 * class is generated for one bean descriptor. Some methods return text directly, and others parse
 * further production rules of the same template through the inherited parse and getProductionRule.
 * All of them read the bean and property held by the shared cursor current. The looping methods
 * move that cursor with setCurrProp before each nested parse, so a rule parsed afterwards sees
 * whichever property was set last. Static helpers turn schema lexical values into Java literals
 * for defaults and enums.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Iterator;
import java.util.List;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.types.XSDBoolean;
import weblogic.xml.schema.types.XSDByte;
import weblogic.xml.schema.types.XSDDouble;
import weblogic.xml.schema.types.XSDFloat;
import weblogic.xml.schema.types.XSDInt;
import weblogic.xml.schema.types.XSDLong;
import weblogic.xml.schema.types.XSDShort;

/**
 *  This is a llcodegen based bean impl generator. Each public
 *  String-returning method defines the text for the template symbol
 *  of the same name.
 */
public class BeanImplGenerator
	extends BeanGeneratorBase
	implements PlatformConstants {
  
  /**
   * Name of the template whose symbols this class fills; getTemplateFileName returns it to the
   * base class.
   */
  private static final String TEMPLATE_FILE_NAME = "beanImpl.j";
  
  public BeanImplGenerator ( Getopt2 opts,
			     BindingConfiguration config){
    super( opts, config );
  }
  
  protected String getTemplateFileName() { return TEMPLATE_FILE_NAME; }

  protected String getOutputFileName( BeanDescriptor d ) {
    // The output name is the impl class name plus ".java", e.g. "FooImpl.java".
    StringBuffer out = new StringBuffer();
    out.append( Utils.getBeanImplClassName( d, bindingConfig ) );
    out.append( ".java" );
    return out.toString();
  }
  
  //
  // global llcodegen symbol defs
  //
  

  public String prop_getter_parend(){
    // Field-backed properties are read directly, so the getter text is used as it is; otherwise a
    // call is formed, e.g. a getter getFoo becomes getFoo().
    BeanProperty property = current.getCurrProp();
    
    String getter = prop_getter();
    if ( ! property.isField() )
    {
      getter += "()";
    }

    return getter;
  }

  public String class_modifiers() {
    // Abstract descriptors yield an abstract impl class; any other gets no modifier text.
    return current.getBeanDescriptor().isAbstract() ? "abstract" : "";
  }

  public String generator_impl (){
    return Utils.getBeanImplClassName( current.getBeanDescriptor(),
				       bindingConfig );
				       
  }

  public String implements_line(){
    // Every impl is Serializable; the bean interface is added only when the configuration
    // generates interfaces separately from impls.
    String ifaces = "implements java.io.Serializable";
    if ( bindingConfig.isSeparateBeanInterfaces() ){
      ifaces += ", "+generator_interface();
    }
    
    return ifaces;
  }

  public String extends_line(){
    String extnds = "";
    
    BeanDescriptor curr = current.getBeanDescriptor();
    BeanDescriptor super_type = curr.getSuperType();
    // With no supertype, an exception bean extends java.lang.Exception and any other extends
    // nothing. With one, the impl extends the supertype's impl, qualified with its generated
    // package so it resolves from any package.
    if ( super_type == null ){
      extnds = curr.isException() ? "extends java.lang.Exception" : "";
    } else {
      extnds = "extends "+
	Utils.getGendPackageName( super_type, bindingConfig ) +"."+
      	Utils.getBeanImplClassName( super_type, bindingConfig );
    }

    return extnds;
  }
  
  //
  // base methods
  //

  public String super_equals()
    throws CodeGenerationException {
    
    BeanDescriptor bd = current.getBeanDescriptor();
    // Without a supertype no super.equals term is emitted, since that call would reach
    // Object.equals, which compares identity.
    if ( bd.getSuperType() == null ){
      return "";
    }
    
    return parse( getProductionRule( "super_equals_line" ) );
  }

  public String super_hash_part()
    throws CodeGenerationException {

    BeanDescriptor bd = current.getBeanDescriptor();
    // Likewise no super hash term is emitted when there is no supertype to delegate to.
    if ( bd.getSuperType() == null ){
      return "";
    }
    
    return parse( getProductionRule( "super_hash_line" ) );
    
  }
  
  public String do_typed_ctor()
    throws CodeGenerationException {

    BeanDescriptor bd = current.getBeanDescriptor();
    List props = bd.getPropertiesListIncludingInherited();
    // No typed constructor is emitted when the bean has no properties, inherited ones counted, or
    // when Utils.involvesChoice reports a choice.
    if ( props.isEmpty() || Utils.involvesChoice(bd) ){
      return "";
    } 

    return parse( getProductionRule( "typed_ctor" ) );
  }

  public String ctor_args()
    throws CodeGenerationException {

    StringBuffer out = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    Iterator i = bd.getPropertiesIncludingInherited();
    while ( i.hasNext() ){
      BeanProperty p = (BeanProperty)i.next();
      // Each argument is parsed with current set to its property, inherited properties included.
      current.setCurrProp( p );
      out.append( parse ( getProductionRule( "prop_ctor_arg" ) ) );
      out.append( "," );
    }

    // Each argument is followed by a comma, so the last one is dropped; with no properties the
    // buffer stays empty and nothing is deleted.
    if ( out.length() > 0 ){				   
      out.deleteCharAt( out.length()-1 );
    }
    return out.toString().trim();
  }
  
  public String ctor_impl()
    throws CodeGenerationException {

    StringBuffer out = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();

    BeanDescriptor super_type = bd.getSuperType();
    // The super call passes the supertype's properties, inherited ones included, in the same
    // order as ctor_args lists them, so argument positions line up.
    if ( super_type != null && super_type.getPropertiesIncludingInherited().hasNext() ){
      out.append( "    super(" );
      Iterator i = super_type.getPropertiesIncludingInherited();
      while ( i.hasNext() ){
	BeanProperty p = (BeanProperty)i.next();
	current.setCurrProp( p );
	
	String ctor_pn = "p_" + prop_name();
	
	out.append( ctor_pn );
	out.append( "," );
      }
      // The loop ran at least once, because hasNext was checked before entry, so a trailing comma
      // is always there to remove. If prop_name gives a and b, the line reads super(p_a,p_b);.
      out.deleteCharAt( out.length()-1 );
      out.append( ");"+EOL );
      
    }

    // Only the properties this bean declares get body statements; inherited ones were passed to
    // the super constructor above.
    Iterator i = bd.getProperties();
    while ( i.hasNext() ){
      BeanProperty p = (BeanProperty)i.next();
      current.setCurrProp( p );
      
      out.append( parse (getProductionRule( "prop_ctor_body" ) ) );
    }

    return out.toString();
  }

  /**
   * Generates a static final var holding the fixed or default value
   * of the current property.
   */
  public String static_default_value()
    throws CodeGenerationException {

    BeanProperty bp = current.getCurrProp();
    // Only fixed or defaulted properties get a constant; otherwise the symbol expands to nothing,
    // matching the test in initial_value.
    if ( ! ( bp.isFixed() || bp.hasDefault() ) ){
      return "";
    }
    String s = bp.getValueConstraintValue();

    String out = "private static final " + prop_type() + " " +
		 static_default_var();
    // Primitives get a literal from genLiteral, e.g. an int default of 5 gives 5 and a long gives
    // 5L. Any other type is built from the quoted lexical value, e.g. new T("abc") where T is
    // prop_type.
    if ( bp.isPrimitive() ){
      s = genLiteral(bp.getType(), s);
    }
    else {
      s = "new "+prop_type()+"("+ quote(s) +")";
    }
    
    out += " = " + s;
    out += ";";

    return out;

  }
  
  public String static_default_var() {
    // The constant name is derived from the property name, e.g. a prop_name of count gives
    // __wlgen_count_default.
    return "__wlgen_" + prop_name() + "_default";
  }
  
  public String initial_value() {
    BeanProperty bp = current.getCurrProp();
    if ( ! ( bp.isFixed() || bp.hasDefault() ) ){
      return "";
      }
    // The field initializer refers to the constant made by static_default_value, so both must
    // apply the same fixed-or-default test.
    return " = "+ static_default_var();
  }

  /**
   *  Generate the toString parts for the properties this class declares.
   */
  public String to_string_parts()
    throws CodeGenerationException {
    BeanDescriptor bd = current.getBeanDescriptor();
 
    StringBuffer out = new StringBuffer(512);

    Iterator i = bd.getProperties();
    while (i.hasNext() ) {
      BeanProperty prop = (BeanProperty)i.next();
      
      current.setCurrProp( prop );
      String rule;
      // In a choice bean, element properties use the choice toString rules while attributes,
      // outside the choice, use the plain ones; arrays take the array variant in either case.
      if ( bd.isChoice() && ! prop.isXmlAttribute() ){
	rule = prop.isArray() ? "choice_property_array_tostring" :
	  "choice_property_tostring";
      } else	{
	rule = prop.isArray() ? "property_array_tostring" : "property_tostring";
      }
      Debug.assertion( rule != null );
      out.append( parse( getProductionRule( rule ) ) );
    }

    return out.toString();
  }


  public String hash_parts()
    throws CodeGenerationException {
    StringBuffer out = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    // For a choice bean only attribute properties get hash terms here; its element properties are
    // not iterated, and do_choice_hash_part adds the choice_hash_part rule.
    Iterator i = bd.isChoice() ? bd.getAttributeProperties() :
      bd.getProperties();

    while ( i.hasNext() ){
      BeanProperty prop = (BeanProperty)i.next();
      current.setCurrProp( prop );

      out.append( parse( getProductionRule( "property_hash" ) ) );
    }
    
    return out.toString();
  }

  public String prop_hash_mutation()
    throws CodeGenerationException {
    BeanProperty property = current.getCurrProp();

    String result;
    String prop_name = prop_name();
    
    // Each primitive becomes an int expression: int as it is, float through its bit pattern with
    // Float.floatToIntBits, boolean as 0 for true and 1 for false, and every other primitive kind
    // by an int cast.
    if ( property.isPrimitive() ){
      String javaType = property.getType().getFullClassName();

      if ( int.class.getName().equals( javaType ) ){
	result = prop_name;
      }
      else if ( short.class.getName().equals( javaType ) ){
	result = "(int)"+prop_name;
      } 
      else if ( long.class.getName().equals( javaType ) ){
	result = "(int)"+prop_name;
      }
      else if ( float.class.getName().equals( javaType ) ){
	result = "Float.floatToIntBits("+prop_name+")";
      }
      else if ( double.class.getName().equals( javaType ) ){
	result = "(int)"+prop_name;
      }
      else if ( byte.class.getName().equals( javaType ) ){
	result = "(int)"+prop_name;
      }
      else if ( boolean.class.getName().equals( javaType ) ){
	result = "("+ prop_name + " ? 0 : 1)";
      }
      else if ( char.class.getName().equals( javaType ) ){
	result = "(int)"+prop_name;
      } else {
	// default
	result = "(int)"+prop_name;
      }
    }

    else if ( property.isArray() ){
      // Arrays hash through RuntimeUtils.arrayHashCode and other references through their own
      // hashCode; a null value contributes 0 in both cases.
      result =
	"("+prop_name+"==null ? 0 : "+ 
	"weblogic.xml.schema.binding.RuntimeUtils.arrayHashCode(" +
	prop_name +
	"))";
    } else {
      // non-primitive assume reference
      result = "("+prop_name+"==null ? 0 : "+prop_name+".hashCode())";
    }

    return result;
  }

  public String equals_parts() 
    throws CodeGenerationException {
    StringBuffer out = new StringBuffer(512);

    // Array and object comparisons collect here while primitive ones go straight to out, so the
    // generated equals tests every primitive before any array or object.
    StringBuffer arrays_and_objects = new StringBuffer(256);
    
    BeanDescriptor bd = current.getBeanDescriptor();
    // As in hash_parts, a choice bean compares only its attributes here; do_choice_equals_part
    // adds the choice_equals_part rule.
    Iterator i = bd.isChoice() ? bd.getAttributeProperties() :
      bd.getProperties();
    
    while ( i.hasNext() ){
      BeanProperty prop = (BeanProperty)i.next();
      current.setCurrProp( prop );
      
      if ( prop.isPrimitive() ){
	out.append( parse( getProductionRule("property_primitive_equals") ) );
      } else if ( prop.isArray() ) {
	arrays_and_objects.append( parse( getProductionRule("property_array_equals") ) );
      } else {
	arrays_and_objects.append( parse( getProductionRule("property_object_equals") ) );
      }
    }

    // append objects and arrays after the primitives
    out.append( arrays_and_objects );
    
    return out.toString();
  }

  /**
   * Returns the isset term for the current property.
   * For a choice bean, element properties use the choice isset rule.
   * Other optional properties (minOccurs == 0), attributes of choice
   * beans included, use the basic isset rule.
   */
  public String do_isset()
    throws CodeGenerationException {
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanProperty bp = current.getCurrProp();
    
    if ( bd.isChoice() ){
      if ( ! bp.isXmlAttribute() ){
	return parse( getProductionRule( "choice_isset" ) );
      }
    }
    if ( bp.getMinOccurs() == 0 ){
      /* optional basic property */
      return parse( getProductionRule( "basic_prop_isset" ) );
    }

    // A required property (minOccurs other than 0) outside the choice elements gets no isset term.
    return "";
  }

  /**
   * The "or not null" part of the basic isset rule; none for a primitive set
   * through a setter (autoboxed, it is never null).
   */
  public String isset_not_null_term() {
    BeanProperty bp = current.getCurrProp();
    if ( bp.isPrimitive() && ! bp.isField() ){
      return "";
    }
    return " || ((java.lang.Object) " + bp.getName() + ") != null";
  }

  /**
   * Generate the ctor's part for setting the isset flag
   */
  public String do_set_isset_flag()
    throws CodeGenerationException {
    BeanDescriptor bd = current.getBeanDescriptor();
    // Choice beans track the set element through the choice index; attributes keep their flags.
    if ( bd.isChoice() && ! current.getCurrProp().isXmlAttribute() ){
      return "";
    }
    BeanProperty property = current.getCurrProp();
    
    // Only optional properties carry an isset flag for the constructor to set.
    if ( property.getMinOccurs() == 0 ){
      return parse( getProductionRule( "set_isset_flag" ) );
    }
       
    return "";
  }
  
  /**
   * Generates the choice block if necessary.
   */
  public String do_choice_block()
    throws CodeGenerationException {
    BeanDescriptor bd = current.getBeanDescriptor();    
    // Non-choice beans get no choice members.
    if ( bd.isChoice() ){
      return parse( getProductionRule( "choice_stuff" ) );
    }
    return "";
  }

  public String get_choice_content_impl()
    throws CodeGenerationException {
    String tabs = "    ";
    StringBuffer out = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();  

    // Each element's value is returned only when the choice index names it; the indices count
    // element properties only, as curr_choice_idx does.
    int idx = 0;
    Iterator i = bd.getElementProperties();
    while ( i.hasNext() ){
      BeanProperty bp = (BeanProperty)i.next();
      current.setCurrProp( bp );
      
      out.append( tabs + "if (" + CURR_CHOICE_IDX + " == " + idx++ + ") " );
      // Primitives are boxed in the wrapper class getWrapperClass names. With element properties
      // int a then String b, the output is if (__currChoice == 0) return new W(a); then if
      // (__currChoice == 1) return b;, with W that wrapper.
      if ( bp.isPrimitive() ){
	String wrapper = BeanCodecGenerator.getWrapperClass( bp.getClassName() );
	out.append( "return new " + wrapper + "(" + prop_name() + ");"+EOL );
      }
      else {
	out.append( "return " + prop_name() + ";" + EOL );
      }  
    }

    // Reached when the index matches no element property, e.g. when no element has been set.
    out.append( tabs+"throw new IllegalStateException(\"no value has been set\");" );
    
    return out.toString();
  }

  public String isset_choice_content_impl()
    throws CodeGenerationException {
    String tabs = "    ";
    StringBuffer out = new StringBuffer(512);
    
    BeanDescriptor bd = current.getBeanDescriptor();  
    Iterator i = bd.getProperties();
    while ( i.hasNext() ){
      BeanProperty bp = (BeanProperty)i.next();
      current.setCurrProp( bp );
    }

    out.append( tabs + "return false;"+EOL);
    
    return out.toString();
  }

  public String unset_choice_content_impl()
    throws CodeGenerationException {
    String tabs = "    ";
    StringBuffer out = new StringBuffer(512);
    
    BeanDescriptor bd = current.getBeanDescriptor();  
    Iterator i = bd.getProperties();
    while ( i.hasNext() ){
      BeanProperty bp = (BeanProperty)i.next();
      current.setCurrProp( bp );
      
      // Primitives cannot hold null and are left as they are; the choice index alone marks them
      // unset. Attributes are outside the choice and keep their values.
      if ( bp.isPrimitive() || bp.isXmlAttribute() ){
	continue;
      } else {
	out.append( tabs + prop_name() + " = null;" + EOL );
      }  
      
    }
    
    return out.toString();
  }

  /**
   * Name of the generated field that records which choice element is set, as a zero-based index
   * over element properties.
   */
  private static final String CURR_CHOICE_IDX = "__currChoice";

  public String curr_choice_idx (){
    // The index is current's element-property position, the numbering that get_choice_content_impl
    // and get_choice_content_cases count with idx.
    return Integer.toString( current.getCurrElemPropIdx() );
  }

  public String do_unset_vals() {
    BeanDescriptor bd = current.getBeanDescriptor();
    // Non-choice beans and attribute properties get no unset code.
    if ( ! bd.isChoice() ){
      return "";
    }
    BeanProperty bp = current.getCurrProp();
    String tabs = "    ";
    if ( bp.isXmlAttribute() ){
      return "";
    }
    StringBuffer out = new StringBuffer(512);
    // A choice element's setter first clears the choice content through unsetChoiceContent and
    // then records its own index, e.g. the second element property gives __currChoice = 1;.
    out.append( "unsetChoiceContent();" + EOL );
    out.append( tabs + CURR_CHOICE_IDX + " = " + curr_choice_idx() + ";" +
		EOL );

    return out.toString();
  }
  
  public String get_choice_content_cases(){
    String tabs = "      ";
    BeanDescriptor bd = current.getBeanDescriptor();
    
    StringBuffer out = new StringBuffer(512);
    
    // Cases follow the same zero-based order over element properties as get_choice_content_impl,
    // e.g. case 0: for the first element, with primitives boxed as there.
    int idx = 0;
    Iterator i = bd.getElementProperties();
    while ( i.hasNext() ){
      BeanProperty bp = (BeanProperty)i.next();
      current.setCurrProp( bp );
      
      out.append( tabs + "case " + idx + ":" + EOL );
      if ( bp.isPrimitive() ){
	String wrapper = BeanCodecGenerator.getWrapperClass( bp.getClassName() );
	out.append( tabs + " return new " + wrapper + "(" + prop_name() + ");"+
		    EOL );
      } else {
	out.append( tabs + " return " + prop_name() + ";" + EOL );
      }
      idx++;
    }

    return out.toString();
  }

  public String do_choice_equals_part()
    throws CodeGenerationException {
    BeanDescriptor bean_descriptor = current.getBeanDescriptor();
    // Emitted only for choice beans, beside the attribute-only terms from equals_parts.
    return bean_descriptor.isChoice() ?
      parse( getProductionRule( "choice_equals_part" ) ) : "";
  }

  public String do_choice_hash_part()
    throws CodeGenerationException {
    BeanDescriptor bean_descriptor = current.getBeanDescriptor();
    return bean_descriptor.isChoice() ?
      parse( getProductionRule( "choice_hash_part" ) ) : "";
  }

  // helper method for generating literal for enums and static vars
  static protected String genLiteral (BeanDescriptor baseType, String val) 
    throws CodeGenerationException {
    
    // The lexical schema value is parsed with the XSD converter for the base type and printed back
    // as Java source for the generated code.
    String s_type = baseType.getJavaName();

    if ( baseType.isPrimitive() ){
      if ( int.class.getName().equals( s_type ) ){
	return Integer.toString( XSDInt.convertXml(val) );
      }
      else if ( short.class.getName().equals( s_type ) ){
	return Short.toString( XSDShort.convertXml(val) );
      } 
      else if ( long.class.getName().equals( s_type ) ){
	// The L suffix keeps values beyond int range compilable, e.g. 5000000000 becomes 5000000000L.
	return Long.toString( XSDLong.convertXml(val) ) + "L";
      }
      else if ( float.class.getName().equals( s_type ) ){
	float f = XSDFloat.convertXml(val);
	// NaN and the infinities have no decimal literal, so they become Float constants; finite
	// values get an f suffix, e.g. 1.5 becomes 1.5f, because a bare decimal literal is a double.
	if ( Float.isNaN(f) ){
	  val = "Float.NaN";
	}
	else if ( Float.isInfinite(f) ){
	  if ( f == Float.POSITIVE_INFINITY ){
	    val = "Float.POSITIVE_INFINITY";
	    }
	  else if ( f == Float.NEGATIVE_INFINITY ){
	    val = "Float.NEGATIVE_INFINITY";
	  }
	} else {
	  val = (new Float(f)).toString()+"f";
	}
      }
      else if ( double.class.getName().equals( s_type ) ){
	double d = XSDDouble.convertXml(val);
	// Doubles follow the same scheme with no suffix, since a bare decimal literal is already a
	// double.
	if ( Double.isNaN(d) ){
	  val = "Double.NaN";
	}
	else if ( Double.isInfinite(d) ){
	  if ( d == Double.POSITIVE_INFINITY ){
	    val = "Double.POSITIVE_INFINITY";
	    }
	  else if ( d == Double.NEGATIVE_INFINITY ){
	    val = "Double.NEGATIVE_INFINITY";
	  }
	} else {
          val = (new Double(d)).toString();
        }
      }
      else if ( byte.class.getName().equals( s_type ) ){
	return Byte.toString( XSDByte.convertXml(val) );
      }
      else if ( boolean.class.getName().equals( s_type ) ){
	return Boolean.toString( XSDBoolean.convertXml(val) );
      } else {
	// Any other primitive kind, such as char, is rejected.
	throw new weblogic.utils.AssertionError( "primitive type: "+s_type+
				  " not supported as base enum type !" );
      }
    }
    
    else if ( "java.lang.String".equals( s_type ) ){
      // A String base type yields a quoted literal, e.g. abc becomes "abc"; QName types are built
      // through valueOf, and other types through a constructor taking the quoted text.
      val = quote(val);
    }
    else if ( SchemaTypes.XSD_QNAME_ENAME.equals( baseType.getXmlName() ) ){
      return s_type + ".valueOf(" + quote(val) + ")";
    } else {
      // assume textonly
      val = "new " + s_type + "(" + quote(val) + ")";
    }

    return val;
  }

    
  static protected String quote (String s) {
    // A null value becomes the null literal, not a quoted string.
    if ( s == null ){
      return "null";
    }
    
    StringBuffer buf = new StringBuffer ();
    // Quotes and backslashes inside s are escaped, so the literal holds s unchanged.
    buf.append ('\"');
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // For example, the text a"b becomes the literal "a\"b".
      if ( c == '\"' || c == '\\' ){
	buf.append ('\\');
      }
      buf.append (c);
    }
    buf.append ('\"');
    return buf.toString ();
  }  

}
