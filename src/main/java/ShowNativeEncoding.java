/**
 * Prints the file.encoding system property value to standard output.
 */
public class ShowNativeEncoding{
	public static void main(String[] argv){
		String enc = System.getProperty("file.encoding");

		System.out.println(enc);
	}
}
