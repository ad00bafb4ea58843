// Stand-in for the Baidu location SDK's Address: the street-level parts of a fix's address,
// taken from the android.location.Address the host's Geocoder gives for the fix.
package com.baidu.location;

public class Address {
    public final String district;
    public final String street;

    Address(android.location.Address address) {
        this.district = address.getSubLocality();
        this.street = address.getThoroughfare();
    }
}
