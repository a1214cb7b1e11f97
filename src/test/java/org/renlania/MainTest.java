/*
 * Runs the packaged plugin jar end to end inside the stub server, with a new server for each test.
 * start builds a plugins folder in a temporary directory and points the update check at a local
 * file holding the version the test chooses. It can also write config.yml, then starts the server
 * with its output captured, waits for the update check to report, and joins Steve as an op. Each
 * test drives the server with console lines and checks the captured text, where every player
 * message is prefixed with the player's name. Alex is created without op and has no permissions.
 */
package org.renlania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @TempDir
    Path dir;
    Path data;
    Server server;
    /**
     * Every line the server or a player prints ends up here. The print stream autoflushes, so
     * await always sees current text.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    void start(String latestVersion, String config) throws Exception {
        data = Files.createDirectories(dir.resolve("plugins/DailyJoinRewards"));
        Files.copy(Path.of(System.getProperty("plugin.jar")), dir.resolve("plugins/DailyJoinRewards.jar"));
        Files.writeString(dir.resolve("105556"), latestVersion);
        // With this base, UpdateChecker's base plus resource id names a file in the temp folder,
        // here the one holding latestVersion.
        System.setProperty("dailyjoinrewards.updateUrl", dir.toUri().toString());
        if (config != null) {
            Files.writeString(data.resolve("config.yml"), config);
        }
        server = new Server(dir.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
        // Both outcomes of the update check contain this text, so start returns only after the
        // async check has finished.
        await(" update available");
        server.run("join Steve op");
    }
    void await(String text) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then fails with the whole output as
        // the message.
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue(output().contains(text), output());
    }
    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }
    @AfterEach
    void stop() throws Exception {
        server.stop();
    }
    @Test
    void enableWritesTheFilesAndRegistersDjr() throws Exception {
        start("1.0", null);
        assertTrue(Files.exists(data.resolve("config.yml")) && Files.exists(data.resolve("database.yml")));
        server.run("djr");
        assertTrue(output().contains("There is not a new update available.") && output().contains("§bDaily Rewards Plugin Commands:"));
    }
    @Test
    void firstJoinOfTheWeekdayGivesTodaysRewardOnce() throws Exception {
        start("1.0", "Delay: 0\n");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 indexes this list.
        // Friday is 6 and gives 2 GOLD_BLOCK, as the command test expects.
        await("Steve: item " + new String[] {"10 IRON_INGOT", "8 GOLD_INGOT", "2 EMERALD", "3 DIAMOND", "7 IRON_BLOCK", "2 GOLD_BLOCK", "1 DIAMOND_BLOCK"}[day - 1] + "\nSteve: §6Your daily");
        assertTrue(Files.readString(data.resolve("database.yml")).contains(new Player("Steve", true).getUniqueId() + ": " + day));
        server.run("join Steve");
        // This is not a plugin command, so it only passes through the single main thread, after
        // any zero-delay task the second join queued.
        server.run("wait for the join");
        // Splitting on the marker gives two parts only when it occurs exactly once.
        assertTrue(output().split("Steve: item").length == 2);
    }
    @Test
    void updateNoticeReachesOnlyPlayersWithThePermission() throws Exception {
        start("2.0", "Delay: 0\n");
        server.run("join Alex");
        await("Steve: §bThere is a new update available for DailyJoinRewards.");
        assertFalse(output().contains("Alex: §b"));
    }
    @Test
    void helpIsOnlyForSendersWithThePermission() throws Exception {
        start("1.0", null);
        server.run("as Steve djr help");
        server.run("as Alex djr");
        server.run("as Alex djr help");
        assertTrue(output().contains("Steve: §bDaily Rewards Plugin Commands:\nSteve: §c- /djr help:"));
        assertFalse(output().contains("Alex:"));
    }
    @Test
    void reloadReadsChangedRewardsAndRewritesADeletedConfig() throws Exception {
        start("1.0", null);
        Path config = data.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("GOLD_INGOT", "DIAMOND"));
        server.run("djr reload");
        server.run("as Steve djr test monday");
        assertTrue(output().contains("§aPlugin reloaded successfully!") && output().contains("Steve: item 8 DIAMOND"));
        Files.delete(config);
        server.run("djr reload");
        assertTrue(Files.exists(config));
    }
    @Test
    void testGivesTheNamedDaysRewardOrRunsItsCommand() throws Exception {
        start("1.0", "MondayRewardType: command\nMondayReward: give {player} diamond 1\n");
        server.run("as Steve djr test");
        server.run("as Steve djr test FRIDAY");
        server.run("as Steve djr test monday");
        assertTrue(output().contains("Steve: §cYou must specify a day.\nSteve: item 2 GOLD_BLOCK\n")
                && output().contains("(1, 100, 1 ticks)\nSteve: sound ENTITY_PLAYER_LEVELUP\nSteve: particles 75 HEART\nRan /give Steve diamond 1\n"), output());
    }
    @Test
    void tabCompletesSubcommandsThenDays() throws Exception {
        start("1.0", null);
        server.run("tab Steve djr ");
        server.run("tab Steve djr test ");
        server.run("tab Alex djr ");
        // The trailing space leaves an empty last argument. Alex lacks the permission and gets
        // null.
        assertTrue(output().endsWith("[help, test, reload]\n[monday, tuesday, wednesday, thursday, friday, saturday, sunday]\nnull\n"), output());
    }
}
