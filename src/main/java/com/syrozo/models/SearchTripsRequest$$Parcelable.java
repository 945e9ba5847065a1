/*
 * Converts a SearchTripsRequest to and from an Android Parcel with Parceler's identity tracking.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection and call the static write
 * and read methods, which handle the fields in one fixed order. A nullable number goes out as an
 * int marker, -1 for null or 1 followed by the value, and strings go out directly. read must
 * consume exactly what write produced, field for field.
 */
package com.syrozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchTripsRequest$$Parcelable
    implements Parcelable, ParcelWrapper<SearchTripsRequest>
{

    /**
     * Request held by this wrapper; the constructor sets it, writeToParcel serializes it and
     * getParcel returns it.
     */
    private SearchTripsRequest searchTripsRequest;

    public SearchTripsRequest$$Parcelable(SearchTripsRequest request) {
        searchTripsRequest = request;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(searchTripsRequest, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity key goes first; an object already in the collection is written as that key
     * alone, so read returns the same instance instead of a copy.
     */
    public static void write(SearchTripsRequest request, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection .getKey(request);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            // put registers the request and returns the key that read will see for it.
            parcel .writeInt(identityCollection .put(request));
            // Worked example: distanceFrame 5.0 writes the int 1 and then the double 5.0, while
            // null writes only the int -1.
            if (request .getDistanceFrame() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(request .getDistanceFrame());
            }
            // timeFrame is an Integer, so its value goes out with writeInt and must come back with
            // readInt.
            if (request .getTimeFrame() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getTimeFrame());
            }
            // Strings carry no marker because Parcel.writeString stores null itself.
            parcel .writeString(request .getStartGooglePlaceId());
            if (request .getStartLatitude() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(request .getStartLatitude());
            }
            parcel .writeString(request .getEndPrimaryText());
            parcel .writeString(request .getEndSecondaryText());
            parcel .writeString(request .getStartSecondaryText());
            if (request .getEndLongitude() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(request .getEndLongitude());
            }
            parcel .writeString(request .getStartTime());
            parcel .writeString(request .getStartPrimaryText());
            if (request .getStartLongitude() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(request .getStartLongitude());
            }
            if (request .getEndLatitude() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeDouble(request .getEndLatitude());
            }
            parcel .writeString(request .getEndGooglePlaceId());
        }
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    public int describeContents() {
        return  0;
    }

    public SearchTripsRequest getParcel() {
        return searchTripsRequest;
    }

    /**
     * Field order here must match write exactly; swapping any two reads shifts every later value
     * and marker.
     */
    public static SearchTripsRequest read(Parcel parcel, IdentityCollection identityCollection) {
        SearchTripsRequest request;
        int identity = parcel .readInt();
        // A key already present means only the key was written, so no fields follow and the stored
        // instance is returned.
        if (identityCollection .containsKey(identity)) {
            // A key still marked reserved belongs to an object whose reading has not finished, so
            // this throws instead of handing it back.
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            request = ((SearchTripsRequest) identityCollection .get(identity));
        } else {
            // The new instance is registered under a reserved key before its fields are read,
            // following the same pattern as other wrappers that read nested objects.
            int reservedIdentity = identityCollection .reserve();
            request = new SearchTripsRequest();
            identityCollection .put(reservedIdentity, request);
            // The marker is read first; readDouble runs only when the marker is not negative, so a
            // null field consumes a single int.
            request .setDistanceFrame(parcel .readInt() < 0 ? null : parcel .readDouble());
            request .setTimeFrame(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setStartGooglePlaceId(parcel .readString());
            request .setStartLatitude(parcel .readInt() < 0 ? null : parcel .readDouble());
            request .setEndPrimaryText(parcel .readString());
            request .setEndSecondaryText(parcel .readString());
            request .setStartSecondaryText(parcel .readString());
            request .setEndLongitude(parcel .readInt() < 0 ? null : parcel .readDouble());
            request .setStartTime(parcel .readString());
            request .setStartPrimaryText(parcel .readString());
            request .setStartLongitude(parcel .readInt() < 0 ? null : parcel .readDouble());
            request .setEndLatitude(parcel .readInt() < 0 ? null : parcel .readDouble());
            request .setEndGooglePlaceId(parcel .readString());
            // Also stores the finished request under the identity read from the parcel, so later
            // occurrences of that key resolve to it.
            identityCollection .put(identity, request);
        }
        return request;
    }

    /**
     * Android's entry point for unparceling; each call gets its own IdentityCollection, matching
     * writeToParcel.
     */
    public static final Parcelable.Creator<SearchTripsRequest$$Parcelable> CREATOR = new Parcelable.Creator<SearchTripsRequest$$Parcelable>() {


        public SearchTripsRequest$$Parcelable createFromParcel(Parcel parcel) {
            return new SearchTripsRequest$$Parcelable(read(parcel, new IdentityCollection()));
        }

        // Only allocates an array of the requested size with null slots.
        public SearchTripsRequest$$Parcelable[] newArray(int size) {
            return new SearchTripsRequest$$Parcelable[size] ;
        }

    }
    ;

}
