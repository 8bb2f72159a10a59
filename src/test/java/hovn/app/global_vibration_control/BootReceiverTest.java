/*
 * Checks that a boot broadcast makes the receiver switch the vibrator node to read-only only when
 * remember_status is stored as true. Each run makes a new temporary file with mode rwxrwxrwx,
 * points Global.vibration_file_path at it, stores the flag, sends ACTION_BOOT_COMPLETED and
 * returns the file's resulting mode string.
 */
package hovn.app.global_vibration_control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String modeAfterBoot(boolean remember) throws Exception {
		File file = MainActivityTest.node(tmp, "rwxrwxrwx");
		Application app = RuntimeEnvironment.getApplication();
		SPUtil.init(app);
		SPUtil.put("remember_status", remember);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// sendBroadcast only queues the intent, so the main looper is idled to deliver it to
		// receivers before the mode is read.
		shadowOf(Looper.getMainLooper()).idle();
		return MainActivityTest.mode(file);
	}

	@Test
	public void bootSwitchesVibrationOffOnlyWhenRemembered() throws Exception {
		assertEquals("r--r--r--", modeAfterBoot(true));
		// A fresh file is made for this run, so the chmod from the true case cannot leak into it;
		// the mode is expected to stay rwxrwxrwx.
		assertEquals("rwxrwxrwx", modeAfterBoot(false));
	}
}
