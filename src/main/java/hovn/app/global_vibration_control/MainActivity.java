/*
 * Lets the user switch the vibrator control file between mode 444 and mode 777 through su, and
 * stores a preference flag. onCreate sets up SPUtil, probes root, finds the views, and reads the
 * file's current mode into the vibration toggle. It attaches listeners only after that. The
 * vibration toggle issues chmod and changes its state only on success. The other buttons recheck
 * root, hide the launcher entry after a confirmation dialog, and play a short test pattern.
 */
package hovn.app.global_vibration_control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class MainActivity extends Activity {

	Button btn_root;

	Button btn_hide;

	ToggleButton tbtn_vibration;
	ToggleButton tbtn_remember;

	Button btn_test;
	Vibrator vibrator;

	boolean root_status = false;
	
	/**
	 * True when the file's mode was read as anything but 444; decides which chmod the next toggle
	 * click issues.
	 */
	boolean vibration_status = true;
	boolean remember_status = true;

	
	/**
	 * Disables this activity's component so it no longer appears in the launcher; DONT_KILL_APP
	 * keeps the running process alive.
	 */
	private void hideAppIcon() {
		 PackageManager pm = getPackageManager();
		 pm.setComponentEnabledSetting(getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Must run before initStatus, whose SPUtil.getValue call needs the preferences set up
		// here.
		SPUtil.init(this);
		
		// Starts su and waits for it to exit before the layout is filled in.
		root_status = RootUtils.getAppHasRootPermission();
		
		initView();
		initStatus();
		bindEvent();
	}

	private void initView() {
		btn_root = findViewById(R.id.button1);
		btn_hide = findViewById(R.id.button2);

		tbtn_vibration = findViewById(R.id.toggleButton1);
		tbtn_remember = findViewById(R.id.toggleButton2);
		
		btn_test = findViewById(R.id.button_test);
	}

	private void initStatus() {
		
		remember_status = SPUtil.getValue("remember_status", true);
		tbtn_remember.setChecked(remember_status);
		String permissions = RootUtils.getChmodPermissions(Global.vibration_file_path);
		
		// Only 444 or a failed read counts as off; 644, 777 and any other mode count as on. For
		// example, ls output starting "-r--r--r--" translates to "444", so the toggle starts
		// unchecked.
		switch (permissions) {
			case "444":
				vibration_status = false;
				break;
			case "644":
				vibration_status = true;
				break;
			case "777":
				vibration_status = true;
				break;
			case "error":
				vibration_status = false;
				// With the mode unreadable the toggle is disabled, so no chmod can be issued from
				// it.
				tbtn_vibration.setEnabled(false);
				break;
			default:
				vibration_status = true;
				break;
		}
		
		tbtn_vibration.setChecked(vibration_status);
	}
	
	private void bindEvent() {
		btn_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				root_status = RootUtils.getAppHasRootPermission();
			}
		});
		
		btn_hide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MainActivity.this)
					.setTitle("警告")
					.setMessage("隐藏后将不能再打开应用，但开机自动关闭震动的功能不会丢失。")
					.setPositiveButton("确定隐藏", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							hideAppIcon();
						}
					})
					.setNegativeButton("我再想想",null)
					.show();
			}
		});
		
		tbtn_vibration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ToggleButton flips its own checked state before onClick runs, so the setChecked
				// below restores the display to vibration_status when chmod fails.
				boolean flag = false;
				if(vibration_status){
					flag = RootUtils.chmod(Global.vibration_file_path,"444");
					if(flag){
						vibration_status = false;
					}
				}else{
					flag = RootUtils.chmod(Global.vibration_file_path,"777");
					if(flag){
						vibration_status = true;
					}
				}
				tbtn_vibration.setChecked(vibration_status);
				
			}
		});
		
		tbtn_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved on every change. The setChecked in initStatus runs before this listener is
				// set, so it saves nothing.
				SPUtil.put("remember_status", isChecked);
			}
		});
		
		
		
		btn_test.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With repeat -1 the pattern plays once: wait 100 ms, vibrate 200 ms, wait 100 ms,
				// vibrate 200 ms, about 600 ms in all.
				vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
				long[] pattern ={100,200,100,200};
				vibrator.vibrate(pattern, -1);
			}
		});
		
	}

}
