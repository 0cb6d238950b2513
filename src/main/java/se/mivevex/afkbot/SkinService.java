/*
 * Resolves a player name to a signed textures property by asking a profile API for the UUID, then
 * a session server for the profile, and caches each result under the lowercase name for one hour.
 * Lookups run on a two-thread pool with a queue of eight, so at most ten are queued or running,
 * and further calls fail at once. The insertion-ordered map is shared by the caller and pool
 * threads, guarded by locking on itself. close stops the pool and HTTP client and empties the
 * cache.
 */
package se.mivevex.afkbot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SkinService implements AutoCloseable {
  public record Skin(String name, Property texture, long expiresAt) {}

  private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
  /**
   * Core and maximum size are both 2; daemon threads never keep the JVM alive.
   */
  private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<>(8), runnable -> {
    Thread thread = new Thread(runnable, "afkbot-skins");
    thread.setDaemon(true);
    return thread;
  });
  /**
   * Insertion order makes the first key the oldest inserted; re-putting a key does not move it.
   */
  private final Map<String, Skin> cache = new LinkedHashMap<>();

  public CompletableFuture<Skin> lookup(String name) {
    if (!BotSettings.validPlayerName(name)) return CompletableFuture.failedFuture(new IllegalArgumentException("Invalid player name"));
    String key = name.toLowerCase(Locale.ROOT);
    synchronized (cache) {
      Skin cached = cache.get(key);
      // Expired entries are not removed here, only overwritten or evicted; concurrent misses for
      // one name each fetch separately.
      if (cached != null && cached.expiresAt > System.currentTimeMillis()) return CompletableFuture.completedFuture(cached);
    }
    try {
      return CompletableFuture.supplyAsync(() -> {
        try {
          JsonObject identity = get(System.getProperty("afkbot.profileApi", "https://api.mojang.com") + "/users/profiles/minecraft/" + name);
          String uuid = identity.get("id").getAsString();
          // Only the undashed 32-hex form is accepted before it is placed into the next URL.
          if (!uuid.matches("[a-fA-F0-9]{32}")) throw new IOException("Invalid UUID");
          JsonObject profile = get(System.getProperty("afkbot.sessionServer", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid + "?unsigned=false");
          String canonicalName = profile.get("name").getAsString();
          if (!BotSettings.validPlayerName(canonicalName)) throw new IOException("Invalid profile name");
          for (JsonElement element : profile.getAsJsonArray("properties")) {
            JsonObject entry = element.getAsJsonObject();
            // Unsigned textures entries are skipped; if none is signed, the loop falls through to
            // the failure below.
            if ("textures".equals(entry.get("name").getAsString()) && entry.has("signature")) {
              // expiresAt is now plus 3,600,000 ms, one hour.
              Skin skin = new Skin(canonicalName, new Property("textures", entry.get("value").getAsString(), entry.get("signature").getAsString()), System.currentTimeMillis() + 3_600_000L);
              synchronized (cache) {
                // evict the oldest entry once the cache is full
                if (cache.size() >= 128) cache.remove(cache.keySet().iterator().next());
                cache.put(key, skin);
              }
              return skin;
            }
          }
          throw new IOException("No signed skin in profile");
        } catch (Exception ex) {
          // Wrapping lets the future complete exceptionally with the checked exception as cause.
          throw new CompletionException(ex);
        }
      }, executor);
    } catch (RejectedExecutionException ex) {
      return CompletableFuture.failedFuture(ex);
    }
  }

  private JsonObject get(String url) throws IOException, InterruptedException {
    HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(8)).GET().build();
    HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    if (response.statusCode() != 200) throw new IOException("Mojang HTTP " + response.statusCode());
    // The limit is 131,072 chars, checked after the whole body is read.
    if (response.body().length() > 128 * 1024) throw new IOException("Profile response too large");
    return JsonParser.parseString(response.body()).getAsJsonObject();
  }

  @Override
  public void close() {
    // Interrupts running lookups, whose send fails and completes their futures exceptionally.
    executor.shutdownNow();
    http.shutdownNow();
    synchronized (cache) { cache.clear(); }
  }
}
