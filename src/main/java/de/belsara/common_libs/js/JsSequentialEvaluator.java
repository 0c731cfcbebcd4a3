/*
 * Runs JavaScript terms through a JsObjectEvaluator one at a time. addTerm appends a term and its
 * callback to a FIFO queue and starts draining the queue if it is idle. Each term is wrapped into
 * a function with fixed parameter names. Whether the call succeeds or fails, the term's callback
 * fires and then the next queued term starts, so queued terms never overlap. When the queue
 * empties, the optional finished listener receives an empty string. A separate eval overload sends
 * a whole EvalListBuilder function in one call, bypassing the queue, and parses its JSON object
 * result into a map.
 */
package de.belsara.common_libs.js;

import android.content.Context;
import android.util.Log;

import com.evgenii.jsevaluator.interfaces.JsCallback;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.interfaces.ResultReady;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class JsSequentialEvaluator {

    private static final String TAG = "JsSequentialEvaluator";

    /**
     * True from start until onNext finds the queue empty; it stops addTerm from starting a second
     * chain while callbacks are still advancing the current one.
     */
    private boolean isRunning = false;

    private final LinkedList<DataContainer> evalList = new LinkedList<>();

    private final JsObjectEvaluator jsObjectEvaluator;

    public JsSequentialEvaluator(Context context) {
        this.jsObjectEvaluator = new JsObjectEvaluator(context);
    }

    public void addTerm(ResultReady<String> onReady, String term, Object... args){
        this.evalList.add(new DataContainer(onReady, term, args));
        // A term added while the queue is running, even from inside a callback, just waits in the
        // queue; the chain already started will reach it.
        if(!isRunning) start();
    }

    private void start(){
        isRunning = true;
        onNext();
    }

    /**
     * Takes the head of the queue and evaluates it; that evaluation's callback calls back here,
     * which forms the loop. On an empty queue it clears isRunning and notifies the finished
     * listener.
     */
    private void onNext(){
        if(!evalList.isEmpty()){
            DataContainer dataContainer = evalList.poll();
            this.eval(dataContainer.resultReady, dataContainer.term, dataContainer.args);
        }else{
            isRunning = false;
            if(finishedListener != null) finishedListener.onResult("");
        }
    }


    /**
     * Evaluates the builder's generated function in one call. Jackson reads the returned JSON
     * string into a HashMap keyed by term name; on a parse failure or a JS error the callback gets
     * null instead. Terms that threw inside the function are absent from the map. Neither the
     * queue nor isRunning is touched.
     */
    public void eval(EvalListBuilder evalListBuilder, ResultReady<HashMap<String, Object>> resultListReady){
        this.jsObjectEvaluator.callFunction(evalListBuilder.getFunctionString(), new JsCallback() {
            @Override
            public void onResult(String s) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    HashMap<String, Object> map = mapper.readValue(s,
                            new TypeReference<HashMap<String, Object>>() {
                            });
                    resultListReady.onResult(map);
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                    resultListReady.onResult(null);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "Js Error: " + errorMessage);
                resultListReady.onResult(null);
            }
        }, evalListBuilder.getFunctionName(), evalListBuilder.getArguments());
    }

    private void eval(final ResultReady<String> resultReady, final String term, Object... args){

        // The term becomes the return expression of myFunction, so it may refer to these seven
        // parameter names; args are passed to myFunction in the order given, binding to order,
        // assignment and so on by position.
        String code =
                "function myFunction(order, assignment, servicePoint, deliveryPoint, operator, contact, formEntryContent) { return " + term + "; }";
        this.jsObjectEvaluator.callFunction(code, new JsCallback() {
            @Override
            public void onResult(String s) {
                // The caller's callback runs before onNext, so a term it adds from there is still
                // picked up by this chain.
                resultReady.onResult(s);
                onNext();
            }

            @Override
            public void onError(String s) {
                // A failed term reaches its callback as null, and the queue still advances.
                Log.e(TAG, "Js Error: " + s);
                resultReady.onResult(null);
                onNext();
            }
        }, "myFunction", args);
    }

    /**
     * Drops pending terms and releases the evaluator; the callbacks of dropped terms never fire.
     */
    public void destroy(){
        this.evalList.clear();
        this.jsObjectEvaluator.destroy();
    }

    public void setFinishedListener(ResultReady<String> finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Optional; when null, nothing is notified when the queue drains.
     */
    private ResultReady<String> finishedListener;

    /**
     * One queued evaluation: the callback, the term expression and its arguments.
     */
    public static class DataContainer {

        public ResultReady<String> resultReady;

        public String term;

        public Object[] args;

        DataContainer(ResultReady<String> resultReady, String term, Object... args) {
            this.resultReady = resultReady;
            this.term = term;
            this.args = args;
        }

    }

    /**
     * Builds a single JS function that evaluates several named terms over named arguments and
     * returns them as one JSON object. Both maps keep insertion order, which ties each parameter
     * name in the function header to its value in getArguments.
     */
    public static class EvalListBuilder {
        private final LinkedHashMap<String, Object> argsList = new LinkedHashMap<>();

        private final LinkedHashMap<String, String> termList = new LinkedHashMap<>();

        private String functionName = "myFunction";

        /**
         * Adding an existing name again replaces its value but keeps its original position.
         */
        public void addArg(String name, Object argument){
            this.argsList.put(name, argument);
        }

        public void addTerm(String name, String term){
            this.termList.put(name, term);
        }

        /**
         * With args a=1 and b=2 and the term sum = "a + b", this yields function myFunction(a, b)
         * { var result = {}; try { result['sum'] = a + b; } catch(e) {} return
         * JSON.stringify(result);} across several lines. Each term sits in its own try block, so a
         * term that throws leaves out only its own key.
         */
        public String getFunctionString(){
            StringBuilder functionString = new StringBuilder();
            functionString.append("function ");
            functionString.append(functionName).append("(");

            List<String> arg = new ArrayList<>(argsList.keySet());
            for (String x: arg) {
                functionString.append(x);
                // Names are unique map keys, so only the last name matches and goes without a
                // trailing comma; with no args the header is just ().
                if(!x.equals(arg.get(arg.size() - 1))) functionString.append(", ");
            }

            functionString.append(") {\nvar result = {};\n");
            List<String> terms = new ArrayList<>(termList.values());
            List<String> termsKeys = new ArrayList<>(termList.keySet());
            // i walks termsKeys in step with terms; both lists come from the same map, so each key
            // stays paired with its term.
            int i = 0;
            for (String s : terms) {
                functionString.append("try {\n");
                functionString.append("result['").append(termsKeys.get(i)).append("'] = ");
                functionString.append(s).append(";\n} catch(e) {}\n");
                i++;
            }

            functionString.append("return JSON.stringify(result);}\n");

            return functionString.toString();
        }

        public String getFunctionName(){
            return this.functionName;
        }

        public void setFunctionName(String functionName){
            this.functionName = functionName;
        }

        /**
         * Returns the values in the same order as the parameter names that getFunctionString
         * writes.
         */
        public Object[] getArguments(){
            return argsList.values().toArray(new Object[argsList.size()]);
        }
    }

}
