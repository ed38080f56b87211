package weblogic.xml.schema.binding.internal;

import java.util.Map;

import weblogic.utils.Debug;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.util.runtime.IntList;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

/**
 * A descriptor for a SOAP Array Type.  It stores the base type and
 * rank and size information for the SOAP Array.
 */
public final class SoapArrayDescriptor {

  private XMLName arrayTypeName = null;
  private IntList arrayTypeRanks = new IntList();
  private IntList arraySizes = new IntList();

  public SoapArrayDescriptor(XMLName arrayTypeName,
                             int[] arrayTypeRanks,
                             int[] arraySizes) {
    this.arrayTypeName = new ExpName(arrayTypeName);
    setArrayTypeRanks(arrayTypeRanks);
    setArraySizes(arraySizes);
  }

  public SoapArrayDescriptor(SoapArrayDescriptor that)
  {
    this(that.getArrayTypeName(),
         that.getArrayTypeRanks(),
         that.getArraySizes());
  }

  private SoapArrayDescriptor()
  {
    }
  /**
   * Build a SoapArrayDesciptor from a string (sent from an xml doc) describing
   * the array.
   * @throws BindingException to indicate a problem with arrayType string format.  This
   *  should result in a SOAP Fault being sent.
   */
  public static SoapArrayDescriptor createFromXML(String a)
      throws BindingException
  {
    // Example: "s:int[,][3,4]" gives name s:int, ranks {2} from the earlier group and sizes {3,4}
    // from the last group. "s:int[]" gives no ranks and no sizes.
    SoapArrayDescriptor vd = new SoapArrayDescriptor();
    char ch;
    int  si;  // start, index
    int  fai; // final, index

    //
    // The array type string may end in a series of [ , , ] that give
    //  axes and lengths.  the final ] will always exist.  The square
    //  brackets may contain digits (0 - 9) and whitespace in addition
    //  to the commas.
    //
    if (!a.endsWith("]")) {
        throw new BindingException("invalid arrayType \"" + a + "\" -- must end with ]");
    }

    //
    // Find the first and the last '['
    //
    si = a.indexOf('[');
    fai = a.lastIndexOf('[');
    if (si < 0) {
        throw new BindingException("invalid arrayType \"" + a + "\" -- no [");
    }

    // copy the type prefix and ce name 
    vd.arrayTypeName = ExpName.createFromQName(a.substring(0,si));

    //
    // Build the arank history.
    //
    // Every bracket group before the last is a rank group; the last group always holds sizes.
    if (fai > si) {
      while (si < fai) {
        // getRank starts just after the '[', so "[,,]" counts 3.
        int numDims = getRank(a, si+1);
        vd.arrayTypeRanks.add(numDims);
        si = a.indexOf('[', si + 1);
      }
    }

    //
    // Build the sizes information.  In this pass the sub-sections must be
    //  separated by commas.  If no entry is found, then -1 is stored.  No
    //  sizes entry may be interpreted as -1
    //

    //si = last '['
    si = fai;
    int len = a.length();
    // Large enough to hold every character after the last '['.
    char digits[] = new char[len - fai];
    int numDigits = 0;


    //fai walks the size section after the last '['
    for (fai = si + 1; ; fai++) {
      // The loop ends only on ']', and the trailing ']' check above guarantees one is reached
      // before the end of the string.
      ch = a.charAt(fai);

      //Note: if numDigits == 0 then there was nothing found (need -1 instead
      //  of a 0
      if (ch == ',') {
          // An empty section before a comma stores -1, meaning the size is unspecified. An empty
          // section before ']' stores nothing, so "[,]" yields {-1} and "[]" yields no sizes.
          if (numDigits > 0) {
            vd.arraySizes.add(bufToInt(digits, numDigits));
          }
          else
            vd.arraySizes.add(-1);

          digits = new char[len - fai];
          numDigits = 0;
        }
      else if (ch == ']') {
          if ( numDigits > 0) {
            vd.arraySizes.add(bufToInt(digits, numDigits));
          }
          break;
        }
      else if (Character.isDigit(ch))
        digits[numDigits++] = ch;
      else if (!SchemaUtil.isWhitespace(ch)) {
          throw new BindingException("invalid arrayType -- illegal rank character "+ch);
        }
      }

    return vd;
  }

  /**
   * Returns null instead of throwing on a malformed string, so callers must check for null.
   */
  public static SoapArrayDescriptor createFromTrustedXML(String a) {
      try {
          return createFromXML(a);
      } catch (BindingException e) {
          return null;
      }
  }

  public XMLName getArrayTypeName() {
    return arrayTypeName;
  }
  public void setArrayTypeName(XMLName arrayTypeName) {
    this.arrayTypeName = arrayTypeName;
  }
  public int[] getArrayTypeRanks() {
    return arrayTypeRanks.getMinSizedArray();
  }
  public void setArrayTypeRanks(int[] arrayTypeRanks) {
    int numDims = arrayTypeRanks.length;
    this.arrayTypeRanks = new IntList(numDims);
    for (int i=0; i<numDims; ++i) {
      this.arrayTypeRanks.add(arrayTypeRanks[i]);
    }
  }
  public boolean hasArraySizes() {
    return arraySizes.getSize() > 0;
  }
  public int[] getArraySizes() {
    return arraySizes.getMinSizedArray();
  }
  public void setArraySizes(int[] arraySizes) {
    int numDims = arraySizes.length;
    this.arraySizes = new IntList(numDims);
    for (int i=0; i<numDims; ++i) {
      this.arraySizes.add(arraySizes[i]);
    }
  }

  private static int bufToInt(char[] cs, int sz) throws BindingException {
      Debug.assertion(cs.length > 0);
      String s = new String(cs, 0, sz);
      try {
        return Integer.parseInt(s);
      } catch (NumberFormatException e) {
        throw new BindingException("invalid arrayType -- size " + s + " out of range", e);
      }
  }

  /**
   * Find the rank of this sub-section.  I.e. ",,]"==3
   * @throws BindingException on illegal character
   */
  private static int getRank(String s, int si) throws BindingException {
    char ch;
    // Only commas may appear before the closing ']'; any other character, whitespace included,
    // throws.
    int  numDims = 1; // one array with no ","'s is a rank of one

    do {
      ch = s.charAt(si++);
      if (ch == ',') {
        numDims++;
      }
    } while (ch == ',');

    if (ch == ']')
      return numDims;
    else
      throw new BindingException("invalid arrayType -- illegal asize character "+ch);
  }

  public static SoapArrayDescriptor
  createFromXML(String qname, Map nsMap) throws BindingException {
    SoapArrayDescriptor vd = createFromXML(qname);
    ExpName base = new ExpName(vd.getArrayTypeName());
    String prefix = base.getPrefix();
    String uri = (String) nsMap.get(prefix);

    // An unmapped empty prefix defaults to the XML Schema namespace; an unmapped non-empty prefix
    // throws.
    if (uri == null) {
      if (prefix.length()!=0) {
          throw new BindingException("prefix \""+prefix+"\" is not mapped");
        } else {
          uri = "http://www.w3.org/2001/XMLSchema";
        }
      }
    base.setUri(uri);
    vd.setArrayTypeName(base);
    return vd;
  }

  public String baseTypeToXML() {
    return doBaseTypeToXML().toString();
  }

  private StringBuffer doBaseTypeToXML() {
    int numDims;

    String qname = arrayTypeName.getQualifiedName();
    StringBuffer sb = new StringBuffer(qname.length() + 16);
    sb.append(qname);
    numDims = arrayTypeRanks.getSize();
    if ( numDims > 0) {
      // Only the first getSize entries of the store are read.
      int [] ranks = arrayTypeRanks.getStore();
      for (int i=0; i<numDims; ++i) {
        int rank = ranks[i];
        // Rank n is written as n-1 commas, so rank 3 gives "[,,]" and rank 1 gives "[]".
        rank--;
        sb.append('[');
        for (int ii=0; ii<rank; ii++) {
          sb.append(',');
        }
        sb.append(']');
      }
    }
    return sb;
  }

  public String toXML() {
    StringBuffer sb = doBaseTypeToXML();
    int numDims = arraySizes.getSize();
    sb.append('[');
    if (numDims > 0) {
      //The last size is a special case: a negative last size is
      //  written as a ','
      int [] sizes = arraySizes.getStore();
      // Inverse of the size parsing: -1 is written as an empty section. A negative last size is
      // written as an extra ',' because an empty section before ']' would read back as nothing.
      // Sizes {3,-1} give "[3,,]"; no sizes give "[]".
      int mm1 = numDims -1;
      for (int i=0; i<mm1; i++) {
        int s = sizes[i];
        if (s >= 0)
          //we can't handle -1 in a size
          sb.append(s);
        sb.append(',');
      }
      int final_size = sizes[mm1];
      if (final_size >= 0)
        sb.append(final_size);
      else 
        sb.append(',');
    }
    sb.append(']');
    return sb.toString();
  }

  public String toString() {
    int [] ranks = getArrayTypeRanks();
    int [] sizes = getArraySizes();
    StringBuffer rs = new StringBuffer(32 + 2*ranks.length);
    rs.append("ranks(size="+ranks.length+")[");
    for (int i=0; i<ranks.length; ++i) {
      rs.append(ranks[i]);
      rs.append(',');
    }
    rs.append(']');

    StringBuffer ss = new StringBuffer(32 + 2*sizes.length);
    ss.append("sizes(size="+sizes.length+")[");
    for (int i=0; i<sizes.length; ++i) {
      ss.append(sizes[i]);
      ss.append(',');
    }
    ss.append(']');
    return "SoapArrayDescriptor{"
      + "arrayTypeName=" + arrayTypeName
      + " arrayTypeRank=" + rs
      + " arraySizes=" + ss
      + "}";
  }

  public static void main(String[] args) throws Exception {
    String desc[] = {"s:int[]",
                     "s:int[,]",
                     "s:int[,][]",
                     "s:int[,][,]",
                     "s:int[,][,,]",
                     "s:int[,,][,,]",
                     "s:int[,,][,,,]",
                     "s:int[][]",
                     "s:int[][][]",
                     "s:int[,][3]",
                     "s:int[,][3,4]",
                     "s:int[,,,][3,4]",
                     "s:int[,,,][,,,][,,,,,][,,][4,5,3,4]",
                     "s:int[,][,,][4]",
                     "s:int[,][3]",
                     "s:int[][3]",
    };

    for (int j=0; j<1; j++) {
    for (int ii=0; ii<desc.length; ii++) {
    System.out.print("FOR: \"" + desc[ii] + "\" ");
    try {
      SoapArrayDescriptor vd = SoapArrayDescriptor.createFromXML(desc[ii]);
      System.out.println("\tArrayDesc = " + vd);
      String sd = vd.toXML();
      System.out.println("\tArrayDesc toXML = " + sd);
      // Each sample must round-trip through createFromXML and toXML unchanged.
      Debug.assertion(sd.equals(desc[ii]));
    } catch (BindingException x) {
        System.out.println("FAILURE! :" + x);
      }
    }
  }
  }
}
