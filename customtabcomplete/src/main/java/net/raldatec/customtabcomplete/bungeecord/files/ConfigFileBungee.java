/*
 * Wraps plugins/CustomTabs/config.yml, the same directory the plugin creates on enable. create
 * adds a default settings section and an example groups section when either is missing, and saves
 * only when it has written something.
 */
package net.raldatec.customtabcomplete.bungeecord.files;

import java.io.File;
import java.util.Arrays;

public class ConfigFileBungee extends FileManagerBungee {
    /**
     * Set when any default section is written and never cleared, so after one true result a later
     * create call saves even if nothing new was added.
     */
    private boolean save = false;

    public ConfigFileBungee() {
        super(new File("plugins/CustomTabs", "config.yml"));
    }

    /**
     * The three sample groups show each matching rule: default has neither permission nor server
     * and applies to everyone, moderator matches by permission, and server-survial matches by
     * server name.
     */
    @Override
    public void create() {
        // 'settings'
        if (!sectionExists("settings")) {
            // 'tab-completions-block-all'
            set("settings.tab-completions-block-all", false);
            // Save File
            save = true;
        }
        // 'groups'
        if (!sectionExists("groups")) {
            // 'default'
            set("groups.default.tab-completions", Arrays.asList("command1"));
            // 'moderator'
            set("groups.moderator.permission", "customtabs.groups.moderator");
            set("groups.moderator.tab-completions", Arrays.asList("command2"));
            // 'server-survial'
            set("groups.server-survial.server", "survial");
            set("groups.server-survial.tab-completions", Arrays.asList("command3"));
            // Save File
            save = true;
        }
        // Save File
        if (save) {
            save();
        }
    }
}
