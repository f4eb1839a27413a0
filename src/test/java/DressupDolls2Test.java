/*
 * Runs the real MIDlet in MicroEmulator's headless host, with a JAD whose Submit-URL points at a
 * localhost port and HTTP server only where a test starts one. One MIDlet is shared by all tests,
 * so @Before brings it back to the menu with its first item chosen. Keys go in through press,
 * which blocks until the event is handled; things driven by the game's frame loop, such as
 * loading, tutorials and item slides, are awaited with waitFor. DressupCanvas fields are read by
 * reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import com.sun.net.httpserver.HttpServer;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the real MIDlet in MicroEmulator's headless host: keys go through the device's event
 * queue and frames come from the game's own loop.
 */
public class DressupDolls2Test
{
	/**
	 * The negative codes are the ones this device maps through getGameAction to down, left, right
	 * and fire; 42 and 35 equal Canvas.KEY_STAR and KEY_POUND.
	 */
	static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;
	static DressupDolls2 dolls;
	static int port;								// where Submit-URL points
	static Displayable shownAtStart;

	interface Condition
	{
		boolean holds() throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception
	{
		// Binding port 0 takes a free port, and closing it leaves nothing listening, so a send
		// with no test server fails with a refused connection.
		try(ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		File jad = File.createTempFile("dressup", ".jad");
		jad.deleteOnExit();
		try(FileWriter writer = new FileWriter(jad))
		{
			// startApp and SubmitForm read this through getAppProperty("Submit-URL").
			writer.write("Submit-URL: http://localhost:" + port + "/submit\n");
		}
		Headless.main(new String[] {"--propertiesjad", jad.getPath(), "--appclassloader", "system", "DressupDolls2"});
		dolls = (DressupDolls2) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> dolls.display.getCurrent() != null);
		// Kept before any @Before runs, so the first test can check what startApp put on the
		// display.
		shownAtStart = dolls.display.getCurrent();
	}

	@Before
	public void showMenu() throws Exception
	{
		// With nextState 0 the menu has no Continue item, so after reset the items are Play, sound
		// and Exit and FIRE picks Play.
		DressupDolls2.nextState = 0;
		dolls.menuCanvas.reset();
		dolls.display.setCurrent(dolls.menuCanvas);
		waitFor(() -> dolls.display.getCurrent() == dolls.menuCanvas);
	}

	static void waitFor(Condition condition) throws Exception
	{
		// Polls every 20 ms for up to 20 seconds; an exception from the condition ends the wait
		// and fails the test.
		long end = System.currentTimeMillis() + 20000;
		while(!condition.holds())
		{
			if(System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	// a key through the device's event queue, handled before this returns
	static void press(int... keys) throws Exception
	{
		for(int key : keys)
		{
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
			CountDownLatch handled = new CountDownLatch(1);
			// callSerially runs after the key event already queued, so once the latch opens that
			// key has been handled.
			dolls.display.callSerially(handled::countDown);
			handled.await();
		}
	}

	// a command chosen on the shown screen, as its soft key does
	static void command(Command command, Displayable displayable)
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, displayable);
	}

	static Object field(String name) throws Exception
	{
		// getDeclaredField with setAccessible reads the field whatever its access; number works
		// only for int fields.
		Field field = DressupCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(dolls.dressupCanvas);
	}

	static int number(String name) throws Exception
	{
		return ((Integer) field(name)).intValue();
	}

	// Play from the menu, then wait for the girl and the end of her tutorial
	static void play() throws Exception
	{
		press(FIRE);
		waitFor(() -> dolls.dressupCanvas.state == 0);
		// Keys pressed before tutorialStep reaches 1 are ignored, as the next test shows.
		waitFor(() -> number("tutorialStep") == 1);
	}

	// wears the item reached by the given keys in a category, back in the category menu after
	static void wear(int category, int... itemKeys) throws Exception
	{
		while(number("menuIndex") != category)
		{
			// LEFT from category 0 wraps to 8, so wear(8) from the start takes one press.
			press(LEFT);
		}
		press(FIRE);
		for(int key : itemKeys)
		{
			press(key);
			// The next key waits until the slide has ended (slideDirection back to 0), which the
			// frame loop drives.
			waitFor(() -> number("slideDirection") == 0);
		}
		// FIRE wears the item; STAR leaves the item list.
		press(FIRE, STAR);
	}

	static void playToResult() throws Exception
	{
		play();
		press(POUND);
		// The first POUND ends the girl; the boy is loaded before the second one ends him.
		waitFor(() -> dolls.dressupCanvas.state == 0);
		press(POUND);
		waitFor(() -> dolls.dressupCanvas.state == 4);
	}

	@Test
	public void startShowsTheMenuWhoseSoundItemToggles() throws Exception
	{
		assertSame(dolls.menuCanvas, shownAtStart);
		assertEquals(0, dolls.soundState);
		// DOWN moves from Play to the sound item; each FIRE flips soundState between 0 and 1 and
		// the menu stays shown.
		press(DOWN, FIRE);
		assertEquals(1, dolls.soundState);
		press(FIRE);
		assertEquals(0, dolls.soundState);
	}

	@Test
	public void playLoadsTheGirlAndKeysWaitForTheTutorial() throws Exception
	{
		press(FIRE);
		waitFor(() -> dolls.display.getCurrent() == dolls.dressupCanvas && dolls.dressupCanvas.state == 0);
		assertEquals(1, dolls.dressupCanvas.theme);
		// After Play only slot 3 holds an item (0); -1 is an empty slot.
		assertArrayEquals(new int[] {-1, -1, -1, 0, -1, -1, -1, -1, -1}, (int[]) field("girlOutfit"));
		press(RIGHT, FIRE);
		// During the tutorial RIGHT and FIRE change nothing; afterwards RIGHT wraps menuIndex from
		// 8 to 0.
		assertEquals(8, number("menuIndex"));
		assertEquals(0, number("wardrobeMode"));
		waitFor(() -> number("tutorialStep") == 1);
		press(RIGHT);
		assertEquals(0, number("menuIndex"));
	}

	@Test
	public void categoryAndItemBrowsingWrap() throws Exception
	{
		play();
		press(RIGHT);
		assertEquals(0, number("menuIndex"));
		press(LEFT, FIRE);
		assertEquals(8, number("currentCategory"));
		press(LEFT);
		// Category 8 has items 0 to 59, so LEFT from 0 wraps to 59 and RIGHT from 59 back to 0.
		assertEquals(59, number("currentItem"));
		waitFor(() -> number("slideDirection") == 0);
		press(RIGHT);
		assertEquals(0, number("currentItem"));
	}

	@Test
	public void keys6And4MoveAnd5OpensTheCategory() throws Exception
	{
		play();
		press(Canvas.KEY_NUM6);
		assertEquals(0, number("menuIndex"));
		press(Canvas.KEY_NUM4, Canvas.KEY_NUM4);
		assertEquals(7, number("menuIndex"));
		press(Canvas.KEY_NUM5);
		assertEquals(1, number("wardrobeMode"));
		assertEquals(7, number("currentCategory"));
	}

	@Test
	public void wearingFollowsTheExclusionRules() throws Exception
	{
		play();
		wear(8);
		wear(5);
		// Slots 5 and 8 can be worn together, but wearing 7 clears 5, and wearing item 1 of slot 1
		// clears 7 and 8.
		assertArrayEquals(new int[] {-1, -1, -1, 0, -1, 0, -1, -1, 0}, (int[]) field("girlOutfit"));
		wear(7);
		assertArrayEquals(new int[] {-1, -1, -1, 0, -1, -1, -1, 0, 0}, (int[]) field("girlOutfit"));
		wear(1, RIGHT);
		assertArrayEquals(new int[] {-1, 1, -1, 0, -1, -1, -1, -1, -1}, (int[]) field("girlOutfit"));
		press(POUND);
		waitFor(() -> dolls.dressupCanvas.theme == 2 && dolls.dressupCanvas.state == 0);
		wear(8);
		wear(6);
		// For the boy, wearing slot 8 clears slot 6.
		assertArrayEquals(new int[] {-1, -1, -1, 0, -1, -1, 0, -1, -1}, (int[]) field("boyOutfit"));
		wear(8);
		assertArrayEquals(new int[] {-1, -1, -1, 0, -1, -1, -1, -1, 0}, (int[]) field("boyOutfit"));
	}

	@Test
	public void doneLeadsToTheBoyThenToTheScoredResult() throws Exception
	{
		play();
		wear(8, LEFT);
		press(POUND);
		assertEquals(2, dolls.dressupCanvas.theme);
		waitFor(() -> dolls.dressupCanvas.state == 0);
		assertEquals(1, number("tutorialStep"));
		wear(8, LEFT);
		press(POUND);
		waitFor(() -> dolls.dressupCanvas.state == 4);
		// 60 + 1 + 53 + 1 points of 395 are 29 percent of 999
		assertEquals(289, number("targetScore"));
		assertEquals(289, number("shownScore"));
		assertEquals(2, dolls.dressupCanvas.starCount);
	}

	@Test
	public void menuThenContinueKeepsTheOutfit() throws Exception
	{
		play();
		wear(8, LEFT);
		press(STAR);
		waitFor(() -> dolls.display.getCurrent() == dolls.menuCanvas);
		// STAR from the category menu leaves dressing, sets nextState to 15 and puts Continue
		// first, so FIRE picks Continue.
		assertEquals(15, DressupDolls2.nextState);
		press(FIRE);
		waitFor(() -> dolls.display.getCurrent() == dolls.dressupCanvas);
		// Slot 8 still holds 59 from wear(8, LEFT).
		assertArrayEquals(new int[] {-1, -1, -1, 0, -1, -1, -1, -1, 59}, (int[]) field("girlOutfit"));
		assertEquals(1, dolls.dressupCanvas.theme);
		assertEquals(0, dolls.dressupCanvas.state);
	}

	@Test
	public void submitFillsTheOutfitCodeAndBothFields() throws Exception
	{
		dolls.message = "Lovely";
		dolls.detail = "Ann";
		playToResult();
		press(POUND);
		// Each -1 or index is joined with '|'; the fields start from the message and detail set
		// before the game.
		assertEquals("-1|-1|-1|0|-1|-1|-1|-1|-1|-1|-1|-1|0|-1|-1|-1|-1|-1", dolls.submitForm.outfitCode);
		assertEquals("Lovely", dolls.submitForm.messageField.getString());
		assertEquals("Ann", dolls.submitForm.detailField.getString());
		waitFor(() -> dolls.display.getCurrent() == dolls.submitForm);
	}

	@Test
	public void sendPostsTheSubmissionAndShowsTheReply() throws Exception
	{
		// A one-slot array lets the handler lambda hand the request body back to the test.
		String received[] = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/submit", exchange ->
		{
			received[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("Thanks".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		try
		{
			playToResult();
			press(POUND);
			// The accented text checks that UTF-8 survives the request both ways.
			dolls.submitForm.messageField.setString("Très chic");
			dolls.submitForm.detailField.setString("Ann");
			command(dolls.submitForm.sendCommand, dolls.submitForm);
			waitFor(() -> dolls.display.getCurrent() instanceof Alert);
			assertEquals("Thanks", ((Alert) dolls.display.getCurrent()).getString());
			assertEquals(dolls.submitForm.outfitCode + "\nTrès chic\nAnn\n", received[0]);
			assertEquals("Très chic", dolls.message);
			assertEquals("Ann", dolls.detail);
			// Dismissing goes to the canvas passed as the next screen with the confirmation alert.
			command(Alert.DISMISS_COMMAND, dolls.display.getCurrent());
			waitFor(() -> dolls.display.getCurrent() == dolls.dressupCanvas);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void aFailedSendIsShownAndBackReturnsToTheResult() throws Exception
	{
		playToResult();
		press(POUND);
		command(dolls.submitForm.sendCommand, dolls.submitForm);
		waitFor(() -> dolls.display.getCurrent() instanceof Alert);
		assertEquals("Not sent", dolls.display.getCurrent().getTitle());
		// The failure alert shows the exception text and returns to the form, keeping its fields;
		// Back then returns to the result with state still 4.
		assertTrue(((Alert) dolls.display.getCurrent()).getString().indexOf("Connection refused") >= 0);
		command(Alert.DISMISS_COMMAND, dolls.display.getCurrent());
		waitFor(() -> dolls.display.getCurrent() == dolls.submitForm);
		command(dolls.submitForm.backCommand, dolls.submitForm);
		waitFor(() -> dolls.display.getCurrent() == dolls.dressupCanvas);
		assertEquals(4, dolls.dressupCanvas.state);
		press(STAR);
		waitFor(() -> dolls.display.getCurrent() == dolls.menuCanvas);
	}
}
