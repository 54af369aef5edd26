/*
 * Holds an immutable latitude/longitude pair in degrees and measures great-circle distances from
 * it to another pair, another GeoCoordinates or an Android Location, in meters on a sphere. It
 * converts to a Location, to "lat,lng" text (which also feeds hashCode) and to a Parcel. CREATOR
 * rebuilds an instance from the two doubles in the order writeToParcel wrote them.
 */
package eu.callevo.fleet.android.geo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public final class GeoCoordinates implements Parcelable {
   public static final Companion Companion;
   /**
    * Radius in meters. The distance methods return meters because they scale the central angle by
    * this value.
    */
   private static final double EARTH_RADIUS = 6378137.0D;
   public static final Creator<GeoCoordinates> CREATOR;
   private final double latitude;
   private final double longitude;

   public GeoCoordinates(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public final double getLatitude() {
      return this.latitude;
   }

   public final double getLongitude() {
      return this.longitude;
   }

   public final int describeContents() {
      return 0;
   }

   /**
    * Returns -1 for null, a value no real distance can take, so callers must check for a negative
    * result.
    */
   public final double distanceTo(GeoCoordinates coordinates) {
      return coordinates == null ? -1.0D : this.distanceTo(coordinates.latitude, coordinates.longitude);
   }

   public final double distanceTo(Location location) {
      return location == null ? -1.0D : this.distanceTo(location.getLatitude(), location.getLongitude());
   }

   // Haversine formula, result in meters
   public final double distanceTo(double destinationLat, double destinationLong) {
      // Example: from (0,0) to (1,0), dLat = sin(0.5°) ≈ 0.0087265 and dLon = 0, so a ≈ 7.615e-5.
      // The central angle is then 2·atan2(0.0087265, 0.99996) ≈ 0.0174533 rad, and the result is ≈
      // 111,319 m.
      double dLat = StrictMath.sin(Math.toRadians(destinationLat - this.latitude) * 0.5D);
      double dLon = StrictMath.sin(Math.toRadians(destinationLong - this.longitude) * 0.5D);
      // a is the haversine of the central angle: the latitude term plus the longitude term scaled
      // by the cosines of both latitudes. For real coordinates it lies in 0..1, so sqrt(1 - a)
      // below is defined.
      double a = dLat * dLat + dLon * (StrictMath.cos(Math.toRadians(this.latitude)) * StrictMath.cos(Math.toRadians(destinationLat)) * dLon);
      return 2.0D * StrictMath.atan2(Math.sqrt(a), Math.sqrt(1.0D - a)) * EARTH_RADIUS;
   }

   public final boolean equals(Object other) {
      boolean result;
      if (other == null) {
         result = false;
      } else if (other == this) {
         result = true;
      } else if (!(other instanceof GeoCoordinates)) {
         result = false;
      } else {
         // Exact comparison with no tolerance, so coordinates that differ only in the last bit are
         // not equal.
         result = this.latitude != ((GeoCoordinates)other).latitude ? false : this.longitude == ((GeoCoordinates)other).longitude;
      }

      return result;
   }

   /**
    * Hashes the "lat,lng" text from toString, so objects with identical coordinate text share a
    * hash.
    */
   public final int hashCode() {
      String text = this.toString();
      return text.hashCode();
   }

   public final Location getLocation() {
      Location location = new Location("computed");
      location.setLatitude(this.latitude);
      location.setLongitude(this.longitude);
      return location;
   }

   public final String toString() {
      return this.latitude + "," + this.longitude;
   }

   /**
    * Latitude is written before longitude, and createFromParcel reads them in the same order, so
    * both must change together.
    */
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeDouble(this.latitude);
      dest.writeDouble(this.longitude);
   }

   static {
      Companion = new Companion((byte) 0);
      CREATOR = new Creator<GeoCoordinates>() {
         public final GeoCoordinates[] newArray(int size) {
            return new GeoCoordinates[size];
         }

         public final GeoCoordinates createFromParcel(Parcel source) {
            double lat = source.readDouble();
            double lng = source.readDouble();
            return new GeoCoordinates(lat, lng);
         }
      };
   }

   public static final class Companion {
      private Companion() {
      }

      // The parameter is unused; it only distinguishes this constructor from the private one.
      public Companion(byte marker) {
         this();
      }
   }
}
