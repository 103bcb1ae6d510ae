/*
 * An empty public class with no fields, methods or behaviour.
 */
package obretra.loda;

public class setcallingtak {
}
