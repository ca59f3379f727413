package com.nortato.jguruapps;

/**
 * The app reaches every string it uses (package names, paths, config keys and values, asset names,
 * preference keys, messages) by number. Those strings are hidden from the reader and stay hidden:
 * this class holds none of them. getString returns a placeholder made from the number alone, "s"
 * followed by n, and everything the app reads or writes under these names uses the same placeholders.
 */
public class Setting {

    public static String getString(int n) {
        return "s" + n;
    }
}
