/*
 * Keeps each bot's saved state as a JSON record keyed by bot id. Records are read from
 * afkbots.json in the world folder when the store is built and written back as a whole by flush.
 * capture turns a live bot into a record, replacing any earlier record for that id, and restore
 * builds a new bot from a record. Neither method touches the disk, so a change lasts only once
 * flush runs after it.
 */
package se.mivevex.afkbot;

import com.google.common.collect.ImmutableMultimap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The bots' save file in the world folder: one record per bot id.
 */
final class BotStore {
    /**
     * Insertion-ordered, and replacing an existing id keeps its place, so the file lists bots in
     * the order they were first captured.
     */
    final LinkedHashMap<String, JsonObject> records = new LinkedHashMap<>();
    private final MinecraftServer server;
    private final Path file;

    BotStore(MinecraftServer server) throws IOException {
        this.server = server;
        file = server.getWorldPath(LevelResource.ROOT).resolve("afkbots.json");
        // A missing file means no bots yet, and the store starts empty.
        if (Files.notExists(file)) return;
        try {
            // The top level and every value must be JSON objects. Broken text or any other shape
            // throws here and is rethrown as IOException, and the file is left untouched.
            for (var entry : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet())
                records.put(entry.getKey(), entry.getValue().getAsJsonObject());
        } catch (RuntimeException e) {
            throw new IOException("Unreadable AFK bot save " + file, e);
        }
    }

    /**
     * Builds a fresh record from the bot's current state and replaces that id's entry in memory
     * only.
     */
    void capture(AfkBot bot) {
        JsonObject record = new JsonObject();
        record.addProperty("id", bot.settings.id());
        record.addProperty("uuid", bot.getUUID().toString());
        record.addProperty("name", bot.getGameProfile().name());
        record.addProperty("dimension", bot.level().dimension().identifier().toString());
        record.addProperty("x", bot.getX());
        record.addProperty("y", bot.getY());
        record.addProperty("z", bot.getZ());
        record.addProperty("yaw", bot.getYRot());
        record.addProperty("pitch", bot.getXRot());
        record.addProperty("mode", bot.settings.mode().name());
        record.addProperty("golem", bot.settings.golemMode());
        // A bot without a skin owner stores JSON null here, which text reads back as null.
        record.addProperty("skinOwner", bot.settings.skinOwner());
        // With no textures property these keys are left out. With several, the last one wins.
        for (Property texture : bot.getGameProfile().properties().get("textures")) {
            record.addProperty("textures", texture.value());
            record.addProperty("signature", texture.signature());
        }
        record.addProperty("previousTeam", bot.previousTeam);
        // Item stacks are encoded through the server's registries, so the same registry-aware ops
        // are needed again in restore to read them back.
        var ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
        JsonArray inventory = new JsonArray();
        // Only the 36 main inventory slots are saved. Empty slots are skipped, so a restored bot
        // keeps whatever those slots hold when it is built.
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = bot.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("slot", slot);
            // Throws if a stack cannot be encoded, and the record is then never stored.
            entry.add("stack", ItemStack.OPTIONAL_CODEC.encodeStart(ops, stack).getOrThrow());
            inventory.add(entry);
        }
        record.add("inventory", inventory);
        records.put(bot.settings.id(), record);
    }

    /**
     * Writes a temporary file and moves it over the save, so a failed write leaves the previous save.
     */
    void flush() throws IOException {
        // Every record is written, in map order, as one object keyed by id. With no bots the file
        // holds "{}".
        JsonObject all = new JsonObject();
        records.forEach(all::add);
        // For afkbots.json the temporary file is afkbots.json.tmp in the same folder, so the move
        // stays on one file system.
        Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
        Files.createDirectories(file.getParent());
        Files.writeString(temporary, all.toString());
        // ATOMIC_MOVE makes the replacement all or nothing. On a file system that cannot move
        // atomically, Files.move throws instead of copying.
        Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Null while the bot's dimension is missing or a real player online holds its name or UUID.
     */
    AfkBot restore(JsonObject record) {
        ServerLevel level = null;
        // Dimensions are matched by their full id text, such as minecraft:overworld.
        for (ServerLevel candidate : server.getAllLevels())
            if (candidate.dimension().identifier().toString().equals(record.get("dimension").getAsString())) level = candidate;
        UUID uuid = UUID.fromString(record.get("uuid").getAsString());
        String name = record.get("name").getAsString();
        PlayerList players = server.getPlayerList();
        // Returns before building anything, so a refused record stays in records and can be tried
        // again later.
        if (level == null || players.getPlayer(uuid) != null || players.getPlayerByName(name) != null) return null;

        // The id, uuid, name, position and rotation fields must be present. A missing field throws
        // NullPointerException from record.get.
        AfkBot bot = new AfkBot(level, new GameProfile(uuid, name), record.get("id").getAsString(), record.get("x").getAsDouble(), record.get("y").getAsDouble(),
                record.get("z").getAsDouble(), record.get("yaw").getAsFloat(), record.get("pitch").getAsFloat());
        bot.settings.mode(BotSettings.Mode.valueOf(record.get("mode").getAsString()));
        bot.settings.golemMode(record.get("golem").getAsBoolean());
        String owner = text(record, "skinOwner");
        // Starting a request and completing it at once always succeeds, so this sets the saved
        // owner without a new lookup.
        if (owner != null) bot.settings.completeSkinRequest(bot.settings.beginSkinRequest(owner), owner);
        String textures = text(record, "textures");
        // The profile is rebuilt with the saved skin. The signature may be null if none was
        // stored.
        if (textures != null) bot.skinProfile(new GameProfile(uuid, name, new PropertyMap(ImmutableMultimap.of("textures",
                new Property("textures", textures, text(record, "signature"))))));
        bot.previousTeam = text(record, "previousTeam");
        var ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
        // Each saved stack goes back to its own slot number. A record without an inventory array
        // throws here.
        for (JsonElement element : record.getAsJsonArray("inventory")) {
            JsonObject entry = element.getAsJsonObject();
            bot.getInventory().setItem(entry.get("slot").getAsInt(), ItemStack.OPTIONAL_CODEC.parse(ops, entry.get("stack")).getOrThrow());
        }
        return bot;
    }

    /**
     * Returns null both for an absent key and for a stored JSON null.
     */
    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
