package se.mivevex.afkbot;

/**
 * What a bot does and how it looks: its mode, golem lure and skin owner.
 */
public final class BotSettings {
    public enum Mode { IDLE, RIGHT_CLICK, LEFT_CLICK }

    public enum Tool { EMPTY, FISHING_ROD, AXE, PICKAXE, SWORD, OTHER }

    public enum Action { NONE, USE, MINE, ATTACK }

    private final String id;
    private Mode mode = Mode.IDLE;
    private boolean golemMode;
    private String skinOwner;
    private long skinRequest;

    public BotSettings(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * The skin owner's name, or "afkbot" without a skin, then the id: the same text as the name tag.
     */
    public String displayName() {
        return (skinOwner == null ? "afkbot" : skinOwner) + " " + id;
    }

    public boolean golemMode() {
        return golemMode;
    }

    public void golemMode(boolean golemMode) {
        this.golemMode = golemMode;
    }

    public Mode mode() {
        return mode;
    }

    public void mode(Mode mode) {
        this.mode = mode;
    }

    public String skinOwner() {
        return skinOwner;
    }

    public static boolean validPlayerName(String name) {
        // The whole string must be 3 to 16 ASCII letters, digits or underscores; null gives false.
        return name != null && name.matches("[A-Za-z0-9_]{3,16}");
    }

    /**
     * Starts a skin lookup; only the newest request may complete.
     */
    public long beginSkinRequest(String name) {
        // Pre-increment, so the first request is 1 and every call makes older numbers stale.
        return ++skinRequest;
    }

    public boolean completeSkinRequest(long request, String owner) {
        // A stale number changes nothing, so a slow lookup can't overwrite a newer result.
        if (request != skinRequest) return false;
        skinOwner = owner;
        return true;
    }

    public void cancelSkinRequests() {
        // Makes every outstanding number stale without starting a new request.
        skinRequest++;
    }

    /**
     * Right click only fishes; left click mines with a pickaxe or an axe and attacks with anything else.
     */
    public Action action(Tool tool) {
        // No default: adding a Mode fails to compile until it is mapped here.
        return switch (mode) {
            case IDLE -> Action.NONE;
            case RIGHT_CLICK -> tool == Tool.FISHING_ROD ? Action.USE : Action.NONE;
            case LEFT_CLICK -> tool == Tool.PICKAXE || tool == Tool.AXE ? Action.MINE : Action.ATTACK;
        };
    }
}
