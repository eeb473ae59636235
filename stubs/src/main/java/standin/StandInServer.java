package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, which is not served here: it loads the jars in ./plugins by their
 * plugin.yml, enables them, and reads console lines until "stop". Run it as
 * {@code StandInServer VERSION [protocollib]}; the console lines are:
 * <ul>
 * <li>player NAME PERM,PERM... - NAME is online with exactly those permissions;</li>
 * <li>as NAME LINE - NAME runs the command LINE;</li>
 * <li>join NAME - the server sends NAME its command list;</li>
 * <li>tab NAME TEXT - NAME's client asks to complete TEXT;</li>
 * <li>any other line is a command of the console, which holds every permission.</li>
 * </ul>
 */
public class StandInServer implements Server {

    private final String version;
    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Sender> players = new HashMap<>();
    /**
     * The console is a Player here, so an instanceof Player check that tells a player from the
     * console on Bukkit passes for it too.
     */
    private final Sender console = new Sender("CONSOLE", null);
    private int transactions;
    private boolean replied;

    public StandInServer(String version, boolean protocolLib, PrintStream out) {
        this.version = version;
        this.out = out;
        this.logger = ConsoleOutput.logger(out);
        Bukkit.setServer(this);
        ProtocolLibrary.setProtocolManager(protocolLib ? new ProtocolManager(this::reply) : null);
        if (protocolLib) {
            JavaPlugin protocolLibPlugin = new JavaPlugin() { };
            protocolLibPlugin.init(this, "ProtocolLib");
            pluginManager.addPlugin(protocolLibPlugin);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args[0], args.length > 1 && args[1].equals("protocollib"), System.out);
        server.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line = reader.readLine(); line != null && !line.equals("stop"); line = reader.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    public void start() throws Exception {
        for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) {
            load(jar);
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
    }

    public void stop() {
        // Plug-ins are disabled in load order, while Bukkit disables them in reverse.
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Collections.emptyMap());
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Map<String, Object> values = entry.getValue();
            PluginCommand command = new PluginCommand(plugin, (String) values.getOrDefault("usage", "/<command>"));
            // A name or alias that a later jar also declares is overwritten here, while Bukkit
            // keeps the first and reaches the later one only under its plug-in prefix.
            commands.put(entry.getKey().toLowerCase(), command);
            for (Object alias : (List<Object>) values.getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
        pluginManager.addPlugin(plugin);
    }

    public void console(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "player":
                players.put(words[1], new Sender(words[1], words.length > 2 ? Arrays.asList(words[2].split(",")) : Collections.<String>emptyList()));
                break;
            case "as":
                dispatch(players.get(words[1]), words[2]);
                break;
            case "join":
                join(players.get(words[1]));
                break;
            case "tab":
                tab(players.get(words[1]), words[2]);
                break;
            default:
                dispatch(console, line);
        }
    }

    private void dispatch(Sender sender, String line) {
        String[] words = line.split(" ");
        // help, plugins and version, which Bukkit runs itself, are not in this map, so they get
        // the unknown-command message.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The label reaches execute as typed, while Bukkit lowercases it first.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // The server's own commands, then each plug-in command and alias.
    private Collection<String> commandNames() {
        Collection<String> names = new LinkedHashSet<>(Arrays.asList("help", "plugins", "version"));
        names.addAll(commands.keySet());
        return names;
    }

    private void join(Sender player) throws Exception {
        Collection<String> names = commandNames();
        // Every name goes in regardless of the player's permissions, unlike Bukkit, which leaves
        // out commands the player may not run and also lists namespaced forms.
        pluginManager.callEvent(new PlayerCommandSendEvent(player, names));
        out.println(player.getName() + " gets " + names);
    }

    private void tab(Sender player, String text) {
        replied = false;
        ProtocolManager protocolManager = ProtocolLibrary.getProtocolManager();
        if (protocolManager != null) {
            PacketContainer request = new PacketContainer(PacketType.Play.Client.TAB_COMPLETE);
            request.getStrings().write(0, text);
            request.getIntegers().write(0, ++transactions);
            if (protocolManager.receiveClientPacket(player, request)) {
                if (!replied) {
                    out.println(player.getName() + " gets nothing");
                }
                return;
            }
        }
        List<String> answer = new ArrayList<>();
        for (String name : commandNames()) {
            if (("/" + name).startsWith(text)) {
                answer.add("/" + name);
            }
        }
        out.println(player.getName() + " gets " + answer + " from the server");
    }

    private void reply(Player player, PacketContainer packet) {
        replied = true;
        Integer transaction = packet.getIntegers().read(0);
        out.println(player.getName() + " gets " + Arrays.toString(packet.getStringArrays().read(0))
                + (transaction == null ? "" : " for transaction " + transaction));
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: " + version + ")";
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    // A player, or the console when it holds every permission (permissions null).
    private class Sender implements Player {

        private final String name;
        private final List<String> permissions;

        Sender(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Player getPlayer() {
            return this;
        }

        @Override
        public void sendMessage(String message) {
            out.println(permissions == null ? message : "[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions == null || permissions.contains(permission);
        }
    }
}
