/*
 * An empty type; an instance carries no data, only its class.
 */
package com.meituan.banma.paotui.bus.event;

public class FinishEvent {
}
