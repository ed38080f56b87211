/*
 * Walks the parameter types of one reflected method, skipping any type that MethodIterator.isValid
 * rejects, and also reports the method's return type and declared exceptions. A caller builds it
 * from a Method, then alternates hasNext and next. hasNext moves the shared counter past rejected
 * types, so next returns the following accepted one. The main method prints, for each method a
 * MethodIterator yields over a named class, the method, its accepted return type and its accepted
 * parameters.
 */
package weblogic.webservice.tools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ParamIterator {
    Method method;
    private boolean hasNext = false;
    private int counter = 0;
    /**
     * Stays 0 for a null method, so hasNext then returns false at once.
     */
    private int max = 0;
    private Class[] params;
    private HashMap objectMethods;

    public ParamIterator (Method method) {
        this.method = method;
        if (method == null) return;
        params = method.getParameterTypes();
        max = params.length;
    }

    /**
     * Calling next without hasNext first can return a rejected type, or throw once counter is past
     * the last parameter.
     */
    public boolean hasNext () {
        if (counter >= max) {
            return false;
        } else {
            if (MethodIterator.isValid(params[counter])) {
                return true;
            } else {
                while((counter < max) &&
                      (! MethodIterator.isValid(params[counter]))) {
                    counter++;
                }
                if (counter < max) return true;
                else return false;
            }
        }
    }

    /**
     * Returns null when isValid rejects the return type.
     */
    public Class getReturnType () {
        if (MethodIterator.isValid(method.getReturnType()))
            return (method.getReturnType());
        else
            return null;
    }

    /**
     * Drops RuntimeException, RemoteException and their subclasses, plus plain Exception but not
     * its subclasses; for example, throws IOException, RemoteException yields {IOException}.
     */
    public Set getExceptions () {
        HashSet result = new HashSet();
        Class[] ex = method.getExceptionTypes();
        for (int i = 0; i < ex.length; i++) {
            if (RuntimeException.class.isAssignableFrom(ex[i]))
                continue;
            if (java.rmi.RemoteException.class.isAssignableFrom(ex[i]))
                continue;
            if (Exception.class.equals(ex[i]))
                continue;
            result.add(ex[i]);
        }
        return result;
    }

    public Class next () {
        counter++;
        return params[counter-1];
    }

    /**
     * Rewinds to the first parameter; the next hasNext call skips rejected types again.
     */
    public void reset () {
        counter = 0;
        if (method == null) {
            hasNext = false;
        }
    }

    public static void main (String[] args) throws Exception {
        MethodIterator methods = new MethodIterator(Class.forName(args[0]));
        while (methods.hasNext()) {
            Method method = methods.next();
            System.out.println(method);
            ParamIterator params = new ParamIterator(method);
            if (params.getReturnType()!=null)
                System.out.println(params.getReturnType());
            while(params.hasNext()) {
                System.out.println(params.next());
            }
        }
    }
}
