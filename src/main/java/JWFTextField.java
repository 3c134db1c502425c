/*
 * A text field with a plain 12-point Dialog font, backed by a TextDocument tied to this field.
 */
import java.awt.Font;

import javax.swing.JTextField;

public class JWFTextField extends JTextField {

    public JWFTextField() {
        super();
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setDocument(new TextDocument(this));
    }
}
