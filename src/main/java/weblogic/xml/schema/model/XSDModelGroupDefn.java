/*
 * Models an xsd:group that either holds its own content model or names, through ref, a group
 * definition found in the enclosing schema. The occurrence bounds are kept in a ParticleImpl, and
 * every bound accessor only delegates to it. getSubAttributes writes name, ref and only those
 * bounds that were set explicitly. The content model is the only child, and setting it makes this
 * object its parent. clone copies ref, the bounds and the content model, so changing the copy's
 * values leaves the original as it was.
 */
package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.List;
import java.util.NoSuchElementException;

import weblogic.xml.stream.XMLName;

/**
 * Models xsd:group: either a named definition holding a content model, or a ref to one used as
 * a particle.
 */
public class XSDModelGroupDefn extends XSDNamedObject implements XSDParticle, Cloneable {

  private XMLName ref;
  private XSDModelGroup contentModel;
  /**
   * Each copy made by clone gets its own instance, so bounds set on one object do not show on the
   * other.
   */
  private ParticleImpl particleInfo = new ParticleImpl(1L, 1L);

  public XSDModelGroupDefn() {
  }

  public int getTypeCode() {
    return 6;
  }

  protected XMLName getXSDTypeName() {
    return SchemaTypes.GROUP_ENAME;
  }

  public XMLName getRef() {
    return ref;
  }

  public void setRef(XMLName ref) {
    this.ref = ref;
  }

  /**
   * the group definition this ref names
   * @exception XSDException if ref is unset or cannot be resolved
   */
  public XSDModelGroupDefn getRefObject() throws XSDException {
    // A definition that holds its own content model usually has no ref, so calling this on it
    // fails instead of looking up a null name.
    if (ref == null) {
      throw new XSDException("ref attribute is unset");
    }
    // Found through XSDSchema.getSchema(this), so this object must already be linked by its
    // parents into a schema.
    XSDModelGroupDefn g = lookupModelGroupDefn(ref);
    if (g == null) {
      throw createInvalidRefException(ref);
    }
    return g;
  }

  public XSDModelGroup getContentModel() {
    return contentModel;
  }

  public void setContentModel(XSDModelGroup contentModel) {
    this.contentModel = contentModel;
    // The parent link lets name lookups and prefix resolution made inside the content model climb
    // through this group.
    if (contentModel != null) {
      contentModel.setParent(this);
    }
  }

  public BigInteger getMaxOccurs() {
    return particleInfo.getMaxOccurs();
  }

  public void setMaxOccurs(BigInteger i) {
    particleInfo.setMaxOccurs(i);
  }

  public BigInteger getMinOccurs() {
    return particleInfo.getMinOccurs();
  }

  public void setMinOccurs(BigInteger i) {
    particleInfo.setMinOccurs(i);
  }

  public boolean isMinSet() {
    return particleInfo.isMinSet();
  }

  public boolean isMaxSet() {
    return particleInfo.isMaxSet();
  }

  public boolean isMaxUnbounded() {
    return particleInfo.isMaxUnbounded();
  }

  public void setMaxUnbounded(boolean unbounded) {
    particleInfo.setMaxUnbounded(unbounded);
  }

  protected void getSubAttributes(List storage, boolean trustPrefix) {
    super.getSubAttributes(storage, trustPrefix);
    if (ref != null) {
      storage.add(new XSDObjectAttribute("ref", getXMLNameAsXML(ref, trustPrefix)));
    }
    addParticleAttributes(storage, this);
  }

  /** the content model, if any */
  public XSDObjectIterator getChildren() {
    return new XSDObjectIterator() {
      // This is evaluated once, when the iterator is made, so a content model set afterwards is
      // not returned by it.
      private boolean done = (contentModel == null);

      public boolean hasNext() {
        return !done;
      }

      public XSDObject next() {
        if (done) {
          throw new NoSuchElementException();
        }
        done = true;
        return contentModel;
      }
    };
  }

  public Object clone() {
    XSDModelGroupDefn c = (XSDModelGroupDefn) super.clone();
    if (ref != null) {
      // The copy gets its own ExpName, so changing the copy's ref leaves the original's ref as it
      // was.
      c.ref = new ExpName(ref);
    }
    c.particleInfo = (ParticleImpl) particleInfo.clone();
    if (contentModel != null) {
      // Going through setContentModel makes the copy the parent of the cloned model, not the
      // original.
      c.setContentModel((XSDModelGroup) contentModel.clone());
    }
    return c;
  }
}
