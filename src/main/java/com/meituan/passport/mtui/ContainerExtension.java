/*
 * Exposes the FragmentStarter that a container provides through one getter.
 */
package com.meituan.passport.mtui;

import com.meituan.passport.FragmentStarter;

public interface ContainerExtension {
    FragmentStarter getContainer();
}
