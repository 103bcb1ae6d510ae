// Stand-in for the B4A runtime's keywords (not served by any registry): logging, text, toasts and calls between modules, through Android's classes.
package anywheresoftware.b4a.keywords;

import android.os.Handler;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Method;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static float Density = android.content.res.Resources.getSystem().getDisplayMetrics().density;

    public static class Colors {
        public static final int Red = android.graphics.Color.RED;
        public static final int Magenta = android.graphics.Color.MAGENTA;
        public static final int Yellow = android.graphics.Color.YELLOW;

        public static int ARGB(int alpha, int red, int green, int blue) {
            return android.graphics.Color.argb(alpha, red, green, blue);
        }
    }

    public static class Regex {
        public static String[] Split(String pattern, String text) {
            return java.util.regex.Pattern.compile(pattern).split(text);
        }
    }

    public static class File {
        public static String getDirAssets() {
            return "AssetsDir";
        }
    }

    public static void Log(String text) {
        android.util.Log.i("B4A", text);
    }

    /**
     * The colour is dropped here; B4A's LogColor shows the line in that colour in the IDE log.
     */
    public static void LogColor(String text, int color) {
        android.util.Log.i("B4A", text);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        android.widget.Toast.makeText(BA.applicationContext, text, longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void StartActivity(BA ba, Object component) {
        android.content.Intent intent = new android.content.Intent(BA.applicationContext, (Class<?>) component);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        BA.applicationContext.startActivity(intent);
    }

    public static boolean IsPaused(BA ba, Object component) throws ReflectiveOperationException {
        if (!(component instanceof Class))
            return true;
        BA moduleBA = (BA) ((Class<?>) component).getField("processBA").get(null);
        return moduleBA == null || moduleBA.isActivityPaused();
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(ba, component, sub);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        callSubDelayed(ba, component, sub);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object argument1, Object argument2) {
        callSubDelayed(ba, component, sub, argument1, argument2);
    }

    /**
     * Only posts the call on the main looper; B4A's CallSubDelayed also starts a target service or
     * paused activity first, which this stub never does.
     */
    private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... arguments) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callSub(ba, component, sub, arguments);
            }
        });
    }

    private static Object callSub(BA ba, Object component, String sub, Object... arguments) {
        if (component instanceof Class)
            for (Method m : ((Class<?>) component).getDeclaredMethods())
                if (m.getName().equals("_" + sub.toLowerCase()))
                    return ba.callSub(m, arguments);
        return null;
    }
}
