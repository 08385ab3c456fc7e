/*
 * Fetches the current weather for a latitude and longitude from OpenWeatherMap through a Volley
 * queue. It delivers either a parsed WeatherInfo or an error to a single listener. The key must be
 * set with setAPI_KEY before getWeather is called. The listener must also be set first, because
 * both callbacks call it without a null check. Volley runs these callbacks on the main thread.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanratra.ibraceletplus.bizzarosport.bean.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Asks the current-weather service for the weather at a place, with the key the app server hands
 * out, and gives it to the listener as a WeatherInfo.
 */
public class WeatherUtil {

    /**
     * units=metric makes the service return temperatures in degrees Celsius.
     */
    private static final String URL_FMT = "http://api.openweathermap.org/data/2.5/weather?lat=%1$s&lon=%2$s&appid=%3$s&units=metric";

    private RequestQueue requestQueue;
    private OnWeatherListener onWeatherListener;
    private String API_KEY = "";

    public WeatherUtil(Context context) {
        // The application context keeps the queue from holding an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public String getAPI_KEY() {
        return API_KEY;
    }

    public void setAPI_KEY(String API_KEY) {
        this.API_KEY = API_KEY;
    }

    public void setOnWeatherListener(OnWeatherListener onWeatherListener) {
        this.onWeatherListener = onWeatherListener;
    }

    public void getWeather(double lat, double lon) {
        // Locale.US keeps the decimal point a dot, so 52.5 stays "52.5" even where the default
        // locale writes "52,5".
        String url = String.format(Locale.US, URL_FMT, lat, lon, API_KEY);
        // The null body makes this a plain GET with no JSON payload, and the response is parsed as
        // a JSONObject.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        WeatherInfo info;
                        try {
                            // A missing or mistyped field becomes a ParseError for the listener,
                            // rather than a partly filled WeatherInfo.
                            info = parse(response);
                        } catch (JSONException e) {
                            onWeatherListener.getWeatherError(new ParseError(e));
                            return;
                        }
                        onWeatherListener.getCurrentWeather(info);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onWeatherListener.getWeatherError(error);
                    }
                }));
    }

    private static WeatherInfo parse(JSONObject json) throws JSONException {
        WeatherInfo info = new WeatherInfo();
        info.setDt(json.getLong("dt"));
        // Only the first entry of the weather array is read, for its condition id.
        info.setWeatherId(json.getJSONArray("weather").getJSONObject(0).getInt("id"));
        JSONObject main = json.getJSONObject("main");
        // Each temperature is read as a double and narrowed to float.
        info.setMainTemp((float) main.getDouble("temp"));
        info.setMainTempMin((float) main.getDouble("temp_min"));
        info.setMainTempMax((float) main.getDouble("temp_max"));
        return info;
    }

    public interface OnWeatherListener {
        void getCurrentWeather(WeatherInfo weatherInfo);

        void getWeatherError(VolleyError volleyError);
    }
}
