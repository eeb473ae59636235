package net.raldatec.customtabcomplete;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The folder that the tests run the stand-ins in: the built jar in plugins/, and no config.yml
 * until a test writes one.
 */
public abstract class ServerFolder {

    protected static final Path CONFIG = Paths.get("plugins/CustomTabs/config.yml");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected PrintStream console;

    @BeforeClass
    public static void installJar() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.copy(Paths.get(System.getProperty("plugin.jar")), Paths.get("plugins/CustomTabs.jar"), StandardCopyOption.REPLACE_EXISTING);
    }

    @Before
    public void setUp() throws IOException {
        Files.deleteIfExists(CONFIG);
        console = new PrintStream(output, true, "UTF-8");
    }

    protected static void writeConfig(String... lines) throws IOException {
        Files.write(CONFIG, Arrays.asList(lines));
    }

    // The lines printed so far, which the next call no longer returns.
    protected List<String> printed() throws UnsupportedEncodingException {
        List<String> lines = Arrays.asList(output.toString("UTF-8").split("\n"));
        output.reset();
        return lines;
    }
}
