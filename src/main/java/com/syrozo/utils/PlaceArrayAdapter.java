/*
 * Place autocomplete for an AutoCompleteTextView. The view calls getFilter; performFiltering runs
 * off the UI thread and asks the GeoDataClient for predictions through getPredictions. Each
 * prediction is copied into a PlaceAutocomplete. publishResults then swaps the whole result list
 * on the UI thread, and getCount and getItem read only that list. The client that gates queries is
 * set from outside through setGoogleApiClient and can be swapped or cleared at any time.
 */
package com.syrozo.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for an AutoCompleteTextView. The view's threshold decides how many letters
 * start a query. Queries run only while a connected GoogleApiClient is set; without one the list
 * stays empty.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> {

    private static final String TAG = "PlaceArrayAdapter";

    private final GeoDataClient mGeoDataClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * performFiltering checks only that this is non-null before it queries.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Replaced as a whole in publishResults, never edited in place. Because getCount and getItem
     * are overridden to use it, ArrayAdapter's own item list stays unused.
     */
    private List<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds,
                             AutocompleteFilter filter) {
        super(context, resource);
        // One GeoDataClient per adapter, created from the given context and used for every query.
        mGeoDataClient = Places.getGeoDataClient(context);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * Null detaches the client, which stops further queries.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    /**
     * Runs on the filter's background thread.
     */
    private List<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        List<PlaceAutocomplete> resultList = new ArrayList<>();
        Task<AutocompletePredictionBufferResponse> results =
                mGeoDataClient.getAutocompletePredictions(constraint.toString(), mBounds, mPlaceFilter);
        // When the task does not report success, the error is logged and an empty list is
        // returned, so the drop-down shows nothing.
        if (!results.isSuccessful()) {
            Log.e(TAG, "Error getting place predictions", results.getException());
            return resultList;
        }
        AutocompletePredictionBufferResponse predictions = results.getResult();
        for (int i = 0; i < predictions.getCount(); i++) {
            AutocompletePrediction prediction = predictions.get(i);
            // Passing null as the style gives plain text. toString copies it into a String, so the
            // text outlives the released buffer.
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(),
                    prediction.getPrimaryText(null).toString(),
                    prediction.getSecondaryText(null).toString()));
        }
        // The buffer is released only after every prediction has been copied; reading predictions
        // after this point is not allowed.
        predictions.release();
        return resultList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<PlaceAutocomplete> found = new ArrayList<>();
                // A null constraint, as when the field is cleared, or a missing client gives an
                // empty result without a query.
                if (constraint != null && mGoogleApiClient != null) {
                    found = getPredictions(constraint);
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mResultList = (List<PlaceAutocomplete>) results.values;
                // Zero results invalidate the data set, which closes the drop-down. Any other
                // count just refreshes it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One suggestion: the place id, its name (primaryText) and its address (secondaryText).
     * toString() is the text shown in the list and put into the field when picked.
     */
    public static class PlaceAutocomplete {

        /**
         * Public and mutable; callers read these directly when a suggestion is picked.
         */
        public String placeId;
        public String primaryText;
        public String secondaryText;

        PlaceAutocomplete(String placeId, String primaryText, String secondaryText) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }

        @Override
        public String toString() {
            // For example, "Cafe" and "Main St" give "Cafe, Main St". A null text shows as "null".
            return primaryText + ", " + secondaryText;
        }
    }
}
