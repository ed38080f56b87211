package weblogic.utils.collections;

/**
 * A map comparing keys by identity; the JDK's java.util.IdentityHashMap.
 */
public class IdentityHashMap extends java.util.IdentityHashMap {
}
