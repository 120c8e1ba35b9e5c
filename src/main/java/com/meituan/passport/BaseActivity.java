package com.meituan.passport;

import android.os.Bundle;

import com.meituan.passport.base.argument.ArgumentsCompat;
import com.meituan.passport.base.argument.ArgumentsExtension;

/**
 * Base of the passport account screens (user name, password, phone, addresses, third-party
 * binding): each sets itself up in onCreate, after the passport theme and monitors. Its named
 * values are the parent of its pages' values.
 */
public abstract class BaseActivity extends BasePassportActivity implements ArgumentsExtension {
    private final ArgumentsCompat arguments = new ArgumentsCompat(getClass().getName());

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public <T> T getArgument(String key) {
        return arguments.getArgument(key);
    }

    @Override
    public void putArgument(String key, Object object) {
        arguments.putArgument(key, object);
    }

    @Override
    public void removeArgument(String key) {
        arguments.removeArgument(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return arguments.hasArgument(key);
    }
}
