package model;

import java.util.List;

/**
 * The analytics config reply: whether it succeeded and, per event key, the properties kept for it.
 */
public class ConfigResponse {
    public boolean success;
    /**
     * Public fields filled by JSON parsing; null when the reply leaves them out.
     */
    public List<ConfigEntry> entries;

    public boolean isSuccess() {
        return success;
    }

    public static class ConfigEntry {
        public String key;
        public List<String> values;
    }
}
