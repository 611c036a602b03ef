package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebLifeCycle (not served): the activity's life cycle for the WebView.
 */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
