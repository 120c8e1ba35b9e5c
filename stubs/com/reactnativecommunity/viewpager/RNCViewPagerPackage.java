/* Stand-in for the React Native view pager package (native views drawn by React Native's renderer, which is not rebuilt): registers no views here. */
package com.reactnativecommunity.viewpager;

import com.facebook.react.ReactPackage;

public class RNCViewPagerPackage implements ReactPackage {
}
