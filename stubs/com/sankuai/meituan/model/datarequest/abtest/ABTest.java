/* Stand-in for the model library's AB test entry (not served): the strategy that the server assigned to a test, as stored in JSON. */
package com.sankuai.meituan.model.datarequest.abtest;

public class ABTest {
    private String strategy;

    public String getStrategy() {
        return strategy;
    }
}
