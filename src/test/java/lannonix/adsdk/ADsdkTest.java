package lannonix.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import adserver.AdServer;
import Dante.KidsVoca.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ADsdkTest {
	private Activity host;
	private ServerSocket server;

	@Before
	public void setUp() {
		// A bare Activity stands in for the app: ADsdk starts intents and shows dialogs from it.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AdServer.got.clear();
	}

	@After
	public void tearDown() throws IOException {
		if (server != null) server.close();
	}

	/** Serves the given rows of stubs/ads.tsv (0 is the header), with the display times given. */
	private void serve(String displayTime, int... rows) throws IOException {
		List<String> all = Files.readAllLines(Path.of("stubs/ads.tsv"), StandardCharsets.UTF_8);
		StringBuilder ads = new StringBuilder(all.get(0)).append('\n');
		for (int row : rows) {
			String[] fields = all.get(row).split("\t");
			// Field 2 is the display time; the rest of the row is kept.
			fields[2] = displayTime;
			ads.append(String.join("\t", fields)).append('\n');
		}
		Path file = Path.of("target/test-ads.tsv");
		Files.write(file, ads.toString().getBytes(StandardCharsets.UTF_8));
		// Only the first call in a test starts the server; later calls rewrite the file the
		// running server serves, which bannerSlotsFollowTheNumberOfAds relies on.
		if (server == null) server = AdServer.start(file.toString());
	}

	private ADsdk online(int slots) {
		ADsdk ad = new ADsdk(host, 1, 46, slots, 320, 470, 160, 2, 2);
		ad.NetStatus(true, 1, slots);
		return ad;
	}

	/** Puts the banners in a new WebView and starts them, as Study and Review do. */
	private WebView banners(ADsdk ad) throws Exception {
		WebView view = new WebView(host);
		ad.setBanner(view);
		ad.start();
		return view;
	}

	private boolean serverGot(String start, int advId) {
		// Matches a message by its leading type and by the adv_id field in its JSON.
		return AdServer.got.stream().anyMatch(m -> m.startsWith(start) && m.contains("\"adv_id\":" + advId));
	}

	@Test
	public void requestParsesBannersIntroAndLoading() throws Exception {
		server = AdServer.start("stubs/ads.tsv");
		ADsdk ad = online(2);
		assertTrue(ad.getOK());
		assertTrue(ad.getFlag());
		assertTrue(ad.getLflag());
		assertArrayEquals(new int[] {101, 102}, ad.adv_id);
		assertArrayEquals(new int[] {3000, 3000}, ad.loadtime);
		assertArrayEquals(new int[] {1, 5}, ad.actions);
		assertEquals("http://127.0.0.1:8000/ads/banner2|png", ad.imgs[1]);
		assertEquals("http://127.0.0.1:8000/shop|none", ad.urls[0]);
		assertEquals(201, ad.getIadv());
		assertEquals(301, ad.getLadv());
		assertEquals(2, ad.resolution);
		// The first message is the type 1 request, carrying the slot count and the width passed to
		// the constructor.
		assertTrue(AdServer.got.get(0).startsWith("type 1: "));
		assertTrue(AdServer.got.get(0).contains("\"banner_num\":2"));
		assertTrue(AdServer.got.get(0).contains("\"width\":470"));

		// The body has 9 bytes before the name, so the 3990 letters end at byte 3999, and the next
		// 3-byte UTF-8 character spans bytes 3999 to 4001, across the end of a 4000-byte read; the
		// name must still come back whole.
		String name = "a".repeat(3990) + "광고"; // 광 spans the end of the first 4000-byte read
		byte[] body = ("{\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// The length word counts the body plus the 4-byte type word, and 200 is the type word.
		reply.write(TcpUtil.IntToByte(body.length + 4));
		reply.write(TcpUtil.IntToByte(200));
		reply.write(body);
		assertEquals(name, ad.getNet().getServerData(new ByteArrayInputStream(reply.toByteArray()), new ByteArrayOutputStream(), 1, "{}").getString("name"));
	}

	@Test
	public void bannerSlotsFollowTheNumberOfAds() throws Exception {
		serve("3000", 1, 2);
		ADsdk fewer = online(3);
		// Two ads for three slots leave the third slot with adv_id 0 and an empty image.
		assertArrayEquals(new int[] {101, 102, 0}, fewer.adv_id);
		assertEquals("", fewer.imgs[2]);
		assertTrue(fewer.bflag);

		serve("3000", 2);
		ADsdk one = online(2);
		// One ad fills both slots.
		assertArrayEquals(new int[] {102, 102}, one.adv_id);
		assertArrayEquals(new int[] {5, 5}, one.actions);

		serve("3000", 3, 4);
		ADsdk none = online(2);
		assertTrue(none.getOK());
		// Rows 3 and 4 give no banner, so bflag is false, while the reply still counts as OK.
		assertFalse(none.bflag);
		assertTrue(none.getFlag());
	}

	@Test
	public void serverDownLeavesLibraryOffline() throws Exception {
		ADsdk ad = online(2);
		// No server is started, so the request fails and the intro and loading addresses are null.
		assertFalse(ad.getOK());
		assertNull(ad.setLoadIntro());
		assertNull(ad.setLoading());
		ad.NotConnected("<html><body>Apps Media<br>Not connected Internet</body></html>");
		WebView view = banners(ad);
		assertEquals("<html><body>Apps Media<br>Not connected Internet</body></html>", shadowOf(view).getLastLoadData().data);
	}

	@Test
	public void bannersRotateAndLogExposuresOnlyInFront() throws Exception {
		// A 300 ms display time makes banners change within a few looper steps.
		serve("300", 1, 2, 3, 4);
		ADsdk ad = online(2);
		WebView view = banners(ad);
		assertTrue(Start.waitFor(() -> serverGot("type 3", 101)));
		// The action and the resolution follow the stub's image name: banner1 with action 1 at
		// resolution 2 becomes banner11_2.png, and the link loses its |none part.
		assertTrue(shadowOf(view).getLastLoadData().data.contains("<a href=\"http://127.0.0.1:8000/shop\"><img src=\"http://127.0.0.1:8000/ads/banner11_2.png\" >"));
		assertTrue(Start.waitFor(() -> serverGot("type 3", 102)));
		assertTrue(shadowOf(view).getLastLoadData().data.contains("banner25_2.png"));

		AdServer.got.clear();
		ad.setThread(false);
		ad.start();
		// With the thread flag off, the rotating thread ends, and no exposure is reported after
		// it.
		assertTrue(Start.waitFor(() -> !ad.thread.isAlive()));
		// Runs anything the thread posted before checking that nothing was sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdServer.got.isEmpty());
	}

	@Test
	public void bannerClickReportsThenOpensLinkOrPopup() throws Exception {
		serve("1500", 1, 2, 3, 4);
		ADsdk ad = online(2);
		WebView view = banners(ad);
		assertTrue(Start.waitFor(() -> shadowOf(view).getLastLoadData() != null));
		// Tapping a banner link reports a type 2 click for its adv_id and then opens the address
		// with ACTION_VIEW.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8000/shop");
		assertTrue(serverGot("type 2", 101));
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:8000/shop"), open.getData());

		assertTrue(Start.waitFor(() -> shadowOf(view).getLastLoadData().data.contains("banner2")));
		// A popup address shows a dialog instead of opening a page, and its image name gains
		// action 5 and resolution 2.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8000/ads/popup2|png");
		assertTrue(serverGot("type 2", 102));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		View close = Start.find(popup.getWindow().getDecorView(), "X");
		// The popup's image WebView is the first child next to the X button.
		WebView image = (WebView) ((ViewGroup) close.getParent()).getChildAt(0);
		assertTrue(shadowOf(image).getLastLoadData().data.contains("<img src=\"http://127.0.0.1:8000/ads/popup25_2.png\""));
		close.performClick();
		assertFalse(popup.isShowing());
		// Closing the popup starts no activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void introAndLoadingImageAddressesAndNameRules() throws Exception {
		server = AdServer.start("stubs/ads.tsv");
		ADsdk ad = online(2);
		assertEquals("http://127.0.0.1:8000/ads/intro0_2.jpg", ad.setLoadIntro());
		assertEquals("http://127.0.0.1:8000/ads/loading0_2.jpg", ad.setLoading());

		assertEquals("movie0_0.mp4", new LoadingBanner(0, "", "movie|mp4", 0, 2, 1).retImage());
		Banner link = new Banner(0, "http://x/shop|none", "http://x/b|png", 100, 1, 3, 7);
		// Banner puts its fifth and sixth arguments after the image name, so 1 and 3 give
		// b1_3.png; a link address loses its |none part.
		assertEquals("http://x/b1_3.png", link.retImage());
		assertEquals("http://x/shop", link.retUrl());
		Banner popup = new Banner(0, "http://x/p|gif", "http://x/b|png", 100, 5, 3, 7);
		// A popup address is returned unchanged with its |gif part, and its image becomes
		// popuplink with the same numbers: p5_3.gif.
		assertEquals("http://x/p|gif", popup.retUrl());
		assertEquals("http://x/p5_3.gif", popup.popuplink);
	}

	@Test
	public void loadingScreenReturnsToHostAfterItsTime() throws Exception {
		new ADsdk(host, 1, 46, 2, 320, 470, 160, 2, 2);
		ADsdk.setL(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Loading.class)
				.putExtra("NotC", "").putExtra("imgs", "http://127.0.0.1:8000/ads/loading0_2.jpg")
				.putExtra("position", "2").putExtra("position_b", "2").putExtra("width", "320").putExtra("height", "470")
				.putExtra("type", "300");
		Loading loading = Robolectric.buildActivity(Loading.class, intent).setup().get();
		assertFalse(loading.isFinishing());
		// With type 300, the screen finishes within waitFor's 10 s and starts the host's class,
		// leaving the host open.
		assertTrue(Start.waitFor(loading::isFinishing));
		assertEquals(host.getClass().getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertFalse(host.isFinishing());
		assertFalse(new ADsdk(host, 1, 46, 2, 320, 470, 160, 2, 2).getLoads());

		ActivityController<Loading> left = Robolectric.buildActivity(Loading.class, intent).setup();
		// Destroyed before its 300 ms pass, the screen starts nothing; the 600 ms sleep outlasts
		// that time.
		left.pause().stop().destroy(); // left before its time: no return to the host
		Thread.sleep(600);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void valueStoreLogsEveryRow() {
		new ADsdk(host, 1, 46, 2, 320, 470, 160, 2, 2).accessDB();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TEST_MAIN");
		// accessDB's log starts with a summary of 6 rows and 3 columns, then has one line per row.
		assertEquals("*** Cursor Begin ***  Results:6 Columns:3", logs.get(0).msg);
		assertEquals("Row : 1 => || 2 || 3 || 4 || ", logs.get(3).msg);
		assertEquals("Row : 5 => || 6 || 5 || 5 || ", logs.get(7).msg);
	}

	@Test
	public void lookupWithSetCountsAsksServerThenHoldsItsAd() throws Exception {
		server = AdServer.start("stubs/ads.tsv");
		// Constructing a Network sends its request at once, with banner_num 2 in it.
		Network intro = new Network(46, 2, 1, 1, 2, 2, 0, 1);
		assertTrue(AdServer.got.get(0).contains("\"banner_num\":2"));
		assertEquals(4, intro.getBanner().size());
		assertEquals("http://www.naver.com", intro.retURL());
		assertTrue(intro.retImg().endsWith("/Upload/Intro/3/79/0_4.jpg?634391812039136000"));
		assertEquals(3000, intro.loadTime);
		// Only the last argument differs, and it changes the intro's load time from 3000 to 5000
		// ms.
		assertEquals(5000, new Network(46, 2, 1, 1, 2, 2, 0, 2).loadTime);
	}
}
