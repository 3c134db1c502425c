import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
** Textdocument class overriding the plain document class.
**/
class TextDocument extends PlainDocument{

	/**
	 * Kept for subclasses or later use; no method here reads it.
	 */
	private JTextComponent textComponent;


	public TextDocument( JTextComponent component ){
            super();
            this.textComponent = component;
	}

	/**
	 * Passes every insertion through unchanged, so it behaves like PlainDocument.
	 */
	public void insertString( int offset, String  str, AttributeSet a )
	       throws BadLocationException {
               
                super.insertString(offset, str, a);

 
	}

}
