/*
 * Drives the Bukkit side through StandInServer. Each run builds a new server for a Minecraft
 * version, with or without ProtocolLib, starts it, sends console lines and returns everything
 * printed, start-up messages included. The tests check the ct subcommands, the command list a
 * player gets on join, and tab replies through ProtocolLib packet listeners. config writes a
 * default group for everyone and a staff group by permission.
 */
package net.raldatec.customtabcomplete;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.hasItems;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.StandInServer;

/**
 * The Bukkit side, loaded from the jar by the stand-in server.
 */
public class CustomTabsTest extends ServerFolder {

    /**
     * Printed by both "ct" and "ct help", so counting it tells the two apart from other output.
     */
    private static final String HELP = "§c§lCustomTabs§2§l §eCommands List:";
    private static final String ERROR = "§cError, use /ct for help.";
    /**
     * Follows each ERROR: the executor returns false for a bad line, and PluginCommand then sends
     * this usage.
     */
    private static final String USAGE = "/ct [help|info|reload|disable]";

    /**
     * Replaced by every run; nothing stops the previous server.
     */
    private StandInServer server;

    /**
     * The version string decides the path: 1.12.2 is below 1.13, where the plugin needs
     * ProtocolLib.
     */
    private List<String> run(String version, boolean protocolLib, String... lines) throws Exception {
        server = new StandInServer(version, protocolLib, console);
        server.start();
        return more(lines);
    }

    private List<String> more(String... lines) throws Exception {
        for (String line : lines) {
            server.console(line);
        }
        return printed();
    }

    // the default group for everybody, staff for holders of its permission
    private static void config(String settings, String completions) throws IOException {
        // Settings go inside the flow map; for example, config("", "") gives "settings: {}" and an
        // empty list for default.
        writeConfig("settings: {" + settings + "}", "groups:",
                "  default: {tab-completions: [" + completions + "]}",
                "  staff: {permission: customtabs.groups.staff, tab-completions: [kick]}");
    }

    @Test
    public void enableWritesTheDefaultsOnlyWhenTheFileIsMissing() throws Exception {
        // Without ProtocolLib, 1.16.5 only warns and still enables, writing the default file
        // because none exists.
        assertThat(run("1.16.5", false), hasItems(
                "[WARNING] [CustomTabs] ProtocolLib is recomended if hosting legacy clients",
                "[INFO] [CustomTabs] Successfully enabled"));
        assertThat(Files.readAllLines(CONFIG), hasItems("  tab-completions-block-all: false", "  bungeecord: false",
                "  default:", "  moderator:", "    permission: customtabs.groups.moderator"));

        // A file that already exists must come through a restart unchanged.
        config("bungeecord: true", "spawn");
        List<String> written = Files.readAllLines(CONFIG);
        run("1.16.5", false);
        assertEquals(written, Files.readAllLines(CONFIG));
    }

    @Test
    public void enableBelow113WithoutProtocolLibDisablesThePlugin() throws Exception {
        // On 1.12.2 without ProtocolLib, the plugin disables itself, so PluginCommand refuses
        // "ct".
        assertThat(run("1.12.2", false, "ct"), hasItems(
                "[WARNING] [CustomTabs] ProtocolLib is rquired for servers running below minecraft version 1.13.",
                "Cannot execute command 'ct': CustomTabs is disabled"));
    }

    @Test
    public void protocolLibGetsTheAdapterOfTheVersionUntilDisabled() throws Exception {
        config("", "heal");
        // On 1.12.2 the reply carries no transaction. On 1.16.5 it echoes the request's id 1, and
        // after "ct disable" the request reaches the server, which answers /help itself.
        assertThat(run("1.12.2", true, "player alice", "tab alice /h"), hasItem("alice gets [/heal]"));
        assertThat(run("1.16.5", true, "player alice", "tab alice /h", "ct disable", "tab alice /h"), hasItems(
                "alice gets [/heal] for transaction 1", "alice gets [/help] from the server"));
    }

    @Test
    public void helpAndInfo() throws Exception {
        List<String> printed = run("1.16.5", false, "ct", "ct help", "ct info");
        // "ct" and "ct help" each print the header once; "ct info" prints author and version.
        assertEquals(2, printed.stream().filter(HELP::equals).count());
        assertThat(printed, hasItems("§b /ct disable §7- Disables the plugin.",
                "§c§lCustomTabs§2§l §eCreated by §6Vorlan§9", "§eVersion: §60.1"));
    }

    @Test
    public void reloadReadsTheFileAgainWithItsPermission() throws Exception {
        config("", "spawn");
        // Only bob holds customtabs.reload.
        run("1.16.5", false, "player alice", "player bob customtabs.reload", "join alice");
        // Changing the file alone changes nothing: alice keeps [spawn] until bob's reload reads
        // [home].
        config("", "home");
        assertEquals(Arrays.asList("alice gets [spawn]",
                "[alice] §cFor doing this command you need the permission:§4 customtabs.reload",
                "alice gets [spawn]",
                "[bob] §c§lCustomTabs §eReload completed!",
                "alice gets [home]"), more("join alice", "as alice ct reload", "join alice", "as bob ct reload", "join alice"));
    }

    @Test
    public void disableNeedsItsPermissionAndStopsTheListener() throws Exception {
        config("", "spawn");
        // alice lacks customtabs.disable, but the console may disable. Afterwards, join gives the
        // server's full list and "ct" is refused as disabled.
        assertThat(run("1.16.5", false, "player alice", "as alice ct disable", "join alice", "ct disable", "join alice", "ct"), hasItems(
                "[alice] §cFor doing this command you need the permission:§4 customtabs.disable",
                "alice gets [spawn]",
                "§c§lCustomTabs §ePlugin disabled, to re-enable do /reload",
                "alice gets [help, plugins, version, customtabs, ct]",
                "Cannot execute command 'ct': CustomTabs is disabled"));
    }

    @Test
    public void unknownSubcommandsAndExtraArgumentsGetTheErrorAndTheUsage() throws Exception {
        // Each of the two bad lines gives ERROR followed by USAGE.
        List<String> printed = run("1.16.5", false, "ct foo", "ct a b");
        assertEquals(2, printed.stream().filter(ERROR::equals).count());
        assertEquals(2, printed.stream().filter(USAGE::equals).count());
    }

    @Test
    public void joinGivesTheGroupsOfThePlayerInKeyOrder() throws Exception {
        config("", "spawn, home");
        // bob's list has default's entries before staff's, in the order the groups are written.
        assertThat(run("1.16.5", false, "player alice", "player bob customtabs.groups.staff", "join alice", "join bob"), hasItems(
                "alice gets [spawn, home]", "bob gets [spawn, home, kick]"));
    }

    @Test
    public void joinWithBypassBlockAllOrBungeecord() throws Exception {
        config("", "spawn");
        // Bypass leaves the server's full command list.
        assertThat(run("1.16.5", false, "player bob customtabs.bypass", "join bob"), hasItem(
                "bob gets [help, plugins, version, customtabs, ct]"));
        // Either block-all or bungeecord set to true empties the join list.
        config("tab-completions-block-all: true", "spawn");
        assertThat(run("1.16.5", false, "player alice", "join alice"), hasItem("alice gets []"));
        config("bungeecord: true", "spawn");
        assertThat(run("1.16.5", false, "player alice", "join alice"), hasItem("alice gets []"));
    }

    @Test
    public void tabAnswersWithTheMatchingCompletions() throws Exception {
        config("", "spawn, home, heal");
        // "/h" matches heal and home, and the reply lists /heal first although the file lists home
        // first; "/x" matches nothing, so no reply is sent.
        assertThat(run("1.12.2", true, "player alice", "tab alice /h", "tab alice /x"), hasItems(
                "alice gets [/heal, /home]", "alice gets nothing"));
    }

    @Test
    public void tabLeavesTheServerToAnswerOrBlocksAll() throws Exception {
        // A '*' entry, an empty list or a request without a leading slash ("help") leaves the
        // server to answer; so does bypass.
        config("", "spawn, '*'");
        assertThat(run("1.12.2", true, "player alice", "tab alice /h"), hasItem("alice gets [/help] from the server"));
        config("", "");
        assertThat(run("1.12.2", true, "player alice", "tab alice /h"), hasItem("alice gets [/help] from the server"));
        config("", "help");
        assertThat(run("1.12.2", true, "player alice", "player bob customtabs.bypass", "tab alice help", "tab bob /h"), hasItems(
                "alice gets [] from the server", "bob gets [/help] from the server"));
        // Block-all cancels the request, so neither the plugin nor the server answers.
        config("tab-completions-block-all: true", "help");
        assertThat(run("1.12.2", true, "player alice", "tab alice /h"), hasItem("alice gets nothing"));
    }

    @Test
    public void legacyTabRepliesWithTheTransactionOfTheRequest() throws Exception {
        config("", "spawn");
        // The two requests carry transactions 1 and 2, and each reply repeats its own request's
        // number.
        assertThat(run("1.16.5", true, "player alice", "tab alice /s", "tab alice /sp"), hasItems(
                "alice gets [/spawn] for transaction 1", "alice gets [/spawn] for transaction 2"));
    }
}
