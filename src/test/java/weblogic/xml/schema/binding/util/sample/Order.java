package weblogic.xml.schema.binding.util.sample;

/**
 * A bean with builtin properties, an array property and a nested bean, for the binding tests.
 */
public class Order {
  private int count;
  private String name;
  /**
   * This double[] property is what makes the generator emit the ArrayOfDouble type the test
   * checks.
   */
  private double[] prices;
  private Item item;

  public int getCount() { return count; }
  public void setCount(int count) { this.count = count; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public double[] getPrices() { return prices; }
  public void setPrices(double[] prices) { this.prices = prices; }
  public Item getItem() { return item; }
  public void setItem(Item item) { this.item = item; }
}
