package cn.lantelio.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Back-end replacement (stubs/server): the state of the accounts domain (Accounts) — the open platform's OAuth
 * steps and access tokens, the SMS codes and image captchas it sent (tests read them here, as the user reads
 * the phone or the picture), password-reset tickets, QQ/WeChat bindings, feedback and uploaded files.
 */
public final class AccountState {

    /** A code sent by SMS or drawn in a captcha picture; one use, until it expires. */
    public static final class Code {
        public String text;
        public long expires;
    }

    /** An open-platform access token (password login via OAuth, or a QQ/WeChat login). */
    public static final class Token {
        public String id, username, openid;
        public long expires;
        /** Issued with a TGT (the password login's OAuth step): the shop's calls then carry that TGT's service tickets. */
        public boolean withTgt;
    }

    /** A third-party identity (open_type "1" QQ, "2" WeChat) bound to an account. */
    public static final class Binding {
        public String openType, openId, username;
    }

    public static final class Feedback {
        public String username, content, version, source;
        public List<String> imgUrls = new ArrayList<>();
    }

    /** OAuth: oauth20_state -> client_id; authorization code -> username (one use). */
    public final Map<String, String> oauthStates = new HashMap<>();
    public final Map<String, String> authCodes = new HashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, Code> sms = new HashMap<>();
    /** Image captchas by the key the client made. */
    public final Map<String, Code> captchas = new HashMap<>();
    /** Password-reset tickets (forget_id, idenKey) -> mobile; one use. */
    public final Map<String, String> resets = new HashMap<>();
    public final List<Binding> bindings = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** Uploaded files by URL. */
    public final Map<String, byte[]> files = new HashMap<>();
}
