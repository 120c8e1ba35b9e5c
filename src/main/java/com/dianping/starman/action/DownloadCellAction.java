/*
 * Marks a runnable unit of download work, adding nothing beyond run.
 */
package com.dianping.starman.action;

public interface DownloadCellAction extends Runnable{

}
