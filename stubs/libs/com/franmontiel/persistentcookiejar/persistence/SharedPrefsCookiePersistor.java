// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: keeps each cookie in
// SharedPreferences as its Set-Cookie text, keyed by its url and name, and parses them back.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor implements CookiePersistor {

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        // The library stores serialized cookies in a file named CookiePersistence; this stub keeps
        // Set-Cookie text in its own file.
        prefs = context.getSharedPreferences("cookie_persistor", Context.MODE_PRIVATE);
    }

    /** "<scheme>://<domain><path> <name>": the url part is what the cookie is parsed against. */
    private static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + " " + c.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String url = entry.getKey().substring(0, entry.getKey().indexOf(' '));
            Cookie cookie = Cookie.parse(HttpUrl.parse(url), (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
