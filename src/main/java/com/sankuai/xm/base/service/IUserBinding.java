/*
 * Contract for objects that receive a user id through setUid.
 */
package com.sankuai.xm.base.service;

public interface IUserBinding {
    void setUid(long uid);
}
