// Stand-in for the ByteConverter library (not served by any registry): text to bytes in a named charset.
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
    public byte[] StringToBytes(String text, String charset) throws java.io.UnsupportedEncodingException {
        return text.getBytes(charset);
    }
}
