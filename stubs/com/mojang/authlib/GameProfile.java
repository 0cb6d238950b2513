// Stand-in for authlib's game profile.
package com.mojang.authlib;
import com.google.common.collect.ImmutableMultimap;
import com.mojang.authlib.properties.PropertyMap;
import java.util.UUID;
public record GameProfile(UUID id, String name, PropertyMap properties) {
  public GameProfile(UUID id, String name) {
    this(id, name, new PropertyMap(ImmutableMultimap.of()));
  }
}
