/*
 * Also serves as shared setup for the other tests. host must run before any activity that binds
 * billing or plays sounds, launcher gives the package's launch intent, and locked reads a row's
 * icon resource. The start test chains these, draws the decor view into a bitmap under native
 * graphics and writes it as a PNG.
 */
package com.solrilor.learnswedishfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: does the host's part, launches Menu as Android would, prints
 * the list's rows and saves a screenshot to target/menu.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The host's part: the store's billing service for Menu's bind intent, and media info for the raw sounds. */
	static InAppBillingService host() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric matches bindService by this intent, so the action and package must equal the
		// intent Menu binds with. The service is then handed over as the bound binder.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		InAppBillingService store = new InAppBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		// Every raw sound reports a 300 ms length and no preparation delay, so Robolectric's
		// MediaPlayer can prepare and play it rather than fail on unknown media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Returned so a test can mark items owned.
		return store;
	}

	/** The launcher's intent, as Android starts the app. */
	static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		// Gives null if the manifest declares no launcher activity.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Whether a menu row shows the lock. */
	static boolean locked(View row) {
		// Compares the recorded resource id, so it works only for icons set from a drawable
		// resource.
		return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable())
				.getCreatedFromResId() == R.drawable.lock;
	}

	@Test
	public void start() throws Exception {
		host();
		// visible() attaches the window, so the decor view is laid out and has a size for the
		// screenshot.
		Menu menu = Robolectric.buildActivity(Menu.class, launcher()).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = menu.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.label)).getText()
					+ (locked(row) ? "  (locked)" : ""));
		}

		View screen = menu.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and writing fails if the target folder
		// does not exist.
		File file = new File("target/menu.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
