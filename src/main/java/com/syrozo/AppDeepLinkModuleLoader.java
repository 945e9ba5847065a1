/*
 * Maps incoming URI strings to deep-link entries by scanning a read-only registry that is built
 * once when the class loads; parseUri returns the first entry whose pattern matches.
 */
package com.syrozo;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.syrozo.activities.TripInformationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppDeepLinkModuleLoader implements Parser {
    public static final List<DeepLinkEntry> REGISTRY;
    static {
        List<DeepLinkEntry> registry = new ArrayList<>();
        // Trip URLs with an {id} placeholder segment open TripInformationActivity as a class-type
        // target.
        registry.add(new DeepLinkEntry("https://www.ridesharing.example/trips/{id}", DeepLinkEntry.Type.CLASS,
                TripInformationActivity.class, null));
        REGISTRY = Collections.unmodifiableList(registry);
    }

    @Override
    public DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        // Null means no registered pattern matched the URI.
        return null;
    }
}
