// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient reports it, built from
// the android.location.Location the host's LocationManager knows and the android.location.Address its
// Geocoder gives for that point (null when no address was asked for or none was found).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeNetWorkLocation = 161;

    private final android.location.Location fix;
    private final android.location.Address address;
    private final int locType;

    BDLocation(android.location.Location fix, android.location.Address address, int locType) {
        this.fix = fix;
        this.address = address;
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? 0 : fix.getLongitude();
    }

    public float getRadius() {
        return fix == null ? 0 : fix.getAccuracy();
    }

    public int getSatelliteNumber() {
        return fix == null || fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
    }

    public String getAddrStr() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    /** The host's Geocoder has no city code: the postal code stands for it, else the city name. */
    public String getCityCode() {
        if (address == null) {
            return null;
        }
        return address.getPostalCode() != null ? address.getPostalCode() : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public Address getAddress() {
        return address == null ? null : new Address(address);
    }
}
