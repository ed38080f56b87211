package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDTime types.
 */
public class XSDTimeSerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this date.
     */
    public static String getString(Calendar c) {
        // A time of day has no era; the zone is written after the time.
        StringBuffer s = new StringBuffer();
        setTime(c,s);
        setTimeZone(c,s);
        return s.toString();
    }
}
