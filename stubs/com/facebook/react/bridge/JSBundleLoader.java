/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

/** Loads one JS bundle into an engine; a() is the file that it loads. */
public class JSBundleLoader {
    private final String fileName;

    private JSBundleLoader(String fileName) {
        this.fileName = fileName;
    }

    public static JSBundleLoader createFileLoader(String fileName) {
        return new JSBundleLoader(fileName);
    }

    public String a() {
        return fileName;
    }
}
