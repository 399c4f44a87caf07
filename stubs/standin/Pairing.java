package standin;

import android.content.Context;

/** What the vendor SDK's activator builders (ActivatorBuilder, TuyaCameraActivatorBuilder) collect for a SimActivator. */
@SuppressWarnings("unchecked")
public class Pairing<B, L> {
    public String ssid;
    public String password;
    public String token;
    public L listener;

    public B setContext(Context context) {
        return (B) this;
    }

    public B setSsid(String ssid) {
        this.ssid = ssid;
        return (B) this;
    }

    public B setPassword(String password) {
        this.password = password;
        return (B) this;
    }

    public B setToken(String token) {
        this.token = token;
        return (B) this;
    }

    /**
     * The timeout is ignored, unlike the vendor SDK's builder, where it ends an overrunning
     * pairing run.
     */
    public B setTimeOut(int timeOut) {
        return (B) this;
    }

    public B setListener(L listener) {
        this.listener = listener;
        return (B) this;
    }
}
