import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form that sends the outfit of both dolls with a message and the player's details.
 */
final class SubmitForm extends Form
{
	// variable declaration
	String outfitCode;								// 9 girl values, then 9 boy values, '|' between
	TextField messageField;
	TextField detailField;

	SubmitForm(DressupDolls2 dolls)
	{
		super("Submit your style");
		this.messageField = new TextField("Message", "", 100, TextField.ANY);
		this.detailField = new TextField("Your name", "", 50, TextField.ANY);
		this.append(this.messageField);
		this.append(this.detailField);
	}
}
