package hovn.app.global_vibration_control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * 对 SharedPreferences 的轻量级封装，方便数据存取<br>
 * 要求在使用前首先调用 {@link #init(Context, String, int)} 来进行初始化<br>
 * <Strong>不支持对象存取</Strong>
 *
 */
@SuppressLint("UseValueOf")
public class SPUtil {

    @SuppressWarnings("unused")
    public final static String TAG = SPUtil.class.getSimpleName();

    private static String CUSTOM_PREF_FILE_NAME;

    private static SharedPreferences mSettings;

    /**
     * 使用默认 SP 文件进行初始化，其 SP 名称为 PreferenceManager.getDefaultSharedPreferencesName<br>
     * <p/>
     * 默认读写模式为 {@link Context#MODE_PRIVATE}
     *
     * @param context
     */
    public static void init(final Context context) {
        init(context, null, 0);
    }
    
    /**
     * 使用独立的SP进行初始化
     * 
     * @param context
     * @param pref_file_name
     * @param rw_mode 读写模式
     */
    public static void init(final Context context, final String pref_file_name, final int rw_mode) {
        // Only the first init takes effect. Later calls with a different file name or mode are
        // ignored.
        if (null == mSettings) {
        	// A null or empty name selects the default preferences file and ignores rw_mode.
        	if (TextUtils.isEmpty(pref_file_name)) {
				mSettings = PreferenceManager.getDefaultSharedPreferences(context);
			}else {
				CUSTOM_PREF_FILE_NAME = pref_file_name;
				mSettings = context.getSharedPreferences(CUSTOM_PREF_FILE_NAME, rw_mode);
			}
        }
    }

    /**
     * 获取 SharedPreferences 对象
     *
     * @return
     */
    public static SharedPreferences getSettings() {
        return mSettings;
    }

    /**
     * 存储指定键值对，目前支持 String、Integer、Boolean、Float、Long 存储<br>
     * 普通对象存储为 String
     *
     * @param key    键
     * @param object 待存储对象
     */
    public static void put(String key, Object object) {
        // Every method below needs mSettings, so init must be called first.
        SharedPreferences.Editor editor = mSettings.edit();
        // Types are tested in order. Types not listed are stored as their toString, and a null
        // object throws.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply writes asynchronously, so a read right after a put sees the in-memory value.
        editor.apply();
    }

    /**
     * 获取指定键值的值对象<br>
     * 对象类型根据 defaultValue 的类型来确定，若为 null 则返回 null<br>
     * <p/>
     * <Strong>注意:</Strong><br>
     * 普通对象获取不了，返回 null<br>
     * 可观察# getValue（key，defaultValue）重载的对象返回值
     *
     * @param key          键
     * @param defaultValue 默认值，必须为基本类型的包装类型
     * @return 对象，类型与 defaultValue 一样
     */
    @SuppressWarnings("unchecked")
    public static Object get(String key, Object defaultValue) {
        // The type of defaultValue chooses the getter. A null or unlisted type returns null
        // without reading. A key stored with a different type makes the getter throw.
        Object object = null;
        if (defaultValue instanceof String) {
            object = mSettings.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            object = mSettings.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            object = mSettings.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            object = mSettings.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            object = mSettings.getLong(key, (Long) defaultValue);
        }
        return object;
    }

    /**
     * 获取指定键值的值对象<br>
     * 对象类型根据 defaultValue 的类型来确定，若为 null 则返回 null<br>
     * <p/>
     * <Strong>注意:</Strong><br>
     * 普通对象获取不了，返回 null
     *
     * @param key          键
     * @param defaultValue 默认值，必须为基本类型的包装类型
     * @return 对象，类型与 defaultValue 一样
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("UseValueOf")
    public static <T> T getValue(String key, T defaultValue) {
        // Same rules as get. Boxing back to the type of defaultValue lets callers assign the
        // result without a cast; a mismatched T fails only where the value is used.
        Object object = null;
        if (defaultValue instanceof String) {
            object = mSettings.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            object = new Integer(mSettings.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            object = new Boolean(mSettings.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            object = new Float(mSettings.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            object = new Long(mSettings.getLong(key, (Long) defaultValue));
        }
        return (T) object;
    }

    /**
     * 移除某个 key 值已经对应的值
     *
     * @param key
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 是否包含某个 key
     *
     * @param key
     * @return
     */
    public static boolean contains(String key) {
        return mSettings.contains(key);
    }

    /**
     * 返回全部 key-value
     *
     * @return
     */
    public static Map<String, ?> getAll() {
        return mSettings.getAll();
    }

    /**
     * 清除所有 key-value
     */
    public static void clearAll() {
        // Removes every key in this preferences file, not only the keys this class wrote.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.clear();
        editor.apply();
    }
}
