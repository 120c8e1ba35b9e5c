package com.meituan.passport;

import com.meituan.passport.country.phonecontroler.IPhoneControler;
import com.meituan.passport.country.phonecontroler.PhoneControler;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;

/** Hands screens a new service for each request type. */
public class ControlerInstance {
    private static final ControlerInstance INSTANCE = new ControlerInstance();

    public static ControlerInstance getInstance() {
        return INSTANCE;
    }

    /** A new service of this type; throws when the SDK has no service for it. */
    @SuppressWarnings("unchecked")
    public <P, T> INetWorkService<P, T> getService(NetWorkServiceType type) {
        if (type.getServiceClass() == null) {
            throw new IllegalStateException("no passport service for " + type);
        }
        try {
            return (INetWorkService<P, T>) Class.forName(type.getServiceClass()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no passport service for " + type, e);
        }
    }

    /** How the numbers of a country code are typed and shown. */
    public IPhoneControler getPhoneFormatter(int countryCode) {
        return new PhoneControler(countryCode);
    }
}
