package hovn.app.global_vibration_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The node's mode goes back to its default at every reboot, so when remember_status is on this
 * switches vibration off again at boot, even after the icon is hidden.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Initialise here too, since at boot no activity may have run to do it.
		SPUtil.init(context);
		// A missing setting counts as on.
		if (SPUtil.getValue("remember_status", true)) {
			RootUtils.chmod(Global.vibration_file_path, "444");
		}
	}
}
