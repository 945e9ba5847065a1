// Replacement for the Places compat library's GeoDataClient: autocomplete and place lookup over
// the shipped place list (PlaceList). Tasks are complete when returned; an unreadable list or an
// unknown id fails the task.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoDataClient {

    GeoDataClient() {
    }

    /** Places whose name or address contains the query, ignoring case. Bounds and filter select
     *  every shipped place (all lie in Egypt). */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        try {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (PlaceList.Entry entry : PlaceList.entries()) {
                if (entry.matches(query)) {
                    predictions.add(new AutocompletePrediction(entry.id, entry.name, entry.address));
                }
            }
            return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<PlaceBufferResponse> getPlaceById(String placeId) {
        try {
            for (PlaceList.Entry entry : PlaceList.entries()) {
                if (entry.id.equals(placeId)) {
                    return Tasks.forResult(new PlaceBufferResponse(
                            Collections.singletonList(new Place(entry.latLng))));
                }
            }
            return Tasks.forException(new Exception("Unknown place id: " + placeId));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
