/*
 * Enum with one constant, DEFAULT, whose fixed string is returned by key().
 */
package cn.com.talvonia.zhuhai.util;

public enum Key {

    DEFAULT("YOUR_KEY_HERE");

    String key;

    Key(String key) {
        this.key = key;
    }

    public String key() {
        return this.key;
    }
}
