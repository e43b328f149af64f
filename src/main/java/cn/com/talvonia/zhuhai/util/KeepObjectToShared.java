/*
 * Persists any Serializable object in SharedPreferences: it is Java-serialized, the bytes are
 * Base64-encoded, and the text is stored under key in the named preference file. readObject
 * reverses those steps.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class KeepObjectToShared {
    /**
     * 存储单个对象到Share Preferences（同 KeepListToShare：序列化后 Base64 存为字符串）
     */
    public static void saveObject(Context context, String database, String key, Object obj) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            // This throws if obj or anything it references is not Serializable. The exception is
            // printed, nothing is stored, and any earlier value under key remains.
            objectOutputStream.writeObject(obj);
            // Closing flushes the object stream before toByteArray reads the buffer.
            objectOutputStream.close();
            String objString = new String(Base64.encode(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            SharedPreferences sp = context.getSharedPreferences(database,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objString);
            // commit writes synchronously, blocking the calling thread until the file is saved.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有存过或读取失败时返回 null。
     */
    public static Object readObject(Context context, String database, String key) {
        SharedPreferences sp = context.getSharedPreferences(database,
                Context.MODE_PRIVATE);
        // null here means nothing was ever saved under key.
        String objString = sp.getString(key, null);
        if (objString == null) {
            return null;
        }
        try {
            byte[] objBytes = Base64.decode(objString.getBytes(), Base64.DEFAULT);
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    new ByteArrayInputStream(objBytes));
            // The caller casts the result. A stored class that has changed incompatibly makes
            // readObject throw, and null is returned.
            Object obj = objectInputStream.readObject();
            objectInputStream.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
