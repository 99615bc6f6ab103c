/*
 * Saves and loads one object per named file with Java serialization, in the application's private
 * files directory. The same name must be used to write and to read. Errors are printed and
 * swallowed, so saving gives no sign of failure and reading returns null.
 */
package com.zenvobex.mobile.cache;

import com.zenvobex.mobile.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化保存在应用的文件目录
 */
public class SerialUtil {

    private static File file(String name) {
        return new File(BaseApplication.getInstance().getFilesDir(), name);
    }

    public static void saveObjectByName(String name, Object object) {
        // Replaces any earlier file of that name. The object and everything it references must be
        // Serializable; otherwise the write throws and the error is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object readObjectByName(String name) {
        File f = file(name);
        // A missing file returns null before any stream opens, which is the same result as a
        // failed read.
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
