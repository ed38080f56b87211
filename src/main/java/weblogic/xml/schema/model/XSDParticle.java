package weblogic.xml.schema.model;

import java.math.BigInteger;

/**
 * A component that can occur in a content model, with minOccurs and maxOccurs.
 */
public interface XSDParticle {

  BigInteger getMaxOccurs();

  void setMaxOccurs(BigInteger max);

  BigInteger getMinOccurs();

  void setMinOccurs(BigInteger min);

  /**
   * When true, addParticleAttributes writes "unbounded" instead of getMaxOccurs.
   */
  void setMaxUnbounded(boolean unbounded);

  /** true if minOccurs was given explicitly */
  boolean isMinSet();

  /** true if maxOccurs was given explicitly */
  boolean isMaxSet();

  boolean isMaxUnbounded();

  /**
   * Declared here so a particle held only through this interface can still be copied.
   */
  Object clone();
}
