package unnamed;

/**
 * The user's choice after a failed pairing: retry in this mode (kind) or switch to it.
 */
public class ConfigFailureChoiceEvent {
    private final ConfigKind kind;

    /**
     * kind is the mode to retry in or to switch to, kept as given.
     */
    public ConfigFailureChoiceEvent(ConfigKind kind) {
        this.kind = kind;
    }

    public ConfigKind getKind() {
        return kind;
    }
}
