// Stand-in for the B4A runtime's Timer (not served by any registry): raises eventname_tick on the main looper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.event = eventName.toLowerCase() + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean enabled) {
        handler.removeCallbacks(this);
        this.enabled = enabled;
        if (enabled)
            handler.postDelayed(this, interval);
    }

    public void run() {
        if (!enabled)
            return;
        handler.postDelayed(this, interval);
        ba.raiseEvent(this, event);
    }
}
