/* Stand-in for the MSI API portal's API type (not served): the portal looks the classes that
   implement it up by name (ServiceLoader's IMsiApi table) and calls their @MsiApiMethod methods. */
package com.meituan.msi.api;

public interface IMsiApi {
}
