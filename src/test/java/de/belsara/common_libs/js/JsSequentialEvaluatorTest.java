/*
 * Tests how JsSequentialEvaluator handles JavaScript terms that fail. One test evaluates a batch
 * built with EvalListBuilder, where one term reads a property of a null argument. The other queues
 * two terms with addTerm, the first of which fails, plus a finished listener. Results arrive
 * through the main looper, so each test runs idle() on it before checking.
 */
package de.belsara.common_libs.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsSequentialEvaluatorTest {

    @Test
    public void aThrowingTermLeavesOnlyItsOwnKeyOut() {
        JsSequentialEvaluator evaluator = new JsSequentialEvaluator(RuntimeEnvironment.getApplication());
        JsSequentialEvaluator.EvalListBuilder builder = new JsSequentialEvaluator.EvalListBuilder();
        Map<String, Object> content = new HashMap<>();
        content.put("km", 120);
        builder.addArg("formEntryContent", content);
        // order is null in the script, so reading order.orderType throws in JavaScript; only that
        // term's key should be missing.
        builder.addArg("order", null);
        builder.addTerm("weit", "formEntryContent.km > 100");
        builder.addTerm("typ", "order.orderType");
        List<Map<String, Object>> results = new ArrayList<>();
        // The results map reaches the callback only once the main looper has run.
        evaluator.eval(builder, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // km is 120, and 120 > 100 is true, so "weit" holds a Boolean true.
        assertEquals(true, results.get(0).get("weit"));
        assertFalse(results.get(0).containsKey("typ"));
    }

    @Test
    public void aQueuedTermThatFailsStillLetsTheNextOneRun() {
        JsSequentialEvaluator evaluator = new JsSequentialEvaluator(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        // Both term callbacks and the finished listener add to the same list, so its order shows
        // the order of the calls.
        evaluator.setFinishedListener(results::add);
        evaluator.addTerm(results::add, "order.orderType", (Object) null);
        evaluator.addTerm(results::add, "'B-' + order.plate", Map.of("plate", "KR 1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The failing term still reports null, the next term yields "B-" plus the plate "KR 1",
        // and the finished listener adds "" last.
        assertEquals(Arrays.asList(null, "B-KR 1", ""), results);
    }
}
