package com.meituan.snare;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One crash record kept on disk: header lines "Key: value" (for example "Process name"), a blank
 * line, then the crash text.
 */
public class Tombstone {
    private final File file;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final String content;

    Tombstone(File file, String text) {
        this.file = file;
        int split = text.indexOf("\n\n");
        String head = split < 0 ? "" : text.substring(0, split);
        this.content = split < 0 ? text : text.substring(split + 2);
        for (String line : head.split("\n")) {
            int colon = line.indexOf(": ");
            if (colon > 0) {
                headers.put(line.substring(0, colon), line.substring(colon + 2));
            }
        }
    }

    /** The value of a header, or null. */
    public String a(String key) {
        return headers.get(key);
    }

    /** The crash text. */
    public String b() {
        return content;
    }

    /** Deletes the record. */
    public boolean g() {
        return file.delete();
    }
}
