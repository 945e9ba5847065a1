// Replacement for the Places server (no such class in the Places compat library): the places
// shipped in stubs/places.tsv (read relative to the working directory), one per line:
// id, name, address, latitude, longitude, separated by tabs; lines starting with # are comments.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PlaceList {

    private static final String FILE = "stubs/places.tsv";

    private static List<Entry> entries;

    private PlaceList() {
    }

    static synchronized List<Entry> entries() throws IOException {
        if (entries == null) {
            List<Entry> read = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(FILE), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#")) {
                        continue;
                    }
                    String[] columns = line.split("\t");
                    read.add(new Entry(columns[0], columns[1], columns[2],
                            new LatLng(Double.parseDouble(columns[3]), Double.parseDouble(columns[4]))));
                }
            }
            entries = read;
        }
        return entries;
    }

    static final class Entry {
        final String id;
        final String name;
        final String address;
        final LatLng latLng;

        Entry(String id, String name, String address, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        /** The name or the address contains the text, ignoring case. */
        boolean matches(String text) {
            String wanted = text.toLowerCase(Locale.ROOT);
            return name.toLowerCase(Locale.ROOT).contains(wanted)
                    || address.toLowerCase(Locale.ROOT).contains(wanted);
        }
    }
}
