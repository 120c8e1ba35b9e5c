/*
 * Provides an ILogger whose every overload has an empty body, so calls through it are accepted and
 * discarded without storing or forwarding anything.
 */
package com.facebook.react.log;

public class DefaultLogger implements ILogger {
    @Override
    public void a(String key, int firstValue, int secondValue) {
    }

    @Override
    public void a(String key, long value) {
    }

    @Override
    public void a(String key, String value) {
    }

    @Override
    public void a(String key, String firstValue, String secondValue) {
    }

    @Override
    public void a(String key, String firstValue, String secondValue, String thirdValue) {
    }

    @Override
    public void b(String key, String firstValue, String secondValue) {
    }
}
