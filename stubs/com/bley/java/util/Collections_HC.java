// Stand-in for the bley collection helpers, which no registry serves: prints a collection.
package com.bley.java.util;

import java.util.Collection;

public class Collections_HC {

    /**
     * Prints the label and then each element on a line of its own, and returns that text.
     */
    public static String toString(String label, Collection<?> collection) {
        StringBuilder sb = new StringBuilder(label).append(':');
        for (Object o : collection)
            sb.append(System.lineSeparator()).append("  ").append(o);
        System.out.println(sb);
        return sb.toString();
    }
}
