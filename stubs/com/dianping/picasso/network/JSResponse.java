/* Stand-in for the Picasso renderer's JS download response (a renderer is not rebuilt here). */
package com.dianping.picasso.network;

public class JSResponse {
    public byte[] result;
    public String error;
}
