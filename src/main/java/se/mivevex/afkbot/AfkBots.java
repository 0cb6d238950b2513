/*
 * Runs a NeoForge mod that spawns fake players (AfkBot) with no network connection, adds them to
 * the server's online player list, and saves them through BotStore. The /afkbot commands create,
 * list, remove, switch mode and toggle the golem lure, and each change is written to disk through
 * checkpoint or forget, with a rollback when the write fails. The bots map holds live bots, while
 * store.records holds saved records that may not be live yet. The server-start handler loads the
 * store and restores bots; the tick handler runs automation, saves every 20 ticks and retries
 * restoration every 200; the stopping handler saves and then removes bots without dropping items.
 */
package se.mivevex.afkbot;

import com.google.common.collect.ImmutableMultimap;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod("afkbot")
public final class AfkBots {
    private static final DeferredRegister<TicketType> TICKETS = DeferredRegister
            .create(Registries.TICKET_TYPE, "afkbot");
    static final Supplier<TicketType> GOLEM_TICKET = TICKETS.register("golem",
            () -> new TicketType(40, 14));
    /**
     * Checked against the saved-record count when a store exists, so bots that are waiting to be
     * restored also count toward the limit.
     */
    private static final int MAX_BOTS = 32;
    static final String GOLEM_REFUSED = "Kunde inte byta läge: en annan mod nekade entiteten.";

    /**
     * Live bots keyed by lowercase name. LinkedHashMap keeps spawn order, which is the order list
     * prints them in.
     */
    private final Map<String, AfkBot> bots = new LinkedHashMap<>();
    private SkinService skins;
    /**
     * store and runningServer are null before ServerStartedEvent and after stopping; methods then
     * fall back to live bots and treat saving as a no-op success. saveTicks counts server ticks
     * for the periodic save and restore.
     */
    private BotStore store; private MinecraftServer runningServer; private int saveTicks;
    /**
     * The ticket register goes on the mod bus; gameplay events go on NeoForge.EVENT_BUS.
     */
    public AfkBots(IEventBus modBus) {
        TICKETS.register(modBus);

        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        NeoForge.EVENT_BUS.addListener(this::stopping);
        NeoForge.EVENT_BUS.addListener(this::started);
        NeoForge.EVENT_BUS.addListener(this::interact);
        NeoForge.EVENT_BUS.addListener(this::tick);
        NeoForge.EVENT_BUS.addListener(this::login);
    }

    /**
     * The permission requirement sits on the root literal, so every subcommand needs gamemaster
     * level. Name suggestions list live bots only, not saved records that are waiting.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("afkbot")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(c -> message(c.getSource(), "/afkbot spawn <namn> | list | remove <namn> | removeall"))
                .then(Commands.literal("spawn").then(Commands.argument("name", StringArgumentType.word())
                        .executes(c -> spawn(c.getSource(), StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("list").executes(c -> list(c.getSource())))
                .then(Commands.literal("remove").then(Commands.argument("name", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.suggest(bots.keySet(), b))
                        .executes(c -> remove(c.getSource(), StringArgumentType.getString(c, "name")))))
                .then(Commands.literal("removeall").executes(c -> removeAll(c.getSource())))
                .then(Commands.literal("golem").then(Commands.argument("name", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.suggest(bots.keySet(), b))
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(c -> golem(c.getSource(), StringArgumentType.getString(c, "name"),
                                        BoolArgumentType.getBool(c, "enabled"))))))
                .then(Commands.literal("mode").then(Commands.argument("name", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.suggest(bots.keySet(), b))
                        .then(Commands.argument("mode", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        List.of("idle", "right_click", "left_click"), b))
                                .executes(c -> mode(c.getSource(), StringArgumentType.getString(c, "name"),
                                        StringArgumentType.getString(c, "mode")))))));
    }

    /**
     * Checks run in order: name format, duplicate among live or saved bots, capacity, then a clash
     * with a real player. For example, "Steve_1" becomes "steve_1" and passes, while "a-b" fails
     * the pattern.
     */
    private int spawn(CommandSourceStack source, String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (!key.matches("[a-z0-9_]{1,12}")) return error(source, "Använd 1–12 tecken: a–z, 0–9 eller _.");
        if (bots.containsKey(key) || (store != null && store.records.containsKey(key)))
            return error(source, "Det finns redan en bot med namnet " + key + ".");
        // For example, 30 live bots plus 2 saved records still waiting already reach the limit of
        // 32.
        if ((store == null ? bots.size() : store.records.size()) >= MAX_BOTS)
            return error(source, "Max " + MAX_BOTS + " bottar. Ta bort en först.");

        MinecraftServer server = source.getServer();
        PlayerList players = server.getPlayerList();
        // Stable UUID derived from the bot name so saved bots keep their identity
        UUID uuid = UUID.nameUUIDFromBytes(("sample-afkbot:" + key).getBytes(StandardCharsets.UTF_8));
        // Both lookups are needed: the UUID check catches a bot already registered, and the name
        // check catches a real player using the same name.
        if (players.getPlayer(uuid) != null || players.getPlayerByName(key) != null)
            return error(source, "Spelarnamnet " + key + " används redan.");

        ServerLevel level = source.getLevel();
        Vec3 pos = source.getPosition();
        Vec2 rotation = source.getRotation();
        AfkBot bot = new AfkBot(level, new GameProfile(uuid, key), key,
                pos.x, pos.y, pos.z, rotation.y, rotation.x);
        // The name's existing team is remembered so that dispose can move the name back after it
        // deletes the bot's own team.
        var previousTeam = server.getScoreboard().getPlayersTeam(key);
        bot.previousTeam = previousTeam == null ? null : previousTeam.getName();
        // Register the bot as an online player without a network connection
        players.players.add(bot);
        players.getPlayersByUUID().put(uuid, bot);

        // Any RuntimeException from attaching, naming or saving removes the map entry and disposes
        // the bot, which also takes it off the player list.
        try {
            bot.attachRepresentation();
            bots.put(key, bot);
            updateName(bot);
            // checkpoint captures this bot into store.records before flushing. If the flush fails,
            // the record is dropped so that restoreMissing will not recreate a bot the user was
            // told failed.
            if (!checkpoint()) {
                if (store != null) store.records.remove(key);
                throw new IllegalStateException("Botten kunde inte sparas på disk. Kontrollera serverloggen.");
            }
        } catch (RuntimeException exception) {
            bots.remove(key);
            dispose(bot);
            return error(source, "Kunde inte skapa botten: " + exception.getMessage());
        }
        return message(source, "Skapade " + key + " på din position. Ta bort: /afkbot remove " + key);
    }

    /**
     * Returns the live count. Saved records with no live bot are listed on separate lines, and the
     * "none" message appears only when both are empty.
     */
    private int list(CommandSourceStack source) {
        if (bots.isEmpty() && (store == null || store.records.isEmpty()))
            return message(source, "Inga AFK-bottar är aktiva.");
        message(source, "Aktiva AFK-bottar: " + bots.size() + "/" + MAX_BOTS);
        bots.forEach((name, bot) -> message(source, String.format(Locale.ROOT, "%s — %s (%.1f, %.1f, %.1f)",
                name, bot.level().dimension().identifier(), bot.getX(), bot.getY(), bot.getZ())));
        if (store != null) store.records.keySet().stream().filter(id -> !bots.containsKey(id))
                .forEach(id -> message(source, id + " — sparad, väntar på att kunna återställas"));
        return bots.size();
    }

    /**
     * The removal is persisted first, and the live bot is disposed only after the write succeeds.
     * A failed write therefore leaves both the live bot and its record in place. bot may be null
     * when only a saved record exists.
     */
    private int remove(CommandSourceStack source, String name) {
        String key = name.toLowerCase(Locale.ROOT); AfkBot bot = bots.get(key);
        if (bot == null && (store == null || !store.records.containsKey(key)))
            return error(source, "Ingen AFK-bot heter " + name + ". Se /afkbot list.");
        if (!forget(List.of(key)))
            return error(source, "Kunde inte spara borttagningen. Botten finns kvar; kontrollera serverloggen.");
        if (bot != null) dispose(bot);
        bots.remove(key); return message(source, "Tog bort AFK_" + key + ".");
    }

    /**
     * With a store, the count includes saved bots that are not live. Without a store, only live
     * bots are counted and cleared.
     */
    private int removeAll(CommandSourceStack source) {
        int count = store == null ? bots.size() : store.records.size();
        if (store != null && !forget(List.copyOf(store.records.keySet())))
            return error(source, "Kunde inte spara borttagningen. Bottarna finns kvar; kontrollera serverloggen.");
        clear(source.getServer()); message(source, "Tog bort " + count + " AFK-bottar."); return count;
    }

    /**
     * Disposes a copy of the values, dropping items through dispose(bot), and then empties the
     * map.
     */
    private void clear(MinecraftServer server) {
        for (AfkBot bot : new ArrayList<>(bots.values())) dispose(bot);
        bots.clear();
    }

    /**
     * Saves first so positions are kept, then disposes with dropItems false so inventories are not
     * spilled on shutdown. All server-bound state is reset so the next ServerStartedEvent rebuilds
     * it.
     */
    private void stopping(ServerStoppingEvent event) { checkpoint(); for (AfkBot bot : new ArrayList<>(bots.values())) dispose(bot, false);
        bots.clear(); store = null; runningServer = null; saveTicks = 0;
        if (skins != null) { skins.close(); skins = null; }
    }

    private void started(ServerStartedEvent event) {
        runningServer = event.getServer();
        // A load error becomes an unchecked exception, so startup does not continue with store
        // left null.
        try { store = new BotStore(runningServer); }
        catch (IOException e) { throw new IllegalStateException("AFK Bots could not load its save. Refusing to overwrite it.", e); }
        restoreMissing();
    }

    /**
     * Iterates over a copy of the records and skips names that are already live. A null result
     * from restore skips the record for this pass. On failure the record stays in the store, so
     * the next call, every 200 ticks, retries it.
     */
    private void restoreMissing() {
        if (store == null) return;
        for (Map.Entry<String, JsonObject> entry : List.copyOf(store.records.entrySet())) {
            if (bots.containsKey(entry.getKey())) continue; AfkBot bot = null;
            try {
                bot = store.restore(entry.getValue());
                if (bot == null) continue;
                // Loads the chunk at the bot's block position before the bot joins the player
                // list.
                bot.level().getChunk(bot.blockPosition());
                PlayerList players = runningServer.getPlayerList();
                players.players.add(bot); players.getPlayersByUUID().put(bot.getUUID(), bot);
                bot.attachRepresentation(); bots.put(entry.getKey(), bot); updateName(bot);
            } catch (RuntimeException e) {
                if (bot != null) { bots.remove(entry.getKey()); dispose(bot, false); }
                LOGGER.error("Could not restore AFK bot {}; its saved record is retained", entry.getKey(), e);
            }
        }
    }

    /**
     * Captures every active bot and then flushes once. Inactive bots keep whatever record they
     * already had. Returns true when there is no store, and false, with the error logged, on any
     * exception.
     */
    public boolean checkpoint() {
        if (store == null) return true;
        try {
            for (AfkBot bot : bots.values()) if (bot.active()) store.capture(bot);
            store.flush(); return true;
        } catch (Exception e) {
            LOGGER.error("Could not save AFK bots; the previous committed file is retained", e); return false;
        }
    }

    /**
     * Takes a snapshot of the records, removes the ids and flushes. If the flush fails, the
     * snapshot is put back so the in-memory records match the file.
     */
    private boolean forget(List<String> ids) {
        if (store == null) return true; LinkedHashMap<String, JsonObject> before = new LinkedHashMap<>(store.records);
        ids.forEach(store.records::remove);
        try { store.flush(); return true; } catch (IOException e) { store.records.clear(); store.records.putAll(before);
            LOGGER.error("Could not persist AFK bot removal", e); return false; }
    }

    private int mode(CommandSourceStack source, String name, String value) {
        AfkBot bot = bots.get(name.toLowerCase(Locale.ROOT));
        if (bot == null) return error(source, "Ingen bot heter " + name);
        // The value is upper-cased to match the enum, so "right_click" becomes RIGHT_CLICK. An
        // unknown word makes valueOf throw, and the user gets the error message.
        try { bot.settings.mode(BotSettings.Mode.valueOf(value.toUpperCase(Locale.ROOT))); }
        catch (IllegalArgumentException e) { return error(source, "Välj idle, right_click eller left_click."); }
        // If the save fails, the new mode still stays in effect in memory.
        if (!checkpoint()) return error(source, "Läget ändrades men kunde inte sparas. Kontrollera serverloggen.");
        return message(source, bot.settings.displayName() + ": " + bot.settings.mode());
    }

    private int golem(CommandSourceStack source, String name, boolean enabled) {
        AfkBot bot = bots.get(name.toLowerCase(Locale.ROOT));
        if (bot == null) return error(source, "Ingen bot heter " + name);
        if (!bot.setGolemMode(enabled)) return error(source, GOLEM_REFUSED);
        if (!checkpoint()) return error(source, "Läget ändrades men kunde inte sparas. Kontrollera serverloggen.");
        return message(source, bot.settings.displayName() + ": iron golem lure " + (enabled ? "ON" : "OFF"));
    }

    public boolean canEdit(ServerPlayer player, AfkBot bot) {
        // The bot must still be active and still be the instance registered under its id, which
        // rejects stale references after a dispose or restore. The player must be in the same
        // level, within 8 blocks (squared distance 64 or less), and have gamemaster permission.
        return bot.active() && bots.get(bot.settings.id()) == bot && player.level() == bot.level()
                && player.distanceToSqr(bot) <= 64
                && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(player.createCommandSourceStack());
    }

    private void interact(PlayerInteractEvent.EntityInteract event) {
        // Clicks on the golem entity are routed to the bot that owns it.
        AfkBot bot = event.getTarget() instanceof AfkBot playerBot ? playerBot
                : event.getTarget() instanceof BotGolemTarget golem ? golem.owner() : null;
        if (bot != null && event.getEntity() instanceof ServerPlayer player) {
            // Every interaction with a bot is cancelled and reported as SUCCESS. Only a main-hand
            // click while sneaking goes on to open the menu.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (event.getHand() == InteractionHand.MAIN_HAND && player.isShiftKeyDown()) {
                if (canEdit(player, bot)) BotMenu.open(player, bot, this);
                else player.sendSystemMessage(Component.literal("Du måste vara OP för att ändra AFK-bottar."));
            }
        }
    }

    private void tick(ServerTickEvent.Post event) {
        for (AfkBot bot : new ArrayList<>(bots.values())) {
            // An inactive bot leaves the live map, but its saved record stays, so restoreMissing
            // can bring it back.
            if (!bot.active()) { dispose(bot, false); bots.remove(bot.settings.id()); }
            else bot.automationTick();
        }
        // At 20 ticks per second this saves about once a second and retries restoration every 10
        // seconds. Every multiple of 200 is also a multiple of 20, so a save always runs just
        // before a restore attempt.
        if (++saveTicks % 20 == 0) checkpoint(); if (saveTicks % 200 == 0) restoreMissing();
    }

    private void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player instanceof AfkBot) return;
        // The real player's name is lowercased to match the bot keys.
        AfkBot collision = bots.get(player.getGameProfile().name().toLowerCase(Locale.ROOT));
        // The bot is saved and then removed without dropping items, but its record is kept, so
        // periodic restoreMissing calls come back to it.
        if (collision != null) { checkpoint(); dispose(collision, false); bots.remove(collision.settings.id());
            player.sendSystemMessage(Component.literal("En AFK-bot med ditt spelarnamn pausades och återställs när namnet är ledigt.")); }
    }

    private String teamName(AfkBot bot) {
        // Uses "afkb_" plus the first 10 hex digits of the UUID with dashes removed, which makes
        // 15 characters. For example, 1234abcd-56ef-... gives "afkb_1234abcd56".
        return "afkb_" + bot.getUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Reuses the bot's team if it exists. The prefix is the skin owner's name, or "afkbot",
     * followed by a space, and collisions are turned off. Adding the name to this team takes it
     * off any team it was on.
     */
    private void updateName(AfkBot bot) {
        ServerScoreboard board = bot.level().getServer().getScoreboard();
        PlayerTeam team = board.getPlayerTeam(teamName(bot));
        if (team == null) team = board.addPlayerTeam(teamName(bot));
        team.setPlayerPrefix(Component.literal((bot.settings.skinOwner() == null ? "afkbot" : bot.settings.skinOwner()) + " "));
        team.setCollisionRule(Team.CollisionRule.NEVER);
        board.addPlayerToTeam(bot.getGameProfile().name(), team);
    }

    private void dispose(AfkBot bot) { dispose(bot, true); }
    /**
     * Closes any bot or skin menu open for this bot before shutdown, so no player keeps a menu on
     * a removed bot. The player-list removal comes last.
     */
    private void dispose(AfkBot bot, boolean dropItems) {
        MinecraftServer server = bot.level().getServer();
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers()))
            if ((player.containerMenu instanceof BotMenu menu && menu.isFor(bot))
                    || (player.containerMenu instanceof SkinMenu skinMenu && skinMenu.isFor(bot)))
                player.closeContainer();
        bot.shutdown(dropItems);
        ServerScoreboard board = server.getScoreboard();
        var team = board.getPlayerTeam(teamName(bot));
        // This must be checked before the team is removed. If the name was moved to another team
        // in the meantime, it is left there.
        boolean restoreTeam = team != null && board.getPlayersTeam(bot.getGameProfile().name()) == team;
        if (team != null) board.removePlayerTeam(team);
        // Put the name back into the team it belonged to before the bot took it over
        if (restoreTeam && bot.previousTeam != null) {
            var previous = board.getPlayerTeam(bot.previousTeam);
            if (previous != null) board.addPlayerToTeam(bot.getGameProfile().name(), previous);
        }
        server.getPlayerList().remove(bot);
    }

    /**
     * Returns silently when the player may not edit or the name is invalid. Each bot has a
     * 10-second wall-clock cooldown. The request number from beginSkinRequest lets
     * completeSkinRequest ignore a reply that a newer request has superseded.
     */
    public void changeSkin(ServerPlayer player, AfkBot bot, String name) {
        if (!canEdit(player, bot) || !BotSettings.validPlayerName(name)) return;
        long now = System.currentTimeMillis();
        if (now < bot.nextSkinRequest) { player.sendSystemMessage(Component.literal("Vänta 10 sekunder mellan skinbyten.")); return; }
        bot.nextSkinRequest = now + 10_000L; long request = bot.settings.beginSkinRequest(name);
        MinecraftServer server = player.level().getServer(); if (skins == null) skins = new SkinService();
        player.sendSystemMessage(Component.literal("Hämtar skin för " + name + "…"));
        // The lookup finishes off the server thread, so server.execute moves the handling back
        // onto the server thread. The handler then checks that the bot is still the live instance.
        skins.lookup(name).whenComplete((skin, failure) -> server.execute(() -> {
            if (!bot.active() || bots.get(bot.settings.id()) != bot) return;
            if (failure != null) {
                player.sendSystemMessage(Component.literal("Kunde inte hämta skin. Kontrollera namnet och serverns internetanslutning. Försök senare."));
                return;
            }
            if (!bot.settings.completeSkinRequest(request, skin.name())) return;
            ServerChunkCache chunks = bot.level().getChunkSource();
            // Clients only pick up a new skin after the player entity is re-sent
            if (!bot.settings.golemMode()) {
                // The entity and its player-info entry are removed before the profile changes and
                // re-added afterwards. These steps are skipped in golem mode.
                chunks.removeEntity(bot);
                server.getPlayerList().broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(bot.getUUID())));
            }
            bot.skinProfile(new GameProfile(bot.getUUID(), bot.getGameProfile().name(),
                    new PropertyMap(ImmutableMultimap.of("textures", skin.texture()))));
            updateName(bot);
            if (!bot.settings.golemMode()) {
                server.getPlayerList().broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(bot)));
                chunks.addEntity(bot);
            }
            checkpoint();
            player.sendSystemMessage(Component.literal("Uppdaterade boten till " + bot.settings.displayName()));
        }));
    }

    /**
     * Returns 1 as the command result. The false flag keeps the feedback from being broadcast to
     * other operators.
     */
    private static int message(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal(text), false); return 1;
    }

    /**
     * Returns 0, the command result for a failure.
     */
    private static int error(CommandSourceStack source, String text) {
        source.sendFailure(Component.literal(text)); return 0;
    }

    private static final Logger LOGGER = LogUtils.getLogger();
}
