// Stand-in for the B4A runtime's IntentWrapper (not served by any registry): holds the intent a service was started with.
package anywheresoftware.b4a.objects;

public class IntentWrapper {
    private android.content.Intent intent;

    public void setObject(android.content.Intent intent) {
        this.intent = intent;
    }
}
