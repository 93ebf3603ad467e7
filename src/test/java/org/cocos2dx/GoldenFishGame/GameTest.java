/*
 * Robolectric tests that build GoldenFishGame and drive its views, the file and signature helpers,
 * server time sync and the update download. Network tests serve a temporary folder through
 * GameServer on 127.0.0.1. They poll with await, because the work finishes on other threads and
 * its broadcasts reach the main looper only when it is idled.
 */
package org.cocos2dx.GoldenFishGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.*;
import android.os.*;
import android.view.*;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.cocos2dx.androidUtils.*;
import org.cocos2dx.androidUtils.FileUtils;
import org.cocos2dx.lib.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper until done, for up to ten seconds. */
	private static void await(BooleanSupplier done) throws InterruptedException
	{
		// 200 passes of 50 ms give the ten seconds, and idling the main looper on each pass
		// delivers broadcasts and posted work. On timeout it returns quietly, and the caller's
		// asserts fail instead.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void start()
	{
		ActivityController<GoldenFishGame> controller = Robolectric.buildActivity(GoldenFishGame.class).setup();
		GoldenFishGame game = controller.get();
		// The content view's first child is the FrameLayout built in onCreate, so the child
		// indexes follow the order in which the views were added.
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(bk.d(), layout.getChildAt(0));
		assertSame(game.marquee, layout.getChildAt(1));
		assertSame(game.webView, layout.getChildAt(2));
		assertEquals(View.GONE, game.webView.getVisibility());
		assertSame(game, bk.c());
		assertSame(game, FishingJoyWrapper.activity);
		Intent update = new Intent(AutoUpdateReceiver.ACTION_DOWNLOAD_ERROR);
		// Counting receivers for the error action checks both registration in onCreate and
		// unregistration on destroy.
		assertEquals(1, shadowOf(app).getReceiversForIntent(update).size());
		controller.destroy();
		assertEquals(0, shadowOf(app).getReceiversForIntent(update).size());
	}

	@Test
	public void externalStorageFiles()
	{
		FileUtils.writeFile("a.txt", "lost");
		// While external storage is not mounted, the write is expected to leave a file that exists
		// but cannot be read; mounting then hides it.
		assertNull(FileUtils.readFile("a.txt"));
		assertTrue(FileUtils.fileExists("a.txt"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(FileUtils.fileExists("a.txt"));
		FileUtils.writeFile("a.txt", "fish\ngold");
		// readFile is expected to join lines without their separators.
		assertEquals("fishgold", FileUtils.readFile("a.txt"));
		FileUtils.makeDirs("game", "res");
		assertTrue(new File(FileUtils.getExternalStoragePath(), "game/res").isDirectory());
	}

	@Test
	public void cache() throws Exception
	{
		File cache = Robolectric.setupActivity(GoldenFishGame.class).getCacheDir();
		new File(cache, "a.png").createNewFile();
		new File(cache, "b.png").createNewFile();
		// Only the file name counts: a path under res still removes b.png from the cache root.
		FileUtils.deleteCacheFile("res/b.png");
		assertArrayEquals(new String[] {"a.png"}, cache.list());
		FileUtils.clearCache();
		assertEquals(0, cache.list().length);
	}

	@Test
	public void signatureHash() throws Exception
	{
		GoldenFishGame game = Robolectric.setupActivity(GoldenFishGame.class);
		Signature[] signatures = {new Signature(Files.readAllBytes(new File("src/test/cert.der").toPath()))};
		// Robolectric's package info can be changed, so the test makes the certificate the app's
		// only signature.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = signatures;
		assertEquals("c753cae2e007af2f12e6e16029c44e55", SignatureUtils.getSignatureHash());

		signatures[0] = new Signature(new byte[] {1, 2, 3});
		// Arbitrary bytes are expected to yield an empty string rather than a throw.
		assertEquals("", SignatureUtils.getSignatureHash());
	}

	@Test
	public void serverTime() throws Exception
	{
		Robolectric.setupActivity(GoldenFishGame.class);
		HttpServer server = GameServer.start(tmp.getRoot());
		// HttpURLConnection honours these proxy properties, so requests to any http host reach the
		// local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// Cleared first, so the wait can only end on a value from this sync.
		NativeWrapper.time = null;
		FileUtils.startTimeSync();
		await(() -> NativeWrapper.time != null);
		// The server answers with the current Unix seconds; five seconds of slack cover the
		// request time.
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(NativeWrapper.time), 5);

		server.stop(0);
		NativeWrapper.time = null;
		FileUtils.startTimeSync();
		// With the server stopped the sync fails, and after a second the time is expected to be
		// still unset.
		Thread.sleep(1000);
		assertNull(NativeWrapper.time);
	}

	@Test
	public void marquee()
	{
		GoldenFishGame game = Robolectric.setupActivity(GoldenFishGame.class);
		MarqueeTextView marquee = game.marquee;
		// Red, green and blue 0, 128 and 255 are expected back as the paint colour, and short text
		// is expected not to scroll.
		marquee.setText(game.getWindowManager(), "short", "", 2, 20, 0, 128, 255);
		assertEquals(Color.rgb(0, 128, 255), marquee.getPaint().getColor());
		assertFalse(marquee.scrolling);
		Canvas canvas = new Canvas();
		marquee.onDraw(canvas);
		// A still line is expected at a baseline of the text size, 20, plus the top padding.
		assertEquals(20f + marquee.getPaddingTop(), shadowOf(canvas).getDrawnTextEvent(0).y, 0);

		// Four hundred characters are expected to scroll at width 376, and a red of 256, outside 0
		// to 255, is expected to give grey 197 instead.
		marquee.setText(game.getWindowManager(), "x".repeat(400), "", 2, 20, 256, 0, 0);
		assertEquals(376, marquee.getLayoutParams().width);
		assertEquals(Color.rgb(197, 197, 197), marquee.getPaint().getColor());
		assertEquals(20f, marquee.getTextSize(), 0);
		assertTrue(marquee.scrolling);
		// Drawing is expected to drive the scroll: the marquee is still visible at frame 400 and
		// gone after 800.
		for (int i = 0; i < 800; i++)
		{
			assertTrue(i != 400 || marquee.getVisibility() == View.VISIBLE);
			marquee.onDraw(new Canvas());
		}
		assertEquals(View.GONE, marquee.getVisibility());

		Parcel parcel = Parcel.obtain();
		marquee.onSaveInstanceState().writeToParcel(parcel, 0);
		// Rewinding the parcel lets the creator read what was just written.
		parcel.setDataPosition(0);
		MarqueeTextView restored = new MarqueeTextView(game);
		restored.onRestoreInstanceState(MarqueeTextView.SavedState.CREATOR.createFromParcel(parcel));
		assertTrue(restored.scrolling);
	}

	@Test
	public void marqueeTapShowsBulletinOnlineForHttpUrl()
	{
		GoldenFishGame game = Robolectric.setupActivity(GoldenFishGame.class);
		NetworkInfo network = game.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// The first tap happens offline; the loop then marks the network connected for every later
		// tap.
		shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		// offline first, then online
		for (String url : new String[] {"http://127.0.0.1/news", "", "market://details?id=fish", "http://127.0.0.1/news"})
		{
			// Nothing must load for the offline http tap, the empty url or the market url; only
			// the last, online http tap opens the page.
			assertNull(shadowOf(game.webView).getLastLoadedUrl());
			game.marquee.setText(game.getWindowManager(), "news", url, 1, 0, 0, 0, 0);
			game.marquee.onTouchEvent(null);
			shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
		}
		assertEquals("http://127.0.0.1/news", shadowOf(game.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, game.webView.getVisibility());
		assertTrue(NativeWrapper.paused);
	}

	@Test
	public void bulletinNavigation()
	{
		GoldenFishGame game = Robolectric.setupActivity(GoldenFishGame.class);
		FishingJoyWrapper.showBulletinWebView("http://127.0.0.1/news");
		BulletinWebView web = game.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The client takes over both urls: the market url is expected not to load in the view, and
		// the http one to load there.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=fish"));
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/more"));
		assertEquals("http://127.0.0.1/more", shadowOf(web).getLastLoadedUrl());

		// With two history entries, the first back press goes back inside the page and keeps it
		// shown with the game paused; the second is expected to close it and resume the game.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/news");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/more");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(NativeWrapper.paused);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.GONE, web.getVisibility());
		assertFalse(NativeWrapper.paused);
	}

	@Test
	public void transparentDialog()
	{
		Dialog dialog = new TransparentDialog(Robolectric.setupActivity(GoldenFishGame.class));
		dialog.show();
		assertTrue(dialog.isShowing());
		// Colour 0 is fully transparent black.
		assertEquals(0, ((ColorDrawable) shadowOf(dialog.getWindow()).getBackgroundDrawable()).getColor());
	}

	@Test
	public void updateDownload() throws Exception
	{
		Robolectric.setupActivity(GoldenFishGame.class);
		// Seed 7 keeps the 100,000 bytes the same across runs.
		byte[] apk = new byte[100_000];
		new Random(7).nextBytes(apk);
		Files.write(tmp.newFile("game.apk").toPath(), apk);
		HttpServer server = GameServer.start(tmp.getRoot());
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
		Service service = Robolectric.buildService(UpdateDownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1).get();
		// Ends once the latest dialog exists and is no longer showing, that is, once progress
		// reached the maximum and AutoUpdateReceiver dismissed it.
		await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		server.stop(0);

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(apk.length, dialog.getMax());
		assertEquals(apk.length, dialog.getProgress());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent must point at a file that holds exactly the served bytes.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void updateDownloadFromBadUrlFails() throws Exception
	{
		Robolectric.setupActivity(GoldenFishGame.class);
		Robolectric.buildService(UpdateDownloadService.class, new Intent().putExtra("url", "no url")).create().startCommand(0, 1);
		// A url that cannot be parsed is expected to give only the failure toast; no dialog is
		// ever shown.
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Update download failed", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
