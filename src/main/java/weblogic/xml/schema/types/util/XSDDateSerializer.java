package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDDate types.
 */
public class XSDDateSerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this date.
     */
    public static String getString(Calendar c) {
        // Parts are appended in this order, so era output comes first and the time zone last.
        StringBuffer s = new StringBuffer();
        setEra(c,s);
        setDate(c,s);
        setTimeZone(c,s);
        return s.toString();
    }

}
