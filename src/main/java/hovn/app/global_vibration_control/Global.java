/*
 * Holds static file paths; MainActivity reads the mode of the first and changes it.
 */
package hovn.app.global_vibration_control;

public class Global {

	public static String vibration_file_path = "/sys/class/timed_output/vibrator/enable";
	public static String vibration_file_path_avd = "/system/test.test";
}
