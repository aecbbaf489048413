package base;

/**
 * A signed-in account: user id, token and expiry time (0 when the session store keeps none).
 */
public class BaseAccountInfo {
    private final String userId;
    private final String token;
    private final long expires;

    /**
     * All three fields are final, so a changed session needs a new instance; this one never
     * updates.
     */
    public BaseAccountInfo(String userId, String token, long expires) {
        this.userId = userId;
        this.token = token;
        this.expires = expires;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }
}
