package weblogic.webservice.atypes;

/** Test input of autotype: a bean returned by Directory, with a two-dimensional array. */
public class Address {
  private String street;
  private int zip;
  /**
   * A two-dimensional array property, so autotype has to handle an array of arrays.
   */
  private int[][] grid;

  public String getStreet() { return street; }
  public void setStreet(String street) { this.street = street; }
  public int getZip() { return zip; }
  public void setZip(int zip) { this.zip = zip; }
  public int[][] getGrid() { return grid; }
  public void setGrid(int[][] grid) { this.grid = grid; }
}
