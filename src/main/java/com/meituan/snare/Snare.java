package com.meituan.snare;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The crash records (tombstones) of the app, one file each in the "snare_tombstones" folder of its
 * files: e() lists them oldest first, a(tombstone) deletes one, (the native catcher writes them).
 */
public class Snare {
    private static final Snare INSTANCE = new Snare();

    public static Snare a() {
        return INSTANCE;
    }

    private File dir() {
        Context context = ContextSingleton.getInstance();
        File dir = new File(context.getFilesDir(), "snare_tombstones");
        dir.mkdirs();
        return dir;
    }

    public List<Tombstone> e() {
        List<Tombstone> list = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, (x, y) -> x.getName().compareTo(y.getName()));
        for (File f : files) {
            try {
                list.add(new Tombstone(f, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                // An unreadable record is skipped.
            }
        }
        return list;
    }

    public void a(Tombstone tombstone) {
        if (tombstone != null) {
            tombstone.g();
        }
    }
}
