/*
 * Package-private contract for any type that reports its name through getName.
 */
package com.sankuai.xm.base.init;

interface IInit {
    String getName();
}
