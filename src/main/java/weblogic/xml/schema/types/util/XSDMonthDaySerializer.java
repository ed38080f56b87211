package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDMonthDay types.
 */

public class XSDMonthDaySerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this dateTime.
     * Launches to setDate.
     */
    public static String getString(Calendar c) {
        // No era is written, since the value has no year.
        StringBuffer buf = new StringBuffer();
        setDate(c,buf);
        setTimeZone(c,buf);
        return buf.toString();
    }

    /**
     * Writes "--", the month, '-', then the day: the gMonthDay shape "--MM-DD". Static, so it
     * hides the parent's setDate.
     */
    protected static void setDate(Calendar c, StringBuffer buf) {
        buf.append("--");
        setMonth(c,buf);
        buf.append('-');
        setDay(c,buf);
    }
}
