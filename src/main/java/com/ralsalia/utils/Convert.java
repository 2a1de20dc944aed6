/*
 * Copies a string list into a new array in list order; a null list throws.
 */
package com.ralsalia.utils;

import java.util.List;

public class Convert {

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }
}
