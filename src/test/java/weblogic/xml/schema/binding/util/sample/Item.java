/*
 * Plain bean with a long id and a boolean gift flag, each with a getter and a setter.
 */
package weblogic.xml.schema.binding.util.sample;

/**
 * The nested bean of Order.
 */
public class Item {
  private long id;
  private boolean gift;

  public long getId() { return id; }
  public void setId(long id) { this.id = id; }
  public boolean isGift() { return gift; }
  public void setGift(boolean gift) { this.gift = gift; }
}
