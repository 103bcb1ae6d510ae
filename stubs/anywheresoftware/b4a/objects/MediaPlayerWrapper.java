// Stand-in for the B4A runtime's MediaPlayerWrapper (not served by any registry): plays a sound file through android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class MediaPlayerWrapper {
    private android.media.MediaPlayer player;

    public void Initialize() {
        player = new android.media.MediaPlayer();
    }

    public void Load(String dir, String fileName) throws java.io.IOException {
        player.reset();
        if (dir.equals(Common.File.getDirAssets())) {
            android.content.res.AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } else {
            player.setDataSource(new java.io.File(dir, fileName).getPath());
        }
        player.prepare();
    }

    public void Play() {
        player.start();
    }
}
