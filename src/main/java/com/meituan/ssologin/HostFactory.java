package com.meituan.ssologin;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.ssologin.entity.AppInfo;

import org.json.JSONObject;

/**
 * The hosts of the SSO services for each environment. Every environment reaches its services under
 * the server address of the environment setting: the one set here (setServerUrl), else the "url"
 * of the app's own environment (key_env_config); the environments differ by name.
 */
public class HostFactory {
    public static Hosts hosts = new PpeHosts();
    public static volatile String serverUrl = "";

    /** The environment setting: the address (ending in "/") under which the SSO services answer. */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void selectHosts(HostType type) {
        if (type == HostType.PROD) {
            hosts = new ProdHosts();
        } else if (type == HostType.TEST) {
            hosts = new TestHosts();
        } else {
            hosts = new PpeHosts();
        }
    }

    static String base() {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        try {
            String env = SPUtil.getString("key_env_config", "");
            String url = TextUtils.isEmpty(env) ? "" : new JSONObject(env).optString("url");
            return url.isEmpty() || url.endsWith("/") ? url : url + "/";
        } catch (Exception e) {
            return "";
        }
    }

    public static Hosts getHosts() {
        return hosts;
    }

    public abstract static class Hosts {
        public abstract String getEnv();

        public String getSsoUrl() {
            return base() + "sso/";
        }

        public String getIamServiceUrl() {
            return base() + "iam/";
        }

        public String getWebHost() {
            return base() + "web/";
        }

        /** The SSO host (and port) without a scheme, under which the login cookie is kept. */
        public String getSsoHost() {
            Uri uri = Uri.parse(base());
            return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        }

        public String getClientId() {
            return AppInfo.getInstance().getDxClientId();
        }
    }

    public static class ProdHosts extends Hosts {
        @Override
        public String getEnv() {
            return "prod";
        }
    }

    public static class STHosts extends Hosts {
        @Override
        public String getEnv() {
            return "st";
        }
    }

    public static class TestHosts extends Hosts {
        @Override
        public String getEnv() {
            return "test";
        }
    }

    public static class PpeHosts extends Hosts {
        @Override
        public String getEnv() {
            return "ppe";
        }
    }

    public static class DevHosts extends Hosts {
        @Override
        public String getEnv() {
            return "dev";
        }
    }
}
