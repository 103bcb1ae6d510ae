// Stand-in for the B4A runtime's ServiceHelper (not served by any registry): foreground start and the starter's start-up queue.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class ServiceHelper {
    private final android.app.Service service;

    public ServiceHelper(android.app.Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, android.app.Notification notification) {
        service.startForeground(id, notification);
    }

    public static class StarterHelper {
        private static final ArrayList<Runnable> waitForLayout = new ArrayList<Runnable>();

        public static boolean onStartCommand(BA ba, Runnable start) {
            start.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayout.add(r);
        }

        public static void runWaitForLayouts() {
            for (Runnable r : new ArrayList<Runnable>(waitForLayout))
                r.run();
        }

        public static void removeWaitForLayout() {
            if (!waitForLayout.isEmpty())
                waitForLayout.remove(0);
        }
    }
}
