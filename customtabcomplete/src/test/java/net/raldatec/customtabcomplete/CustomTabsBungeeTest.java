/*
 * Drives the BungeeCord side through StandInProxy's console and checks the lines it prints. Each
 * test writes config.yml or leaves it missing, then calls run, which restarts the proxy, drops its
 * start-up output and sends the given console lines. more sends further lines to the same proxy,
 * so a test can change the file on disk between the two. stop runs after every test and before
 * every run, so at most one proxy is running.
 */
package net.raldatec.customtabcomplete;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.hasItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import standin.StandInProxy;

/**
 * The BungeeCord side, loaded from the jar by the stand-in proxy.
 */
public class CustomTabsBungeeTest extends ServerFolder {

    /**
     * The whole answer to a bad subcommand: the expected output holds this line and nothing else,
     * with no usage line after it.
     */
    private static final String ERROR = "§cError, use /ct for help.";

    private StandInProxy proxy;

    // starts the proxy afresh, leaving out its own start-up lines
    private List<String> run(String... lines) throws Exception {
        // Stopping first lets a test call run twice and still get a fresh proxy that reads the
        // current file.
        stop();
        proxy = StandInProxy.start(console);
        // Discards the start-up lines, so the list returned holds only what the given commands
        // printed.
        printed();
        return more(lines);
    }

    private List<String> more(String... lines) throws Exception {
        for (String line : lines) {
            proxy.console(line);
        }
        return printed();
    }

    /**
     * Also runs when an assertion fails, so a failed test leaves no proxy running.
     */
    @After
    public void stop() {
        if (proxy != null) {
            proxy.stop();
        }
    }

    // a group for everybody, one by permission, one by server and one by both
    private static void config(boolean blockAll) throws IOException {
        // Writes YAML flow maps; for example, config(true) gives "settings:
        // {tab-completions-block-all: true}". The four groups cover each mix of permission and
        // server, so an expected list shows which groups applied.
        writeConfig("settings: {tab-completions-block-all: " + blockAll + "}", "groups:",
                "  all: {tab-completions: [spawn]}",
                "  staff: {permission: group.staff, tab-completions: [kick]}",
                "  survival: {server: survival, tab-completions: [home]}",
                "  survivalstaff: {permission: group.staff, server: survival, tab-completions: [ban]}");
    }

    @Test
    public void enableWritesTheDefaultsOnlyWhenTheFileIsMissing() throws Exception {
        // With no config.yml, the proxy writes its defaults. The player's server "survial" matches
        // the default server-survial group, and 340 is the protocol number.
        assertThat(run("ctb", "player alice survial 340", "tab alice /"), hasItems(
                "§c§lCustomTabsBungee§2§l §eCommands List:",
                "alice gets [/command1, /command3]"));
        assertThat(Files.readAllLines(CONFIG), hasItems("  tab-completions-block-all: false", "  default:",
                "    permission: customtabs.groups.moderator", "  server-survial:", "    server: survial"));

        // Once the file exists, a restart must leave every line of it unchanged.
        config(false);
        List<String> written = Files.readAllLines(CONFIG);
        run();
        assertEquals(written, Files.readAllLines(CONFIG));
    }

    @Test
    public void helpAndInfo() throws Exception {
        List<String> printed = run("ctb", "ctb help", "ctb info");
        // Both "ctb" and "ctb help" print the command list, so the reload line appears twice; "ctb
        // info" prints the author and version instead.
        assertEquals(2, printed.stream().filter("§b /ctb reload §7- Reloads the plugin configuration file."::equals).count());
        assertThat(printed, hasItems("§c§lCustomTabsBungee§2§l §eCreated by §6Jorvandel§9", "§eVersion: §60.1"));
    }

    @Test
    public void reloadReadsTheFileAgainWithItsPermission() throws Exception {
        config(false);
        // bob holds customtabsbungee.disable, the permission that the reload message asks for.
        run("player alice lobby 340", "player bob lobby 340 customtabsbungee.disable");
        // The file now blocks all while the proxy keeps its earlier setting, so only bob's reload
        // leads to the cancelled request.
        config(true);
        // the groups are read from disk on every request, the setting only by a reload
        assertEquals(Arrays.asList("alice gets []",
                "[alice] §cFor doing this command you need the permission:§4 customtabsbungee.disable",
                "alice gets []",
                "[bob] §c§lCustomTabs §eReload completed!",
                "alice's request is cancelled"),
                more("tab alice /", "as alice ctb reload", "tab alice /", "as bob ctb reload", "tab alice /"));
    }

    @Test
    public void unknownSubcommandsAndExtraArgumentsGetTheError() throws Exception {
        // "ctb foo" is an unknown subcommand and "ctb a b" has one argument too many.
        assertEquals(Arrays.asList(ERROR, ERROR), run("ctb foo", "ctb a b"));
    }

    @Test
    public void tabBelow393AddsTheGroupsByPermissionAndServer() throws Exception {
        config(false);
        // Below protocol 393 the reply is slash-prefixed. alice, on survival with group.staff,
        // matches all four groups in file order; bob matches all and staff, carol all and
        // survival, and dave only all.
        assertThat(run("player alice survival 340 group.staff", "player bob lobby 340 group.staff",
                "player carol survival 340", "player dave lobby 340",
                "tab alice /", "tab bob /", "tab carol /", "tab dave /"), hasItems(
                "alice gets [/spawn, /kick, /home, /ban]", "bob gets [/spawn, /kick]",
                "carol gets [/spawn, /home]", "dave gets [/spawn]"));
    }

    @Test
    public void tabWithBypassBlockAllOrFrom393() throws Exception {
        config(false);
        // Bypass gives bob nothing, and carol's protocol 753 is not below 393, so she gets nothing
        // either.
        assertThat(run("player bob lobby 340 customtabs.bypass", "player carol lobby 753", "tab bob /", "tab carol /"), hasItems(
                "bob gets []", "carol gets []"));
        config(true);
        assertThat(run("player alice lobby 340", "tab alice /"), hasItem("alice's request is cancelled"));
    }

    @Test
    public void joinGivesTheGroupsOfThePlayer() throws Exception {
        config(false);
        // On join, names have no slash; bob's bypass leaves the proxy's own commands ctb and
        // customtabsbungee.
        assertThat(run("player alice survival 753 group.staff", "player bob lobby 753 customtabs.bypass", "join alice", "join bob"), hasItems(
                "alice gets [spawn, kick, home, ban]", "bob gets [ctb, customtabsbungee]"));
        config(true);
        assertThat(run("player alice survival 753", "join alice"), hasItem("alice gets []"));
    }
}
