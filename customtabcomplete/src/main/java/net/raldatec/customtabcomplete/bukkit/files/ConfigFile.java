/*
 * Fills config.yml in the CustomTabs plugin folder with defaults, through the FileManager base.
 * create adds the settings or groups section only when that whole section is missing, and writes
 * the file only if it added something.
 */
package net.raldatec.customtabcomplete.bukkit.files;

import java.io.File;
import java.util.Arrays;

public class ConfigFile extends FileManager {

    private boolean generated = false;
    public ConfigFile() {
        super(new File("plugins/CustomTabs", "config.yml"));
    }

    @Override
    public void create() {
        // default settings
        if(getConfig().get("settings") == null){
            getConfig().set("settings.tab-completions-block-all", false);
            getConfig().set("settings.bungeecord", false);
            generated = true;
        }
        // default groups
        if(getConfig().get("groups") == null){
            getConfig().set("groups.default.tab-completions", Arrays.asList("command1"));
            getConfig().set("groups.moderator.tab-completions", Arrays.asList("command1"));
            getConfig().set("groups.moderator.permission", "customtabs.groups.moderator");
            generated = true;
        }
        // save changes
        if(generated){
            // A file that already has both sections is not rewritten.
            save();
        }
    }
}
