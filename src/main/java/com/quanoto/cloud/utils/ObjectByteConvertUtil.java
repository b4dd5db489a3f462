package com.quanoto.cloud.utils;

import com.quanoto.cloud.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores one object per file with Java serialization. A plain name ("shareCircleCache") is a file
 * in the app's internal files dir; a name starting with "/" is used as an absolute path.
 */
public class ObjectByteConvertUtil {

    private static File fileFor(String name) {
        if (name.startsWith("/")) {
            return new File(name);
        }
        return new File(AppContext.getInstance().getFilesDir(), name);
    }

    /**
     * Serializes obj to the file, replacing what was there. The object and everything it holds
     * must be Serializable; otherwise nothing is written (the old file stays) and false is
     * returned.
     */
    public static boolean writeFile(String name, Object obj) {
        File file = fileFor(name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(obj);
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            LogUtils.e("ObjectByteConvertUtil", "cannot write " + file + ": " + e);
            tmp.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The object stored in the file, or null when there is no file or it cannot be read back.
     */
    public static Object readFile(String name) {
        File file = fileFor(name);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e("ObjectByteConvertUtil", "cannot read " + file + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
