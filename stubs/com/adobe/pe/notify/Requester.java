/*
 * Stand-in for com.adobe.pe.notify.Requester of the Adobe Acrobat viewer library (it can't be
 * had): the party pages are read for. It holds the open PDF documents its pages came from
 * (weakly, so a document dropped from the cache is not kept) and closes them when released.
 */
package com.adobe.pe.notify;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class Requester {
    private final Set<Closeable> held = Collections.newSetFromMap(new WeakHashMap<>());

    public synchronized void hold(Closeable document) {
        held.add(document);
    }

    public synchronized void releaseRequestees() {
        for (Closeable document : held) {
            try {
                document.close();
            } catch (IOException e) {
            }
        }
        held.clear();
    }
}
