/*
 * Keeps one lazily opened SQLite handle on appgsm.db and reads two tables through it. devinfo rows
 * come back joined into one slash-separated string, and setapk values come back one at a time.
 * Anything missing comes back as the text "null".
 */
package obretra.loda;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.BA;

public class mdatabaseappgsm {
public static SQLiteDatabase _sql = null;
public static String  _process_globals() throws Exception{
_sql = null;
return "";
}
/**
 * Opens the database on first use and creates both tables if they are absent.
 */
private static SQLiteDatabase _opendb() {
if (_sql == null) { 
_sql = BA.applicationContext.openOrCreateDatabase("appgsm.db", android.content.Context.MODE_PRIVATE, null);
// devinfo rows 0..9 the devices, 10 the location, 11 the selected device; setapk keys "1".."4"
_sql.execSQL("CREATE TABLE IF NOT EXISTS devinfo (num INTEGER PRIMARY KEY, info TEXT)");
_sql.execSQL("CREATE TABLE IF NOT EXISTS setapk (key TEXT PRIMARY KEY, value TEXT)");
 };
return _sql;
}
public static String  _readdevinfo(BA _ba) throws Exception{
// Twelve slots start as "null", so absent rows keep their place. With only rows 0 and 11 stored,
// the result is the device, ten "null"s, then the device again.
String[] _entries = new String[(int) (12)];
java.util.Arrays.fill(_entries,"null");
Cursor _cur = _opendb().rawQuery("SELECT num, info FROM devinfo WHERE num BETWEEN 0 AND 11", null);
while (_cur.moveToNext()) { 
_entries[_cur.getInt(0)] = _cur.getString(1);
 };
_cur.close();
return String.join("/", _entries);
}
public static String  _readsetapk(BA _ba,String _key) throws Exception{
Cursor _cur = _opendb().rawQuery("SELECT value FROM setapk WHERE key = ?", new String[] {_key});
// The key is primary, so there is at most one row.
String _value = _cur.moveToFirst() ? _cur.getString(0) : "null";
_cur.close();
return _value;
}
}
