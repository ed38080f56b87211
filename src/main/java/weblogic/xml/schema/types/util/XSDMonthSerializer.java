package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDMonth types.
 */

public class XSDMonthSerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this dateTime.
     * Launches to setDate.
     */
    public static String getString(Calendar c) {
        // Only the "--" prefix, the month and the time zone are written; there is no era.
        StringBuffer buf = new StringBuffer();
        setDate(c,buf);
        setTimeZone(c,buf);
        return buf.toString();
    }

    /**
     * Writes the gMonth shape "--MM". Static, so only getString in this class uses it.
     */
    protected static void setDate(Calendar c, StringBuffer buf) {
        buf.append("--");
        setMonth(c,buf);
    }
}
