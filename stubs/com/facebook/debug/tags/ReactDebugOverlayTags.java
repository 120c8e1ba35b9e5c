/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.debug.tags;

/** The tags of React Native's debug overlay. */
public class ReactDebugOverlayTags {
    /** The tag of the core's own messages. */
    public static final String c = "RNCore";
}
