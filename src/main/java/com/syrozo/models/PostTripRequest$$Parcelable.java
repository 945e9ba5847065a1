/*
 * Converts a PostTripRequest to and from an Android Parcel, using Parceler's identity tracking so
 * it can be passed between components. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read methods. Those methods walk the
 * fields in one fixed order, and the nested Car goes through Car$$Parcelable with the same
 * collection, so an object met twice is written once and afterwards only by its integer key.
 * Nullable numbers are framed by an int marker: -1 for null, or 1 followed by the value. Strings
 * are written directly, and any change to the order or framing in write must be mirrored in read.
 */
package com.syrozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PostTripRequest$$Parcelable
    implements Parcelable, ParcelWrapper<PostTripRequest>
{

    /**
     * Request held by this wrapper; the constructor sets it, writeToParcel serializes it and
     * getParcel returns it.
     */
    private PostTripRequest postTripRequest;

    public PostTripRequest$$Parcelable(PostTripRequest request) {
        postTripRequest = request;
    }

    /**
     * Each top-level write starts an empty IdentityCollection, so keys are numbered from scratch
     * for this parcel, just as the CREATOR starts an empty one when reading it back.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(postTripRequest, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity key goes first; if the collection already holds this object, only that key is
     * written, so read can return the earlier instance instead of building a copy.
     */
    public static void write(PostTripRequest request, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection .getKey(request);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            // put registers the object and returns its new key, so a later reference to the same
            // request in this parcel takes the short path above.
            parcel .writeInt(identityCollection .put(request));
            // Worked example of the framing: chattinessPref 2 writes the ints 1 then 2, while null
            // writes only -1, so read must check the marker before it consumes a value.
            if (request .getChattinessPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getChattinessPref());
            }
            if (request .getPetsPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getPetsPref());
            }
            if (request .getMenOnlyPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getMenOnlyPref());
            }
            if (request .getLadiesOnlyPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getLadiesOnlyPref());
            }
            if (request .getDetourPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getDetourPref());
            }
            // The Car is written inline at this point in the sequence and shares the identity
            // collection, so a Car already written in this parcel becomes just its key; read calls
            // Car$$Parcelable.read at the same position.
            Car$$Parcelable.write(request .getCar(), parcel, flags, identityCollection);
            if (request .getBaggagePref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getBaggagePref());
            }
            if (request .getMusicPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getMusicPref());
            }
            if (request .getOfferedSeats() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getOfferedSeats());
            }
            // Strings take no marker because Parcel.writeString records a null itself.
            parcel .writeString(request .getDetails());
            if (request .getCarId() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getCarId());
            }
            if (request .getSmokingPref() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                parcel .writeInt(request .getSmokingPref());
            }
            parcel .writeString(request .getStartGooglePlaceId());
            if (request .getStartLatitude() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(1);
                // Coordinates use the same -1 or 1 marker but write a double after it, so read
                // pairs this marker with readDouble rather than readInt.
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

    /**
     * Returns the wrapped request itself, as held.
     */
    public PostTripRequest getParcel() {
        return postTripRequest;
    }

    /**
     * Reads the fields in exactly the order write produced them; a mismatch in one place shifts
     * every later value and marker.
     */
    public static PostTripRequest read(Parcel parcel, IdentityCollection identityCollection) {
        PostTripRequest request;
        int identity = parcel .readInt();
        // A key already present means write emitted only the key, so no fields follow and the
        // existing instance is returned.
        if (identityCollection .containsKey(identity)) {
            // A key that is still marked reserved belongs to an object whose reading has not
            // finished, so this throws instead of returning it.
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            request = ((PostTripRequest) identityCollection .get(identity));
        } else {
            // The new instance is registered before its fields are read, so a reference back to it
            // met while reading the Car can resolve to this same object.
            int reservedIdentity = identityCollection .reserve();
            request = new PostTripRequest();
            identityCollection .put(reservedIdentity, request);
            // The ternary reads the marker first and reads a value only when the marker is not
            // negative, matching write's -1 or 1 framing.
            request .setChattinessPref(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setPetsPref(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setMenOnlyPref(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setLadiesOnlyPref(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setDetourPref(parcel .readInt() < 0 ? null : parcel .readInt());
            Car car = Car$$Parcelable.read(parcel, identityCollection);
            request .setCar(car);
            request .setBaggagePref(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setMusicPref(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setOfferedSeats(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setDetails(parcel .readString());
            request .setCarId(parcel .readInt() < 0 ? null : parcel .readInt());
            request .setSmokingPref(parcel .readInt() < 0 ? null : parcel .readInt());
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
     * Android's entry point for unparceling; each call uses a fresh IdentityCollection, matching
     * writeToParcel.
     */
    public static final Parcelable.Creator<PostTripRequest$$Parcelable> CREATOR = new Parcelable.Creator<PostTripRequest$$Parcelable>() {


        public PostTripRequest$$Parcelable createFromParcel(Parcel parcel) {
            return new PostTripRequest$$Parcelable(read(parcel, new IdentityCollection()));
        }

        // Only allocates an array of the requested size with null slots.
        public PostTripRequest$$Parcelable[] newArray(int size) {
            return new PostTripRequest$$Parcelable[size] ;
        }

    }
    ;

}
