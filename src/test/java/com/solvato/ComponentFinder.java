/*
 * Test helper that collects matching components by recursing through Container children in
 * pre-order, so find returns the root before any descendant.
 */
package com.solvato;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Finds the components of a type at or below a root, depth first; a null test takes every one. */
public class ComponentFinder {

    public static <T> List<T> findAll(Component root, Class<T> type, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        // The test receives the already-cast value, so it can call the type's own methods.
        if (type.isInstance(root) && (test == null || test.test(type.cast(root))))
            found.add(type.cast(root));
        // A non-container yields an empty array, which ends the recursion; children are visited in
        // getComponents order.
        for (Component c : root instanceof Container ? ((Container) root).getComponents() : new Component[0])
            found.addAll(findAll(c, type, test));
        return found;
    }

    /** The first found, or null. */
    public static <T> T find(Component root, Class<T> type, Predicate<? super T> test) {
        List<T> found = findAll(root, type, test);
        return found.isEmpty() ? null : found.get(0);
    }
}
