package com.meituan.android.interfaces;

/**
 * A group of native commands under one module name.
 */
public interface JsNativeModule {

    /** The module's name, tag and version. */
    class ModuleInfo {
        private String name;
        private String tag;
        private String version;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
