/*
 * Runs a two-doll dress-up game on a MIDP Canvas: the girl theme (1) leads to the boy theme (2) on
 * '#', and a result screen then scores both outfits. The state field drives everything: paint
 * draws and advances it (0 dressing, 20 reload for the active theme, 200 load result images and
 * score, then 2, 3 and 4 for the result animation and wait), while keyPressed changes selection
 * fields and requests the next state. Worn items live in girlOutfit and boyOutfit as one item
 * index per category, with -1 for an empty slot. drawGirl and drawBoy place each worn image using
 * per-item offset tables that the constructor rebases once. Images are loaded by names built from
 * a g or b prefix, the category digit and the item index, and are released between phases.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class DressupCanvas extends Canvas 
{
	// variable declaration
	private DressupDolls2 dolls;
	/**
	 * Screen size copied from the owner once in the constructor; used to restore the full-screen
	 * clip and to place centered and right-aligned text.
	 */
	private int width;
	private int height;
	private int shownScore;							// score shown while counting up
	/**
	 * Points added to shownScore per frame in state 3; at 20, the top score of 999 takes 50 frames
	 * to count up (49 steps to 980, then a clamp).
	 */
	private int scoreStep = 20;
	/**
	 * Final score for the result screen, set in state 200 as stylePercent * 999 / 100.
	 */
	private int targetScore;
	/**
	 * Filled stars drawn on the style meter, recomputed in state 3 from shownScore; a score of 999
	 * gives 10.
	 */
	int starCount;
	/**
	 * Read in the result states: blinkState flips on every frame where this value is a multiple of
	 * 3.
	 */
	int blinkCounter = 1;
	private int tick;								// frame counter (0..1000)
	int theme;										// 1 = girl, 2 = boy
	/**
	 * Screen state: 0 dressing, 2 to 4 result animation and waiting, 20 and 200 one-frame loading
	 * states that paint turns into 0 and 2.
	 */
	int state;
	/**
	 * 0 while the instruction boxes run, 1 afterwards; every key handled in state 0 is ignored
	 * until it is 1.
	 */
	private int tutorialStep;
	/**
	 * Indexed by [theme - 1][category]; the category order matches the index used in image names,
	 * outfit arrays and offset tables, so categories 1, 6, 7 and 8 mean different garments for the
	 * two dolls.
	 */
	private String categoryNames[][] = {
		{"Bags", "Dress", "Glasses", "Hairstyles", "Hats", "Pants", "Shoes", "Skirts", "Tops"},
		{"Bags", "Belts", "Glasses", "Hairstyles", "Hats", "Pants", "Shirts", "Shoes", "Tshirts"}
	};
	/**
	 * Cleared at the end of loadImages, including after a failed load.
	 */
	private boolean loadingImages;
	private Image buttonImages[];					// category buttons
	private Image buttonSelectedImages[];			// category buttons while the menu is active
	/**
	 * Holds the dressing background in states 0 and 20 and the result background from state 200
	 * on.
	 */
	Image background;
	Image arrowLeft;
	Image arrowRight;
	private Image selectBox;
	private Image instructionBox1;
	private Image instructionBox2;
	/**
	 * Tile drawn at 14-pixel steps over a clipped panel to cover it.
	 */
	Image mask;
	private Image itemArrowLeft;
	private Image itemArrowRight;
	Image girlBody;
	Image girlBase;
	Image boyBody;
	Image girlItems[];								// worn item images for the girl
	Image boyItems[];								// worn item images for the boy
	/**
	 * Slot [0] is drawn centered in item selection and is the incoming image of a slide; slot [1]
	 * is drawn in the category menu and is the outgoing image of a slide.
	 */
	private Image previewImages[][];				// [category][0 = current item, 1 = previous item]
	Image resultTitle;
	/**
	 * Eleven images after state 200: indices 0 to 9 are drawn by digit value in drawScore, index
	 * 10 is drawn as a heading above the score in states 3 and 4.
	 */
	Image digitImages[];
	/**
	 * After state 200: [0] and [1] are the two frames each flash alternates, [2] is drawn at the
	 * screen origin at random intervals in state 2.
	 */
	Image flashImages[];
	/**
	 * After state 200: [3] is drawn at the top right, [1] once per filled star and [0] for each of
	 * the ten meter slots.
	 */
	Image starImages[];
	Image shadow;
	/**
	 * Source of the flash waits and flash delays; each value is folded into a range with Math.abs
	 * of a remainder.
	 */
	private Random random = new Random();
	/**
	 * Category being browsed in item selection; copied from menuIndex when the fire key enters a
	 * category.
	 */
	private int currentCategory;
	/**
	 * Frame counter for the instructions, 0 to 60.
	 */
	private int tutorialTimer;
	private int slideDirection;						// 0 = none, 1 = left key, 2 = right key
	/**
	 * Pixels the slide has moved, 0 up to slideDistance; reset to 0 by each left or right key that
	 * starts a slide.
	 */
	private int slideOffset;
	/**
	 * Item shown before the last left or right key; used to name the outgoing slide image.
	 */
	private int previousItem;
	/**
	 * Item shown in the panel during item selection, 0 to maxItemIndex[currentCategory]; reset to
	 * 0 whenever the category menu is reached again.
	 */
	private int currentItem;
	private int wardrobeMode;						// 0 = category menu, 1 = item selection
	/**
	 * 0 until the fire key first opens a category; while 0, paint shows fixed previews instead of
	 * calling drawPartPanel.
	 */
	private int categoryChosen;
	/**
	 * Category highlighted in the menu, 0 to 8 with wrap-around; set to 8 by state 20.
	 */
	private int menuIndex;
	private int resultCounter;
	/**
	 * Percent computed in state 200 from the worn item indices of both dolls.
	 */
	private int stylePercent;
	/**
	 * Paints counted in state 2 (up to 60) and state 3 (up to 30) before the state moves on.
	 */
	private int resultTimer;
	/**
	 * Paints to wait, 0 to 4, before the next full-screen flash in state 2; flashCounter counts
	 * toward it.
	 */
	int flashDelay;
	/**
	 * Toggles between 0 and 1 in the result states; set to 0 in state 200.
	 */
	int blinkState;
	int flashCounter;
	
	// highest item index per category of the active theme
	private int maxItemIndex[] = { 
		0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	// highest item index per category for the girl
	private int girlMaxItems[] = { 
		14, 44, 2, 29, 9, 34, 44, 22, 59 
	};
	
	// highest item index per category for the boy
	private int boyMaxItems[] = { 
		3, 4, 6, 29, 7, 44, 40, 44, 52 
	};
	
	// item offsets for the girl
	private int girlBagX[] = { 
		60, 69, 62, 62, 60, 63, 59, 66, 59, 60, 67, 57, 65, 59, 62 
	};
	/**
	 * Pairs with girlBagX by index. Each girl offset table holds girlMaxItems[category] + 1
	 * entries, for example 15 bags for the highest index 14, because drawGirl indexes it with the
	 * worn item index.
	 */
	private int girlBagY[] = { 
		113, 96, 104, 104, 113, 113, 105, 105, 113, 87, 104, 113, 105, 113, 88
	};
	/**
	 * 45 entries for dress indices 0 to 44.
	 */
	private int girlDressX[] = { 
		38, 41, 30, 41, 40, 39, 41, 40, 41, 36, 32, 34, 41, 34, 19, 38, 41, 41,
		38, 35, 41, 34, 38, 34, 27, 36, 39, 41, 41, 40, 41, 40, 31, 41, 40,
		37, 37, 33, 37, 37, 40, 39, 27, 34, 37 
	};
	private int girlDressY[] = { 
		87, 87, 86, 86, 85, 86, 85, 86, 86, 83, 92, 87,
		84, 86, 87, 88, 86, 86, 87, 85, 87, 86, 86, 85, 85, 85, 94, 86, 86, 85,
		86, 86, 87, 85, 88, 86, 85, 84, 85, 92, 92, 93, 85, 81, 91 
	};
	private int girlGlassesX[] = { 
		47, 47, 47 
	};
	private int girlGlassesY[] = { 
		68, 67, 67 
	};
	/**
	 * 30 entries for hair indices 0 to 29; index 0 is the hairstyle worn by default.
	 */
	private int girlHairX[] = { 
		43, 45, 42, 39, 43, 47, 45, 47, 46, 46, 44, 47, 42, 39, 47, 46, 31, 47, 48,
		47, 46, 43, 44, 46, 47, 47, 47, 48, 47, 44 
	};
	private int girlHairY[] = { 
		50, 49, 51, 52, 50, 52, 49, 52, 47, 51, 50, 54, 52, 54, 53, 50, 51,
		53, 53, 52, 53, 53, 54, 53, 54, 53, 53, 53, 52, 53
	};
	private int girlHatX[] = { 
		44, 39, 43, 41, 43, 45, 44, 42, 42, 42 
	};
	private int girlHatY[] = { 
		43, 50, 52, 48, 51, 53, 53, 45, 47, 52 
	};
	private int girlPantsX[] = { 
		41, 41, 41, 41, 41, 39, 41, 41, 41, 41, 41, 40, 43, 41, 41, 41, 41, 41, 41, 
		41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41 
	};
	private int girlPantsY[] = { 
		114, 114, 114, 114, 113, 113, 111, 111, 88, 111, 109, 112, 137,
		110, 111, 111, 108, 111, 112, 112, 112, 110, 111, 112, 110, 110,
		111, 111, 110, 110, 112, 112, 109, 110, 125 
	};
	private int girlShoesX[] = { 
		50, 50, 45, 46, 47, 46, 49, 46, 50, 50, 50, 50, 50, 48, 50, 50, 50, 45, 50, 50,
		50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
		50, 50, 50, 50, 50 
	};
	private int girlShoesY[] = { 
		179, 179, 152, 154, 157, 155, 171, 153, 179, 178, 
		168, 181, 183, 177, 181, 177, 178, 151, 183, 177,
		179, 177, 185, 186, 185, 184, 182, 184, 184, 179,
		179, 184, 186, 179, 186, 177, 185, 176, 185, 185,
		188, 176, 185, 184, 176 
	};
	private int girlSkirtX[] = { 
		39, 35, 38, 41, 37, 40, 40, 38, 41, 41,
		39, 39, 37, 37, 39, 41, 36, 40, 41, 
		23, 41, 32, 40 
	};
	private int girlSkirtY[] = { 
		112, 109, 110, 111, 111, 111, 111, 
		109, 111, 109, 111, 110, 111, 109, 
		112, 112, 111, 107, 109, 113, 110,
		109, 110 
	};
	/**
	 * 60 entries for top indices 0 to 59.
	 */
	private int girlTopX[] = { 
		43, 43, 37, 45, 45, 46, 42, 
		43, 47, 48, 47, 40, 44, 46, 44, 
		45, 39, 46, 43, 43, 40, 39, 43,
		48, 43, 39, 48, 45, 45, 42, 48, 
		39, 44, 41, 40, 46, 44, 48, 48, 
		48, 45, 44, 44, 44, 44, 44, 39, 
		40, 45, 41, 47, 45, 43, 45, 44,
		47, 41, 47, 44, 42 
	};
	private int girlTopY[] = { 
		86, 83, 82, 84, 85, 87, 80, 85, 82, 92, 
		84, 87, 83, 87, 85, 85, 85, 86, 87, 89, 
		86, 82, 83, 86, 87, 83, 87, 85, 83, 86,
		89, 86, 85, 86, 93, 85, 84, 86, 85, 87,
		85, 83, 86, 86, 85, 87, 86, 87, 87, 89,
		93, 84, 86, 86, 85, 86, 86, 86, 87, 87 
	};
	
	// worn item per category for the girl (-1 = none)
	private int girlOutfit[] = { 
		-1, -1, -1, 0, -1, -1, -1, -1, -1
	};
	
	// item offsets for the boy
	private int boyBagX[] = { 
		15, 7, 6, 6 
	};
	/**
	 * Pairs with boyBagX by index; like the girl tables, each boy table holds
	 * boyMaxItems[category] + 1 entries, such as 4 bags for the highest index 3.
	 */
	private int boyBagY[] = { 
		77, 78, 77, 77
	};
	private int boyBeltX[] = { 
		14, 15, 16, 14, 13
	};
	private int boyBeltY[] = { 
		114, 113, 106, 113, 113 
	};
	private int boyGlassesX[] = { 
		13, 15, 15, 14, 14, 14, 15 
	};
	private int boyGlassesY[] = { 
		57, 57, 57, 56, 56, 57, 56 
	};
	private int boyHairX[] = { 
		10, 12, 10, 12, 11, 11, 13, 13, 12, 9,
		11, 10, 11, 12, 12, 12, 10, 10, 10, 11,
		12, 9, 11, 10, 8, 13, 11, 12, 12, 13 
	};
	private int boyHairY[] = { 
		32, 36, 38, 42, 40, 40, 
		40, 42, 39, 35, 39, 38, 40,
		40, 41, 41, 39, 39, 40, 
		39, 39, 40, 40, 38, 38, 39, 41, 41, 41, 42 
	};
	private int boyHatX[] = { 
		7, 3, 8, 9, 13, 14, 8, 8 
	};
	private int boyHatY[] = { 
		45, 35, 31, 29, 38, 41, 39, 42
	};
	private int boyPantsX[] = { 
		12, 11, 12, 12, 11, 9, 10, 7, 13, 8, 
		13, 13, 9, 11, 7, 12, 12, 13, 12, 9,
		12, 11, 14, 13, 12, 13, 13, 13, 11, 12, 
		8, 12, 12, 12, 11, 13, 8, 13, 12, 8,
		12, 12, 12, 12, 11 
	};
	private int boyPantsY[] = { 
		109, 109, 109, 109, 112, 112, 113, 
		115, 112, 112, 112, 111, 113, 112, 
		113, 109, 108, 107, 111, 113, 112, 
		112, 111, 107, 108, 109, 109, 110, 
		112, 112, 112, 110, 112, 112, 114, 
		112, 112, 113, 111, 112, 112, 107, 
		113, 112, 112 
	};
	/**
	 * 41 entries for shirt indices 0 to 40.
	 */
	private int boyShirtX[] = { 
		4, 4, 5, 3, 5, 4, 
		4, 4, 4, 5, 5, 4, 
		4, 4, 3, 6, 4, 4, 
		4, 5, 5, 5, 4, 4, 
		3, 5, 5, 4, 6, 4, 
		5, 4, 4, 5, 5, 4, 
		5, 3, 3, 4, 4 
	};
	private int boyShirtY[] = { 
		77, 77, 77, 77, 74, 77, 75, 75, 76, 
		71, 76, 71, 74, 75, 73, 77, 77, 77,
		75, 75, 74, 75, 78, 77, 77, 74, 76, 77, 75, 74,
		76, 73, 70, 75, 77, 77, 74, 72, 74, 73, 72
	};
	private int boyShoesX[] = { 
		14, 14, 14, 14, 14, 14, 14, 13,
		13, 13, 14, 14, 14, 14, 14, 12,
		13, 14, 14, 14, 14, 14, 14, 14,
		14, 14, 14, 14, 14, 13, 11, 11,
		14, 14, 14, 14, 14, 14, 14, 14, 
		14, 14, 12, 14, 14
	};
	private int boyShoesY[] = { 
		181, 181, 181, 181, 175, 180, 184, 184, 180,
		180, 160, 165, 166, 152, 169, 181, 181, 181,
		181, 175, 182, 181, 179, 181, 178, 179, 185,
		183, 181, 180, 180, 180, 180, 183, 176, 179,
		181, 181, 173, 176, 180, 159, 170, 165, 166
	};
	/**
	 * 53 entries for T-shirt indices 0 to 52.
	 */
	private int boyTshirtX[] = { 
		7, 7, 7, 6, 5, 10, 8, 8, 14, 13,
		5, 6, 14, 7, 8, 13, 7, 14, 6, 15,
		6, 7, 14, 6, 13, 12, 8, 14, 8, 14,
		10, 14, 7, 4, 11, 8, 7, 5, 5, 8,
		7, 12, 8, 13, 6, 14, 11, 8, 14, 7,
		7, 13, 13
	};
	private int boyTshirtY[] = { 
		77, 77, 77, 75, 75, 77, 77, 74, 76,
		77, 76, 74, 78, 76, 77, 78, 74, 77,
		74, 78, 75, 74, 77, 77, 78, 71, 76,
		78, 77, 78, 77, 78, 76, 78, 78, 75,
		75, 77, 77, 74, 77, 68, 75, 77, 77,
		77, 75, 77, 77, 77, 77, 78, 77
	};
	
	// worn item per category for the boy (-1 = none)
	private int boyOutfit[] = { 
		-1, -1, -1, 0, -1, -1, -1, -1, -1
	};
	
	// flash effect handling
	int flashBaseX[] = { 
		25, 0, 13, -7, 96, 116, 115 
	};
	/**
	 * Base points for the seven flashes; state 200 turns them into flashX and flashY.
	 */
	int flashBaseY[] = {
		53, 56, 67, 69, 50, 48, 66 
	};
	/**
	 * Recomputed in state 200 from flashBaseX before the result screens draw any flash.
	 */
	int flashX[] = {
		50, 33, 6, 159, 175, 199, 199 
	};
	int flashY[] = { 
		100, 106, 122, 102, 100, 101, 127 
	};
	/**
	 * Paints left before each flash appears, 0 to 19.
	 */
	int flashWait[] = {
		0, 0, 0, 0, 0, 0, 0 
	};
	/**
	 * Per-flash step of the animation in paint: 0 picks a wait, 1 waits, 2 to 4 draw frames.
	 */
	int flashState[] = {
		0, 0, 0, 0, 0, 0, 0
	};
	
	// item panel layout
	private int panelX = 60;
	/**
	 * The item panels are 60 by 60: the top one spans y 25 to 85, the bottom one starts
	 * panelSpacing lower at y 90.
	 */
	private int panelY = 25;
	private int panelWidth = 60;
	private int panelHeight = 60;
	private int panelSpacing = 65;
	/**
	 * A slide moves 88 pixels in steps of 11, so it lasts 8 paints.
	 */
	private int slideDistance = 88;
	private int slideStep = 11;

	/**
	 * The offset tables are shifted here once per instance, so they must not be shifted again
	 * anywhere else. After the shift, an item lands at its table value plus the doll origin passed
	 * to drawGirl or drawBoy.
	 */
	public DressupCanvas(DressupDolls2 dolls)
	{
		this.dolls = dolls;
		// The size is read once; the fields hold plain copies of the owner's values.
		this.width = dolls.screenWidth;
		this.height = dolls.screenHeight;
		
		// make the girl item offsets relative to the girl body
		for(int j = 0; j < this.girlBagX.length; j++)
		{
			// Example: bag 0 starts at (60, 113) and becomes (23, 59); drawn with the girl at
			// origin (5, 15), it lands at (28, 74).
			this.girlBagX[j] = this.girlBagX[j] - 37;
			this.girlBagY[j] = this.girlBagY[j] - 54;
		}
		for(int j = 0; j < this.girlDressX.length; j++)
		{
			this.girlDressX[j] = this.girlDressX[j] - 37;
			this.girlDressY[j] = this.girlDressY[j] - 54;
		}
		for(int j = 0; j < this.girlGlassesX.length; j++)
		{
			this.girlGlassesX[j] = this.girlGlassesX[j] - 37;
			this.girlGlassesY[j] = this.girlGlassesY[j] - 54;
		}
		for(int j = 0; j < this.girlHairX.length; j++)
		{
			this.girlHairX[j] = this.girlHairX[j] - 37;
			this.girlHairY[j] = this.girlHairY[j] - 54;
		}
		for(int j = 0; j < this.girlHatX.length; j++)
		{
			this.girlHatX[j] = this.girlHatX[j] - 37;
			this.girlHatY[j] = this.girlHatY[j] - 54;
		}
		for(int j = 0; j < this.girlPantsX.length; j++)
		{
			this.girlPantsX[j] = this.girlPantsX[j] - 37;
			this.girlPantsY[j] = this.girlPantsY[j] - 54;
		}
		for(int j = 0; j < this.girlShoesX.length; j++)
		{
			this.girlShoesX[j] = this.girlShoesX[j] - 37;
			this.girlShoesY[j] = this.girlShoesY[j] - 54;
		}
		for(int j = 0; j < this.girlSkirtX.length; j++)
		{
			this.girlSkirtX[j] = this.girlSkirtX[j] - 37;
			this.girlSkirtY[j] = this.girlSkirtY[j] - 54;
		}
		for(int j = 0; j < this.girlTopX.length; j++)
		{
			this.girlTopX[j] = this.girlTopX[j] - 37;
			this.girlTopY[j] = this.girlTopY[j] - 54;
		}

		// make the boy item offsets relative to the boy body
		for(int j = 0; j < this.boyBagX.length; j++)
		{
			// Example: boy bag 0 starts at (15, 77) and becomes (10, 35); drawBoy with x = 5
			// places it at (15, 45), since its vertical base is fixed at 10.
			this.boyBagX[j] = this.boyBagX[j] - 5;
			this.boyBagY[j] = this.boyBagY[j] - 42;
		}
		for(int j = 0; j < this.boyBeltX.length; j++)
		{
			this.boyBeltX[j] = this.boyBeltX[j] - 5;
			this.boyBeltY[j] = this.boyBeltY[j] - 42;
		}
		for(int j = 0; j < this.boyGlassesX.length; j++)
		{
			this.boyGlassesX[j] = this.boyGlassesX[j] - 5;
			this.boyGlassesY[j] = this.boyGlassesY[j] - 42;
		}
		for(int j = 0; j < this.boyHairX.length; j++)
		{
			this.boyHairX[j] = this.boyHairX[j] - 5;
			this.boyHairY[j] = this.boyHairY[j] - 42;
		}
		for(int j = 0; j < this.boyHatX.length; j++)
		{
			this.boyHatX[j] = this.boyHatX[j] - 5;
			this.boyHatY[j] = this.boyHatY[j] - 42;
		}
		for(int j = 0; j < this.boyPantsX.length; j++)
		{
			this.boyPantsX[j] = this.boyPantsX[j] - 5;
			this.boyPantsY[j] = this.boyPantsY[j] - 42;
		}
		for(int j = 0; j < this.boyShirtX.length; j++)
		{
			this.boyShirtX[j] = this.boyShirtX[j] - 5;
			this.boyShirtY[j] = this.boyShirtY[j] - 42;
		}
		for(int j = 0; j < this.boyShoesX.length; j++)
		{
			this.boyShoesX[j] = this.boyShoesX[j] - 5;
			this.boyShoesY[j] = this.boyShoesY[j] - 42;
		}
		for(int j = 0; j < this.boyTshirtX.length; j++)
		{
			this.boyTshirtX[j] = this.boyTshirtX[j] - 5;
			this.boyTshirtY[j] = this.boyTshirtY[j] - 42;
		}
	}

	/**
	 * Loads the assets for the dressing screen of the current theme, but only while state is 0; in
	 * any other state it just clears loadingImages.
	 */
	public final void loadImages() // begin, image loading for themes
	{
		// Called on the menu canvas before the state check, so it runs on every call.
		this.dolls.menuCanvas.reset();
		
		// loading of images
		try
		{
			if(this.state == 0)
			{
				// A fresh 9 by 2 array; the theme switch below fills every slot for themes 1 and
				// 2.
				this.previewImages = new Image[9][2];				// panel item images
				this.background = Image.createImage("/gamebg.png");	// general game bg
				this.shadow = Image.createImage("/shadow.png");		// shadow underneath dolls
				this.selectBox = Image.createImage("/bselect.png");	// category selector box
				this.instructionBox1 = Image.createImage("/instbg1.png");
				this.instructionBox2 = Image.createImage("/instbg2.png");
				this.mask = Image.createImage("/mask.png");			// item panel mask
				this.itemArrowLeft = Image.createImage("/al.png");	// left arrow for item select
				this.itemArrowRight = Image.createImage("/ar.png");	// right arrow for item select
				this.arrowRight = Image.createImage("/arr.png");
				this.arrowLeft = Image.createImage("/arl.png");
				this.buttonImages = new Image[9];
				this.buttonSelectedImages = new Image[9];
				this.girlItems = new Image[9];
				this.boyItems = new Image[9];
				// Loads the worn image of each filled slot for both dolls, whatever the theme; the
				// name joins the category digit and the item index, so hair (3) item 0 gives
				// /g30.png and /b30.png.
				for (int index = 0; index < this.girlOutfit.length; index++)
				{
					// worn items of the girl
					if(this.girlOutfit[index] >= 0)	this.girlItems[index] = Image.createImage("/g" + index + "" + this.girlOutfit[index] + ".png");
					// worn items of the boy
					if(this.boyOutfit[index] >= 0)	this.boyItems[index] = Image.createImage("/b" + index + "" + this.boyOutfit[index] + ".png");
				}
				this.girlBase = Image.createImage("/gbg1a.png");
				
				// Themes other than 1 and 2 leave the body, buttons and previews unloaded.
				switch(this.theme)
				{
					// setup for theme 1
					case 1:
						// theme body image
						this.girlBody = Image.createImage("/gbg1.png");
						
						// setup button graphics
						for (int index = 0; index < this.buttonImages.length; index++)
						{
							this.buttonImages[index] = Image.createImage("/gbtn_0_" + index + ".png");
							this.buttonSelectedImages[index] = Image.createImage("/gbtn_1_" + index + ".png");
						}
						for (int i = 0; i < 9; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								// Each category starts with items 0 and 1, so slot [0] holds item
								// 0, matching currentItem 0 when a category is first opened.
								this.previewImages[i][j] = Image.createImage("/g" + i + "" + j + ".png");
							}
						}
						break;
					
					// setup for theme 2
					case 2:
						// theme body image
						this.boyBody = Image.createImage("/gbg2.png");
						
						// setup button graphics
						for (int index = 0; index < this.buttonImages.length; index++)
						{
							this.buttonImages[index] = Image.createImage("/bbtn_0_" + index + ".png");
							this.buttonSelectedImages[index] = Image.createImage("/bbtn_1_" + index + ".png");
						}
						for (int i = 0; i < 9; i++)
						{
							for (int j = 0; j < 2; j++)
							{
								this.previewImages[i][j] = Image.createImage("/b" + i + "" + j + ".png");
							}
						}
						break;
				}
			}
		}
		catch(Exception ex)
		{
			// The first failing load ends the whole block, leaving the images after it null.
			System.out.println("Error in image loading" + ex);
		}
		this.loadingImages = false;
	}
	
	/**
	 * Drops references to the screen images and asks for garbage collection; girlItems and
	 * boyItems are not cleared, which lets state 200 still draw both dolls in their worn items
	 * after this call.
	 */
	public final void releaseImages()	// end, image clearing for themes
	{
		try
		{
			this.buttonImages = null;
			this.buttonSelectedImages = null;
			this.arrowLeft = null;
			this.arrowRight = null;
			this.background = null;
			this.selectBox = null;
			this.instructionBox1 = null;
			this.instructionBox2 = null;
			this.mask = null;
			this.itemArrowLeft = null;
			this.itemArrowRight = null;
			this.previewImages = null;
			this.girlBase = null;
			this.girlBody = null;
			this.boyBody = null;
			this.resultTitle = null;
			this.digitImages = null;
			this.flashImages = null;
			this.starImages = null;
			this.shadow = null;
			System.gc();
		}
		catch(Exception ex)
		{
			System.out.println("Error in image loading" + ex);
		}
	}

	/**
	 * Empty overrides: showing or hiding the canvas neither pauses nor resumes anything here.
	 */
	public final void showNotify() // set canvas show
	{
	}
	public final void hideNotify() // set canvas hide
	{
	}	
	/**
	 * Draws one frame of the current state and advances its counters, so every timing below is
	 * counted in paints, not in time. States 20 and 200 do their loading inside paint and only
	 * switch state, so the new screen first appears on the following paint.
	 */
	public final void paint(Graphics g)	// custom canvas painter
	{
		// start the game music (if sound's on...)
		if(this.dolls.soundState == 0)
		{
			try
			{
				// Started on every paint while soundState is 0; a failure is ignored and drawing
				// goes on.
				this.dolls.player.start();
			}
			catch(Exception ex)
			{	
			}
		}
		
		// used as timing mechanism (increments every frame)
		if(this.tick < 1000)
		{
			// Runs 0 to 1000 and wraps to 0, giving a cycle of 1001 paints.
			this.tick++;
		}
		else
		{
			this.tick = 0;
		}
		
		switch(this.state)
		{
			// in game (item-selection)
			case 0:
				// The background goes first; everything after it in this state paints over it.
				g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);			// main bg
				g.setColor(227, 227, 215);						// fill in panel color 
				g.fillRect(panelX, panelY, panelWidth, panelHeight);					// top panel
				g.fillRect(panelX, panelY + panelSpacing, panelWidth, panelHeight);	// bottom panel
				
				// draw the category button and name
				drawCategoryBar(g);
				
				// theme-specific doll
				switch(this.theme)
				{
					case 1:
						// The girl stands at origin (5, 15) on the dressing screen.
						drawGirl(g, this.girlOutfit, 5, 15);
						break;
					case 2:
						// drawBoy places vertically at a fixed 10 whatever its y argument, which
						// here is also 10.
						drawBoy(g, this.boyOutfit, 5, 10);
						break;
				}
				
				// no category chosen yet: show the default panels masked
				if(this.categoryChosen == 0)
				{
					// Before the first category is opened, the top panel shows item 0 of category
					// 8 and the bottom one item 0 of category 5, both then masked.
					g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
					g.drawImage(previewImages[8][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					// The full-screen clip is restored after each clipped draw; later drawing,
					// such as the text and soft key labels, would otherwise be cut to the last
					// panel.
					g.setClip(0, 0, width, height);
					g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight); 
					g.drawImage(previewImages[5][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					g.setClip(0, 0, width, height);
					
					// mask over the top panel
					g.setClip(panelX, panelY, panelWidth, panelHeight);
					// 7 by 12 tiles at 14-pixel steps cover 98 by 168 pixels from the panel
					// corner; the clip trims them to the 60 by 60 panel.
					for(int i = 0; i < 7; i++)
					{
						for(int j = 0; j < 12; j++)
						{
							g.drawImage(mask, panelX + i * 14, panelY + j * 14, Graphics.TOP | Graphics.LEFT);
						}
					}
					g.setClip(0, 0, width, height);
					// mask over the bottom panel
					g.setClip(panelX, panelY + panelSpacing, panelWidth, panelHeight);
					for(int i = 0; i < 7; i++)
					{
						for(int j = 0; j < 12; j++)
						{
							g.drawImage(mask, panelX + i * 14, panelY + panelSpacing + j * 14, Graphics.TOP | Graphics.LEFT);
						}
					}
					g.setClip(0, 0, width, height);
				}
				else
				{
					// the other panel shows a related category, the chosen one is drawn by drawPartPanel
					switch(this.theme)
					{
						case 1:
							// For each chosen category the other row shows slot [0] of a fixed
							// companion category, and drawPartPanel draws the chosen one in the
							// row given by its last argument (0 top, 1 bottom). Example: girl bags
							// (0) are drawn in the bottom row below the hats (4) preview.
							switch(currentCategory)
							{
								case 0:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[4][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 0, 1);
									break;
								case 1:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[6][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 1, 0);
									break;
								case 2:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[6][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 2, 0);
									break;
								case 3:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[2][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 3, 0);
									break;
								case 4:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[0][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 4, 0);
									break;
								case 5:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[8][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 5, 1);
									break;
								case 6:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[1][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 6, 1);
									break;
								case 7:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[2][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 7, 1);
									break;
								case 8:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[5][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 8, 0);
									break;
							}
							break;
						case 2:
							// Boy pairings use the boy's category order; for example shirts (6) go
							// in the top row above the pants (5) preview.
							switch(currentCategory)
							{
								case 0:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[4][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 0, 1);
									break;
								case 1:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[7][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 1, 0);
									break;
								case 2:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[7][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 2, 0);
									break;
								case 3:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[2][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 3, 0);
									break;
								case 4:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[0][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 4, 0);
									break;
								case 5:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[8][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 5, 1);
									break;
								case 6:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[5][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 6, 0);
									break;
								case 7:
									g.setClip(panelX, panelY + 0 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[1][0], panelX + panelWidth / 2, panelY + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 7, 1);
									break;
								case 8:
									g.setClip(panelX, panelY + 1 * panelSpacing, panelWidth, panelHeight);
									g.drawImage(previewImages[5][0], panelX + panelWidth / 2, panelY + panelSpacing + panelHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
									g.setClip(0, 0, width, height);
									drawPartPanel(g, 8, 0);
									break;
							}
							break;
					}
				}
				
				switch(this.tutorialStep)
				{
					// Timer 0 draws nothing, 1 to 30 the first box, 31 to 60 the second; the paint
					// at 60 still shows the second box, then resets the timer and sets step 1. The
					// instructions thus last 61 paints, during which the dressing keys do nothing.
					case 0:
						// tutorial instructions
						if((this.tutorialTimer >= 1) && (this.tutorialTimer <= 30))
						{
							g.drawImage(instructionBox1, width / 2, 15, Graphics.TOP | Graphics.HCENTER);	
							dolls.font.drawString(g, "Press Left Soft", width / 2, 30, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Key / Key '*' to", width / 2, 41, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "access wardrobe.", width / 2, 52, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Key Left / 4 or", width / 2, 63, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Key Right / 6 to", width / 2, 74, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "navigate. Key 5", width / 2, 85, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Joystick to select.", width / 2, 96, Graphics.TOP | Graphics.HCENTER);
						}
						else if((this.tutorialTimer >= 31) && (this.tutorialTimer <= 60))
						{
							g.drawImage(instructionBox2, width / 2, 35, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Key Left / 4 or", width / 2, 46, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Key Right / 6 to", width / 2, 57, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "view clothes.", width / 2, 68, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "Key 5 / Joystick", width / 2, 79, Graphics.TOP | Graphics.HCENTER);
							dolls.font.drawString(g, "to select.", width / 2, 90, Graphics.TOP | Graphics.HCENTER);
						}
						
						// add to tutorial timer
						if(this.tutorialTimer < 60)
						{
							this.tutorialTimer++;
						}
						else
						{
							this.tutorialTimer = 0;
							tutorialStep = 1;
						}
						break;
					// After the instructions, the left label names what '*' does in the current
					// mode, and '#' is labelled on the right.
					case 1:
						// soft key labels
						switch (this.wardrobeMode)
						{
							case 0:
								dolls.font.drawString(g, "Menu(*)", dolls.menuCanvas.softKeyMargin, height - dolls.menuCanvas.softKeyOffset, Graphics.TOP | Graphics.LEFT);
								break;
							case 1:
								dolls.font.drawString(g, "Wardrobe(*)", dolls.menuCanvas.softKeyMargin, height - dolls.menuCanvas.softKeyOffset, Graphics.TOP | Graphics.LEFT);
								break;
						}
						dolls.font.drawString(g, "Done(#)", width - dolls.menuCanvas.softKeyMargin, height - dolls.menuCanvas.softKeyOffset, Graphics.TOP | Graphics.RIGHT);
						break;
				}
				break;
				
			// result screens
			case 2:
			case 3:
			case 4:
				// Background first; the title or score, flashes, dolls, meter and text are painted
				// over it in that order.
				g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
				if(this.blinkCounter % 3 == 0)
				{
					switch(this.blinkState)
					{
						case 0:
							this.blinkState = 1;
							break;
						case 1:
							this.blinkState = 0;
							break;
					}
				}
				
				switch(this.state)
				{
					case 2:
						g.drawImage(this.resultTitle, 26, 6, Graphics.TOP | Graphics.LEFT);
						break;
					case 3:
					case 4:
						// States 3 and 4 show the heading image and the counted score in place of
						// the title.
						g.drawImage(this.digitImages[10], 35, 11, Graphics.TOP | Graphics.LEFT);
						drawScore(g, this.digitImages, this.shownScore);
						break;
				}
				
				// render the flash effects based on their timings
				for(int i = 0; i < flashX.length; i++)
				{
					// Each flash runs its own cycle: pick a random wait, count it down, then draw
					// frame 0, frame 1 and frame 0 on three paints; after that last frame it
					// either starts a new wait or repeats frames 1 and 0, with even odds. Nothing
					// is drawn for a flash while it waits.
					switch(flashState[i])
					{
						case 0:
							// nextInt may be negative, so the remainder lies in -19..19 and
							// Math.abs folds it to 0..19.
							flashWait[i] = Math.abs(this.random.nextInt() % 20);
							flashState[i] = 1;
							break;
						case 1:
							if(flashWait[i] > 0)
							{
								flashWait[i]--;
							}
							else
							{
								flashState[i] = 2;
							}
							break;
						case 2:
							g.drawImage(flashImages[0], flashX[i], flashY[i], Graphics.HCENTER | Graphics.VCENTER);
							flashState[i] = 3;
							break;
						case 3:
							g.drawImage(flashImages[1], flashX[i], flashY[i], Graphics.HCENTER | Graphics.VCENTER);
							flashState[i] = 4;
							break;
						case 4:
							g.drawImage(flashImages[0], flashX[i], flashY[i], Graphics.HCENTER | Graphics.VCENTER);
							switch(Math.abs(this.random.nextInt() % 2))
							{
								case 0:
									flashState[i] = 0;
									break;
								case 1:
									flashState[i] = 3;
									break;
							}
							break;
					}
				}
				
				// Both dolls are drawn in their final outfits; the girl is painted after the boy
				// and covers it where they overlap.
				this.drawBoy(g, this.boyOutfit, 20, 10); // dolls
				this.drawGirl(g, this.girlOutfit, 65, 20); // dolls
				
				// style meter
				switch(this.state)
				{
					case 3:
					case 4:
						// The meter appears only once counting starts; state 2 shows no stars.
						g.drawImage(this.starImages[3], width, 10, Graphics.TOP | Graphics.RIGHT);
						for (int i = 0; i < this.starCount; i++)
						{
							// Filled stars stack upward in 12-pixel steps: with starCount 5 they
							// sit at y 122, 110, 98, 86 and 74.
							g.drawImage(this.starImages[1], 113, 122 - i * 12, Graphics.TOP | Graphics.LEFT);
						}
						for (int i = 0; i < 10; i++)
						{
							// The ten slot images are drawn after the filled stars, one pixel up
							// and left, so they lie on top of them.
							g.drawImage(this.starImages[0], 112, 121 - i * 12, Graphics.TOP | Graphics.LEFT);
						}
						break;
				}
				
				switch (this.state)
				{
					case 2:
						// During the first 31 paints of state 2 a full-screen flash image appears
						// whenever flashCounter reaches flashDelay, after which a new delay of 0
						// to 4 is drawn.
						if (this.resultTimer <= 30)
						{
							if (this.flashCounter < this.flashDelay)
							{
								this.flashCounter++;
							}
							else
							{
								g.drawImage(this.flashImages[2], 0, 0, Graphics.TOP | Graphics.LEFT);
								this.flashCounter = 0;
								this.flashDelay = Math.abs(this.random.nextInt() % 5);
							}
						}
						// State 2 lasts 61 paints: the timer counts 0 to 60, and the paint that
						// finds 60 switches to state 3 and resets it.
						if (this.resultTimer < 60)
						{
							this.resultTimer++;
							return;
						}
						this.state = 3;
						this.resultTimer = 0;
						return;
					case 3:
						if (this.resultTimer < 30)
						{
							this.resultTimer++;
						}

						// count the score up to the target
						if (this.shownScore + this.scoreStep <= this.targetScore)
						{
							// The clamp stops exactly at the target; with target 29 the shown
							// score goes 20, then 29 on the next paint.
							this.shownScore += this.scoreStep;
						}
						else
						{
							this.shownScore = this.targetScore;
						}

						// Scales 0..999 to 0..10 with integer division: 500 gives 5, 999 gives 10.
						this.starCount = (this.shownScore * 10) / 999;

						dolls.font.drawString(g, "Please wait...", width / 2, height - dolls.menuCanvas.softKeyOffset - ((dolls.fontHeight + 1) << 1), Graphics.TOP | Graphics.HCENTER);
						dolls.font.drawString(g, "Calculating your", width / 2, height - dolls.menuCanvas.softKeyOffset - (dolls.fontHeight + 1), Graphics.TOP | Graphics.HCENTER);
						dolls.font.drawString(g, "style quotient", width / 2, height - dolls.menuCanvas.softKeyOffset, Graphics.TOP | Graphics.HCENTER);

						// State 3 ends only when the score has reached the target and 30 paints
						// have passed, so it lasts at least 30 paints and 50 for a score of 999.
						if ((this.shownScore == this.targetScore) && (this.resultTimer == 30))
						{
							this.state = 4;
							return;
						}
						break;
					case 4:
						dolls.font.drawString(g, "Menu(*)", dolls.menuCanvas.softKeyMargin, height - dolls.menuCanvas.softKeyOffset, Graphics.TOP | Graphics.LEFT);
						dolls.font.drawString(g, "Submit(#)", width - dolls.menuCanvas.softKeyMargin, height - dolls.menuCanvas.softKeyOffset, Graphics.TOP | Graphics.RIGHT);
						break;
				}
				break;
				
			// (re)loading images for the active theme
			case 20:
				// all previous images are unloaded and loaded again
				releaseImages();
				// Reloads every dressing image for the active theme; theme 1 resets the girl's
				// outfit and theme 2 the boy's, each to hairstyle 0 only.
				try
				{
					this.previewImages = new Image[9][2];
					this.background = Image.createImage("/gamebg.png");
					this.shadow = Image.createImage("/shadow.png");
					this.arrowRight = Image.createImage("/arr.png");
					this.arrowLeft = Image.createImage("/arl.png");
					this.selectBox = Image.createImage("/bselect.png");
					this.instructionBox1 = Image.createImage("/instbg1.png");
					this.instructionBox2 = Image.createImage("/instbg2.png");
					this.mask = Image.createImage("/mask.png");
					this.itemArrowLeft = Image.createImage("/al.png");
					this.itemArrowRight = Image.createImage("/ar.png");
					this.buttonImages = new Image[9];
					this.buttonSelectedImages = new Image[9];
					this.girlBase = Image.createImage("/gbg1a.png");
					
					// load theme specific images
					switch(this.theme)
					{
						case 1:
							this.girlBody = Image.createImage("/gbg1.png");
							for (int index = 0; index < this.buttonImages.length; index++)
							{
								this.buttonImages[index] = Image.createImage("/gbtn_0_" + index + ".png");
								this.buttonSelectedImages[index] = Image.createImage("/gbtn_1_" + index + ".png");
							}
							// A new array drops the girl's previous worn images; only hair (3)
							// item 0 is loaded again, matching the reset outfit below.
							this.girlItems = new Image[9];
							this.girlItems[3] = Image.createImage("/g30.png");
							for (int i = 0; i < 9; i++)
							{
								for (int j = 0; j < 2; j++)
								{
									this.previewImages[i][j] = Image.createImage("/g" + i + "" + j + ".png");
								}
							}
							// maxItemIndex takes the girl's limits, which bound the item
							// wrap-around in keyPressed.
							for (int i = 0; i < this.maxItemIndex.length; i++) 
							{
								this.maxItemIndex[i] = this.girlMaxItems[i];
							}
							for (int index = 0; index < this.girlOutfit.length; index++) 
							{
								if (index == 3)
									this.girlOutfit[index] = 0;
								else
									this.girlOutfit[index] = -1;
							}
							break;
						case 2:
							// Only the boy's worn images are replaced; girlItems and girlOutfit
							// keep the girl's finished look for the result screen.
							this.boyItems = new Image[9];
							this.boyItems[3] = Image.createImage("/b30.png");
							this.boyBody = Image.createImage("/gbg2.png");
							for (int index = 0; index < this.buttonImages.length; index++)
							{
								this.buttonImages[index] = Image.createImage("/bbtn_0_" + index + ".png");
								this.buttonSelectedImages[index] = Image.createImage("/bbtn_1_" + index + ".png");
							}
							for (int i = 0; i < 9; i++)
							{
								for (int j = 0; j < 2; j++)
								{
									this.previewImages[i][j] = Image.createImage("/b" + i + "" + j + ".png");
								}
							}
							for (int i = 0; i < this.maxItemIndex.length; i++) 
							{
								this.maxItemIndex[i] = this.boyMaxItems[i];
							}
							for (int index = 0; index < this.boyOutfit.length; index++) 
							{
								if (index == 3)
									this.boyOutfit[index] = 0;
								else
									this.boyOutfit[index] = -1;
							}
							break;
					}
				}
				catch(Exception ex)
				{
					System.out.println("Error in image loading" + ex);
				}
				
				// These resets run even when a load above threw an Exception, so the state still
				// returns to 0.
				this.currentCategory = 0;
				this.tutorialTimer = 0;
				this.slideOffset = 0;
				this.slideDirection = 0;
				this.shownScore = 0;
				// The instructions restart only for the girl; for the boy tutorialStep keeps its
				// value, which is 1 after the girl's round because '#' needs it.
				if (this.theme == 1)
				{
					this.tutorialStep = 0;
				}
				this.wardrobeMode = 0;
				this.categoryChosen = 0;
				// The menu opens on category 8.
				this.menuIndex = 8;
				this.stylePercent = 0;
				this.resultCounter = 0;
				this.previousItem = 0;
				this.currentItem = 0;
				this.targetScore = 0;
				this.state = 0;
				break;
				
			// loading images for the result
			case 200:
				// releaseImages keeps girlItems and boyItems, which the dolls on the result
				// screens still need.
				releaseImages();
				try
				{
					this.background = Image.createImage("/endbg.png");
					this.resultTitle = Image.createImage("/endbgtxt0.png");
					this.shadow = Image.createImage("/shadow.png");
					this.girlBase = Image.createImage("/gbg1a.png");
					this.girlBody = Image.createImage("/gbg1.png");
					this.boyBody = Image.createImage("/gbg2.png");
					
					this.flashImages = new Image[3];
					for(int i = 0; i < this.flashImages.length; i++)
					{
						this.flashImages[i] = Image.createImage("/fl" + i + ".png");
					}
					
					this.starImages = new Image[4];
					for(int i = 0; i < this.starImages.length; i++)
					{
						this.starImages[i] = Image.createImage("/star" + i + ".png");
					}
					
					// Eleven digit images, indices 0 to 10, loaded from consecutive names.
					this.digitImages = new Image[11];
					for(int i = 0; i < this.digitImages.length; i++)
					{
						this.digitImages[i] = Image.createImage("/endn" + i + ".png");
					}
				}
				catch(Exception ex)
				{
					System.out.println("Error in image loading" + ex);
				}
				
				// place the flashes
				for(int i = 0; i < this.flashBaseX.length; i++)
				{
					// Flashes are drawn by their center. Adding half the image
					// size turns each base point into a top-left corner. This needs
					// flashImages[0], so a failed load above ends in a NullPointerException here.
					this.flashX[i] = this.flashBaseX[i] + this.flashImages[0].getWidth() / 2;
					this.flashY[i] = this.flashBaseY[i] + this.flashImages[0].getHeight() / 2;
					this.flashState[i] = 0;
				}
				
				// computation of the style rate from the worn item indices
				int points = 0;
				// Each worn item adds its index plus one, so item 0 is worth 1 point and an empty
				// slot 0. The divisor below sums to 198 for the girl and 197 for the boy, 395 in
				// all, which is the most the clearing rules in keyPressed allow: pants and a top
				// (35 + 60) beat a dress (45) or a skirt with a top (23 + 60), and a T-shirt (53)
				// beats a shirt (41), so stylePercent tops out at 100. Example: girl hair 9 and
				// boy hair 4 give 10 + 5 = 15 points, 1500 / 395 = 3 percent.
				for(int i = 0; i < this.girlOutfit.length; i++)
				{
					if(this.girlOutfit[i] >= 0)
					{
						points += this.girlOutfit[i] + 1;
					}
					if(this.boyOutfit[i] >= 0)
					{
						points += this.boyOutfit[i] + 1;
					}
				}
				
				// girl dresses and skirts and boy shirts are left out of the maximum
				this.stylePercent = points * 100 / (
						(girlMaxItems[0] + 1) +
						(girlMaxItems[2] + 1) + 
						(girlMaxItems[3] + 1) +
						(girlMaxItems[4] + 1) + 
						(girlMaxItems[5] + 1) + 
						(girlMaxItems[6] + 1) + 
						(girlMaxItems[8] + 1) +
						(boyMaxItems[0] + 1) + 
						(boyMaxItems[1] + 1) + 
						(boyMaxItems[2] + 1) +
						(boyMaxItems[3] + 1) + 
						(boyMaxItems[4] + 1) + 
						(boyMaxItems[5] + 1) + 
						(boyMaxItems[7] + 1) +
						(boyMaxItems[8] + 1)
						);
				
				// Continuing the example, 3 percent gives 3 * 999 / 100 = 29.
				this.targetScore = this.stylePercent * 999 / 100;
				this.shownScore = 0;
				this.starCount = 0;
				this.resultCounter = 0;
				this.resultTimer = 0;
				this.blinkState = 0;
				// A first flash delay of 0 to 4 paints for state 2.
				this.flashDelay = Math.abs(this.random.nextInt() % 5);
				this.flashCounter = 0;
				// The result screens start on the next paint.
				this.state = 2;
				break;
		}
	}
	
	/**
	 * The keys 4, 5 and 6 reach their cases by their key code, other keys by their game action.
	 * The soft keys, '*' and '#' reach the default branch, which reads the raw key code.
	 */
	public final void keyPressed(int key)
	{
		// The game action constants and the number key codes have different values, so both kinds
		// can share one switch.
		switch ((key == KEY_NUM4 || key == KEY_NUM5 || key == KEY_NUM6) ? key : this.getGameAction(key))
		{
			case LEFT:
			case KEY_NUM4:
				switch(this.state)
				{
					case 0:
						// Ignored while the instructions run.
						if(this.tutorialStep == 1)
						{
							switch(this.wardrobeMode)
							{
								case 0:
									// Example: from category 0 the left key wraps to category 8.
									if(this.menuIndex > 0)
									{
										this.menuIndex--;
									}
									else
									{
										// wrap around to the last category
										this.menuIndex = 8;
									}
									break;
								case 1:
									// A key pressed during a running slide is dropped, so
									// previewImages is not swapped mid-animation.
									if(this.slideDirection == 0)
									{
										this.slideDirection = 1;
										// animation offset reset to 0
										this.slideOffset = 0;
										// temporary store the current index number
										this.previousItem = this.currentItem;
										// go to the previous item, wrapping to the last one
										this.currentItem = (this.currentItem <= 0) ? this.currentItem + maxItemIndex[currentCategory] : this.currentItem - 1;
										
										// reload the sliding images
										switch(this.theme)
										{
											case 1:
												try
												{
													// Slot [1] gets the item being left and slot [0] the
													// new one, as drawPartPanel expects; e.g. the left
													// key on girl tops at item 0 wraps to 59 and loads
													// /g80.png into [1] and /g859.png into [0]. A failed
													// load is ignored and the slot keeps its older
													// image.
													previewImages[this.currentCategory][1] = Image.createImage("/g" + this.currentCategory + "" + this.previousItem + ".png");
													previewImages[this.currentCategory][0] = Image.createImage("/g" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
												}
												break;
											case 2:
												try
												{
													previewImages[this.currentCategory][1] = Image.createImage("/b" + this.currentCategory + "" + this.previousItem + ".png");
													previewImages[this.currentCategory][0] = Image.createImage("/b" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
												}
												break;
										}
									}
									break;
							}
						}
						break;
				}
				break;
			
			case RIGHT:
			case KEY_NUM6:
				switch(this.state)
				{
					case 0:
						if(this.tutorialStep == 1)
						{
							switch(this.wardrobeMode)
							{
								case 0:
									if(this.menuIndex < 8)
									{
										this.menuIndex++;
									}
									else
									{
										// wrap around to the first category
										this.menuIndex = 0;
									}
									break;
								case 1:
									if(this.slideDirection == 0)
									{
										this.slideDirection = 2;
										// animation offset reset to 0
										this.slideOffset = 0;
										// temporary store the current index number
										this.previousItem = this.currentItem;
										// go to the next item, wrapping to the first one
										this.currentItem = (this.currentItem >= maxItemIndex[this.currentCategory]) ? 0 : this.currentItem + 1;
										
										// reload the sliding images
										switch(this.theme)
										{
											case 1:
												try
												{
													// At maxItemIndex the right key wraps to 0; e.g. boy
													// hair at 29 goes to 0.
													this.previewImages[this.currentCategory][1] = Image.createImage("/g" + this.currentCategory + "" + this.previousItem + ".png");
													this.previewImages[this.currentCategory][0] = Image.createImage("/g" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
												}
												break;
											case 2:
												try
												{
													this.previewImages[this.currentCategory][1] = Image.createImage("/b" + this.currentCategory + "" + this.previousItem + ".png");
													this.previewImages[this.currentCategory][0] = Image.createImage("/b" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
												}
												break;
										}
									}
									break;
							}
						}
						break;
				}
				break;
			
			// selection key
			case FIRE:
			case KEY_NUM5:
				switch(this.state)
				{
					case 0:
						if(this.tutorialStep == 1)
						{
							switch(this.wardrobeMode)
							{
								// enter the item panel of the chosen category
								case 0:
									// Set once; from here on paint draws the chosen category
									// through drawPartPanel in place of the fixed previews.
									if(this.categoryChosen == 0)
									{
										this.categoryChosen = 1;
									}
									// currentItem is 0 here, since every path back to the category
									// menu resets it, so browsing starts at the item in slot [0].
									this.currentCategory = this.menuIndex;
									this.wardrobeMode = 1;
									break;
								// wear the selected item
								case 1:
									// Selection waits until any slide has finished.
									if(slideDirection == 0)
									{
										switch(this.theme)
										{
											case 1:
												try
												{
													// menuIndex equals currentCategory here, since item
													// selection does not move the menu; the worn image
													// is loaded before the outfit slot is updated.
													girlItems[this.menuIndex] = Image.createImage("/g" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
													System.out.println("Error in image loading" + ex);
												}
												// some parts cannot be worn together
												switch(this.menuIndex)
												{
													// Bag, glasses, hair, hat and shoes combine with any
													// other item.
													case 0:
													case 2:
													case 3:
													case 4:
													case 6:
														this.girlOutfit[menuIndex] = this.currentItem;
														break;
													// A dress clears pants, skirt and top. Cleared slots
													// only become -1; their old images stay in
													// girlItems, and drawGirl skips them.
													case 1:
														this.girlOutfit[5] = -1;
														this.girlOutfit[7] = -1;
														this.girlOutfit[8] = -1;
														this.girlOutfit[menuIndex] = this.currentItem;
														break;
													// Pants clear dress and skirt; the top may stay.
													case 5:
														this.girlOutfit[1] = -1;
														this.girlOutfit[7] = -1;
														this.girlOutfit[menuIndex] = this.currentItem;
														break;
													// A skirt clears dress and pants.
													case 7:
														this.girlOutfit[1] = -1;
														this.girlOutfit[5] = -1;
														this.girlOutfit[menuIndex] = this.currentItem;
														break;
													// A top clears only the dress.
													case 8:
														this.girlOutfit[1] = -1;
														this.girlOutfit[menuIndex] = this.currentItem;
														break;
												}
												break;
											case 2:
												try
												{
													this.boyItems[menuIndex] = Image.createImage("/b" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
													System.out.println("Error in image loading" + ex);
												}
												switch(menuIndex)
												{
													case 0: case 1: case 2: case 3: case 4: case 5: case 7: 
														boyOutfit[menuIndex] = currentItem;
														break;
													// A shirt (6) clears the T-shirt (8) and the other
													// way round; all other boy categories combine
													// freely.
													case 6: this.boyOutfit[8] = -1; this.boyOutfit[menuIndex] = this.currentItem; break;
													case 8: this.boyOutfit[6] = -1; this.boyOutfit[menuIndex] = this.currentItem; break;
												}
												break;
										}
									}
									break;
							}
						}
						break;
				}
				break;
			
			default:
			{
				// Besides '*' and '#', the listed codes are treated as the left or right soft key.
				if (key == -21 || key == KEY_STAR || key == 21 || key == -6)
				{
					// left soft key / '*'
					switch(this.state)
					{
						case 0:
							// Ignored during the instructions or a running slide.
							if((this.tutorialStep == 1) && (this.slideDirection == 0))
							{
								switch(this.wardrobeMode)
								{
									case 0:
										// back to the menu
										DressupDolls2.nextState = 15;
										currentItem = 0;
										// The display switches to the menu canvas; this canvas
										// keeps its state and outfits.
										dolls.display.setCurrent(dolls.menuCanvas);
										break;
									
									case 1:
										// leave the item panel, restore the panel images
										switch(this.theme)
										{
											case 1:
												try
												{
													// Slot [0] returns to item 0 for the next visit,
													// while slot [1] takes the last browsed item, which
													// the category menu draws; e.g. leaving girl tops at
													// item 7 loads /g80.png and /g87.png.
													this.previewImages[this.currentCategory][0] = Image.createImage("/g" + this.currentCategory + "0.png");
													this.previewImages[this.currentCategory][1] = Image.createImage("/g" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
												}
												break;
											case 2:	
												try
												{
													this.previewImages[this.currentCategory][0] = Image.createImage("/b" + this.currentCategory + "0.png");
													this.previewImages[this.currentCategory][1] = Image.createImage("/b" + this.currentCategory + "" + this.currentItem + ".png");
												}
												catch(Exception ex)
												{
												}
												break;
										}
										// Back in the menu with currentItem 0, matching slot [0].
										this.currentItem = 0;
										this.wardrobeMode = 0;
										break;
								}
							}
							break;
						case 4: // result
							// From the waiting result screen '*' returns to the menu with
							// nextState 16.
							DressupDolls2.nextState = 16;
							dolls.display.setCurrent(dolls.menuCanvas);
							break;
					}	
				}
				else if (key == -22 || key == KEY_POUND || key == 22 || key == -7)
				{
					// right soft key / '#'
					switch (this.state)
					{
						case 0:
							// Only after the instructions; '#' is accepted even during a slide.
							if(this.tutorialStep == 1)
							{
								switch(this.theme)
								{
									case 1:
										// continue with the boy
										this.theme = 2;
										// The switch takes effect on the next paint, which reloads
										// for the boy.
										this.state = 20;
										break;
									// The boy is finished: state 200 loads the result images and
									// scores both outfits on the next paint.
									case 2:
										// both dolls done, show the result
										this.state = 200;
										break;
								}
							}
							break;
						case 4: // result
							// build the outfit string for both dolls
							this.dolls.submitForm.outfitCode = "";
							
							// Builds 18 values, the girl's nine each followed by '|' and the boy's
							// nine joined by '|', so the girl's last value and the boy's first are
							// separated too. Example with only default hair:
							// -1|-1|-1|0|-1|-1|-1|-1|-1|-1|-1|-1|0|-1|-1|-1|-1|-1.
							for(int j = 0; j < 2; j++)
							{
								switch(j)
								{
									case 0:	// girl items
										for (int k = 0; k < girlOutfit.length; k++)
										{
											this.dolls.submitForm.outfitCode = this.dolls.submitForm.outfitCode + girlOutfit[k] + "|";
										}
										break;
									case 1: // boy items
										for(int k = 0; k < boyOutfit.length; k++)
										{
											if(k < boyOutfit.length - 1)
											{
												this.dolls.submitForm.outfitCode = this.dolls.submitForm.outfitCode + boyOutfit[k] + "|";
											}
											else
											{
												this.dolls.submitForm.outfitCode = this.dolls.submitForm.outfitCode + boyOutfit[k];
											}
										}
										break;
								}
							}
							
							// The form's fields are filled from the owner's message and detail
							// texts before it is shown.
							this.dolls.submitForm.messageField.setString(this.dolls.message);
							this.dolls.submitForm.detailField.setString(this.dolls.detail);
							this.dolls.display.setCurrent(this.dolls.submitForm);
							break;
					}
				}
				break;
			}
		}
	}
	
	// two-digit number drawing
	public static void drawNumber(Graphics g, Image digits[], int number, int x, int y, int anchor)
	{
		// Only 0..99 give valid indices into digits[]. Example: 47 gives digits 4 and 7.
		int digit1 = number / 10;			// first digit
		int digit2 = number - digit1 * 10;	// second digit
		
		// x, y and anchor are not read: the digits are placed at (45, 45) and (65, 45).
		g.drawImage(digits[digit1], 45, 45, Graphics.TOP | Graphics.LEFT);
		g.drawImage(digits[digit2], 65, 45, Graphics.TOP | Graphics.LEFT);
	}
	
	// three-digit score drawing, capped at 999
	private static void drawScore(Graphics g, Image digits[], int value)
	{
		// The cap keeps each of the three indices within 0..9.
		if (value > 999)
		{
			value = 999;
		}
		// Example: 537 gives 5, 3 and 7, drawn at x 35, 55 and 75.
		int hundreds = value / 100;
		int tens = (value - hundreds * 100) / 10;
		int ones = value - hundreds * 100 - tens * 10;
		g.drawImage(digits[hundreds], 35, 34, Graphics.TOP | Graphics.LEFT);
		g.drawImage(digits[tens], 55, 34, Graphics.TOP | Graphics.LEFT);
		g.drawImage(digits[ones], 75, 34, Graphics.TOP | Graphics.LEFT);
	}
	
	// category button, selector box and category name
	private void drawCategoryBar(Graphics g)
	{
		// Values outside 0..8 draw no button.
		switch (this.menuIndex)
		{
			case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8:
				if (this.wardrobeMode == 0)
				{
					// In the category menu the selected-style button is drawn; in item selection
					// the plain one.
					g.drawImage(this.buttonSelectedImages[this.menuIndex], 53, 2, Graphics.TOP | Graphics.LEFT);
					break;
				}
				g.drawImage(this.buttonImages[this.menuIndex], 53, 2, Graphics.TOP | Graphics.LEFT);
				break;
		}
		if (this.wardrobeMode == 0)
		{
			g.drawImage(this.selectBox, 52, 1, Graphics.TOP | Graphics.LEFT);
			// Both arrows are centered vertically at 2 plus half the box width, at the left and
			// right screen edges.
			g.drawImage(this.arrowLeft, 0, 2 + this.selectBox.getWidth() / 2, Graphics.VCENTER | Graphics.LEFT);
			g.drawImage(this.arrowRight, this.width, 2 + this.selectBox.getWidth() / 2, Graphics.VCENTER | Graphics.RIGHT);
			// The name sits 2 pixels right of the box and is centered on the box height; theme
			// must be 1 or 2 to index categoryNames.
			dolls.font.drawString(g, this.categoryNames[this.theme - 1][this.menuIndex], 52 + this.selectBox.getWidth() + 2,
					1 + this.selectBox.getHeight() / 2 - dolls.fontHeight / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Draws the chosen category's panel in the given row (0 top, 1 bottom), advances a running
	 * slide by one step, and masks whichever panels are inactive. During a slide the outgoing
	 * image in slot [1] and the incoming one in slot [0] sit slideDistance apart and move
	 * together, so the incoming one arrives at the panel center when slideOffset reaches 88.
	 */
	private void drawPartPanel(Graphics g, int category, int row)
	{
		// restrict drawing to the panel
		g.setClip(panelX, panelY + row * panelSpacing, panelWidth, panelHeight);
		
		// Girl dresses get special placement. Listed item indices are drawn top-centered from
		// the panel top, some with a further right shift of 10, 15, 20 or 25 px. All other indices
		// are centered like the other categories.
		if (theme == 1 && currentCategory == 1)
		{
			// girl dresses: some items are drawn from the panel top with an extra shift
			if (slideDirection == 0)
			{
				// In the category menu currentItem is 0, which is not among the listed indices, so
				// the centered draw of slot [1] is the one taken.
				if (wardrobeMode == 0)
				{
					if (currentItem != 2 && currentItem != 3 && currentItem != 4 && currentItem != 6 && currentItem != 8 && currentItem != 9 && currentItem != 10 && currentItem != 11
							&& (currentItem < 19 || currentItem > 26) && (currentItem < 28 || currentItem > 33) && currentItem != 35)
					{
						g.drawImage(previewImages[category][1], panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
					}
					else if (currentItem != 3 && currentItem != 8 && currentItem != 29)
					{
						if (currentItem != 19 && currentItem != 20 && currentItem != 31)
						{
							if (currentItem != 21 && currentItem != 30)
							{
								if (currentItem == 22)
								{
									g.drawImage(previewImages[category][1], panelX + panelWidth / 2 + 20, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
								}
							}
							else
							{
								g.drawImage(previewImages[category][1], panelX + panelWidth / 2 + 25, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
							}
						}
						else
						{
							g.drawImage(previewImages[category][1], panelX + panelWidth / 2 + 10, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
						}
					}
					else
					{
						g.drawImage(previewImages[category][1], panelX + panelWidth / 2 + 15, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else
				{
					if (currentItem != 2 && currentItem != 3 && currentItem != 4 && currentItem != 6 && currentItem != 8 && currentItem != 9 && currentItem != 10 && currentItem != 11
							&& (currentItem < 19 || currentItem > 26) && (currentItem < 28 || currentItem > 33) && currentItem != 35)
					{
						// An unlisted dress is centered in the panel like any other category.
						g.drawImage(previewImages[category][0], panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
					}
					else if (currentItem != 3 && currentItem != 8 && currentItem != 19 && currentItem != 20 && currentItem != 21 && currentItem != 22 && currentItem != 29 && currentItem != 30
							&& currentItem != 31)
					{
						// Listed items outside the shift groups, such as 2, 4 or 35, are drawn
						// top-centered without a shift.
						g.drawImage(previewImages[category][0], panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
					else if (currentItem != 3 && currentItem != 8 && currentItem != 29)
					{
						// Shift groups: 3, 8 and 29 move right by 15 (the final else), 19, 20 and
						// 31 by 10, 21 and 30 by 25, and 22 by 20. A shifted item is still drawn
						// from the panel top.
						if (currentItem != 19 && currentItem != 20 && currentItem != 31)
						{
							if (currentItem != 21 && currentItem != 30)
							{
								if (currentItem == 22)
								{
									g.drawImage(previewImages[category][0], panelX + panelWidth / 2 + 20, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
								}
							}
							else
							{
								g.drawImage(previewImages[category][0], panelX + panelWidth / 2 + 25, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
							}
						}
						else
						{
							g.drawImage(previewImages[category][0], panelX + panelWidth / 2 + 10, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
						}
					}
					else
					{
						g.drawImage(previewImages[category][0], panelX + panelWidth / 2 + 15, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
					// only in the item selection the arrows are added
					g.drawImage(itemArrowLeft, 100, 80 + row * panelSpacing, Graphics.TOP | Graphics.LEFT);
					g.drawImage(itemArrowRight, 160, 80 + row * panelSpacing, Graphics.TOP | Graphics.LEFT);
				}
			}
			// sliding after the left key
			else if (slideDirection == 1 && slideOffset < slideDistance)
			{
				// This step is clamped at slideDistance, so the slide ends on exactly 88.
				if (slideOffset + slideStep <= slideDistance)
				{
					slideOffset += slideStep;
				}
				else
				{
					slideOffset = slideDistance;
				}
				// The outgoing image's placement is chosen by testing currentItem + 1 and the
				// incoming image's by currentItem, each through the same groups as the static
				// draw.
				if (currentItem + 1 != 2 && currentItem + 1 != 3 && currentItem + 1 != 4 && currentItem + 1 != 6 && currentItem + 1 != 8 && currentItem + 1 != 9 && currentItem + 1 != 10
						&& currentItem + 1 != 11 && (currentItem + 1 < 19 || currentItem + 1 > 26) && (currentItem + 1 < 28 || currentItem + 1 > 33) && currentItem + 1 != 35)
				{
					// Outgoing slot [1] moves right with slideOffset.
					g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (currentItem + 1 != 3 && currentItem + 1 != 8 && currentItem + 1 != 19 && currentItem + 1 != 20 && currentItem + 1 != 21 && currentItem + 1 != 22
						&& currentItem + 1 != 29 && currentItem + 1 != 30 && currentItem + 1 != 31)
				{
					g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
				else if (currentItem + 1 != 3 && currentItem + 1 != 8 && currentItem + 1 != 29)
				{
					if (currentItem + 1 != 19 && currentItem + 1 != 20 && currentItem + 1 != 31)
					{
						if (currentItem + 1 != 21 && currentItem + 1 != 30)
						{
							if (currentItem + 1 == 22)
							{
								g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2 + 20, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
							}
						}
						else
						{
							g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2 + 25, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
						}
					}
					else
					{
						g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2 + 10, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else
				{
					g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2 + 15, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
				if (currentItem != 2 && currentItem != 3 && currentItem != 4 && currentItem != 6 && currentItem != 8 && currentItem != 9 && currentItem != 10 && currentItem != 11 && (currentItem < 19 || currentItem > 26)
						&& (currentItem < 28 || currentItem > 33) && currentItem != 35)
				{
					// Incoming slot [0] starts slideDistance to the left and reaches its resting
					// place when slideOffset is 88.
					g.drawImage(previewImages[category][0], slideOffset + panelX + panelWidth / 2 - slideDistance, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (currentItem != 3 && currentItem != 8 && currentItem != 19 && currentItem != 20 && currentItem != 21 && currentItem != 22 && currentItem != 29 && currentItem != 30 && currentItem != 31)
				{
					g.drawImage(previewImages[category][0], slideOffset + panelX + panelWidth / 2 - slideDistance, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
				else if (currentItem != 3 && currentItem != 8 && currentItem != 29)
				{
					if (currentItem != 19 && currentItem != 20 && currentItem != 31)
					{
						if (currentItem != 21 && currentItem != 30)
						{
							if (currentItem == 22)
							{
								g.drawImage(previewImages[category][0], slideOffset + panelX - slideDistance + panelWidth / 2 + 20, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2,
										Graphics.TOP | Graphics.HCENTER);
							}
						}
						else
						{
							g.drawImage(previewImages[category][0], slideOffset + panelX - slideDistance + panelWidth / 2 + 25, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
						}
					}
					else
					{
						g.drawImage(previewImages[category][0], slideOffset + panelX - slideDistance + panelWidth / 2 + 10, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else
				{
					g.drawImage(previewImages[category][0], slideOffset + panelX - slideDistance + panelWidth / 2 + 15, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
			}
			// sliding after the right key
			else if (slideDirection == 2 && slideOffset < slideDistance)
			{
				if (slideOffset + slideStep <= slideDistance)
				{
					slideOffset += slideStep;
				}
				else
				{
					slideOffset = slideDistance;
				}
				// After the right key the outgoing image's placement tests currentItem - 1.
				if (currentItem - 1 != 2 && currentItem - 1 != 3 && currentItem - 1 != 4 && currentItem - 1 != 6 && currentItem - 1 != 8 && currentItem - 1 != 9 && currentItem - 1 != 10
						&& currentItem - 1 != 11 && (currentItem - 1 < 19 || currentItem - 1 > 26) && (currentItem - 1 < 28 || currentItem - 1 > 33) && currentItem - 1 != 35)
				{
					// Outgoing slot [1] moves left.
					g.drawImage(previewImages[category][1], panelX + panelWidth / 2 - slideOffset, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (currentItem - 1 != 3 && currentItem - 1 != 8 && currentItem - 1 != 19 && currentItem - 1 != 20 && currentItem - 1 != 21 && currentItem - 1 != 22
						&& currentItem - 1 != 29 && currentItem - 1 != 30 && currentItem - 1 != 31)
				{
					g.drawImage(previewImages[category][1], panelX + panelWidth / 2 - slideOffset, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
				else if (currentItem - 1 != 3 && currentItem - 1 != 8 && currentItem - 1 != 29)
				{
					if (currentItem - 1 != 19 && currentItem - 1 != 20 && currentItem - 1 != 31)
					{
						if (currentItem - 1 != 21 && currentItem - 1 != 30)
						{
							if (currentItem - 1 == 22)
							{
								g.drawImage(previewImages[category][1], panelX - slideOffset + panelWidth / 2 + 20, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
							}
						}
						else
						{
							g.drawImage(previewImages[category][1], panelX - slideOffset + panelWidth / 2 + 25, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
						}
					}
					else
					{
						g.drawImage(previewImages[category][1], panelX - slideOffset + panelWidth / 2 + 10, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else
				{
					g.drawImage(previewImages[category][1], panelX - slideOffset + panelWidth / 2 + 15, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
				if (currentItem != 2 && currentItem != 3 && currentItem != 4 && currentItem != 6 && currentItem != 8 && currentItem != 9 && currentItem != 10 && currentItem != 11 && (currentItem < 19 || currentItem > 26)
						&& (currentItem < 28 || currentItem > 33) && currentItem != 35)
				{
					// Incoming slot [0] starts slideDistance to the right.
					g.drawImage(previewImages[category][0], panelX + panelWidth / 2 - slideOffset + slideDistance, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (currentItem != 3 && currentItem != 8 && currentItem != 19 && currentItem != 20 && currentItem != 21 && currentItem != 22 && currentItem != 29 && currentItem != 30 && currentItem != 31)
				{
					g.drawImage(previewImages[category][0], panelX + panelWidth / 2 - slideOffset + slideDistance, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
				else if (currentItem != 3 && currentItem != 8 && currentItem != 29)
				{
					if (currentItem != 19 && currentItem != 20 && currentItem != 31)
					{
						if (currentItem != 21 && currentItem != 30)
						{
							if (currentItem == 22)
							{
								g.drawImage(previewImages[category][0], panelX - slideOffset + slideDistance + panelWidth / 2 + 20, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2,
										Graphics.TOP | Graphics.HCENTER);
							}
						}
						else
						{
							g.drawImage(previewImages[category][0], panelX - slideOffset + slideDistance + panelWidth / 2 + 25, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
						}
					}
					else
					{
						g.drawImage(previewImages[category][0], panelX - slideOffset + slideDistance + panelWidth / 2 + 10, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
					}
				}
				else
				{
					g.drawImage(previewImages[category][0], panelX - slideOffset + slideDistance + panelWidth / 2 + 15, panelY + panelHeight / 2 + row * panelSpacing - panelHeight / 2, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		else if (slideDirection == 0)
		{
			if (wardrobeMode == 0)
			{
				// In the category menu slot [1] holds the item last browsed in this category, as
				// set by '*'; currentCategory still names that category.
				g.drawImage(previewImages[category][1], panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
			}
			else
			{
				// Item selection: slot [0] is the current item.
				g.drawImage(previewImages[category][0], panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
				// only in the item selection the arrows are added
				g.drawImage(itemArrowLeft, 100, 80 + row * panelSpacing, Graphics.TOP | Graphics.LEFT);
				g.drawImage(itemArrowRight, 160, 80 + row * panelSpacing, Graphics.TOP | Graphics.LEFT);
			}
		}
		// sliding after the left key
		else if (slideDirection == 1 && slideOffset < slideDistance)
		{
			// Here the step has no clamp, while the slide ends only when slideOffset equals
			// slideDistance exactly. slideDistance must therefore stay a multiple of slideStep
			// (88 = 8 * 11, so 8 frames).
			slideOffset += slideStep;
			// Outgoing slot [1] moves right, incoming slot [0] follows 88 pixels behind; e.g. at
			// slideOffset 44 the outgoing center is at x 134 and the incoming one at x 46.
			g.drawImage(previewImages[category][1], slideOffset + panelX + panelWidth / 2, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(previewImages[category][0], slideOffset + panelX + panelWidth / 2 - slideDistance, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
		}
		// sliding after the right key
		else if (slideDirection == 2 && slideOffset < slideDistance)
		{
			slideOffset += slideStep;
			// Mirror of the left slide: at slideOffset 44 the outgoing center is at x 46 and the
			// incoming one at x 134.
			g.drawImage(previewImages[category][1], panelX + panelWidth / 2 - slideOffset, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(previewImages[category][0], panelX + panelWidth / 2 - slideOffset + slideDistance, panelY + panelHeight / 2 + row * panelSpacing, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		// slide finished
		if (slideOffset == slideDistance)
		{
			// Ends the slide so keys are accepted again; the slide's last paint has already drawn
			// the incoming image in its resting place.
			slideDirection = 0;
		}
		// The clip is restored before masking and before paint draws the rest of the frame.
		g.setClip(0, 0, width, height);	// restore clip
		
		// mask the other panel, and this one while in the category menu
		switch (row)
		{
			// Row 0 masks the bottom panel; in the category menu it masks the top one too, so both
			// panels look inactive there.
			case 0:
				g.setClip(panelX, panelY + panelSpacing, panelWidth, panelHeight);
				for (int index = 0; index < 7; index++)
				{
					for (int j = 0; j < 12; j++)
					{
						g.drawImage(mask, panelX + index * 14, panelY + panelSpacing + j * 14, Graphics.TOP | Graphics.LEFT);
					}
				}
				g.setClip(0, 0, width, height);
				if (wardrobeMode == 0)
				{
					g.setClip(panelX, panelY, panelWidth, panelHeight);
					for (int index = 0; index < 7; index++)
					{
						for (int j = 0; j < 12; j++)
						{
							g.drawImage(mask, panelX + index * 14, panelY + j * 14, Graphics.TOP | Graphics.LEFT);
						}
					}
					g.setClip(0, 0, width, height);
				}
				break;
			// Row 1 mirrors row 0: the top panel is masked, and in the menu the bottom one as
			// well.
			case 1:
				g.setClip(panelX, panelY, panelWidth, panelHeight);
				for (int index = 0; index < 7; index++)
				{
					for (int j = 0; j < 12; j++)
					{
						g.drawImage(mask, panelX + index * 14, panelY + j * 14, Graphics.TOP | Graphics.LEFT);
					}
				}
				g.setClip(0, 0, width, height);
				if (wardrobeMode == 0)
				{
					g.setClip(panelX, panelY + panelSpacing, panelWidth, panelHeight);
					for (int index = 0; index < 7; index++)
					{
						for (int j = 0; j < 12; j++)
						{
							g.drawImage(mask, panelX + index * 14, panelY + panelSpacing + j * 14, Graphics.TOP | Graphics.LEFT);
						}
					}
					g.setClip(0, 0, width, height);
				}
				break;
		}
	}
	
	/**
	 * outfit[] is the girl's outfit array, one entry per category, with -1 for an empty slot. Later
	 * drawImage calls paint over earlier ones, so the order of the steps is the layering.
	 */
	final void drawGirl(Graphics g, int outfit[], int x, int y)
	{
		// Shadow and body come first, then the base layer, accessories and clothes, with the bag
		// last on top.
		g.drawImage(this.shadow, x - 2, y + 127, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.girlBody, x, y, Graphics.TOP | Graphics.LEFT);										// body
		
		// The base image is added only when neither a dress nor a top is worn.
		if((outfit[1] < 0) && (outfit[8] < 0))										// no dress and no top
		{
			g.drawImage(this.girlBase, x + 12, y + 40, Graphics.TOP | Graphics.LEFT);
		}
		if (outfit[2] >= 0)
		{
			g.drawImage(this.girlItems[2], this.girlGlassesX[outfit[2]] + x, this.girlGlassesY[outfit[2]] + y, Graphics.TOP | Graphics.LEFT);
		}
		if (outfit[3] >= 0)
		{
			// Example: hair item 0 has the rebased offset (6, -4), so with origin (5, 15) it is
			// drawn at (11, 11).
			g.drawImage(this.girlItems[3], this.girlHairX[outfit[3]] + x, this.girlHairY[outfit[3]] + y, Graphics.TOP | Graphics.LEFT);
		}
		if (outfit[4] >= 0)
		{
			g.drawImage(this.girlItems[4], this.girlHatX[outfit[4]] + x, this.girlHatY[outfit[4]] + y, Graphics.TOP | Graphics.LEFT);
		}
		if (outfit[6] >= 0)
		{
			g.drawImage(this.girlItems[6], this.girlShoesX[outfit[6]] + x, this.girlShoesY[outfit[6]] + y, Graphics.TOP | Graphics.LEFT);
		}
		
		// clothes that exclude each other
		if ((outfit[1] >= 0) && (outfit[5] < 0) && (outfit[7] < 0) && (outfit[8] < 0))	g.drawImage(this.girlItems[1], this.girlDressX[outfit[1]] + x, this.girlDressY[outfit[1]] + y, Graphics.TOP | Graphics.LEFT);	// dress
		// The garment conditions mirror the clearing rules in keyPressed, so each garment is drawn
		// only when none that excludes it is worn.
		if ((outfit[7] >= 0) && (outfit[1] < 0) && (outfit[5] < 0))						g.drawImage(this.girlItems[7], this.girlSkirtX[outfit[7]] + x, this.girlSkirtY[outfit[7]] + y, Graphics.TOP | Graphics.LEFT);	// skirt
		if ((outfit[8] >= 0) && (outfit[1] < 0))											g.drawImage(this.girlItems[8], this.girlTopX[outfit[8]] + x, this.girlTopY[outfit[8]] + y, Graphics.TOP | Graphics.LEFT);		// top
		// Pants come after the top and paint over it where they overlap.
		if ((outfit[5] >= 0) && (outfit[1] < 0) && (outfit[7] < 0))						g.drawImage(this.girlItems[5], this.girlPantsX[outfit[5]] + x, this.girlPantsY[outfit[5]] + y, Graphics.TOP | Graphics.LEFT);	// pants
		if (outfit[0] >= 0) 
		{
			g.drawImage(this.girlItems[0], this.girlBagX[outfit[0]] + x, this.girlBagY[outfit[0]] + y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Draws the boy with x as the horizontal origin; vertical positions are fixed, the body at 10,
	 * the shadow at 148 and each item at its table value plus 10, so the y argument is not read.
	 * Example: hair item 0, rebased to (5, -10), lands at (10, 0) for x = 5.
	 */
	final void drawBoy(Graphics g, int outfit[], int x, int y)
	{
		g.drawImage(this.shadow, x - 10, 148, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.boyBody, x, 10, Graphics.TOP | Graphics.LEFT);									// body
		if (outfit[2] >= 0) g.drawImage(this.boyItems[2], this.boyGlassesX[outfit[2]] + x, this.boyGlassesY[outfit[2]] + 10, Graphics.TOP | Graphics.LEFT);
		if (outfit[3] >= 0) g.drawImage(this.boyItems[3], this.boyHairX[outfit[3]] + x, this.boyHairY[outfit[3]] + 10, Graphics.TOP | Graphics.LEFT);
		if (outfit[4] >= 0) g.drawImage(this.boyItems[4], this.boyHatX[outfit[4]] + x, this.boyHatY[outfit[4]] + 10, Graphics.TOP | Graphics.LEFT);
		if (outfit[7] >= 0) g.drawImage(this.boyItems[7], this.boyShoesX[outfit[7]] + x, this.boyShoesY[outfit[7]] + 10, Graphics.TOP | Graphics.LEFT);
		// The T-shirt and shirt each show only without the other; pants lie between them, over the
		// T-shirt and under the shirt.
		if ((outfit[8] >= 0) && (outfit[6] < 0))	g.drawImage(this.boyItems[8], this.boyTshirtX[outfit[8]] + x, this.boyTshirtY[outfit[8]] + 10, Graphics.TOP | Graphics.LEFT);		// tshirt only without shirt
		if (outfit[5] >= 0) g.drawImage(this.boyItems[5], this.boyPantsX[outfit[5]] + x, this.boyPantsY[outfit[5]] + 10, Graphics.TOP | Graphics.LEFT);
		if ((outfit[6] >= 0) && (outfit[8] < 0)) g.drawImage(this.boyItems[6], this.boyShirtX[outfit[6]] + x, this.boyShirtY[outfit[6]] + 10, Graphics.TOP | Graphics.LEFT);	// shirt only without tshirt
		if (outfit[1] >= 0) g.drawImage(this.boyItems[1], this.boyBeltX[outfit[1]] + x, this.boyBeltY[outfit[1]] + 10, Graphics.TOP | Graphics.LEFT);
		if (outfit[0] >= 0) g.drawImage(this.boyItems[0], this.boyBagX[outfit[0]] + x, this.boyBagY[outfit[0]] + 10, Graphics.TOP | Graphics.LEFT);
	}
}
