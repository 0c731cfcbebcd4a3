package de.belsara.common_libs.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks a view tree depth first and hands every descendant to a processor.
 */
public class LayoutTraverser {

    public interface Processor {
        void process(View view);
    }

    private final Processor processor;

    private LayoutTraverser(Processor processor) {
        this.processor = processor;
    }

    public static LayoutTraverser build(Processor processor) {
        return new LayoutTraverser(processor);
    }

    /**
     * The root itself is not processed, only its children and their children.
     */
    public void traverse(ViewGroup root) {
        final int count = root.getChildCount();
        // The count is read once, so children the processor adds during the walk are not visited.
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            // Pre-order: a group is processed before its own children.
            processor.process(child);
            if (child instanceof ViewGroup) {
                traverse((ViewGroup) child);
            }
        }
    }
}
