package com.syrozo.models;

import android.os.Parcel;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel write and read of a Car, used by PostTripRequest$$Parcelable for its car. A parcel carries
 * no field names, so write and read must use exactly the same field order. A null car is written as
 * identity 0, which every IdentityCollection maps to null, so read gives null back.
 */
public class Car$$Parcelable {

    /**
     * Always writes an identity int first. An instance already written through this
     * IdentityCollection, or null, is written as that identity alone.
     */
    public static void write(Car car$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$1 = identityMap$$0.getKey(car$$1);
        if (identity$$1 != -1) {
            parcel$$1.writeInt(identity$$1);
        } else {
            identity$$1 = identityMap$$0.put(car$$1);
            parcel$$1.writeInt(identity$$1);
            parcel$$1.writeString(car$$1.getColor());
            parcel$$1.writeString(car$$1.getMake());
            parcel$$1.writeString(car$$1.getFuel());
            // Nullable Integer layout: -1 alone for null, otherwise 1 followed by the int.
            if (car$$1.getUserCarId() == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(car$$1.getUserCarId());
            }
            parcel$$1.writeString(car$$1.getModel());
            parcel$$1.writeString(car$$1.getPlates());
        }
    }

    /**
     * Reads the identity first. An identity already seen returns the instance built earlier (null
     * for identity 0).
     */
    public static com.syrozo.models.Car read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$0 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$0)) {
            if (identityMap$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Car) identityMap$$1.get(identity$$0);
        }
        int reservation$$0 = identityMap$$1.reserve();
        com.syrozo.models.Car car$$3 = new com.syrozo.models.Car();
        identityMap$$1.put(reservation$$0, car$$3);
        car$$3.setColor(parcel$$2.readString());
        car$$3.setMake(parcel$$2.readString());
        car$$3.setFuel(parcel$$2.readString());
        car$$3.setUserCarId(parcel$$2.readInt() < 0 ? null : parcel$$2.readInt());
        car$$3.setModel(parcel$$2.readString());
        car$$3.setPlates(parcel$$2.readString());
        identityMap$$1.put(identity$$0, car$$3);
        return car$$3;
    }
}
