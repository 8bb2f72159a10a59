/*
 * Instance methods that check root, read the vibrator control file's mode and change it, each with
 * the file path written out in full. Every method starts a shell, writes one command and then
 * exit, waits, and destroys the process in finally. Exit code 255 counts as failure and any other
 * code as success. IOException and InterruptedException are swallowed, leaving the initial false
 * or "error".
 */
package hovn.app.global_vibration_control;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SysWork {
    // 判断机器Android是否已经root，即是否获取root权限
    public boolean RootCheck() {
        boolean flag = false;
        Process pOne = null;
        try {
            pOne = Runtime.getRuntime().exec("su");  // 获取root权限
            DataOutputStream out = new DataOutputStream(pOne.getOutputStream());  // 获取程序输出流
            out.writeBytes("ls /cache/lost+found\n");   // 使用ls命令测试是否有文件夹操作root权限
            out.writeBytes("exit\n");
            out.flush();
            try {
                pOne.waitFor();
                int exitcode = pOne.exitValue();  // 收集授予root权限的返回结果    255表示未获得授权  0表示以获得授权
                // Any code except 255 counts as success, so an ls that fails with code 1, such as
                // for a missing directory, still returns true.
                if (exitcode != 255) {
                    flag = true;
                } else
                	flag = false;				// 判断授予root权限返回的状态位
            } catch (InterruptedException oe) {
            }
        } catch (IOException e) {
        } finally {
            if (pOne != null)
                pOne.destroy();
        }
        return flag;
    }
    /**
     * Runs plain sh and reads only the first stdout line of ls -l on the vibrator control file.
     */
    public String getVibePermissions() {
        String vp = "error";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            DataOutputStream out = new DataOutputStream(p.getOutputStream());
            DataInputStream in = new DataInputStream(p.getInputStream());
            out.writeBytes("ls -l " + "/sys/class/timed_output/vibrator/enable" + "\n");
            out.writeBytes("exit\n");
            out.flush();
            try {
                p.waitFor();
                int exitCode = p.exitValue();
                if (exitCode != 255) {
                    String r = in.readLine();
                    // No line, or a line shorter than 11 characters, returns "error". Otherwise the
                    // first 10 characters, file type plus mode, are compared.
                    if(r == null || r.length() < 11){
                    	return vp;
                    }
                    r = r.substring(0, 10);
                    // Only two exact modes map to words. Anything else, "-rwxrwxrwx" included, is
                    // returned as the raw ten-character mode, such as "-rw-r--r--".
                    if(r.compareTo("-r--r--r--") == 0)
                    	return "readonly";
                    else if (r.compareTo("-rw-rw-rw-") == 0) {
                    	return "readwrite";
					}else if (r.compareTo("-rwxrwxrwx") == 0) {
						return r;
					}
                    return r;
                } else
                    vp = "error";
            } catch (InterruptedException e) {
            }
        } catch (IOException e) {
        } finally {
            if (p != null)
                p.destroy();
        }
        return vp;
    }
    
    /**
     * s is the chmod mode, such as "444", placed unquoted before the fixed path.
     */
    public boolean setVibePermissions(String s) {
        boolean flag = false;
        Process pOne = null;
        try {
            pOne = Runtime.getRuntime().exec("su");  // 获取root权限
            DataOutputStream out = new DataOutputStream(pOne.getOutputStream());  // 获取程序输出流
            out.writeBytes("chmod " + s + " " + "/sys/class/timed_output/vibrator/enable" + "\n");
            out.writeBytes("exit\n");
            out.flush();
            try {
                pOne.waitFor();
                int exitcode = pOne.exitValue();
                // Only 255 counts as failure, so a chmod that su ran but that exited with code 1
                // still returns true.
                if (exitcode != 255) {
                    flag = true;
                } else {
                    flag = false;
                }
            } catch (InterruptedException oe) {
            }
        } catch (IOException e) {
        } finally {
            if (pOne != null)
                pOne.destroy();
        }
        return flag;
    }   
}
