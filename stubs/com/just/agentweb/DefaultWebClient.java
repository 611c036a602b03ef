package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient (not served): only how links that leave the web are
 * opened.
 */
public class DefaultWebClient {

    /** A link to another app is opened after asking the user, or not at all. */
    public enum OpenOtherPageWays {
        ASK, DISALLOW
    }
}
