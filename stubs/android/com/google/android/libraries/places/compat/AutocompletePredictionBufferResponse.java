// Replacement for the Places compat library's AutocompletePredictionBufferResponse: the
// predictions of one autocomplete query.
package com.google.android.libraries.places.compat;

import java.util.List;

public final class AutocompletePredictionBufferResponse {

    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public int getCount() {
        return predictions.size();
    }

    public AutocompletePrediction get(int index) {
        return predictions.get(index);
    }

    /** Nothing to free: the predictions are plain objects. */
    public void release() {
    }
}
