package org.rennobex.panduan.data;

import java.util.LinkedHashMap;

/** LinkedHashMap to make order stable */
public class StringStringMap extends LinkedHashMap<String, String> {}
