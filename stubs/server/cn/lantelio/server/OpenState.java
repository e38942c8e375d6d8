package cn.lantelio.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Back-end replacement (stubs/server): the state of the open platform's SDK calls (OpenPlatform) — the event
 * codes registered on its management back end and the events the SDK reported (the event JSON as sent).
 */
public final class OpenState {
    /** The SDK's fixed event codes (launch, active, vip … game_level); other codes must be registered first. */
    public final Set<String> eventCodes = new HashSet<>(Arrays.asList(
            "30001", "30002", "30003", "30004", "30005", "30006", "30007", "30008", "30009", "30010"));
    public final List<String> events = new ArrayList<>();
}
