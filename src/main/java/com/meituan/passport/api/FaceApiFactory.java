/*
 * Supplies FaceApi as the API interface type to the AbsApiFactory base and picks its base URL from
 * an environment code, with a lazily created shared instance from getInstance.
 */
package com.meituan.passport.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceApiFactory extends AbsApiFactory<FaceApi> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first getInstance call, which creates it; later calls return that same
     * object.
     */
    public static FaceApiFactory instance;

    public static FaceApiFactory getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8cbc415f711e4392cc76eadc47a1edf6", 4611686018427387904L)) {
            return (FaceApiFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8cbc415f711e4392cc76eadc47a1edf6");
        }
        if (instance == null) {
            instance = new FaceApiFactory();
        }
        return instance;
    }

    @Override
    public Class<FaceApi> getApiClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d0a05e794c06d277c9da10a2237213c", 4611686018427387904L)) {
            return (Class<FaceApi>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d0a05e794c06d277c9da10a2237213c");
        }
        return FaceApi.class;
    }

    @Override
    public String getBaseUrl(int envType) {
        if (PatchProxy.isSupport(new Object[]{envType}, this, changeQuickRedirect, false, "d394953f0f0fc798aa1c05bbd691b93e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{envType}, this, changeQuickRedirect, false, "d394953f0f0fc798aa1c05bbd691b93e");
        }
        String baseUrl;
        // Codes 3 and 2 rewrite the default URL, replacing "company" in the host and downgrading
        // the scheme to http; e.g. 3 gives an http URL whose host has wpt.test.internal in place
        // of company. Any other code, including 0 or negatives, returns the default https URL
        // unchanged.
        switch (envType) {
            case 3:
                baseUrl = "https://passport.company.example/user/api/".replace("company", "wpt.test.internal").replace("https://", "http://");
                break;
            case 2:
                baseUrl = "https://passport.company.example/user/api/".replace("company", "wpt.st.internal").replace("https://", "http://");
                break;
            default:
                baseUrl = "https://passport.company.example/user/api/";
                break;
        }
        return baseUrl;
    }
}
