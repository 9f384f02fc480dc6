/*
 * Robolectric tests walk the vocabulary app's screens: splash, main menu, the study and review
 * level lists, the study card, the review quiz and the setup screen. They check the activities
 * each screen starts, the dialogs it shows and the progress files it writes. Progress and settings
 * live in static fields of Content and ADsdk, so setUp resets them before every test. Tests that
 * want ads start the stub AdServer, which tearDown closes. Expected words come from the app's own
 * word file, and Start supplies the real-time looper wait, tapping by text and the exit trap.
 */
package Dante.KidsVoca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adserver.AdServer;
import lannonix.adsdk.ADsdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Filled from the word file by the first setUp that finds it null, then reused; one line per
	 * word, 15 lines per level.
	 */
	private static List<String> words;
	/**
	 * Set only by tests that need the stub ad server; tearDown closes it when it is not null.
	 */
	private ServerSocket server;

	@Before
	public void setUp() throws IOException {
		if (words == null) words = Files.readAllLines(Paths.get("src/main/res/raw/voca1492.txt"), StandardCharsets.UTF_8);
		// Content's progress arrays are static and outlive a test, so both are cleared before any
		// screen reads them.
		Content.InitArray();
		Content.InitRArray();
		Content.setESound(true);
		Content.setDialog(false);
		ADsdk.setIN();
		// got collects every message the stub server received; clearing it keeps the anyMatch
		// checks to this test's messages.
		AdServer.got.clear();
	}

	@After
	public void tearDown() throws IOException {
		// Frees the stub server's socket so a later test can start it again.
		if (server != null) server.close();
		// Removes the SecurityManager that Start.trapExit installs, so System.exit no longer
		// becomes Start.Exit in later tests.
		System.setSecurityManager(null);
	}

	/** Field f (1 word, 2 sound, 4 meaning, 5 example, 6 translation) of level's word n. */
	private static String word(int level, int n, int f) {
		return words.get(level * 15 + n - 1).split("\t")[f];
	}

	private static Intent started() throws InterruptedException {
		// A one-element array, because the lambda can only write through an effectively final
		// variable.
		Intent[] intent = new Intent[1];
		// Each poll takes the next start request off the application's queue, so a request read
		// here is consumed; waitFor gives up after 10 s of real time.
		Start.waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Null when nothing was started in time, and callers then fail with a
		// NullPointerException.
		return intent[0];
	}

	private static String startedClass() throws InterruptedException {
		return started().getComponent().getClassName();
	}

	private static void write(String file, String text) throws IOException {
		// Mode 0 is MODE_PRIVATE, so the file in the app's files directory is replaced; that
		// directory is where the splash screen reads progress from.
		try (OutputStreamWriter out = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput(file, 0))) {
			out.write(text);
		}
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(file).toPath()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		// Returns the latest dialog of any activity, which may belong to an earlier screen;
		// introAdScreenLeadsToTtsHelpShownUntilOk relies on this to see that no new dialog
		// appears.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the work the click posted to the main looper before the caller checks, such as
		// closing the dialog and saving.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void splashLoadsSavedProgressAndOpensMainMenu() throws Exception {
		// One tab-ended value per level, starting at level 1: levels 1 and 3 are marked and level
		// 2 is not, while level 49 stays 0 because the file ends early.
		write("complete.txt", "1\t0\t1\t");
		ActivityController<KidsVoca> splash = Robolectric.buildActivity(KidsVoca.class).setup();

		assertEquals(1, Content.getArray(0));
		assertEquals(0, Content.getArray(1));
		assertEquals(1, Content.getArray(2));
		assertEquals(0, Content.getArray(48));
		assertEquals(0, Content.getRArray(0)); // no complete_r.txt: no review progress
		// The splash starts the main menu only after time passes in waitFor, so it is still open
		// here and is finishing once Intro has started.
		assertFalse(splash.get().isFinishing());
		assertEquals(Intro.class.getName(), startedClass());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void mainMenuButtonsOpenLevelListsAndSetupWithoutAd() throws Exception {
		// No ad server runs here, so each button starts its screen with no ad in between.
		Intro menu = Robolectric.buildActivity(Intro.class).setup().get();

		menu.findViewById(R.id.start).performClick();
		assertEquals(ChooseLevel.class.getName(), startedClass());
		menu.findViewById(R.id.record).performClick();
		assertEquals(ChooseLevelR.class.getName(), startedClass());
		menu.findViewById(R.id.setup_btn).performClick();
		assertEquals(Setup.class.getName(), startedClass());
	}

	@Test
	public void levelButtonShowsLoadingAdForTwoSecondsFirst() throws Exception {
		server = AdServer.start("stubs/ads.tsv");
		Intro menu = Robolectric.buildActivity(Intro.class).setup().get();

		// With the server up, the review-list button first shows the loading ad, reported as
		// adv_id 301 in a type 3 message, and starts ChooseLevelR only after about two seconds.
		menu.findViewById(R.id.record).performClick();
		long clicked = System.currentTimeMillis();
		assertTrue(Start.waitFor(() -> !menu.viewFlag));
		// The menu's content was replaced by the ad, so the button is gone.
		assertNull(menu.findViewById(R.id.record));
		assertTrue(AdServer.got.stream().anyMatch(m -> m.startsWith("type 3") && m.contains("\"adv_id\":301")));
		assertEquals(ChooseLevelR.class.getName(), startedClass());
		assertTrue(System.currentTimeMillis() - clicked >= 1900);
	}

	@Test
	public void introAdScreenLeadsToTtsHelpShownUntilOk() throws Exception {
		server = AdServer.start("stubs/ads.tsv");
		// With in cleared and the server up, the menu starts the intro ad screen before any help
		// dialog.
		ReflectionHelpers.setStaticField(ADsdk.class, "in", false);
		Content.setDialog(true);
		Robolectric.buildActivity(Intro.class).setup();
		Intent ad = started();
		assertEquals(lannonix.adsdk.Intro.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8000/ads/intro0_2.jpg", ad.getStringExtra("imgs"));
		assertEquals("", ad.getStringExtra("NotC"));
		// Kept so that the help dialog shown after the ad can be told apart from it.
		AlertDialog before = dialog();

		Activity adScreen = Robolectric.buildActivity(lannonix.adsdk.Intro.class, ad).setup().get();
		// The ad screen's close button is found by its text X.
		Start.find(adScreen.getWindow().getDecorView(), "X").performClick();
		assertTrue(adScreen.isFinishing());
		Intent back = started();
		assertEquals(Intro.class.getName(), back.getComponent().getClassName());
		Robolectric.buildActivity(Intro.class, back).setup();
		AlertDialog help = dialog();
		assertNotSame(before, help);
		assertTrue(help.isShowing());
		assertTrue(shadowOf(help).getMessage().toString().startsWith("TTS(Text-to-Speech)"));

		// OK clears dialogflag, so the next main menu shows no new dialog and the latest one is
		// still the help dialog.
		click(help, DialogInterface.BUTTON_POSITIVE);
		assertFalse(Content.dialogflag);
		Robolectric.buildActivity(Intro.class).setup();
		assertEquals(help, dialog());
	}

	@Test
	public void quitInfoAndBackDialogs() throws Exception {
		// From here System.exit throws Start.Exit instead of ending the test run.
		Start.trapExit();
		ActivityController<Intro> menu = Robolectric.buildActivity(Intro.class).setup();
		// INFO is an options-menu title, which Start.tap selects through onOptionsItemSelected.
		Start.tap(menu.get(), "INFO");
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(" 저자소개"));
		menu.get().onBackPressed();
		assertEquals("프로그램을 종료하시겠습니까?", shadowOf(dialog()).getMessage().toString());
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.get().isFinishing());

		ChooseLevel list = Robolectric.buildActivity(ChooseLevel.class).setup().get();
		list.onBackPressed();
		// In the level list, the negative button is the one that goes back to the main menu.
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Intro.class.getName(), startedClass());
		assertTrue(list.isFinishing());
		ChooseLevelR listR = Robolectric.buildActivity(ChooseLevelR.class).setup().get();
		listR.onBackPressed();
		// In the review list, the positive button finishes the list and sends a KILL_ACT intent
		// that clears back to the main menu.
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent kill = started();
		assertTrue(listR.isFinishing());
		assertTrue(kill.getBooleanExtra("KILL_ACT", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, kill.getFlags());
		// Delivered to the running main menu, the KILL_ACT intent makes it call System.exit, which
		// the trap turns into Start.Exit.
		assertThrows(Start.Exit.class, () -> menu.newIntent(kill));
		Intro other = Robolectric.buildActivity(Intro.class).setup().get();
		assertThrows(Start.Exit.class, () -> Start.tap(other, "QUIT"));
	}

	@Test
	public void levelListPagesArrowsWinMarksAndLevelChoice() throws Exception {
		// Indexes are 0-based, so these calls mark levels 14 and 49 as studied; each page shows 12
		// levels.
		Content.setArray(13);
		Content.setArray(48);
		ChooseLevel list = Robolectric.buildActivity(ChooseLevel.class).setup().get();
		View up = list.findViewById(R.id.btnArrowUp);
		View down = list.findViewById(R.id.btnArrowDown);
		assertEquals(View.INVISIBLE, up.getVisibility());
		assertEquals("12", text(list, R.id.btnLevel12));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.win2).getVisibility());

		// Page 2 starts at 13, so btnLevel2 shows 14, whose win mark is now visible.
		down.performClick();
		assertEquals("13", text(list, R.id.btnLevel1));
		assertEquals(View.VISIBLE, list.findViewById(R.id.win2).getVisibility());
		down.performClick();
		down.performClick();
		down.performClick();
		// Four pages down, the first button shows 1 + 4 * 12 = 49, the last level, so the other
		// buttons and the down arrow hide.
		assertEquals("49", text(list, R.id.btnLevel1));
		assertEquals(View.VISIBLE, list.findViewById(R.id.win1).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.btnLevel2).getVisibility());
		assertEquals(View.INVISIBLE, down.getVisibility());
		up.performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnLevel2).getVisibility());
		// Up goes back to the page starting at 37, where btnLevel2 shows 38.
		assertEquals("38", text(list, R.id.btnLevel2));
		assertEquals(View.VISIBLE, down.getVisibility());

		list.findViewById(R.id.btnLevel2).performClick();
		// The chosen level is stored 0-based, so level 38 gives 37.
		assertEquals(37, Content.getDays());
		assertEquals(Study.class.getName(), startedClass());
		list.findViewById(R.id.btnHidden).performClick();
		assertEquals(Intro.class.getName(), startedClass());
	}

	@Test
	public void reviewLevelListMarksReviewedLevelsAndOpensReview() throws Exception {
		// Review marks follow only the review array: level 1 is reviewed, and level 2, though
		// studied, shows no mark here.
		Content.setRArray(0);
		Content.setArray(1);
		ChooseLevelR list = Robolectric.buildActivity(ChooseLevelR.class).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.win1).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.win2).getVisibility());

		list.findViewById(R.id.btnLevel2).performClick();
		assertEquals(1, Content.getDays());
		assertEquals(Review.class.getName(), startedClass());
	}

	@Test
	public void studyShowsSpeaksAndWalksTheLevelThenGoesOn() throws Exception {
		Content.setDays(0);
		ActivityController<Study> controller = Robolectric.buildActivity(Study.class).setup();
		Study study = controller.get();
		assertEquals(word(0, 1, 1) + " " + word(0, 1, 2) + "\n" + word(0, 1, 4), text(study, R.id.speechText));
		study.findViewById(R.id.speech).performClick();
		// The speech button speaks only the word, through the activity's TTS engine.
		assertEquals(word(0, 1, 1), shadowOf(study.mTts).getLastSpokenText());
		study.findViewById(R.id.example).performClick();
		assertEquals(View.VISIBLE, study.findViewById(R.id.sentence).getVisibility());
		assertEquals(word(0, 1, 5) + "\n" + word(0, 1, 6), text(study, R.id.sentence));

		for (int n = 2; n <= 15; n++) study.findViewById(R.id.next).performClick();
		assertEquals(word(0, 15, 1) + " " + word(0, 15, 2) + "\n" + word(0, 15, 4), text(study, R.id.speechText));
		// Next on word 15 ends the level with a dialog; OK saves level 1 in complete.txt and opens
		// level 2 at its first word.
		study.findViewById(R.id.next).performClick();
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("1회차 학습이 끝났습니다."));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(read("complete.txt").startsWith("1\t0\t"));
		assertEquals(word(1, 1, 1) + " " + word(1, 1, 2) + "\n" + word(1, 1, 4), text(study, R.id.speechText));

		study.findViewById(R.id.menu).performClick();
		assertEquals(Intro.class.getName(), startedClass());
		assertTrue(study.isFinishing());
		// A second Study screen shows that back finishes it and that QUIT sends the KILL_ACT
		// intent.
		Study other = Robolectric.buildActivity(Study.class).setup().get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
		Start.tap(other, "QUIT");
		assertTrue(started().getBooleanExtra("KILL_ACT", false));
	}

	/**
	 * Taps the right or a wrong choice twice (the second tap is ignored) and waits for the next
	 * question or the end dialog.
	 */
	private static boolean answer(Review review, int level, int n, boolean right) throws Exception {
		// The set checks that the four buttons show four different words.
		Set<String> choices = new HashSet<>();
		int[] buttons = {R.id.btnExample1, R.id.btnExample2, R.id.btnExample3, R.id.btnExample4};
		int rightButton = -1;
		for (int i = 0; i < 4; i++) {
			choices.add(text(review, buttons[i]));
			// Stays -1 when no button holds the right word, and the later array index then fails.
			if (text(review, buttons[i]).equals(word(level, n, 1))) rightButton = i;
		}
		// The question shows only the first comma-separated part of the meaning.
		assertEquals(word(level, n, 4).split(",")[0], text(review, R.id.question));
		assertEquals(4, choices.size());
		// A wrong choice is the button after the right one, wrapping from the fourth to the first.
		View choice = review.findViewById(buttons[right ? rightButton : (rightButton + 1) % 4]);
		choice.performClick();
		choice.performClick();
		ImageView mark = review.findViewById(R.id.correct);
		assertTrue(Start.waitFor(() -> mark.getVisibility() == View.VISIBLE));
		assertEquals(right ? R.drawable.yes : R.drawable.no, shadowOf(mark.getDrawable()).getCreatedFromResId());
		int[] pointers = {R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4};
		// The pointer at the right answer appears only after a wrong choice.
		assertEquals(right ? View.INVISIBLE : View.VISIBLE, review.findViewById(pointers[rightButton]).getVisibility());
		// True once the mark hides again, when the next question or the end dialog is up; false
		// after 10 s.
		return Start.waitFor(() -> mark.getVisibility() != View.VISIBLE);
	}

	@Test
	public void reviewQuizScoresFifteenAnswersWithSoundAndClock() throws Exception {
		Content.setDays(0);
		ActivityController<Review> controller = Robolectric.buildActivity(Review.class).setup();
		Review review = controller.get();
		// Answers 1 to 3 are wrong and 4 to 15 are right, giving the 12/15 in the end dialog.
		for (int n = 1; n <= 15; n++) answer(review, 0, n, n > 3);
		assertTrue(shadowOf(review.pool).wasResourcePlayed(R.raw.beep_1));
		assertTrue(shadowOf(review.pool).wasResourcePlayed(R.raw.beep_x3));
		String message = shadowOf(dialog()).getMessage().toString();
		assertTrue(message, message.startsWith("1회차 \n정답 :12/15, 문제풀이에 걸린 시간:00:00:"));
		// waitFor sleeps in real time, so the elapsed time shown is not all zeros.
		assertFalse(message.endsWith("00:00:00\n다음회차로 넘어가시겠습니까?"));
		// Level 1 is already marked as reviewed while the end dialog is still open.
		assertTrue(read("complete_r.txt").startsWith("1\t0\t"));

		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		answer(review, 1, 1, true);
		// Destroying the screen stops its clock, so three more seconds of looper time leave the
		// shown time unchanged.
		controller.pause().stop().destroy(); // the clock stops with the screen
		String clock = text(review, R.id.cardtimes);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(clock, text(review, R.id.cardtimes));
	}

	@Test
	public void lastReviewLevelEndsAfterFifteenthAnswerKeepsEarlierMarksAndGoesOnToLevelOne() throws Exception {
		Content.setRArray(0); // reviewed on an earlier visit
		Content.setDays(48);
		Review review = Robolectric.buildActivity(Review.class).setup().get();
		// Column 15 with view1 jumps to the last question of level 49 without answering the first
		// fourteen.
		review.column = 15;
		((Review.ReviewView) ReflectionHelpers.getField(review, "mview")).view1();

		answer(review, 48, 15, true);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("49회차 \n정답 :1/15"));
		assertEquals(15, review.column);
		String saved = read("complete_r.txt");
		assertTrue(saved.startsWith("1\t0\t"));
		// The earlier mark for level 1 is kept, and level 49, the last value, is now marked.
		assertTrue(saved.endsWith("\t1\t"));
		click(dialog(), DialogInterface.BUTTON_POSITIVE); // after the last level comes level 1
		answer(review, 0, 1, true);
		review.findViewById(R.id.menu).performClick();
		assertEquals(Intro.class.getName(), startedClass());
	}

	@Test
	public void effectSoundSettingIsObeyedByReview() throws Exception {
		Setup setup = Robolectric.buildActivity(Setup.class).setup().get();
		assertTrue(text(setup, R.id.ttsExplain).contains("TTS"));
		// rb4 turns effect sounds off and rb3 turns them on again; Review follows
		// Content.effectSound.
		setup.findViewById(R.id.rb4).performClick();
		assertFalse(Content.effectSound);
		Content.setDays(0);
		Review review = Robolectric.buildActivity(Review.class).setup().get();
		answer(review, 0, 1, true);
		answer(review, 0, 2, false);
		assertFalse(shadowOf(review.pool).wasResourcePlayed(R.raw.beep_1));
		assertFalse(shadowOf(review.pool).wasResourcePlayed(R.raw.beep_x3));

		setup.findViewById(R.id.rb3).performClick();
		assertTrue(Content.effectSound);
		setup.findViewById(R.id.menus).performClick();
		assertEquals(Intro.class.getName(), startedClass());
	}

	@Test
	public void progressSurvivesScreensAndRestart() throws Exception {
		Content.setDays(0);
		Study study = Robolectric.buildActivity(Study.class).setup().get();
		// Column 15 makes the next tap end the level.
		study.column = 15;
		study.findViewById(R.id.next).performClick();
		// Level 1 stays saved even after the negative choice, as the checks after the restart
		// show.
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		Content.setDays(2);
		Review review = Robolectric.buildActivity(Review.class).setup().get();
		// Jumps to the last question of level 3; a wrong answer still marks level 3 as reviewed.
		review.column = 15;
		((Review.ReviewView) ReflectionHelpers.getField(review, "mview")).view1();
		answer(review, 2, 15, false);

		Content.InitArray(); // a new process starts with nothing in memory
		Content.InitRArray();
		// The splash reads both files back: level 1 studied and level 3 reviewed.
		Robolectric.buildActivity(KidsVoca.class).setup();
		assertEquals(1, Content.getArray(0));
		assertEquals(1, Content.getRArray(2));
		Content.InitArray();
		Robolectric.buildActivity(Intro.class).setup(); // each main-menu resume reads the files
		assertEquals(1, Content.getArray(0));
		assertEquals(View.VISIBLE, Robolectric.buildActivity(ChooseLevel.class).setup().get().findViewById(R.id.win1).getVisibility());
		assertEquals(View.VISIBLE, Robolectric.buildActivity(ChooseLevelR.class).setup().get().findViewById(R.id.win3).getVisibility());
	}

	@Test
	public void wordListRowsReachEveryLevel() throws Exception {
		Content.setDays(48);
		Study study = Robolectric.buildActivity(Study.class).setup().get();
		Review review = Robolectric.buildActivity(Review.class).setup().get();
		for (int level = 0; level < 49; level++) {
			for (int n = 1; n <= 15; n++) {
				// Study and Review look up any level and word, not only the current one.
				assertEquals(word(level, n, 1), study.getSpell(level, n));
				assertEquals(word(level, n, 1), review.getSpell(level, n));
				assertEquals(word(level, n, 4), review.getMean(level, n));
			}
		}
		study.column = 15;
		study.findViewById(R.id.next).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE); // after the last level comes level 1
		assertEquals(word(0, 1, 1) + " " + word(0, 1, 2) + "\n" + word(0, 1, 4), text(study, R.id.speechText));
		// The 735 lines, 49 levels of 15, hold 735 different words when case is ignored.
		assertEquals(735, words.stream().map(line -> line.split("\t")[1].toLowerCase()).distinct().count());
	}
}
