// Stands in for the backend's weather (api/weather): today's weather of the place in data/weather/places.json nearest to the asked lat/lon.
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Weather by coordinates: the nearest known place's today (path, weather, temperature, icon) and its detail page; no coordinates -> the first (default) place. */
final class WeatherRoutes {
    private WeatherRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        StubServer.route("api/weather", r -> {
            List<Object> places = StubServer.list("weather/places");
            Map<String, Object> best = (Map<String, Object>) places.get(0);
            try {
                double lat = Double.parseDouble(r.param("lat", "")), lon = Double.parseDouble(r.param("lon", "")), min = Double.MAX_VALUE;
                for (Object o : places) {
                    Map<String, Object> p = (Map<String, Object>) o;
                    double dy = ((Number) p.get("lat")).doubleValue() - lat;
                    double dx = (((Number) p.get("lon")).doubleValue() - lon) * Math.cos(Math.toRadians(lat));
                    if (dx * dx + dy * dy < min) {
                        min = dx * dx + dy * dy;
                        best = p;
                    }
                }
            } catch (NumberFormatException e) {
                // no coordinates (the app then sends default=1): the default place
            }
            Map<String, Object> today = new LinkedHashMap<>();
            for (String k : new String[]{"path", "weather", "temperature", "weather_icon"}) today.put(k, best.get(k));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("xz_weather", best.get("xz_weather"));
            d.put("today", today);
            return StubServer.ok(d);
        });
    }
}
