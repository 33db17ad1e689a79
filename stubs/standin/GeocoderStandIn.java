// Stands in for the device's geocoding service (the provider behind the platform's Geocoder), which is not on this host: the host's Geocoder asks it, and it answers from the stand-in servers' places (PlacesStandIn's geocode), forward (a place's name) and reverse (coordinates).
package standin;

import android.location.Address;

import com.galrelor.connect.utils.Endpoint;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Geocoder's blocking calls that the app makes: getFromLocationName and getFromLocation, each
 * giving at most maxResults addresses (town, state, country, postal code and the town's
 * coordinates) from the stand-in servers that the endpoint setting names.
 */
public final class GeocoderStandIn {

    private GeocoderStandIn() {
    }

    public static List<Address> fromLocationName(String locationName, int maxResults) throws IOException {
        return addresses("address=" + URLEncoder.encode(locationName, "UTF-8"), maxResults);
    }

    public static List<Address> fromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return addresses("latlng=" + latitude + "," + longitude, maxResults);
    }

    private static List<Address> addresses(String query, int maxResults) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Endpoint.local("https://geocoder.example/geocode?" + query)).openConnection();
        List<Address> out = new ArrayList<>();
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("results")) {
                if (out.size() >= maxResults) break;
                JsonObject r = e.getAsJsonObject();
                Address address = new Address(Locale.getDefault());
                address.setLocality(r.get("locality").getAsString());
                address.setAdminArea(r.get("adminArea").getAsString());
                address.setCountryName(r.get("countryName").getAsString());
                address.setCountryCode(r.get("countryCode").getAsString());
                address.setPostalCode(r.get("postalCode").getAsString());
                address.setLatitude(r.get("latitude").getAsDouble());
                address.setLongitude(r.get("longitude").getAsDouble());
                out.add(address);
            }
        } finally {
            connection.disconnect();
        }
        return out;
    }
}
