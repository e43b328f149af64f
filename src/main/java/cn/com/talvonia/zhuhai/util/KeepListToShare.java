/*
 * Persists a list in SharedPreferences by Java-serializing it to bytes, encoding those bytes as a
 * Base64 string and storing the string under a key. Reading runs the same path backwards.
 * keepListToShare does the encode-and-write half. getString followed by getList does the
 * read-and-decode half, so a round trip is keepListToShare(list, db, key) and later
 * getList(getString(db, key)). Every element of the list must be Serializable for the write to
 * succeed.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class KeepListToShare {
    /**
     * 存储列表到Share Preferences
     *
     */
    Context mContext;

    public KeepListToShare(Context context) {
        this.mContext = context;
    }

    /**
     * A non-serializable element makes writeObject throw an IOException, which reaches the caller.
     * The returned text uses Base64.DEFAULT, which may contain line breaks, and is read back only
     * by String2JsonFeatureList.
     */
    public String JsonFeatureList2String(List<?> dataSourceList) throws IOException {
        // 列表对象对应的输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream中
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        objectOutputStream.writeObject(dataSourceList);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String listString = new String(Base64.encode(
                byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        // 关闭objectOutputStream
        objectOutputStream.close();
        return listString;

    }

    /**
     * The input must be non-null text produced by JsonFeatureList2String. Bad Base64, or bytes
     * that are not a serialized List, surface as an exception. An element class the app cannot
     * load raises ClassNotFoundException.
     */
    public List<?> String2JsonFeatureList(String listString) throws StreamCorruptedException,
            IOException, ClassNotFoundException {
        // 读取字节
        byte[] listBytes = Base64.decode(listString.getBytes(),
                Base64.DEFAULT);
        // 封装到字节流
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                listBytes);
        // 再次封装
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        // 读取对象
        List<?> dataSourceList = (List<?>) objectInputStream.readObject();
        objectInputStream.close();
        return dataSourceList;
    }

    /**
     * commit writes synchronously, so the value is stored when this returns. If serialization
     * fails, the stack trace is printed, nothing is written and any earlier value under key stays
     * in place.
     */
    public void keepListToShare(List<?> dataSourceList, String database, String key) {
        try {
            // 存储
            String existString = JsonFeatureList2String(dataSourceList);
            SharedPreferences sp = mContext.getSharedPreferences(database,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 存入字符串到Share Preferences
            editor.putString(key, existString);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null instead of throwing when decoding fails, so callers must check for null. The
     * argument must be non-null, but getString returns null for a key that was never written.
     */
    public List<?> getList(String string) {
        List<?> dataSourceList = null;
        try {
            dataSourceList = String2JsonFeatureList(string);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataSourceList;
    }
    /**
     * Returns null when key has never been written to the named preferences file.
     */
    public String getString(String database, String key ) {
        SharedPreferences sp = mContext.getSharedPreferences(database,
                Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

}
