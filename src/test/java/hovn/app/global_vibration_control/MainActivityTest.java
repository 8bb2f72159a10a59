/*
 * Robolectric tests of MainActivity's controls against a temporary file whose path is written into
 * Global.vibration_file_path. Each test calls node() before start(), because the activity reads
 * the file's mode while it is being created. The checks cover how the vibration toggle reflects
 * and changes the mode (444 for off, 777 for on), what happens when the file is missing, the
 * stored remember_status flag, the test pattern, the hide confirmation dialog and the root button.
 * BootReceiverTest reuses node() and mode().
 */
package hovn.app.global_vibration_control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A plain file standing in for the vibrator node, with the given rwx mode. */
	static File node(TemporaryFolder tmp, String rwx) throws Exception {
		File file = tmp.newFile();
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString(rwx));
		// Setting the global path here means every activity or receiver built afterwards acts on
		// this file.
		Global.vibration_file_path = file.getPath();
		return file;
	}

	static String mode(File file) throws Exception {
		// Gives the mode as a nine-character string such as "r--r--r--", the form the assertions
		// compare.
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
	}

	private MainActivity start() {
		// setup() runs the activity through create, start and resume, so the toggles already show
		// the file's state when it returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void openShowsVibrationFromNodeMode() throws Exception {
		node(tmp, "rw-r--r--");
		MainActivity on = start();
		// Mode rw-r--r-- is read as vibration on, and the toggle stays usable.
		assertTrue(on.tbtn_vibration.isChecked());
		assertTrue(on.tbtn_vibration.isEnabled());

		node(tmp, "r--r--r--");
		assertFalse(start().tbtn_vibration.isChecked());

		// With no file at the path, the toggle is both unchecked and disabled.
		Global.vibration_file_path = new File(tmp.getRoot(), "missing").getPath();
		MainActivity error = start();
		assertFalse(error.tbtn_vibration.isChecked());
		assertFalse(error.tbtn_vibration.isEnabled());
	}

	@Test
	public void vibrationToggleSwitchesNodeBetween444And777() throws Exception {
		File file = node(tmp, "rw-r--r--");
		MainActivity activity = start();

		// Starting from on, the first click writes mode 444 (r--r--r--) and unchecks; the second
		// writes 777 (rwxrwxrwx) and checks again.
		activity.tbtn_vibration.performClick();
		assertEquals("r--r--r--", mode(file));
		assertFalse(activity.tbtn_vibration.isChecked());

		activity.tbtn_vibration.performClick();
		assertEquals("rwxrwxrwx", mode(file));
		assertTrue(activity.tbtn_vibration.isChecked());
	}

	@Test
	public void vibrationToggleKeepsStateWhenChmodFails() throws Exception {
		File file = node(tmp, "rw-r--r--");
		MainActivity activity = start();
		// Deleting the file after start makes the chmod triggered by the click fail, so the toggle
		// must stay checked.
		assertTrue(file.delete());

		activity.tbtn_vibration.performClick();
		assertTrue(activity.tbtn_vibration.isChecked());
	}

	@Test
	public void rememberToggleIsStoredAndShownOnNextStart() throws Exception {
		node(tmp, "rw-r--r--");
		SPUtil.init(RuntimeEnvironment.getApplication());
		SPUtil.put("remember_status", true);
		MainActivity activity = start();
		assertTrue(activity.tbtn_remember.isChecked());

		activity.tbtn_remember.performClick();
		// The default passed here is true, so reading false shows the click really stored false.
		assertFalse(SPUtil.getValue("remember_status", true));
		assertFalse(start().tbtn_remember.isChecked());
	}

	@Test
	public void testButtonPlaysPatternOnce() throws Exception {
		node(tmp, "rw-r--r--");
		MainActivity activity = start();
		activity.btn_test.performClick();

		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		// The pattern 100, 200, 100, 200 with repeat -1 means the vibrator plays it once without
		// looping.
		assertArrayEquals(new long[] {100, 200, 100, 200}, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
	}

	@Test
	public void hideButtonDisablesComponentOnlyWhenConfirmed() throws Exception {
		node(tmp, "rw-r--r--");
		MainActivity activity = start();
		PackageManager pm = activity.getPackageManager();
		int before = pm.getComponentEnabledSetting(activity.getComponentName());

		activity.btn_hide.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets any work posted by the dialog button run before the component setting is
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, pm.getComponentEnabledSetting(activity.getComponentName()));

		activity.btn_hide.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				pm.getComponentEnabledSetting(activity.getComponentName()));
	}

	@Test
	public void rootButtonAsksSu() throws Exception {
		node(tmp, "rw-r--r--");
		MainActivity activity = start();
		// Forcing false first means a true value afterwards can only come from the click.
		activity.root_status = false;

		activity.btn_root.performClick();
		assertTrue(activity.root_status);
	}
}
