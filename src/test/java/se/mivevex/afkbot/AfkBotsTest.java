/*
 * Runs the mod end to end on a server built over a temporary world folder. Tests drive it through
 * commands, ticks, joined players and menu clicks, and check the world, the bots, the save file
 * and captured standard output. A loopback profile server, started once for the class, answers
 * account and session lookups, and its address reaches the mod through system properties set
 * before any server starts. Each test gets a new server and folder, and said both reads and clears
 * the printed output, so each check sees only newer messages.
 */
package se.mivevex.afkbot;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.api.ProfileServer;
import com.mojang.authlib.GameProfile;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AfkBotsTest {
  @TempDir Path world;
  MinecraftServer server;
  ServerLevel level;
  ByteArrayOutputStream out = new ByteArrayOutputStream();

  @BeforeAll
  static void profiles() throws IOException {
    // Port 0 lets the system pick a free port. Notch is the only known account, so any other name
    // fails to look up.
    String address = "http://127.0.0.1:" + ProfileServer.start(0, "Notch").getAddress().getPort();
    System.setProperty("afkbot.profileApi", address);
    System.setProperty("afkbot.sessionServer", address);
  }

  @BeforeEach
  void start() throws Exception {
    // Standard output is captured here so that messages the mod prints can be checked.
    System.setOut(new PrintStream(out, true));
    server = new MinecraftServer(world, AfkBots.class.getName());
    level = server.overworld();
  }

  /**
   * Returns the command's result: 0 for a refused command, otherwise a count such as the number of
   * bots listed.
   */
  int run(String line) { return server.runCommand(line, server.createCommandSourceStack()); }

  String said() {
    String text = out.toString();
    out.reset();
    return text;
  }

  AfkBot spawn(String mode, Item tool) {
    run("afkbot spawn bob");
    run("afkbot mode bob " + mode);
    AfkBot bot = (AfkBot) server.getPlayerList().getPlayerByName("bob");
    // The tool goes in hotbar slot 0, which is the bot's main hand.
    bot.getInventory().setItem(0, new ItemStack(tool));
    return bot;
  }

  ServerPlayer join(String name, boolean op) {
    ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
    // Players stand two blocks from the bot's spawn point and sneak, which the menu-opening tests
    // rely on.
    player.setPos(0, 64, 2);
    player.setShiftKeyDown(true);
    if (op) server.getPlayerList().op(player.getGameProfile());
    server.getPlayerList().placeNewPlayer(player);
    return player;
  }

  void tick(int ticks) {
    for (int i = 0; i < ticks; i++) server.tick();
  }

  /**
   * Opens the bot menu, clicks the skin control (slot 38), types the name and then clicks menu
   * slot 1.
   */
  void skin(ServerPlayer player, AfkBot bot, String name) {
    player.interactOn(bot, InteractionHand.MAIN_HAND);
    click(player, 38);
    ((SkinMenu) player.containerMenu).setItemName(name);
    click(player, 1);
  }

  void click(ServerPlayer player, int slot) { player.containerMenu.clicked(slot, 0, ClickType.PICKUP, player); }

  /**
   * Waits at most 999 rounds of 10 ms plus a tick, about ten seconds, because skin lookups finish
   * off the server thread. It fails if the text never appears.
   */
  void waitFor(String text) throws InterruptedException {
    for (int i = 0; i < 999 && !out.toString().contains(text); i++) {
      Thread.sleep(10);
      server.tick();
    }
    assertTrue(said().contains(text));
  }

  String save() throws IOException { return Files.readString(world.resolve("afkbots.json")); }

  @Test
  void usageNeedsOp() {
    assertEquals(1, run("afkbot"));
    assertTrue(said().contains("/afkbot spawn <namn>"));
    assertEquals(0, server.runCommand("afkbot", join("eve", false).createCommandSourceStack()));
    assertEquals(1, server.runCommand("afkbot", join("ops", true).createCommandSourceStack()));
  }

  @Test
  void spawnSavesAndRefuses() throws IOException {
    assertEquals(1, run("afkbot spawn Bob"));
    assertInstanceOf(AfkBot.class, level.getEntity(server.getPlayerList().getPlayerByName("bob").getUUID()));
    assertTrue(save().contains("\"bob\""));
    join("alice", false);
    // bob is already a bot and alice is an online player. The other two names are refused for
    // their form.
    for (String refused : List.of("b-b", "thirteen_char", "bob", "alice")) assertEquals(0, run("afkbot spawn " + refused));
    // bob plus b1–b31 make 32 bots, so b32 is the first name refused for the count.
    for (int i = 1; i < 32; i++) assertEquals(1, run("afkbot spawn b" + i));
    assertEquals(0, run("afkbot spawn b32"));
  }

  @Test
  void listRemoveAndRemoveAll() throws IOException {
    run("afkbot spawn bob");
    run("afkbot spawn ann");
    said();
    assertEquals(2, run("afkbot list"));
    assertTrue(said().contains("bob — minecraft:overworld (0.0, 64.0, 0.0)"));
    assertEquals(0, run("afkbot remove nobody"));
    assertEquals(1, run("afkbot remove bob"));
    assertNull(server.getPlayerList().getPlayerByName("bob"));
    assertFalse(save().contains("\"bob\""));
    assertEquals(1, run("afkbot removeall"));
    // Removing every bot leaves an empty object in the save, not a missing file.
    assertEquals("{}", save());
  }

  @Test
  void modeIsSavedAndChecked() throws IOException {
    run("afkbot spawn bob");
    assertEquals(1, run("afkbot mode bob right_click"));
    assertTrue(save().contains("RIGHT_CLICK"));
    assertEquals(0, run("afkbot mode bob fly"));
  }

  @Test
  void namesAreSuggested() throws Exception {
    run("afkbot spawn bob");
    for (String command : List.of("remove b", "golem ", "mode "))
      assertEquals(List.of("bob"), server.getDispatcher().complete("afkbot " + command, server.createCommandSourceStack()));
  }

  @Test
  void fishesWithRod() {
    AfkBot bot = spawn("right_click", Items.FISHING_ROD);
    tick(120);
    // The rod stays in slot 0, so the catch is expected in the next slot.
    assertSame(Items.COD, bot.getInventory().getItem(1).getItem());
  }

  @Test
  void minesStoneAheadButNotBedrock() {
    AfkBot bot = spawn("left_click", Items.IRON_PICKAXE);
    BlockPos ahead = new BlockPos(0, 65, 2);
    // Bedrock must survive 40 ticks of left clicking.
    level.setBlock(ahead, BlockState.BEDROCK);
    tick(40);
    assertEquals(BlockState.BEDROCK, level.getBlockState(ahead));
    level.setBlock(ahead, BlockState.STONE);
    // Stone is still there after 5 ticks but gone after 15, so mining takes several ticks.
    tick(5);
    assertEquals(BlockState.STONE, level.getBlockState(ahead));
    tick(10);
    assertTrue(level.getBlockState(ahead).isAir());
  }

  @Test
  void attacksMobAheadNotBehindWall() {
    spawn("left_click", Items.IRON_SWORD);
    IronGolem mob = new IronGolem("iron_golem", level);
    mob.setPos(0, 64, 2.2);
    level.addFreshEntity(mob);
    BlockPos wall = new BlockPos(0, 65, 1);
    // The wall sits between the bot at z 0 and the golem at z 2.2, and 100 is the golem's
    // untouched health.
    level.setBlock(wall, BlockState.STONE);
    tick(40);
    assertEquals(100, mob.getHealth());
    level.setBlock(wall, BlockState.AIR);
    tick(40);
    assertTrue(mob.getHealth() < 100);
  }

  @Test
  void takesNearbyExperience() {
    AfkBot bot = spawn("idle", Items.AIR);
    level.addFreshEntity(new ExperienceOrb(level, 0.5, 64, 0, 7));
    level.addFreshEntity(new ExperienceOrb(level, 0, 64, 0.5, 5));
    // After one tick only the 7-point orb is counted, and after four ticks both are, giving 7 + 5
    // = 12.
    tick(1);
    assertEquals(7, bot.totalExperience);
    tick(3);
    assertEquals(12, bot.totalExperience);
  }

  @Test
  void golemLureFollowsBot() {
    AfkBot bot = spawn("idle", Items.AIR);
    assertEquals(1, run("afkbot golem bob true"));
    // With the lure on, the bot cannot be found by UUID in the level until the lure is turned off
    // again.
    assertNull(level.getEntity(bot.getUUID()));
    bot.setPos(3, 64, 0);
    tick(1);
    var golem = level.getEntitiesOfClass(BotGolemTarget.class, bot.getBoundingBox(), g -> true).get(0);
    // The lure takes the bot's display name, and without a skin that name is "afkbot bob".
    assertEquals("afkbot bob", golem.getCustomName().getString());
    assertEquals(3, golem.getX());
    assertEquals(1, run("afkbot golem bob false"));
    assertTrue(golem.isRemoved());
    assertSame(bot, level.getEntity(bot.getUUID()));
  }

  @Test
  void sneakClickOpensMenuForOpsOnly() {
    AfkBot bot = spawn("idle", Items.AIR);
    ServerPlayer eve = join("eve", false), op = join("ops", true);
    // The click still reports success, but a player who is not op gets a message instead of a
    // menu.
    assertEquals(InteractionResult.SUCCESS, eve.interactOn(bot, InteractionHand.MAIN_HAND));
    assertNull(eve.containerMenu);
    assertTrue(said().contains("[eve] Du måste vara OP"));
    op.interactOn(bot, InteractionHand.MAIN_HAND);
    assertInstanceOf(BotMenu.class, op.containerMenu);
  }

  @Test
  void menuHandsToolAndSetsMode() throws IOException {
    AfkBot bot = spawn("idle", Items.AIR);
    ServerPlayer op = join("ops", true);
    op.interactOn(bot, InteractionHand.MAIN_HAND);
    // A pickaxe carried onto slot 0 reaches the bot's main hand. Slot 36 then moves the mode from
    // IDLE to RIGHT_CLICK, and slot 37 turns the golem lure on.
    op.containerMenu.setCarried(new ItemStack(Items.IRON_PICKAXE));
    click(op, 0);
    assertSame(Items.IRON_PICKAXE, bot.getMainHandItem().getItem());
    click(op, 36);
    click(op, 37);
    assertEquals(BotSettings.Mode.RIGHT_CLICK, bot.settings.mode());
    assertTrue(bot.settings.golemMode());
    assertTrue(save().contains("iron_pickaxe"));
    run("afkbot remove bob");
    // Removing the bot must close a menu that is open on it.
    assertNull(op.containerMenu);
  }

  @Test
  void skinMenuAppliesAccountSkin() throws Exception {
    AfkBot bot = spawn("idle", Items.AIR);
    ServerPlayer op = join("ops", true);
    skin(op, bot, "Notch");
    assertNull(op.containerMenu);
    // The display head must not end up in the editor's inventory.
    assertTrue(op.getInventory().getItem(0).isEmpty());
    waitFor("Uppdaterade boten till Notch bob");
    assertEquals("Notch ", server.getScoreboard().getPlayersTeam("bob").getPlayerPrefix().getString());
    String textures = bot.getGameProfile().properties().get("textures").iterator().next().value();
    assertTrue(new String(Base64.getDecoder().decode(textures)).contains("Notch"));
  }

  @Test
  void skinRefusalsAreAnswered() throws Exception {
    ServerPlayer op = join("ops", true);
    AfkBot bot = spawn("idle", Items.AIR);
    skin(op, bot, "Nobody");
    waitFor("Kunde inte hämta skin");
    // The second lookup comes right after the first and must be refused with the waiting message.
    skin(op, bot, "Notch");
    waitFor("Vänta 10 sekunder");
  }

  @Test
  void botsComeBackAfterRestart() throws Exception {
    AfkBot bot = spawn("left_click", Items.IRON_PICKAXE);
    bot.getInventory().setItem(5, new ItemStack(Items.COD, 3));
    skin(join("ops", true), bot, "Notch");
    waitFor("Uppdaterade");
    run("afkbot golem bob true");
    // A new server on the same folder must bring back the mode, lure, skin, held tool and counted
    // stacks.
    server.stop();
    server = new MinecraftServer(world, AfkBots.class.getName());
    AfkBot back = (AfkBot) server.getPlayerList().getPlayerByName("bob");
    assertEquals(BotSettings.Mode.LEFT_CLICK, back.settings.mode());
    assertTrue(back.settings.golemMode());
    assertEquals("Notch bob", back.settings.displayName());
    assertEquals(bot.getGameProfile().properties(), back.getGameProfile().properties());
    assertSame(Items.IRON_PICKAXE, back.getMainHandItem().getItem());
    assertEquals(3, back.getInventory().getItem(5).getCount());
  }

  @Test
  void unreadableSaveStopsStart() throws Exception {
    server.stop();
    Files.writeString(world.resolve("afkbots.json"), "{broken");
    assertThrows(IllegalStateException.class, () -> new MinecraftServer(world, AfkBots.class.getName()));
    // A failed start must leave the unreadable save exactly as it was.
    assertEquals("{broken", save());
  }

  @Test
  void playerTakesBackBotName() {
    run("afkbot spawn bob");
    ServerPlayer player = join("bob", false);
    said();
    run("afkbot list");
    // While a real player holds the name, the bot shows only as saved, and it returns within 200
    // ticks of that player leaving.
    assertTrue(said().contains("bob — sparad"));
    tick(200);
    assertSame(player, server.getPlayerList().getPlayerByName("bob"));
    server.getPlayerList().remove(player);
    tick(200);
    assertInstanceOf(AfkBot.class, server.getPlayerList().getPlayerByName("bob"));
  }
}
