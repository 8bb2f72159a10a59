/*
 * Root and file-mode helpers built on shell processes. Most methods start su, or sh for reading,
 * write a command followed by exit to its stdin, and wait for it to finish. They read success from
 * the exit code and destroy the process in finally. getChmodPermissions parses the first line of
 * ls -l into an octal string through translate, and chmod writes a new mode. Exceptions are
 * swallowed, so failure shows only as false, null or "error". getAppHasRootPermission and
 * snapShotFullScreen share the class lock; the other methods take no lock.
 */
package hovn.app.global_vibration_control;

import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class RootUtils {

    /**
     * Reports true when su exists in /system/bin or /system/xbin; it checks presence only and does
     * not try to run it. An exception from File.exists leaves the result false.
     */
    public static boolean deviceIsRoot() {
        boolean hasSu = false;

        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                hasSu = false;
            } else {
                hasSu = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSu;
    }

    /**
     * 获取su的完整路径
     *
     * @return
     */
    public static String getSUFilePath() {
        // Returns the xbin path when su is there, else the bin path once deviceIsRoot has found
        // su, and null when neither file exists.
        String suDir = "";
        if (deviceIsRoot())
            if (new File("/system/xbin/su").exists()) {
                suDir = "/system/xbin/su";
            } else {
                suDir = "/system/bin/su";
            }
        else {
            suDir = null;
        }
        return suDir;
    }

    /**
     * 判断su是否可以正常执行，即没有异常
     *
     * @return
     */
    public static boolean execSU() {
        boolean suRuns = false;
        Process process = null;
        try {
            // Starts su with no commands and closes its input, so the su shell ends at once. Exit
            // code 0 counts as success.
            process = Runtime.getRuntime().exec("su");
            process.getOutputStream().close();
            int exitValue = process.waitFor();
            if (exitValue == 0)
                suRuns = true;
            else {
                // 代表异常，一般为su权限拒绝
                suRuns = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when exec or waitFor threw, so a started su process is destroyed on every
            // path.
            if (null != process) {
                process.destroy();
            }
        }

        return suRuns;
    }

    /**
     * Writes "exit" so the su shell ends at once; exit code 0 means su ran and was granted. Any
     * exception, such as su not being found, gives false. Being static synchronized, it never
     * overlaps snapShotFullScreen.
     */
    public synchronized static boolean getAppHasRootPermission() {
        boolean isRootSystem = false;
        Process proc = null;
        DataOutputStream dos = null;
        try {
            proc = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(proc.getOutputStream());
            dos.writeBytes("exit\n");
            dos.flush();
            isRootSystem = (0 == proc.waitFor());
        } catch (Exception e) {
            // do nothing!
        } finally {
            try {
                if (dos != null)
                    dos.close();
                if (proc != null)
                    proc.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isRootSystem;
    }

    /**
     * 进行屏幕截图并保存（前提是必须获得root权限才行）
     *
     * @return 截图是否成功
     */
    public synchronized static boolean snapShotFullScreen() {
        boolean isSuc = false;
        DataOutputStream dos = null;
        Process proc = null;
        // Fixed file name in the external storage root, so each capture replaces the last one.
        String mSavedPath = Environment.getExternalStorageDirectory()
                + File.separator + "screenshot.png";
        try {
            proc = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(proc.getOutputStream());

            String command = "screencap -p " + mSavedPath + "\n";
            dos.writeBytes(command);
            dos.writeBytes("exit\n");
            dos.flush();

            // A bare exit returns the status of the last command, so 0 means screencap itself
            // succeeded under su.
            isSuc = (0 == proc.waitFor());
        } catch (Exception e) {
            Log.d("*** DEBUG ***", "EXCEPTION: " + e.getMessage());
        } finally {
            try {
                if (dos != null)
                    dos.close();
                if (proc != null)
                    proc.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuc;
    }

    /**
     * Delegates to the string overload with the absolute path.
     */
    public static String getChmodPermissions(File file) {
        return getChmodPermissions(file.getAbsolutePath());
    }

    /**
     * 获取文件或文件夹的权限
     *
     * @param filepath
     * @return 八进制权限字符串，如 644；失败时返回 error
     */
    public static String getChmodPermissions(String filepath) {
        // Runs plain sh, not su, and reads only the first stdout line. If ls fails, its message
        // goes to stderr and readLine returns null. The resulting NullPointerException is caught,
        // so the method returns "error". Exit code 255, or a line shorter than 10 characters, also
        // gives "error".
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            DataInputStream in = new DataInputStream(process.getInputStream());
            out.writeBytes("ls -l " + filepath + "\n");
            out.writeBytes("exit\n");
            out.flush();
            process.waitFor();
            if (process.exitValue() != 255) {
                String line = in.readLine();
                if (line.length() >= 10) {
                    // Skips the file-type character and passes the nine mode characters. For
                    // "-rw-r--r-- 1 root root ..." that is "rw-r--r--", which translate turns into
                    // "644".
                    return translate(line.substring(1, 10));
                }
            }
        } catch (Exception e) {
        } finally {
            if (process != null)
                process.destroy();
        }
        return "error";
    }

    /**
     * Converts in both directions: nine symbolic characters become a three-digit octal string, and
     * three digits become nine symbolic characters. Any other length returns null.
     */
    private static String translate(String input) {
        String result;
        if (input.length() == 9) {
            int[] permissions = new int[9];

            for (int i = 0; i < 9; ++i) {
                char c = input.charAt(i);
                // 'r', 'w' and 'x', in either case, are worth 4, 2 and 1. Anything else, such as
                // '-' or 's', counts as 0.
                if (c != 'r' && c != 'R') {
                    if (c != 'w' && c != 'W') {
                        if (c != 'x' && c != 'X') {
                            permissions[i] = 0;
                        } else {
                            permissions[i] = 1;
                        }
                    } else {
                        permissions[i] = 2;
                    }
                } else {
                    permissions[i] = 4;
                }
            }

            // Each triad is summed, so "r-xr-x---" gives 4+0+1=5, then 5 and 0, returned as "550".
            int owner = permissions[0] + permissions[1] + permissions[2];
            int group = permissions[3] + permissions[4] + permissions[5];
            int other = permissions[6] + permissions[7] + permissions[8];
            result = String.valueOf(owner) + String.valueOf(group) + String.valueOf(other);
        } else {
            if (input.length() != 3) {
                return null;
            }

            StringBuilder builder = new StringBuilder();

            for (int j = 0; j < 3; ++j) {
                // Each digit maps to one triad, so "640" becomes "rw-r-----". The digits 8 and 9
                // become "---", and a non-digit throws NumberFormatException out of this method.
                switch (Integer.parseInt(input.substring(j, j + 1))) {
                    case 0:
                        builder.append("---");
                        break;
                    case 1:
                        builder.append("--x");
                        break;
                    case 2:
                        builder.append("-w-");
                        break;
                    case 3:
                        builder.append("-wx");
                        break;
                    case 4:
                        builder.append("r--");
                        break;
                    case 5:
                        builder.append("r-x");
                        break;
                    case 6:
                        builder.append("rw-");
                        break;
                    case 7:
                        builder.append("rwx");
                        break;
                    default:
                        builder.append("---");
                }
            }

            result = builder.toString();
        }

        return result;
    }

    public static boolean chmod(File file, String permissions) {
        return chmod(file.getAbsolutePath(), permissions);
    }

    /**
     * 修改文件夹或文件的权限
     *
     * @param filePath    Path of the file.
     * @param permissions 权限模式，如 444
     */
    public static boolean chmod(String filePath, String permissions) {
        // Mode and path go unquoted onto one shell line, so the path must not contain spaces or
        // shell metacharacters. MainActivity calls this with "444" or "777" and the vibrator
        // control file.
        String command = "chmod " + permissions + " " + filePath;
        boolean result = false;
        DataOutputStream dos = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes(command + "\n");
            dos.writeBytes("exit\n");
            dos.flush();
            // A bare exit returns chmod's own status, so true needs both su to be granted and
            // chmod to succeed. Any exception leaves false.
            result = (0 == process.waitFor());
        } catch (Exception e) {
        } finally {
            try {
                if (dos != null)
                    dos.close();
                if (process != null)
                    process.destroy();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 執行命令但不關注結果輸出
     *
     * @param cmd shell命令
     * @return 是否執行成功
     */
    public static boolean execCmdBySu(String cmd) {
        boolean suc = true;
        try {
            // Hands the command to su -c without waiting for it, so true means only that the
            // process started. A null path from getSUFilePath makes exec throw
            // NullPointerException, which is caught here to return false.
            Runtime.getRuntime().exec(new String[]{getSUFilePath(), "-c", cmd});
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            suc = false;
        }
        return suc;
    }


}
