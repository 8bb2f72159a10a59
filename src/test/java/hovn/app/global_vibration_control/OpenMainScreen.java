package hovn.app.global_vibration_control;

import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens MainActivity in Robolectric as the launcher would, against target/vibrator_enable
 * (a plain file standing in for the phone's vibrator node), and prints each control.
 * Run by name: mvn -q test -Dtest=OpenMainScreen
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMainScreen {

	@Test
	public void open() throws Exception {
		File node = new File("target/vibrator_enable");
		// createNewFile returns false when the file already exists, so the mode is set only on the
		// first run. A mode left by an earlier run's clicks is kept.
		if (node.createNewFile()) {
			Files.setPosixFilePermissions(node.toPath(), PosixFilePermissions.fromString("rw-r--r--"));
		}
		Global.vibration_file_path = node.getAbsolutePath();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (TextView view : new TextView[] {activity.btn_root, activity.tbtn_vibration,
				activity.tbtn_remember, activity.btn_test, activity.btn_hide}) {
			// Only CompoundButtons have a checked state, so plain buttons print just their enabled
			// flag.
			String checked = view instanceof CompoundButton
					? ", checked=" + ((CompoundButton) view).isChecked() : "";
			System.out.println("[" + view.getText() + "] enabled=" + view.isEnabled() + checked);
		}
	}
}
