// Stand-in for com.evgenii.jsevaluator.interfaces.JsCallback (js-evaluator-for-android): receives
// the result of one JavaScript evaluation, as a string, or the engine's error message.
package com.evgenii.jsevaluator.interfaces;

public interface JsCallback {
    void onResult(String value);

    void onError(String errorMessage);
}
