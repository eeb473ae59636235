package standin;

import io.github.waterfallmc.waterfall.event.ProxyDefineCommandsEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Stand-in for a BungeeCord proxy, which is not served here: bungeecord-api's own PluginManager
 * loads and enables the jars in ./plugins by their bungee.yml, and console lines are read until
 * "stop":
 * <ul>
 * <li>player NAME SERVER PROTOCOL PERM,PERM... - NAME is connected to the server SERVER with that
 * client protocol number and exactly those permissions;</li>
 * <li>as NAME LINE - NAME runs the proxy command LINE;</li>
 * <li>tab NAME TEXT - NAME's client asks to complete TEXT;</li>
 * <li>join NAME - NAME's server sends its command list, to which the proxy adds its commands;</li>
 * <li>any other line is a command of the console, which holds every permission.</li>
 * </ul>
 * The members of ProxyServer that nothing calls throw UnsupportedOperationException.
 */
public class StandInProxy extends ProxyServer {

    private final Map<String, ProxiedPlayer> players = new HashMap<>();
    private PrintStream out;
    private Logger logger;
    private PluginManager pluginManager;

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = start(System.out);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line = reader.readLine(); line != null && !line.equals("stop"); line = reader.readLine()) {
            proxy.console(line);
        }
        proxy.stop();
    }

    /**
     * The proxy instance can be set only once, so each start after the first reuses it, with its
     * plug-ins loaded afresh and no players.
     */
    public static StandInProxy start(PrintStream out) {
        if (getInstance() == null) {
            setInstance(new StandInProxy());
        }
        StandInProxy proxy = (StandInProxy) getInstance();
        proxy.out = out;
        proxy.logger = ConsoleOutput.logger(out);
        proxy.players.clear();
        proxy.pluginManager = new PluginManager(proxy);
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        return proxy;
    }

    public void console(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "player":
                String[] values = words[2].split(" ");
                List<String> permissions = values.length > 2 ? Arrays.asList(values[2].split(",")) : Collections.<String>emptyList();
                players.put(words[1], player(words[1], values[0], Integer.parseInt(values[1]), permissions));
                break;
            case "as":
                dispatch(players.get(words[1]), words[2]);
                break;
            case "tab":
                ProxiedPlayer player = players.get(words[1]);
                // The tab event's list is printed even when it is empty and the event is not
                // cancelled, a case in which BungeeCord passes the request on to the player's
                // server.
                TabCompleteEvent tab = pluginManager.callEvent(new TabCompleteEvent(player, player.getServer(), words[2], new ArrayList<>()));
                out.println(player.getName() + (tab.isCancelled() ? "'s request is cancelled" : " gets " + tab.getSuggestions()));
                break;
            case "join":
                Map<String, Command> commands = new LinkedHashMap<>();
                // Every proxy command goes in unfiltered, while the real proxy leaves out commands
                // the player lacks permission for, disabled ones and names the server already
                // defines.
                for (Map.Entry<String, Command> command : pluginManager.getCommands()) {
                    commands.put(command.getKey(), command.getValue());
                }
                ProxiedPlayer receiver = players.get(words[1]);
                pluginManager.callEvent(new ProxyDefineCommandsEvent(receiver.getServer(), receiver, commands));
                out.println(receiver.getName() + " gets " + commands.keySet());
                break;
            default:
                dispatch(answering(CommandSender.class, (member, args) -> sender("CONSOLE", null, member, args)), line);
        }
    }

    @Override
    public void stop() {
        // Only each plug-in's onDisable runs here, with no catch around it, while BungeeCord's own
        // stop also closes its network listeners and disconnects the players before it disables
        // the plug-ins.
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }

    private void dispatch(CommandSender sender, String line) {
        if (!pluginManager.dispatchCommand(sender, line)) {
            sender.sendMessage("Unknown command");
        }
    }

    private ProxiedPlayer player(String name, String serverName, int protocol, List<String> permissions) {
        // These objects answer only the members named here, plus the sender members for the
        // player, and any other call throws UnsupportedOperationException where a real connection
        // would answer.
        ServerInfo info = answering(ServerInfo.class, (member, args) -> only(member, "getName", serverName));
        Server server = answering(Server.class, (member, args) -> only(member, "getInfo", info));
        PendingConnection connection = answering(PendingConnection.class, (member, args) -> only(member, "getVersion", protocol));
        return answering(ProxiedPlayer.class, (member, args) -> {
            switch (member) {
                case "getServer":
                    return server;
                case "getPendingConnection":
                    return connection;
                default:
                    return sender(name, permissions, member, args);
            }
        });
    }

    // As with the proxy's own players, toString() gives the name. Null permissions hold them all.
    private Object sender(String name, List<String> permissions, String member, Object[] args) {
        switch (member) {
            case "getName":
            case "toString":
                return name;
            case "hasPermission":
                return permissions == null || permissions.contains(args[0]);
            case "sendMessage":
                out.println(permissions == null ? args[0] : "[" + name + "] " + args[0]);
                return null;
            default:
                throw new UnsupportedOperationException(member);
        }
    }

    private static Object only(String member, String name, Object value) {
        if (!member.equals(name)) {
            throw new UnsupportedOperationException(member);
        }
        return value;
    }

    // An object of a bungeecord-api interface whose members answer by their name.
    private static <T> T answering(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (object, method, args) -> answer.apply(method.getName(), args)));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        // Lookup is by exact name here, while BungeeCord's player map ignores case.
        return players.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public File getPluginsFolder() {
        return new File("plugins");
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // Always empty, unlike the proxy, which returns the disabled_commands list of its
        // config.yml.
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        // A fresh object on each call whose only member is isLogCommands, always false, while
        // BungeeCord's config answers every setting from config.yml.
        return answering(ProxyConfig.class, (member, args) -> only(member, "isLogCommands", false));
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTranslation(String name, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandSender getConsole() {
        throw new UnsupportedOperationException();
    }

    @Override
    public TaskScheduler getScheduler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOnlineCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }
}
