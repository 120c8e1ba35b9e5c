/* Stand-in for the React Native camera package (a device that is not here): registers no camera module or view. */
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

public class RNCameraPackage implements ReactPackage {
}
