package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDYearMonth types.
 */

public class XSDYearMonthSerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this dateTime.
     * Launches to setDate.
     */
    public static String getString(Calendar c) {
        // The era goes first so it precedes the year digits.
        StringBuffer buf = new StringBuffer();
        setEra(c,buf);
        setDate(c,buf);
        setTimeZone(c,buf);
        return buf.toString();
    }

    /**
     * Writes year, '-', then month, as in "YYYY-MM". This hides the parent's static setDate.
     */
    protected static void setDate(Calendar c, StringBuffer buf) {
        setYear(c,buf);
        buf.append('-');
        setMonth(c,buf);
    }
}
