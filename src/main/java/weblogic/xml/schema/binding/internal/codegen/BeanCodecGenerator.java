/*
 * Generates the Java source of a codec class for one bean type by answering the callbacks of the
 * bean_codec.j template with code fragments. Every template method reads the bean descriptor held
 * in the inherited `current` state and either returns a built string or expands a named production
 * rule through parse(getProductionRule(...)), which may call back into other methods here.
 * Per-property methods first store a property with current.setCurrProp, and the property-level
 * methods (prop_xmlname, prop_setter_arg, prop_as_object and others) read that stored property, so
 * they only give correct text after it is set. prepare gives `current` a fresh buffer for each
 * output; validate_simple_content_body hands that buffer to FacetGeneratorUtils, and
 * do_simple_content_trailing_statics returns whatever it holds when that rule is expanded.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Iterator;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.stream.XMLName;

/**
 * Class to generate a Bean Codec's java file.
 *
 */
public class BeanCodecGenerator extends HelperGeneratorBase
                                implements PlatformConstants {

  // ////////////////////////////////////////////////////////////////////////
  // CONSTANTS
  // ////////////////////////////////////////////////////////////////////////

  private static final boolean DEBUG;
  private static final boolean VERBOSE;
  static {
    DEBUG = false;
    VERBOSE = false;
  }

  /** Name of template file **/
  private static final String TEMPLATE_FILE_NAME = "bean_codec.j";




  // ////////////////////////////////////////////////////////////////////////
  // CTOR
  // ////////////////////////////////////////////////////////////////////////

  public BeanCodecGenerator(Getopt2 opts, BindingConfiguration bindingConfig) {
    super(opts, bindingConfig);
  }

  // ////////////////////////////////////////////////////////////////////////
  // SETUP
  // ////////////////////////////////////////////////////////////////////////

  protected void prepare(CodeGenerator.Output out){
    super.prepare(out);
    // Replaces the buffer on every prepare, so text collected for one generated codec does not
    // carry over into the next.
    current.setBuf(new StringBuffer(256));
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  /** Get the name of the class to generate.
   *  @see Utils#getCodecClassName
   */
  protected String getOutputClassName(final BeanDescriptor bd) {
    // The class name and the package below both come from Utils for the same descriptor, which
    // keeps the generated class's simple name and its package statement consistent.
    return Utils.getCodecClassName(bd,bindingConfig);
  }

  protected String getPackageName(final BeanDescriptor bd) {
    // The package is cut from the fully qualified codec name rather than computed separately, so
    // it always matches the name used elsewhere for this codec.
    final String fqClassName = Utils.getCodecFullClassName(bd, bindingConfig);
    return NameUtil.getPackageNameFromClass(fqClassName);
  }


  // ////////////////////////////////////////////////////////////////////////
  // TEMPLATE METHODS
  // ////////////////////////////////////////////////////////////////////////

  public String compositor() {
    // Returns the compositor's toString text upper-cased, for the template to insert as written.
    return current.getBeanDescriptor().getCompositor().toString().toUpperCase();
  }

  public String super_prop_count() {
    final int count = current.getBeanDescriptor().getInheritedPropertiesCount();
    // Inherited property count as decimal text, e.g. 3 inherited properties give "3".
    return count+"";
  }

  /**
   * Exception and abstract types get a body that throws java.lang.Error, so the generated class
   * still compiles but fails if asked to create an instance; other types get a no-argument
   * construction of the impl class. All three branches call return_object_impl_type, which throws
   * CodeGenerationException when the impl name is null.
   */
  public String create_object_impl() throws CodeGenerationException {
    final BeanDescriptor bd = current.getBeanDescriptor();
    if(bd.isException()) {
      return "throw new java.lang.Error(\"not used for exception type: "+
        return_object_impl_type()+"\");";
    }
    if(bd.isAbstract()) {
      return "throw new java.lang.Error(\"cannot create abstract type: "+
        return_object_impl_type()+"\");";
    }
    return "return new "+return_object_impl_type()+"();";
  }
  
  /**
   * This returns true if the given BeanDescriptor has a simple content
   * property.
   */
  protected boolean hasSimpleContentProp(final BeanDescriptor bd) {
    return bd.getSimpleContentProperty() != null;
  }

  /**
   * The index counts positions in getProperties order, the same numbering the case labels below
   * use, e.g. properties a, b and a simple-content c give "2". Callers must only use it when a
   * simple-content property exists, since otherwise an AssertionError is thrown.
   */
  public String simple_content_prop_idx() {
    final BeanDescriptor bd = current.getBeanDescriptor();
    int count = 0;
    for(Iterator bpi = bd.getProperties(); bpi.hasNext(); ) {
      final BeanProperty bp = (BeanProperty) bpi.next();
      if(bp.isSimpleContentProperty()) {
        return Integer.toString(count);
      }
      count++;
    }
    throw new weblogic.utils.AssertionError("no simple content prop found in "+bd);
  }


  public String base_class() {
    BeanDescriptor bd = current.getBeanDescriptor();
    String baseClass;
    // Checked in order: a type with inherited properties extends its supertype's codec even if it
    // is an exception or has simple content; only types without inherited properties fall through
    // to the exception, simple-content or plain base class.
    if(bd.getInheritedPropertiesCount() > 0) {
      baseClass = Utils.getCodecFullClassName(bd.getSuperType(),bindingConfig);
    } else if(bd.isException()) {
      baseClass = "weblogic.xml.schema.binding.BeanExceptionCodecBase";
    } else if(hasSimpleContentProp(bd)) {
      baseClass = "weblogic.xml.schema.binding.BeanCodecSimpleContentBase";
    } else {
      baseClass = "weblogic.xml.schema.binding.BeanCodecBase";
    }
    return baseClass;
  }

  public String do_serialize_override() throws CodeGenerationException {
    //generate if there is any possibility we would override...
    final BeanDescriptor type = current.getBeanDescriptor();
    String text = "";
    // Types outside any inheritance relation get no override at all; abstract ones use a separate
    // rule from concrete ones.
    if(type.isInvolvedInInheritance()) {
      if(type.isAbstract()) {
        text = parse(getProductionRule("serialize_override_abstract"));
      } else {
        text = parse(getProductionRule("serialize_override"));
      }
    }
    return text;
  }

  /** Expand the {@code invoke_super_prop_get} rule. **/
  public String super_prop_get() throws CodeGenerationException {
    String super_prop_get = "";
    // Emits nothing when there are no inherited properties, so the generated code only delegates
    // to the super codec when one holds properties.
    if(current.getBeanDescriptor().getInheritedPropertiesCount() > 0) {
      super_prop_get = parse(getProductionRule("invoke_super_prop_get_rule"));
    }
    return super_prop_get;
  }

  /** Expand the {@code invoke_super_getter} rule. **/
  public String super_getter() throws CodeGenerationException {
    String super_getter = "";
    if(current.getBeanDescriptor().getInheritedPropertiesCount() > 0) {
      super_getter = parse(getProductionRule("invoke_super_getter_rule"));
    }
    return super_getter;
  }

  /** Expand the {@code invoke_super_setter} rule. **/
  public String super_setter() throws CodeGenerationException {
    String super_setter = "";
    if(current.getBeanDescriptor().getInheritedPropertiesCount() > 0) {
      super_setter = parse(getProductionRule("invoke_super_setter_rule"));
    }
    return super_setter;
  }

  /** Expand the {@code invoke_setter} rule. **/
  public String invoke_setter() throws CodeGenerationException {
    String invoke_setter = "";
    BeanDescriptor type = current.getBeanDescriptor();
    // A type without properties gets a four-space indented statement throwing NoSuchFieldError
    // instead of a setter switch; invoke_getter below does the same.
    if(type.hasProperties()) {
      invoke_setter = parse(getProductionRule("invoke_setter_rule"));
    } else {
      invoke_setter = "    " + "throw new java.lang.NoSuchFieldError(" +
                          "\"no properties\"" + ");";
    }
    return invoke_setter;
  }

  /** Expand the {@code invoke_getter} rule. **/
  public String invoke_getter() throws CodeGenerationException {
    String invoke_getter = "";
    BeanDescriptor type = current.getBeanDescriptor();
    if(type.hasProperties()) {
      invoke_getter = parse(getProductionRule("invoke_getter_rule"));
    } else {
      invoke_getter = "    " + "throw new java.lang.NoSuchFieldError(" +
                          "\"no properties\"" + ");";
    }
    return invoke_getter;
  }

  public String xml_type_args() throws CodeGenerationException {
    final BeanDescriptor bd = current.getBeanDescriptor();
    final XMLName xmln = bd.getXmlName();
    final String ns = xmln.getNamespaceUri();
    final String ln = xmln.getLocalName();
    // Produces two quoted arguments, namespace first, then local name, separated by " , ".
    return quote(ns)+" , "+quote(ln);
  }

  /** Called from the template to return the name of the object impl. **/
  public String return_object_impl_type() throws CodeGenerationException {
    final BeanDescriptor bd = current.getBeanDescriptor();
    final String implName = bd.getImplName();
    // A missing impl name stops generation here rather than emitting code naming a null class.
    if(implName == null) {
      throw new CodeGenerationException("BeanDescriptor has null impl: "+bd);
    }
    return implName;
  }

  public String property_static_array()  throws CodeGenerationException {
    final StringBuffer sb = new StringBuffer(512);
    final BeanDescriptor bd = current.getBeanDescriptor();
    for(Iterator bpi = bd.getProperties(); bpi.hasNext(); ) {
      final BeanProperty bp = (BeanProperty) bpi.next();
      // Setting the current property before expanding property_info lets the rule's nested calls
      // such as prop_xmlname and is_prop_attribute read this property; after the loop the last
      // property stays current.
      current.setCurrProp(bp);
      sb.append(parse(getProductionRule("property_info")));
      sb.append(EOL);
    }
    return sb.toString();
  }

  public String do_simple_content_statics() throws CodeGenerationException {
    final BeanDescriptor bd = current.getBeanDescriptor();
    if(hasSimpleContentProp(bd)) {
      return parse(getProductionRule("simple_content_statics"));
    } else {
      return "";
    }
  }

  public String do_simple_content_trailing_statics() throws CodeGenerationException {
    return current.getBuf().toString();
  }

  public String do_simple_content_methods() throws CodeGenerationException {
    if(hasSimpleContentProp(current.getBeanDescriptor())) {
      return parse(getProductionRule("simple_content_methods"));
    } else {
      return "";
    }
  }

  /**
   * Tests isSimpleContent on the descriptor, a different check from the hasSimpleContentProp test
   * used by the two methods above.
   */
  public String do_simple_content_validate() throws CodeGenerationException {
    if(current.getBeanDescriptor().isSimpleContent()) {
      return parse(getProductionRule("simple_content_validate"));
    } else {
      return "";
    }
  }

  public String simple_content_obj_type() throws CodeGenerationException {
    BeanDescriptor bean = current.getBeanDescriptor();
    // Uses the inherited simple-content property so subtypes resolve it too; a primitive Java name
    // is turned into its wrapper, e.g. int becomes java.lang.Integer.
    BeanProperty bp = bean.getSimpleContentPropertyInherited();
    Debug.assertion(bp != null,"NULL PROP for "+bean);
    BeanDescriptor type = bp.getType();
    String str = type.getJavaName();
    if(type.isPrimitive()) {
      str = getWrapperClass(str);
    }
    return str;
  }


  public String validate_simple_content_body() throws CodeGenerationException {
    BeanDescriptor bean = current.getBeanDescriptor();
    // Types without facets get only a comment line as the validate body.
    if(!bean.hasFacets()) {
      return "    //no facets for this type";
    }

    BeanProperty bp = bean.getSimpleContentPropertyInherited();
    if(bp==null) {
      //anonymous restrictions on simple content types don't have
      //a BeanProperty.
      return "//no simple content property";
    }
    // The clone receives this bean's facets, so the property type's own descriptor is not modified
    // by setFacets.
    BeanDescriptor type = (BeanDescriptor) bp.getType().clone();
    type.setFacets(bean.getFacets());

    //we need to cast...
    String header = parse(getProductionRule("simple_content_validate_cast"));
    // The cast header produced by the simple_content_validate_cast rule is followed by the facet
    // checks, which FacetGeneratorUtils builds with access to the shared buffer.
    return header + EOL + FacetGeneratorUtils.validate_body(current.getBuf(),type);
  }

  public String simple_content_ser() throws CodeGenerationException {
    TypeMappingEntry entry = getEntryForSimpleContentType();
    Serializer ser = entry.getSerializer();
    // The stream form of the mapped serializer is taken, and its runtime class name is emitted as
    // a no-argument construction in the generated code.
    ser = (Serializer) ser.getSerializerAs("stream");
    return "new " + ser.getClass().getName() + "()";
  }

  public String simple_content_deser() throws CodeGenerationException {
    TypeMappingEntry entry = getEntryForSimpleContentType();
    Deserializer deser = entry.getDeserializer();
    // Mirrors simple_content_ser for the deserializer side.
    deser = (Deserializer) deser.getDeserializerAs("stream");
    return "new " + deser.getClass().getName() + "()";
  }
  private TypeMappingEntry getEntryForSimpleContentType() throws CodeGenerationException {
    BeanDescriptor bean = current.getBeanDescriptor();
    // Looks up the type mapping entry from the bean's own simple-content property, not the
    // inherited one used by simple_content_obj_type.
    BeanProperty bp = bean.getSimpleContentProperty();
    final TypeMappingEntry entry = Utils.getEntryForBase(bp.getType());
    Debug.assertion(entry != null,"No Entry for "+bp.getType());
    return entry;
  }

  /** Make a new XMLName for the property we are dealing with. **/
  public String prop_xmlname() {
    final BeanProperty bp = current.getCurrProp();
    final XMLName xmlName = bp.getXmlName();
    Debug.assertion(xmlName!=null,"null name for bp: "+bp);
    XMLName xmlType = bp.getXmlType();
    Debug.assertion(xmlType!=null,"null type for bp: "+bp);

    // Emits a factory call rebuilding the property's element name from its quoted namespace, local
    // name and prefix.
    return
    "weblogic.xml.stream.ElementFactory.createXMLName(" +
      quote(xmlName.getNamespaceUri()) + "," +
      quote(xmlName.getLocalName())+ "," +
      quote(xmlName.getPrefix()) +
    ")";

  }

  /** Make a new XMLName for the type of the property we are dealing with. **/
  public String prop_xmltype() {
    final BeanProperty bp = current.getCurrProp();
    XMLName xmlName = bp.getXmlName();
    Debug.assertion(xmlName!=null,"null name for bp: "+bp);
    XMLName xmlType = bp.getXmlType();
    Debug.assertion(xmlType!=null,"null type for bp: "+bp);

    // Same shape as prop_xmlname but built from the property's XML type name instead of its
    // element name.
    return
    "weblogic.xml.stream.ElementFactory.createXMLName(" +
      quote(xmlType.getNamespaceUri()) + "," +
      quote(xmlType.getLocalName())+ "," +
      quote(xmlType.getPrefix()) +
    ")";
  }

  /** Return {@code true} if the property is an attribute. **/
  public String is_prop_attribute() {
    final BeanProperty bp = current.getCurrProp();
    // Yields the text "true" or "false" for direct insertion into generated code.
    return (bp.isXmlAttribute())+"";
  }

  /** Return {@code true} if the property is form-qualified. **/
  public String is_form_qualified() {
    final BeanProperty bp = current.getCurrProp();
    return (bp.isFormQualified())+"";
  }


  public String prop_getter_cases() {
    StringBuffer sb = new StringBuffer(512);
    int count = 0;
    // count advances in the loop header, so case labels are the property positions in
    // getProperties order, matching simple_content_prop_idx and the other switches.
    for(Iterator propI = current.getBeanDescriptor().getProperties(); propI.hasNext(); count++) {
      BeanProperty bp = (BeanProperty) propI.next();
      current.setCurrProp(bp);
      sb.append("    case "+count+":"+EOL);
      sb.append("      obj = "+prop_as_object()+";"+EOL);
      sb.append("      break;"+EOL);
    }
    return sb.toString();
  }

  public String prop_isset_cases() {
    StringBuffer sb = new StringBuffer(512);
    int count = 0;
    for(Iterator propI = current.getBeanDescriptor().getProperties(); propI.hasNext(); count++) {
      BeanProperty bp = (BeanProperty) propI.next();
      // Only optional properties (minOccurs 0) get a case, but count still advances for every
      // property, e.g. required a and optional b produce only "case 1".
      if(bp.getMinOccurs()==0) {
        current.setCurrProp(bp);
        sb.append("    case "+count+":"+EOL);
        sb.append("      return typed_obj."+prop_isset_invoke(bp)+"();"+EOL);
      }
    }

    return sb.toString();
  }

  private String prop_isset_invoke(BeanProperty bp) {
    // Delegates to BeanGeneratorBase so the isSet method name matches the one the bean generator
    // emits.
    return BeanGeneratorBase.prop_isset(bp);
  }

  public String prop_setter_cases() {
    StringBuffer sb = new StringBuffer(512);
    int count = 0;
    for(Iterator propI = current.getBeanDescriptor().getProperties(); propI.hasNext(); count++) {
      BeanProperty bp = (BeanProperty) propI.next();
      current.setCurrProp(bp);

      sb.append("    case "+count+":"+EOL);
      // Field properties are assigned directly; others go through the setter name, and when
      // prop_setter returns null only a comment is emitted, leaving the case to just break.
      if(bp.isField()) {
        sb.append("      my_obj."+bp.getName()+" = "+prop_setter_arg()+";"+EOL);
      } else {
        String propSetter = prop_setter();
        if(propSetter != null) {
          sb.append("      my_obj."+propSetter+"("+prop_setter_arg()+");"+EOL);
        } else {
          sb.append("      //no setter for "+bp.getName()+EOL);
        }
      }
      sb.append("      break;"+EOL);
    }
    return sb.toString();
  }



  public String final_tag() throws CodeGenerationException {
    // Types that are not parent types get a final codec class; parent types stay open so subtype
    // codecs can extend them.
    return (current.getBeanDescriptor().isParentType()) ? "" : "final";
  }

  /** Adds the method to return the property from a choice fragment, or
   *  the empty string if the type is not a choice.
   */
  public String do_get_choice_property() throws CodeGenerationException {
    final BeanDescriptor type = current.getBeanDescriptor();
    String choiceProps = "";
    if (type.isChoice()) {
      choiceProps = get_choice_property();
    }
    return choiceProps;
  }

  public String do_is_property_set() throws CodeGenerationException {
    final BeanDescriptor type = current.getBeanDescriptor();
    Iterator props = type.getProperties();
    boolean notempty = false;
    // Stops at the first optional property; the is_property_set_impl rule is only expanded when at
    // least one exists.
    while(props.hasNext()) {
      BeanProperty prop = (BeanProperty) props.next();
      if(prop.getMinOccurs()==0) {
        notempty = true;
        break;
      }
    }
    if(notempty) {
      return parse(getProductionRule("is_property_set_impl"));
    } else {
      return "";
    }
  }

  public String do_exception_ctor_props() throws CodeGenerationException {
    final BeanDescriptor type = current.getBeanDescriptor();
    if(type.isException()) {
      return parse(getProductionRule("exception_ctor_props"));
    } else {
      return "";
    }
  }

  /**
   * Builds a comma-separated list of the constructor property indexes, e.g. {2, 0, 1} gives "2, 0,
   * 1".
   */
  public String ctor_prop_contents() {
    final BeanDescriptor desc = current.getBeanDescriptor();
    final int ctorProps[] = desc.getConstructorPropertyList();
    Debug.assertion(ctorProps!=null,"NULL CONTENTS: "+desc);
    StringBuffer sb = new StringBuffer();
    final int maxelt = ctorProps.length-1;
    for(int i = 0; i < maxelt; i++) {
      sb.append(ctorProps[i]+", ");
    }
    // For an empty array maxelt is -1, the loop above does nothing, and the empty string is
    // returned.
    if(maxelt >= 0) {
      sb.append(ctorProps[maxelt]+"");
    } else {
      return "";
    }
    return sb.toString();

  }

  public String get_choice_property() throws CodeGenerationException {
    final BeanDescriptor bd = current.getBeanDescriptor();
    final StringBuffer sb = new StringBuffer(512);
    sb.append("  protected int getChoiceProperty(Object obj) {"+EOL);
    // The impl class, not a separate interface, declares the _isSet methods.
    final String objType = return_object_impl_type();
    String typedObjVar = "__typed_obj";
    sb.append("    "+objType+" "+typedObjVar+" = ("+objType+")obj;"+EOL);
    String accessorPrefix =  "__typed_obj"+ ".";
    int propcount = 0;
    // The continue for attributes still runs propcount++ in the loop header, so returned indexes
    // stay aligned with property positions, e.g. attribute a at 0 and elements b, c give checks
    // returning 1 or 2.
    for(Iterator propI = bd.getProperties(); propI.hasNext(); propcount++) {
      final BeanProperty bp = (BeanProperty) propI.next();
      if(bp.isXmlAttribute()) {
        //skip attributes for choice...
        continue;
      }
      current.setCurrProp(bp);
      final String isSet = BeanGeneratorBase.prop_isset(bp);
      sb.append("    if ("+accessorPrefix+isSet+"())");
      sb.append(" return "+propcount+";"+EOL);
    }
    // The generated method returns -1 when no non-attribute property reports itself as set.
    sb.append("    return -1;"+EOL);
    sb.append("  }"+EOL);
    return sb.toString();
  }

  public String do_write_xsi_type() throws CodeGenerationException {
    final BeanDescriptor bd = current.getBeanDescriptor();
    String write_xsi_type = "";
    // Inheritance takes precedence; anonymous types use the false rule, and all other types emit
    // nothing.
    if(bd.isInvolvedInInheritance()) {
      write_xsi_type = parse(getProductionRule("write_xsi_type_true"));
    } else if(bd.isAnonymousType()) {
      write_xsi_type = parse(getProductionRule("write_xsi_type_false"));
    }
    return write_xsi_type;
  }

  /** Make an object variable name for the property. **/
  public String prop_obj() {
    // Fixed variable name that the generated setter code uses for the incoming value.
    return "setter_arg";
  }

  /** Return the argument to a property setter -- either the object, or
   *  a cast from one.
   */
  public String prop_setter_arg() {
    BeanProperty bp = current.getCurrProp();
    String java_type = prop_java_type();
    String setter_arg;
    // Primitive properties unwrap the object through getPrimitiveValue; other properties are cast
    // to their Java type, e.g. "(java.lang.String)setter_arg".
    if(bp.isPrimitive()) {
      setter_arg = getPrimitiveValue(bp,prop_obj());
    } else {
      setter_arg =  "("+java_type+")"+prop_obj();
    }
    return setter_arg;
  }


  /** If the property is a primitive, then make the object version. **/
  public String prop_as_object() {
    final BeanProperty bp = current.getCurrProp();
    final String className = bp.getClassName();
    String myObjRef;
    // Fields are read directly and other properties through their getter; a primitive result is
    // boxed, e.g. an int field count gives "new java.lang.Integer(my_obj.count)".
    if(bp.isField()) {
      myObjRef = "my_obj."+bp.getName();
    } else {
      myObjRef = "my_obj."+prop_getter()+"()";
    }

    String prop_as_object;
    if(bp.isPrimitive()) {
      final String wrapper = getWrapperClass(className);
      prop_as_object="new "+wrapper+"("+myObjRef+")";
    } else {
      prop_as_object=myObjRef;
    }
    return prop_as_object;
  }

  //Utility Functions
  static String getPrimitiveValue(BeanProperty bp, String objExpr) {
    // Numeric primitives cast through java.lang.Number so any Number subclass is accepted, e.g.
    // long gives "((java.lang.Number)setter_arg).longValue()"; boolean and char need their own
    // wrapper casts, and any other name throws.
    if(!bp.isPrimitive()) {
      throw new weblogic.utils.AssertionError("internal error: "+bp);
    }
    final String cn = bp.getClassName();
    if(Integer.TYPE.getName().equals(cn)) {
      return "((java.lang.Number)"+objExpr+").intValue()";
    }
    if(Short.TYPE.getName().equals(cn)) {
      return "((java.lang.Number)"+objExpr+").shortValue()";
    }
    if(Long.TYPE.getName().equals(cn)) {
      return "((java.lang.Number)"+objExpr+").longValue()";
    }
    if(Float.TYPE.getName().equals(cn)) {
      return "((java.lang.Number)"+objExpr+").floatValue()";
    }
    if(Double.TYPE.getName().equals(cn)) {
      return "((java.lang.Number)"+objExpr+").doubleValue()";
    }
    if(Byte.TYPE.getName().equals(cn)) {
      return "((java.lang.Number)"+objExpr+").byteValue()";
    }
    if(Boolean.TYPE.getName().equals(cn)) {
      return "((java.lang.Boolean)"+objExpr+").booleanValue()";
    }
    if(Character.TYPE.getName().equals(cn)) {
      return "((java.lang.Character)"+objExpr+").charValue()";
    }
    throw new weblogic.utils.AssertionError("UNIMPLEMENTED TYPES!");
  }
  /**
   * Maps a primitive type name to its wrapper class name; any other name, including non-primitive
   * classes, throws AssertionError, so callers test isPrimitive first.
   */
  static String getWrapperClass(String elName) {
    if(Integer.TYPE.getName().equals(elName)) {
      return "java.lang.Integer";
    }
    if(Short.TYPE.getName().equals(elName)) {
      return "java.lang.Short";
    }
    if(Long.TYPE.getName().equals(elName)) {
      return "java.lang.Long";
    }
    if(Float.TYPE.getName().equals(elName)) {
      return "java.lang.Float";
    }
    if(Double.TYPE.getName().equals(elName)) {
      return "java.lang.Double";
    }
    if(Byte.TYPE.getName().equals(elName)) {
      return "java.lang.Byte";
    }
    if(Boolean.TYPE.getName().equals(elName)) {
      return "java.lang.Boolean";
    }
    if(Character.TYPE.getName().equals(elName)) {
      return "java.lang.Character";
    }
    throw new weblogic.utils.AssertionError("primitive type: "+elName+" UNIMP!");
  }
}
