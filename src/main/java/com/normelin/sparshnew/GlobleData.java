/*
 * Keeps a public static string map and a public static list of string maps that any class can read
 * or change.
 */
package com.normelin.sparshnew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobleData {
    public static Map<String,String> map = new HashMap<String,String>();
    public static ArrayList<HashMap<String, String>> array_addmore = new ArrayList<HashMap<String, String>>();
}
