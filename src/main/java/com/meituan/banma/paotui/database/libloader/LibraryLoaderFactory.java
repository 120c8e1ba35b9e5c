package com.meituan.banma.paotui.database.libloader;

/** Hands out the loader through which the app loads the database's native libraries. */
public class LibraryLoaderFactory {
    private static final LibraryLoader SYSTEM_LOADER = new LibraryLoader() {
        @Override
        public void loadLibrary(String name) {
            System.loadLibrary(name);
        }
    };

    public static LibraryLoader getLibraryLoader() {
        return SYSTEM_LOADER;
    }
}
