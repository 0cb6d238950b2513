// Stand-in for authlib's profile property, such as a signed skin.
package com.mojang.authlib.properties;
public record Property(String name, String value, String signature) {}
