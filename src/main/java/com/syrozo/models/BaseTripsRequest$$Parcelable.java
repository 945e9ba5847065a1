/*
 * Lets a BaseTripsRequest cross Android Parcel boundaries through the Parceler runtime: the
 * wrapper holds one instance, and writeToParcel and CREATOR hand off to the static write and read
 * methods. Those two methods share an IdentityCollection that gives each object an integer key.
 * write emits the key and then the fields in a fixed order, and read must consume them in exactly
 * that order, since a Parcel carries no field names. Nullable Double coordinates travel as an int
 * marker, followed by the value only when one is present.
 */
package com.syrozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BaseTripsRequest$$Parcelable
        implements Parcelable, ParcelWrapper<com.syrozo.models.BaseTripsRequest> {
    /**
     * Android uses this to rebuild the wrapper; each call starts a fresh identity map, so keys
     * from one parcel never match objects from another.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BaseTripsRequest$$Parcelable> CREATOR = new Parcelable.Creator<BaseTripsRequest$$Parcelable>() {
        @SuppressWarnings("unused")
        @Override
        public com.syrozo.models.BaseTripsRequest$$Parcelable createFromParcel(Parcel parcel$$23) {
            return new com.syrozo.models.BaseTripsRequest$$Parcelable(read(parcel$$23, new IdentityCollection()));
        }

        @Override
        public com.syrozo.models.BaseTripsRequest$$Parcelable[] newArray(int size) {
            return new com.syrozo.models.BaseTripsRequest$$Parcelable[size];
        }
    };

    private com.syrozo.models.BaseTripsRequest baseTripsRequest$$0;

    public BaseTripsRequest$$Parcelable(com.syrozo.models.BaseTripsRequest baseTripsRequest$$2) {
        baseTripsRequest$$0 = baseTripsRequest$$2;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings, ints and doubles, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(baseTripsRequest$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If the instance was already written in this pass, only its key is written, so the reader
     * returns the same object instead of a copy; otherwise the key is followed by the eleven
     * fields.
     */
    public static void write(BaseTripsRequest baseTripsRequest$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$1 = identityMap$$0.getKey(baseTripsRequest$$1);
        if (identity$$1 != -1) {
            parcel$$1.writeInt(identity$$1);
        } else {
            identity$$1 = identityMap$$0.put(baseTripsRequest$$1);
            parcel$$1.writeInt(identity$$1);
            parcel$$1.writeString(baseTripsRequest$$1.getStartGooglePlaceId());
            // Example: a null start latitude writes only -1, while 24.7 writes 1 and then 24.7, so
            // the reader knows whether a double follows.
            if (baseTripsRequest$$1.getStartLatitude() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeDouble(baseTripsRequest$$1.getStartLatitude());
            }
            parcel$$1.writeString(baseTripsRequest$$1.getEndPrimaryText());
            parcel$$1.writeString(baseTripsRequest$$1.getEndSecondaryText());
            parcel$$1.writeString(baseTripsRequest$$1.getStartSecondaryText());
            if (baseTripsRequest$$1.getEndLongitude() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeDouble(baseTripsRequest$$1.getEndLongitude());
            }
            parcel$$1.writeString(baseTripsRequest$$1.getStartTime());
            parcel$$1.writeString(baseTripsRequest$$1.getStartPrimaryText());
            if (baseTripsRequest$$1.getStartLongitude() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeDouble(baseTripsRequest$$1.getStartLongitude());
            }
            if (baseTripsRequest$$1.getEndLatitude() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeDouble(baseTripsRequest$$1.getEndLatitude());
            }
            parcel$$1.writeString(baseTripsRequest$$1.getEndGooglePlaceId());
        }
    }

    @Override
    public com.syrozo.models.BaseTripsRequest getParcel() {
        return baseTripsRequest$$0;
    }

    /**
     * A key already in the map yields the stored instance, but a key that is still only reserved
     * means the object refers to itself mid-construction, which cannot be resolved and throws.
     * Otherwise a slot is reserved, an empty instance is registered, and the fields are read
     * through setters.
     */
    public static com.syrozo.models.BaseTripsRequest read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$0 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$0)) {
            if (identityMap$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BaseTripsRequest) identityMap$$1.get(identity$$0);
        }
        int reservation$$0 = identityMap$$1.reserve();
        com.syrozo.models.BaseTripsRequest baseTripsRequest$$3 = new com.syrozo.models.BaseTripsRequest();
        identityMap$$1.put(reservation$$0, baseTripsRequest$$3);
        baseTripsRequest$$3.setStartGooglePlaceId(parcel$$2.readString());
        // A negative marker means null and no double is consumed; reading the double anyway would
        // shift every later field.
        baseTripsRequest$$3.setStartLatitude(parcel$$2.readInt() < 0 ? null : parcel$$2.readDouble());
        baseTripsRequest$$3.setEndPrimaryText(parcel$$2.readString());
        baseTripsRequest$$3.setEndSecondaryText(parcel$$2.readString());
        baseTripsRequest$$3.setStartSecondaryText(parcel$$2.readString());
        baseTripsRequest$$3.setEndLongitude(parcel$$2.readInt() < 0 ? null : parcel$$2.readDouble());
        baseTripsRequest$$3.setStartTime(parcel$$2.readString());
        baseTripsRequest$$3.setStartPrimaryText(parcel$$2.readString());
        baseTripsRequest$$3.setStartLongitude(parcel$$2.readInt() < 0 ? null : parcel$$2.readDouble());
        baseTripsRequest$$3.setEndLatitude(parcel$$2.readInt() < 0 ? null : parcel$$2.readDouble());
        baseTripsRequest$$3.setEndGooglePlaceId(parcel$$2.readString());
        // Stores the finished instance under the key read from the parcel, so later
        // back-references to that key return it.
        identityMap$$1.put(identity$$0, baseTripsRequest$$3);
        return baseTripsRequest$$3;
    }
}
