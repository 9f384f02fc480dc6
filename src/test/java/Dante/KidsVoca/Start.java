package Dante.KidsVoca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: runs the app under Robolectric from the manifest's launcher activity and
 * does the host's part only. It runs the main looper in real time, starts the activities the app
 * asks for and prints the screen in front. -Dtaps="a,b,..." taps in order: a view's id name or
 * visible text, a dialog button, an options-menu title, or "back". The app's files are kept in
 * target/start-files from one start to the next. Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Thrown in place of System.exit, which ends the app's process. */
	public static class Exit extends SecurityException {
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private Object shownKey;
	private String shownText = "";

	@Test
	public void run() throws Exception {
		System.setErr(new PrintStream(OutputStream.nullOutputStream())); // the app's and the host's logs
		trapExit();
		File kept = new File("target/start-files");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		copy(kept, files);
		try {
			open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("Dante.KidsVoca"));
			settle();
			for (String tap : System.getProperty("taps", "").split(",")) {
				if (tap.isEmpty()) continue;
				System.out.println("> " + tap);
				tap(front(), tap.trim());
				settle();
				print(true);
			}
		} catch (Exit e) {
			System.out.println("(the app's process ends)");
		} finally {
			System.setSecurityManager(null);
			copy(files, kept);
		}
	}

	/** Keeps the app's files from one start to the next, as a device does. */
	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		for (File file : from.isDirectory() ? from.listFiles() : new File[0]) {
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int status) { throw new Exit(); }
		});
	}

	/** Taps in a shown dialog, or else "back", an options-menu title or a view of the screen. */
	public static void tap(Activity front, String tap) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean showing = dialog != null && dialog.isShowing();
		View view = find((showing ? dialog.getWindow() : front.getWindow()).getDecorView(), tap);
		if (tap.equals("back")) {
			if (showing) dialog.onBackPressed();
			else front.onBackPressed();
			return;
		}
		Menu menu = new RoboMenu(front);
		front.onCreateOptionsMenu(menu);
		for (int i = 0; !showing && i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(tap)) {
				front.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		if (view instanceof WebView) {
			String page = shadowOf((WebView) view).getLastLoadData().data;
			int href = page.indexOf("href=\"");
			if (href >= 0) shadowOf((WebView) view).getWebViewClient().shouldOverrideUrlLoading((WebView) view,
					page.substring(href + 6, page.indexOf('"', href + 6)));
		} else if (view != null) {
			view.performClick();
		} else {
			System.out.println("(nothing to tap: " + tap + ")");
		}
	}

	/** The view whose id name or shown text is the given one. */
	public static View find(View view, String name) {
		if (view.getId() >>> 24 == 0x7f && view.getResources().getResourceEntryName(view.getId()).equals(name)) return view;
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(name)) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), name);
			if (found != null) return found;
		}
		return null;
	}

	private Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper in real time, 20 ms a step, until the condition holds or 10 s pass. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int time = 0; time < 10000; time += 20) {
			if (done.getAsBoolean()) return true;
			step();
		}
		return false;
	}

	private static void step() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Runs the main looper for 2.5 s of real time, starting and finishing activities as asked. */
	private void settle() throws Exception {
		for (int time = 0; time < 2500; time += 20) {
			step();
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				open(intent);
				print(false);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) close(i);
			}
			if (stack.isEmpty()) throw new Exit();
			print(false);
		}
	}

	private void open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			System.out.println("(opens " + intent.getAction() + " " + intent.getData() + ")");
			return;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		int found = stack.size() - 1;
		while (found >= 0 && !(stack.get(found).get().getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) found--;
		if (found >= 0) {
			while (stack.size() > found + 1) close(stack.size() - 1);
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				stack.get(found).newIntent(intent);
				return;
			}
			close(found);
		}
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	private void close(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		if (index == stack.size()) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			controller.pause().stop();
			if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
		}
		controller.destroy();
	}

	/**
	 * Prints the visible texts of the screen in front and of a shown dialog: when the screen, its
	 * content or the dialog is new, or after a tap when the texts changed.
	 */
	private void print(boolean afterTap) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean showing = dialog != null && dialog.isShowing();
		View content = ((ViewGroup) front().findViewById(android.R.id.content)).getChildAt(0);
		List<Object> key = Arrays.asList(front(), content, showing ? dialog : null);
		StringBuilder out = new StringBuilder("[" + front().getClass().getName() + "]\n");
		texts(front().getWindow().getDecorView(), out);
		if (showing) {
			out.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		if (afterTap ? out.toString().equals(shownText) : key.equals(shownKey)) return;
		shownKey = key;
		shownText = out.toString();
		System.out.print(out);
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).length() > 0) out.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ImageView && view.getId() >>> 24 == 0x7f && ((ImageView) view).getDrawable() != null) {
			out.append("  [").append(view.getResources().getResourceEntryName(view.getId())).append(": ")
					.append(view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())).append("]\n");
		}
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
			out.append("  web: ").append(shadowOf((WebView) view).getLastLoadData().data).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
