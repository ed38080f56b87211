/*
 * Calls each public WebServiceLogger method reflectively with dummy arguments, formats the catalog
 * text of the returned id with marker strings, and checks the ids and the placeholders.
 */
package weblogic.webservice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Walks WebServiceLogger's log methods and the catalog: every id 220000-220100 is logged by one
 * method and has a text with exactly one placeholder per argument the method passes.
 */
public class WebServiceLoggerCatalogTest
{
  @Test
  public void everyIdHasATextWithOnePlaceholderPerArgument() throws Exception {
    ResourceBundle catalog = ResourceBundle.getBundle("weblogic.i18n.WebServiceLogLocalizer");
    Set ids = new HashSet();
    Method[] methods = WebServiceLogger.class.getDeclaredMethods();
    PrintStream err = System.err;
    System.setErr(new PrintStream(new ByteArrayOutputStream()));
    try {
      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        if (!Modifier.isPublic(m.getModifiers())) {
          continue;
        }
        Class[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        Object[] markers = new Object[types.length];
        for (int a = 0; a < types.length; a++) {
          // An int parameter cannot be passed null through invoke, so it gets its index; every
          // other argument is null.
          args[a] = types[a] == int.class ? (Object) Integer.valueOf(a) : null;
          markers[a] = "<" + a + ">";
        }
        String id = (String) m.invoke(null, args);
        assertTrue(m.getName() + " repeats id " + id, ids.add(id));
        String text = MessageFormat.format(catalog.getString(id), markers);
        for (int a = 0; a < types.length; a++) {
          // Limit -1 keeps trailing empty pieces, so one occurrence of the marker gives 2 pieces:
          // "x <0> y" splits to ["x ", " y"].
          assertEquals(id + " placeholder {" + a + "}: " + text, 2, text.split("<" + a + ">", -1).length);
        }
        // MessageFormat leaves a placeholder with no matching argument as literal braces, so any
        // remaining '{' flags an index beyond the method's arguments.
        assertTrue(id + " has a placeholder for no argument: " + text, text.indexOf('{') < 0);
      }
    } finally {
      System.setErr(err);
    }
    // 101 is the count of 220000..220100 inclusive; together with the loop below, this makes the
    // set of ids equal to that range.
    assertEquals(101, ids.size());
    for (int n = 220000; n <= 220100; n++) {
      assertTrue("no method logs " + n, ids.contains(String.valueOf(n)));
    }
  }
}
