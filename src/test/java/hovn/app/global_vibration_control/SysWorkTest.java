package hovn.app.global_vibration_control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SysWorkTest {

	/**
	 * getVibePermissions returns "error" when the listing gives no output.
	 */
	@Test
	public void missingNodeGivesError() {
		// This machine has no /sys/class/timed_output, so ls prints nothing on standard output.
		assertEquals("error", new SysWork().getVibePermissions());
	}
}
