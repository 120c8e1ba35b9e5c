/* Stand-in for the Picasso renderer's subscriber type (a renderer is not rebuilt here). */
package com.dianping.picasso.rx;

import rx.Subscriber;

public abstract class PicassoSubscriber extends Subscriber<Object> {
}
