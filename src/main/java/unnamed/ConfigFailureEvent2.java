package unnamed;

/**
 * The user's choice after a failed pairing: retry in this mode (kind) or switch to it.
 */
public class ConfigFailureEvent2 {
    private final ConfigKind kind;

    public ConfigFailureEvent2(ConfigKind kind) {
        this.kind = kind;
    }

    public ConfigKind getKind() {
        return kind;
    }
}
