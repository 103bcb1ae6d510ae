// Stand-in for the B4A runtime's B4AException (not served by any registry): holds the exception that Application_Error is given.
package anywheresoftware.b4a.objects;

public class B4AException {
    private Throwable exception;

    public void setObject(Throwable exception) {
        this.exception = exception;
    }
}
