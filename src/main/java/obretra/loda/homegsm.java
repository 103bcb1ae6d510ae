/*
 * Holds two static strings that main empties when it resets process globals.
 */
package obretra.loda;

public class homegsm {
public static String _ipdev = "";
public static String _portdev = "";
public static String  _process_globals() throws Exception{
_ipdev = "";
_portdev = "";
return "";
}
}
