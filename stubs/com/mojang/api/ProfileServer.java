// Stand-in for Mojang's profile web API: serves the accounts named at its start on a loopback port, 404 for others.
package com.mojang.api;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.util.*;
public final class ProfileServer {
  public static HttpServer start(int port, String... accounts) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath(), body = "";
      for (String name : accounts) {
        String id = UUID.nameUUIDFromBytes(name.getBytes()).toString().replace("-", "");
        String profile = "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"";
        if (path.equalsIgnoreCase("/users/profiles/minecraft/" + name)) body = profile + "}";
        // The real session server signs textures with its private key and its value holds more
        // than a profile name. Here the signature is only encoded text.
        if (path.equals("/session/minecraft/profile/" + id)) body = profile + ",\"properties\":[{\"name\":\"textures\",\"value\":\""
            + Base64.getEncoder().encodeToString(("{\"profileName\":\"" + name + "\"}").getBytes()) + "\",\"signature\":\""
            + Base64.getEncoder().encodeToString(("signed " + id).getBytes()) + "\"}]}";
      }
      exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, body.isEmpty() ? -1 : body.length());
      exchange.getResponseBody().write(body.getBytes());
      exchange.close();
    });
    server.start();
    return server;
  }

  /** Arguments: the port, then the account names. */
  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
  }
}
