// Stand-in for NeoForge's item abilities.
package net.neoforged.neoforge.common;
public final class ItemAbilities {
  public static final String FISHING_ROD_CAST = "fishing_rod_cast";
}
