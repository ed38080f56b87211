package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDYear types.
 */

public class XSDYearSerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this dateTime.
     * Launches to setDate.
     */
    public static String getString(Calendar c) {
        // The era goes first, ahead of the year.
        StringBuffer buf = new StringBuffer();
        setEra(c, buf);
        setDate(c,buf);
        setTimeZone(c,buf);
        return buf.toString();
    }

    /**
     * Writes the year alone. This hides the parent's static setDate.
     */
    protected static void setDate(Calendar c, StringBuffer buf) {
        setYear(c,buf);
    }
}
