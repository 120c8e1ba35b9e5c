package com.sankuai.xm.base.service;

/**
 * The base of the services that the IM modules register with ServiceManager.
 */
public abstract class AbstractService {
}
