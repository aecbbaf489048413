package config;

/**
 * What the message processors read from the client: the app key (the Base64 PKCS#8 RSA private
 * key that unwraps the gateway's AES key) and the app whose event bus takes the online, offline
 * and push events. Each posted event goes to onEvent.
 */
public class GameClientConfig {

    /**
     * Null until setAppKey is called.
     */
    private String appKey;
    /**
     * One App per config, made with it; its bus posts into this config's onEvent.
     */
    private final App app = new App();

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public App getApp() {
        return app;
    }

    /** Receives each event posted on the app's bus; here it goes nowhere. */
    protected void onEvent(Object event) {
    }

    public class App {
        private final EventBus eventBus = new EventBus();

        public EventBus getEventBus() {
            return eventBus;
        }
    }

    /**
     * Inner class, so post reaches onEvent of the config that owns the App; a subclass overrides
     * onEvent to receive events.
     */
    public class EventBus {
        public void post(Object event) {
            onEvent(event);
        }
    }
}
