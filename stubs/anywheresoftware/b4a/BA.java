// Stand-in for the B4A runtime's BA (not served by any registry): finds a module's subs and raises them as events.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
    public static android.content.Context applicationContext;
    public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
    public android.app.Service service;
    private boolean activityPaused = true;

    /**
     * Only the context is kept; B4A's BA also keeps the module names.
     */
    public BA(android.content.Context context, Object layout, Object parent, String packageName, String className) {
        applicationContext = context.getApplicationContext();
    }

    public void loadHtSubs(Class<?> module) {
        for (Method m : module.getDeclaredMethods())
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Both flags are ignored here: events run even while paused, and a missing sub gives null. B4A
     * instead skips events for a paused activity and throws when throwErrorIfMissingSub is set.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        Method sub = htSubs.get(event.toLowerCase());
        return sub == null ? null : callSub(sub, params);
    }

    public Object callSub(Method sub, Object... params) {
        try {
            return sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            Method handler = htSubs.get("application_error");
            if (handler != null) {
                anywheresoftware.b4a.objects.B4AException error = new anywheresoftware.b4a.objects.B4AException();
                error.setObject(cause);
                if (Boolean.FALSE.equals(callSub(handler, error, android.util.Log.getStackTraceString(cause))))
                    return null;
            }
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    public boolean isActivityPaused() {
        return activityPaused;
    }

    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String text) {
        android.util.Log.i("B4A", text);
    }

    public static String NumberToString(int number) {
        return String.valueOf(number);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }
}
