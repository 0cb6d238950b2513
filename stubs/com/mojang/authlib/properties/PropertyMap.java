// Stand-in for authlib's property map.
package com.mojang.authlib.properties;
import com.google.common.collect.*;
public final class PropertyMap extends ForwardingMultimap<String, Property> {
  private final Multimap<String, Property> properties;
  public PropertyMap(Multimap<String, Property> properties) { this.properties = properties; }
  protected Multimap<String, Property> delegate() { return properties; }
}
