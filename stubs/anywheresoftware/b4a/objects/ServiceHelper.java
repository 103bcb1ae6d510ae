// Stand-in for the B4A runtime's ServiceHelper (not served by any registry): foreground start; the starter is created before any start command, so each runs at once and nothing waits for a layout.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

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
        public static boolean onStartCommand(BA ba, Runnable start) {
            start.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
        }

        public static void runWaitForLayouts() {
        }

        public static void removeWaitForLayout() {
        }
    }
}
