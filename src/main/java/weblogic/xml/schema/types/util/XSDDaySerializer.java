package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDDay types.
 */

public class XSDDaySerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this dateTime.
     * Launches to setDate.
     */
    public static String getString(Calendar c) {
        // No setEra call here, so only the "---" prefix, the day and the time zone are written.
        StringBuffer buf = new StringBuffer();
        setDate(c, buf);
        setTimeZone(c,buf);
        return buf.toString();
    }

    /**
     * Static, so this hides the parent's setDate rather than overriding it. Only this class's
     * getString reaches it.
     */
    protected static void setDate(Calendar c, StringBuffer buf) {
        buf.append("---");
        setDay(c,buf);
    }
}
