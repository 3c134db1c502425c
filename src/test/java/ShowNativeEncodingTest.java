/*
 * Runs ShowNativeEncoding.main with System.out sent to a buffer, restores System.out in finally
 * even if main throws, and checks that the printed name resolves to the default charset.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.junit.Test;

public class ShowNativeEncodingTest {

    @Test
    public void printsTheDefaultCharset() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf));
        try {
            ShowNativeEncoding.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals(Charset.defaultCharset(), Charset.forName(buf.toString().trim()));
    }
}
