/*
 * Declares logging calls as overloads of a and b, each taking a key followed by one to three
 * values of int, long or String.
 */
package com.facebook.react.log;

public interface ILogger {
    void b(String key, String firstValue, String secondValue);

    void a(String key, int firstValue, int secondValue);

    void a(String key, long value);

    void a(String key, String value);

    void a(String key, String firstValue, String secondValue, String thirdValue);

    void a(String key, String firstValue, String secondValue);
}
