/*
 * Produces the Java source fragments for a codec class that writes a SOAP-encoded array, filling
 * in the template soap_array_codec.j. Each public snake_case method reads the bean descriptor in
 * current, which must have exactly one element property describing the array entries. Each returns
 * a string: quoted name arguments, the entry class, nested for loops that serialize every element,
 * or statements that declare namespaces and write the wsdl:arrayType attribute. Primitive entries
 * are boxed through getWrapperClass before serializing. entry_class also sets the current
 * property, which prop_java_type reads.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Arrays;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

public class SoapArrayCodecGenerator extends HelperGeneratorBase
  implements PlatformConstants 
{
  private static final boolean DEBUG = false;
  private static final boolean VERBOSE = false;

  private static final String TEMPLATE_FILE_NAME = "soap_array_codec.j";
  /**
   * Prefix bound to an array type's namespace when it has neither a preset document prefix nor one
   * of its own.
   */
  private static final String DEFAULT_PREFIX = "lns";
  /**
   * Prefix written for the SOAP encoding namespace, both in its xmlns declaration and in the
   * arrayType attribute name.
   */
  private static final String SOAPENC_PREFIX = "wsdl";
  
  public SoapArrayCodecGenerator(Getopt2 opts, 
    BindingConfiguration bc) {
    super(opts, bc);
  }
  
  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME; 
  }
  
  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getCodecClassName(bd, this.bindingConfig);
  }
  
  protected String getPackageName(BeanDescriptor bd) {
    return NameUtil.getPackageNameFromClass( 
      Utils.getCodecFullClassName(bd, this.bindingConfig) );
  }

  public String array_dimensions() {
    BeanDescriptor bd = current.getBeanDescriptor();
    // The dimension count as a decimal string, e.g. 2 for a two-dimensional array.
    return ""+bd.getSoapArrayDimension();
  }
  
  public String xml_type_args() 
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    XMLName xmlName = bd.getXmlName();
    final String ns = xmlName.getNamespaceUri(); 
    final String localName = xmlName.getLocalName();
    return quote(ns) + " , " + quote(localName); 
  }
  
  public String prop_name() {
    BeanDescriptor bd = current.getBeanDescriptor();
    // Like every entry method below, this expects the descriptor to hold exactly one element
    // property, the array entry, and reads only the first one from the iterator.
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    return bp.getXmlName().getLocalName();
  }

  public String entry_name_args() {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    XMLName xmlName = bp.getXmlName();
    final String ns = xmlName.getNamespaceUri(); 
    final String localName = xmlName.getLocalName();
    return quote(ns) + " , " + quote(localName); 
  }

  public String entry_type_args() {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    XMLName xmlName = bp.getXmlType();
    final String ns = xmlName.getNamespaceUri(); 
    final String localName = xmlName.getLocalName();
    return quote(ns) + " , " + quote(localName);
  }

  public String entry_class() {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    // Sets the current property so that prop_java_type resolves this entry's type; the setting
    // stays in place for fragments produced afterwards.
    current.setCurrProp( bp );
    return prop_java_type() + ".class";
  }


  public String is_form_qualified() {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    return "" + bp.isFormQualified();
  }
  
  public String idx_obj() 
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    
    //handle primitives, by wrapping
    String item = "my_obj[idx]";    
    // For an int entry this yields new Integer(my_obj[idx]), so the serializer always receives an
    // Object.
    if( bp.isPrimitive() ) {
      String clazz = getWrapperClass( bp.getType().getJavaName() );
      item = "new " + clazz + "(" + item + ")";
    } 
    return item;
  }
  
  public String generate_loops()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    final int dim = bd.getSoapArrayDimension();
    
    Debug.assertion( dim > 0 );
    
    StringBuffer sb = new StringBuffer( 256 );
    
    //var decl and for loops
    for (int i = 0; i < dim; i++) {
      String ivar = "i"+i;
      String lenvar = "len"+i;
      sb.append( "for (int " + ivar + " = 0," + lenvar + "=" + 
                 getArrayLen("my_obj", i) + " ; " + 
                 ivar + " < " + lenvar + " ; " +
                 ivar + "++) {" + EOL);
    }
   
    
    //add the serializer
    StringBuffer idxExp = new StringBuffer( 96 ); 
    idxExp.append("my_obj");
    // Builds the element access with one index per level, e.g. my_obj[i0][i1] for dim 2.
    for (int i = 0; i < dim; i++) {
      idxExp.append("[i"+i+"]");
    }   
    
    String objExp = null;
    if( bp.isPrimitive() ) {
      String clazz = getWrapperClass( bp.getType().getJavaName() );
      objExp = "new " + clazz + "(" + idxExp + ")";
    } else {
      objExp = idxExp.toString();
    }
    
    sb.append( "Object out_obj=" );
    sb.append( objExp + ";" + EOL );
        
    //emit the serialize call for the current element
    sb.append( "ser.serialize( out_obj , " + static_prop_name() + "," + EOL );
    sb.append( "writer , context);" + EOL );
    
    //finish the nested for statements
    for (int i = 0; i < dim; i++) {
      // One closing brace per opened loop keeps the emitted block balanced.
      sb.append( "}" + EOL );
    }
    
    return sb.toString();
  }
  
  private static String getArrayLen(String base, int lvl) {
    // Uses i as the prefix, matching the loop variables i0, i1 and so on emitted by
    // generate_loops.
    return getArrayLen( base, lvl, "i" );
  }
  
  /**
   * Indexes the first lvl levels with prefix plus level number, e.g. base "my_obj", lvl 2, prefix
   * "i" gives my_obj[i0][i1].length; an empty prefix indexes each level at 0, my_obj[0][0].length.
   */
  private static String getArrayLen(String base, int lvl, String prefix) {
    StringBuffer idxExp = new StringBuffer( 96 ); 
    idxExp.append( base );
    for (int i = 0, n = lvl; i < n; i++) {
      idxExp.append("[" + (prefix.length() == 0 ? "0" : prefix + i) + "]");
    }
    idxExp.append(".length");
    return idxExp.toString();
  }
  
  public String static_array_desc()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    
    //dimensions
    final int dim = bd.getSoapArrayDimension();
    
    //sizes
    int[] sizes = new int[0];
    
    //exceptions
    int[] exceptions = new int[dim-1];
    // The descriptor gets no sizes and dim-1 exception slots, each set to -1; dim must be at least
    // 1, since new int[-1] throws NegativeArraySizeException.
    Arrays.fill(exceptions, -1);
       
    XMLName arrayName = bp.getXmlType();

    //get the desc
    SoapArrayDescriptor sad = 
      new SoapArrayDescriptor( arrayName, sizes, exceptions );
    return sad.toXML();
  }
  
  public String add_soap_array_type() 
    throws CodeGenerationException
  {
    //have the top level bean node for type info
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    
    //dimensions
    final int dim = bd.getSoapArrayDimension();
    
    // A dimension below 1 emits no attribute code, which also keeps new int[dim-1] below from
    // getting a negative length.
    if ( dim < 1 ) return "";
    
    //sizes
    int[] sizes = new int[0];
    
    //exceptions
    int[] exceptions = new int[dim-1];
    Arrays.fill(exceptions, -1);
       
    XMLName arrayName = bp.getXmlType();

    StringBuffer arrayTypeAttrib = new StringBuffer( 128 );
    
    //add the namespace decl for the array (ie lns:ArrayName)
    String prefix 
      = Utils.getPrefixForPresetDocumentNamespace
      ( arrayName.getNamespaceUri() );
      
    if( prefix == null ) {
      //not a predefined prefix
      if ( arrayName.getPrefix() == null) {
        // An unprefixed name gets DEFAULT_PREFIX so the arrayType value can be written as a
        // qualified name; the declaration below then binds it.
        ExpName expArrayName = new ExpName( arrayName );
        expArrayName.setPrefix( DEFAULT_PREFIX );
        arrayName = expArrayName;
      } 
      
      arrayTypeAttrib.append( "/*  add namespace decl for " +
        arrayName + 
        "  */" + EOL );
         
      // For an array type in namespace urn:x with no prefix, this emits an attribute xmlns:lns
      // bound to urn:x.
      arrayTypeAttrib.append( "writer.add(ElementFactory.createAttribute(" + 
        quote( "xmlns:" + arrayName.getPrefix()) + ", " + 
        quote( arrayName.getNamespaceUri()) + 
        "));" + EOL );  
        
    } else {
      ExpName expArrayName = new ExpName( arrayName );
      expArrayName.setPrefix( prefix );
      arrayName = expArrayName;
    }
      
    SoapArrayDescriptor sad 
      = new SoapArrayDescriptor( arrayName, sizes, exceptions );
       
    //bottom up
    ExpName expGroupName = new ExpName( SoapTypes.SoapArrayType );
    // The arrayType attribute is written under the wsdl prefix, so the code emitted next declares
    // that prefix for the encoding namespace.
    expGroupName.setPrefix( SOAPENC_PREFIX );
    
    //add the namespace decl for the group (ie wsdl:arrayType)
    arrayTypeAttrib.append( "writer.add(ElementFactory.createAttribute(" + 
      quote("xmlns:"+SOAPENC_PREFIX) + ", " + 
      quote( expGroupName.getNamespaceUri()) + 
      "));" + EOL );
    
    //xml chunks in parts
    arrayTypeAttrib.append( "int[] sizes = new int[soap_array_dimensions];" + 
      EOL );
    for (int i = 0; i < dim-1; i++) {
      // An empty prefix indexes each level at 0, e.g. level 2 gives my_obj[0][0].length, so sizes
      // are taken from the first element of each level and an empty outer array fails at run time.
      String arrayLen = getArrayLen("my_obj", i, "");
      arrayTypeAttrib.append( "sizes[" + i + "]=" + arrayLen + ";" + EOL );
    }
    // Runs once, for the innermost level dim-1; together with the loop above it fills sizes[0] to
    // sizes[dim-1]. For dim 2 the emitted lines are sizes[0]=my_obj.length; and
    // sizes[1]=my_obj[0].length;.
    for (int i = dim-1; i < dim; i++) {
      String arrayLen = getArrayLen("my_obj", i, "");
      arrayTypeAttrib.append( "sizes[" + i + "]=" + arrayLen + ";" + EOL );
    }
    
    //the array_desc_template is a static field in the codec class      
    arrayTypeAttrib
      .append( "//this new desc is to keep this class thread safe and stateless"
      + EOL );
    arrayTypeAttrib.append( "SoapArrayDescriptor array_desc = " + EOL );  
    arrayTypeAttrib.append("  new SoapArrayDescriptor(array_desc_template);" +
      EOL);
    arrayTypeAttrib.append( "array_desc.setArraySizes(sizes);" + EOL ); 
     
    // The attribute value is the descriptor's XML form after the runtime sizes are applied.
    arrayTypeAttrib.append( "writer.add(ElementFactory.createAttribute(" + 
      quote ("wsdl:" + expGroupName.getLocalName()) + 
      ", " + 
      "array_desc.toXML()" + 
      "));" + EOL );
    return arrayTypeAttrib.toString();
  }  
 
  protected String getWrapperClass( String primitiveTypeName ) {
    // Covers every primitive; any other name reaches the assertion error.
    if( int.class.getName().equals(primitiveTypeName) ) 
      return "Integer";
    if( short.class.getName().equals(primitiveTypeName) ) 
      return "Short";
    if( long.class.getName().equals(primitiveTypeName) ) 
      return "Long";
    if( float.class.getName().equals(primitiveTypeName) ) 
      return "Float";
    if( double.class.getName().equals(primitiveTypeName) ) 
      return "Double";
    if( byte.class.getName().equals(primitiveTypeName) ) 
      return "Byte";
    if( char.class.getName().equals(primitiveTypeName) ) 
      return "Character";
    if( boolean.class.getName().equals(primitiveTypeName) ) 
      return "Boolean";
          
    
    // Reached for any name that is not one of the eight primitive type names, including wrapper
    // class names such as java.lang.Integer.
    throw new weblogic.utils.AssertionError( "primitive type: "+primitiveTypeName
      +" UNIMP!" );
  }
}
