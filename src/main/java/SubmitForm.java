import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form that sends the outfit of both dolls with a message and the player's details to the
 * URL in the application property Submit-URL.
 */
final class SubmitForm extends Form implements CommandListener, Runnable
{
	// variable declaration
	private DressupDolls2 dolls;
	String outfitCode;								// 9 girl values, then 9 boy values, '|' between
	TextField messageField;
	TextField detailField;
	Command sendCommand = new Command("Send", Command.OK, 1);
	Command backCommand = new Command("Back", Command.BACK, 1);

	SubmitForm(DressupDolls2 dolls)
	{
		super("Submit your style");
		this.dolls = dolls;
		this.messageField = new TextField("Message", "", 100, TextField.ANY);
		this.detailField = new TextField("Your name", "", 50, TextField.ANY);
		this.append(this.messageField);
		this.append(this.detailField);
		this.addCommand(this.sendCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		if(c == this.sendCommand)
		{
			// the typed texts start the next submit
			this.dolls.message = this.messageField.getString();
			this.dolls.detail = this.detailField.getString();
			new Thread(this).start();
		}
		else
		{
			// back to the result screen
			this.dolls.display.setCurrent(this.dolls.dressupCanvas);
		}
	}

	// sends the submission off the event thread, then shows the reply or the failure
	public void run()
	{
		HttpConnection connection = null;
		try
		{
			connection = (HttpConnection) Connector.open(this.dolls.getAppProperty("Submit-URL"));
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = connection.openOutputStream();
			out.write((this.outfitCode + "\n" + this.dolls.message + "\n" + this.dolls.detail + "\n").getBytes("UTF-8"));
			out.close();
			if(connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException("The server answered " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			for(int b = in.read(); b != -1; b = in.read())
			{
				reply.write(b);
			}
			in.close();
			this.dolls.display.setCurrent(new Alert("Sent", new String(reply.toByteArray(), "UTF-8"), null, AlertType.CONFIRMATION), this.dolls.dressupCanvas);
		}
		catch(Exception ex)
		{
			this.dolls.display.setCurrent(new Alert("Not sent", ex.toString(), null, AlertType.ERROR), this);
		}
		finally
		{
			try
			{
				connection.close();
			}
			catch(Exception ex)
			{
			}
		}
	}
}
