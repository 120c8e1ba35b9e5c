package com.meituan.banma.paotui.database.libloader;

/** Loads a native library by its short name (the "x" of libx.so). */
public interface LibraryLoader {
    void loadLibrary(String name);
}
