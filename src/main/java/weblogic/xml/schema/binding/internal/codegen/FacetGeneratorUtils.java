/*
 * Builds Java statements that check XSD facets on a value held in a variable named __typed_obj,
 * each statement a call to a static check method of FacetUtils. validate_body picks the facets
 * that apply from the descriptor's Java type and calls one handler per facet; each handler writes
 * nothing when its facet is absent. Bounds on BigInteger and BigDecimal types become private
 * static final fields appended to a second buffer, ctrs, meant for the class body. The check calls
 * go into the returned string.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import weblogic.utils.Debug;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.FacetUtils;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.model.WhitespaceFacetType;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDFractionDigitsFacet;
import weblogic.xml.schema.model.XSDLengthFacet;
import weblogic.xml.schema.model.XSDMaxExclusiveFacet;
import weblogic.xml.schema.model.XSDMaxInclusiveFacet;
import weblogic.xml.schema.model.XSDMaxLengthFacet;
import weblogic.xml.schema.model.XSDMinExclusiveFacet;
import weblogic.xml.schema.model.XSDMinInclusiveFacet;
import weblogic.xml.schema.model.XSDMinLengthFacet;
import weblogic.xml.schema.model.XSDTotalDigitsFacet;
import weblogic.xml.schema.model.XSDWhitespaceFacet;

public final class FacetGeneratorUtils implements PlatformConstants {
  private static final String FACET_UTILS_CLASS = 
	FacetUtils.class.getName();

  /**
   * The facet list is indexed by facet type (XSDFacet.LENGTH and so on): the length facets, the
   * inclusive and exclusive bounds, totalDigits and fractionDigits. A null entry means that
   * facet is absent. Static fields needed by a check are added to ctrs.
   */
  public static String validate_body(StringBuffer ctrs, 
                                           BeanDescriptor bd) 
	throws CodeGenerationException {

	Debug.assertion(ctrs != null);
	// A descriptor without facets yields a Java comment line instead of checks.
	if (!bd.hasFacets()) {
	  return "//no facets for this type";
	}
    String cls = bd.getJavaName();
	Debug.assertion(cls != null);

	StringBuffer buf = new StringBuffer(256);
    ArrayList facets = bd.getFacets();
	Debug.assertion(facets != null);


	// Only java.lang.String gets length checks. A type that is neither a string nor numeric gets
	// no checks and an empty string.
	if (String.class.getName().equals(cls)) {
	  handleLengthFacet(buf, (XSDLengthFacet) facets.get(XSDFacet.LENGTH));
	  handleMinLengthFacet(buf, (XSDMinLengthFacet) facets.get(XSDFacet.MINLENGTH));
	  handleMaxLengthFacet(buf, (XSDMaxLengthFacet) facets.get(XSDFacet.MAXLENGTH));
	}

	if (isNumeric(bd)) {
	  handleNumericComparisonFacet(buf, ctrs, cls, (XSDMaxExclusiveFacet) facets.get(XSDFacet.MAXEXCLUSIVE));
	  handleNumericComparisonFacet(buf, ctrs, cls, (XSDMaxInclusiveFacet) facets.get(XSDFacet.MAXINCLUSIVE));
	  handleNumericComparisonFacet(buf, ctrs, cls, (XSDMinExclusiveFacet) facets.get(XSDFacet.MINEXCLUSIVE));
	  handleNumericComparisonFacet(buf, ctrs, cls, (XSDMinInclusiveFacet) facets.get(XSDFacet.MININCLUSIVE));

	  // totalDigits is skipped for float and double, and fractionDigits below is emitted only for
	  // BigDecimal.
	  if (!float.class.getName().equals(cls) && 
		  !double.class.getName().equals(cls)) {
		handleTotalDigitsFacet(buf, (XSDTotalDigitsFacet) facets.get(XSDFacet.TOTALDIGITS));
	  }

	  if ("java.math.BigDecimal".equals(cls)) {
        handleFractionDigitsFacet(buf, 
                                  (XSDFractionDigitsFacet) facets.get(XSDFacet.FRACTIONDIGITS));
	  }
	}

	return buf.toString();
  }


  /**
   * Every primitive counts as numeric, as do BigInteger and BigDecimal, so they all get the bound
   * checks.
   */
  private static boolean isNumeric(BeanDescriptor bd) {
	if (bd.isPrimitive()) {
	  return true;
	}

	String cls = bd.getJavaName();
	Debug.assertion(cls != null);

	if (BigInteger.class.getName().equals(cls)) {
	  return true;
	}

	try {
	  if (BigDecimal.class.getName().equals(cls)) {
		return true;
	  }
	} catch (Exception e) {
	  return false;
	}

	return false;
  }


  /**
   * Emits one call to weblogic.xml.schema.binding.FacetUtils.check<Type>Facet, where Type is the
   * facet type string with its first letter upcased. It passes the value expression and the bound.
   * Example: a long type with bound 100 gives check<Type>Facet(__typed_obj.longValue(),100L);.
   */
  protected static void handleNumericComparisonFacet(StringBuffer buf, StringBuffer ctrs,
													 String cls, XSDFacet facet) {
	if (facet == null) {
	  return;
	}

	String type = facet.getFacetTypeString();
	String val = null;

    String obj = null;
	String checktype = null;

	if (BigInteger.class.getName().equals(cls)) {
	  // the bound is emitted as a static field and compared against by name
	  checktype = "__"+type;
	  obj = "(__typed_obj)";

	  // Parsing through new BigInteger normalises the lexical value, so 007 becomes 7, and an
	  // unparsable value throws NumberFormatException during generation. Because the field is
	  // named __ plus the facet type, the four bounds get distinct fields.
	  String field = "  private static final "+cls+" "+checktype+" = "+EOL+
		"    "+
		"new java.math.BigInteger("+
		HelperGeneratorBase.quote(new BigInteger(facet.getValue()).toString())+");";

	  val = checktype;

	  ctrs.append(field+EOL);
	} else if (BigDecimal.class.getName().equals(cls)) {
	  checktype = "__"+type;
	  obj = "(__typed_obj)";

	  String field = "  private static final "+cls+" "+checktype+" = "+EOL+
		"    "+
		"new java.math.BigDecimal("+
		HelperGeneratorBase.quote(new BigDecimal(facet.getValue()).toString())+");";

	  val = checktype;

	  ctrs.append(field+EOL);
	} else if (float.class.getName().equals(cls)) {
	  // Float bounds get an f suffix so the literal is a float, so 1.5 gives 1.5f. Double bounds
	  // are written as Double.toString renders them, so 2 gives 2.0.
	  obj = "__typed_obj.floatValue()";
	  val = new Float(facet.getValue()).toString()+"f";
	} else if (double.class.getName().equals(cls)) {
	  obj = "__typed_obj.doubleValue()";
	  val = new Double(facet.getValue()).toString();
	} else {
	  // other primitives are read through the wrapper's xxxValue() accessor
      String wrapper = BeanCodecGenerator.getWrapperClass(cls);
	  Debug.assertion(wrapper != null);

	  obj = "__typed_obj."+cls+"Value()";
	  // Integral bounds are parsed as long. A long type adds the L suffix because a literal beyond
	  // the int range, such as 5000000000, does not compile without it.
	  val = new Long(facet.getValue()).toString();
	  if ("long".equals(cls)) {
		val = val + "L";
	  }
	}

    String checker = "check"+NameUtil.upcaseFirstLetter(type)+"Facet";
	buf.append("    "+FACET_UTILS_CLASS+'.'+checker+"("+obj+","+val+");"+EOL);
  }


  private static void handleFractionDigitsFacet(StringBuffer buf, 
						XSDFractionDigitsFacet facet) {
	if (facet == null) {
	  return;
	}

	// Digit counts are written as long literals: 3 gives
	// checkFractionDigitsFacet(__typed_obj,3L);.
	final long digits = facet.getNumericValue().longValue();
	
	final String args = "__typed_obj"+","+digits+"L";
	final String s = "    "+
	  FACET_UTILS_CLASS+'.'+"checkFractionDigitsFacet"+ "("+args+");"+EOL;
	
	buf.append(s);
  }

  private static void handleTotalDigitsFacet(StringBuffer buf, 
											   XSDTotalDigitsFacet facet) {
	if (facet == null) {
	  return;
	}

	final long digits = facet.getNumericValue().longValue();
	
	final String args = "__typed_obj"+","+digits+"L";
	final String s = "    "+
	  FACET_UTILS_CLASS+'.'+"checkTotalDigitsFacet"+ "("+args+");"+EOL;
	
	buf.append(s);
  }

  private static void handleLengthFacet(StringBuffer buf, XSDLengthFacet facet) {
	if (facet == null) {
	  return;
	}

	final long len = facet.getNumericValue().longValue();
	
	// Same shape as the digits handlers: a length of 5 gives checkLengthFacet(__typed_obj,5L);.
	final String args = "__typed_obj"+","+len+"L";
	final String s = "    "+
	  FACET_UTILS_CLASS+'.'+"checkLengthFacet"+"("+args+");"+EOL;
	
	buf.append(s);
  } 

  private static void handleMinLengthFacet(StringBuffer buf, XSDMinLengthFacet facet) {
	if (facet == null) {
	  return;
	}

	final long len = facet.getNumericValue().longValue();
	
	final String args = "__typed_obj"+","+len+"L";
	final String s = "    "+
	  FACET_UTILS_CLASS+'.'+"checkMinLengthFacet"+ "("+args+");"+EOL;
	
	buf.append(s);
  } 

  private static void handleMaxLengthFacet(StringBuffer buf, XSDMaxLengthFacet facet) {
	if (facet == null) {
	  return;
	}

	final long len = facet.getNumericValue().longValue();
	
	final String args = "__typed_obj"+","+len+"L";
	final String s = "    "+
	  FACET_UTILS_CLASS+'.'+"checkMaxLengthFacet"+ "("+args+");"+EOL;
	
	buf.append(s);
  } 


  public static String whitespace_facet_string(BeanDescriptor bd) throws CodeGenerationException {
	// The whitespace facet must be present because it is used without a null
	// check. The result names the WhitespaceFacetType constant in upper case.
	XSDWhitespaceFacet facet = (XSDWhitespaceFacet) bd.getFacets().get(XSDFacet.WHITESPACE);
	WhitespaceFacetType wft = facet.getWhitespaceFacetType();
	StringBuffer buf = new StringBuffer();
	buf.append(WhitespaceFacetType.class.getName());
	buf.append(".");
    // Example: a facet type whose toString is collapse gives
    // weblogic.xml.schema.model.WhitespaceFacetType.COLLAPSE, so a constant of that upper-case
    // name must exist.
    buf.append(wft.toString().toUpperCase());
	return buf.toString();
  }
}
