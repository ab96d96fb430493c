/*
 * Checks the plug-in and its mib command by running one server process per run through ServerRun,
 * each in a fresh temporary folder. Most tests seed groups.yml with GROUPS and users.yml with
 * given entries, then send console lines, where @name acts as that player. They check the printed
 * text and users.yml afterwards; some run twice in the same folder to see what the first run
 * saved.
 */
package me.sameplayer.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ServerRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts 002_mib on the stand-in server in a fresh folder, as the README does.
class JobsTest {
    /**
     * Default is the default group, with only chat and an empty suffix, and Admin holds chat and
     * kick. Both carry a colour prefix for the list-name and chat checks.
     */
    static final String GROUPS = "groups:\n  Default:\n    default: true\n    permissions: [chat]\n    info: {prefix: '&e', sufix: ''}\n"
            + "  Admin:\n    permissions: [chat, kick]\n    info: {prefix: '&c', sufix: '&7'}\n";

    @TempDir
    File folder;

    /**
     * Overwrites both files. The entries must already be indented two spaces, since they are
     * appended under the users key.
     */
    void seed(String users) throws Exception {
        Files.writeString(ServerRun.file(folder, "groups.yml"), GROUPS);
        Files.writeString(ServerRun.file(folder, "users.yml"), "users:\n" + users);
    }

    String users() throws Exception {
        return Files.readString(ServerRun.file(folder, "users.yml"));
    }

    @Test
    void startListsGroupsWithTheirSuffixAndUsersWithTheirGroup() throws Exception {
        Files.writeString(ServerRun.file(folder, "groups.yml"), GROUPS);
        // This first run, with only Alice joining, must not write an examplePlayer entry. The
        // second run lists Alice under Default, as that join saved her.
        ServerRun.run(folder, "@Alice join");
        assertFalse(users().contains("examplePlayer"));
        String out = ServerRun.run(folder);
        assertTrue(out.contains("--------Admin--------\nPrefix: &c\nSufix: &7\n"), out);
        assertTrue(out.contains("\nAlice: Default\n"), out);
    }

    @Test
    void mibAloneOrWithoutAllArgumentsPrintsUsageLines() throws Exception {
        String out = ServerRun.run(folder, "mib", "mib user", "mib user Bob");
        // The replies to all three lines are matched as one block, blank line included. Changing
        // the wording or order of any usage line breaks this test.
        assertTrue(out.contains("/mib reload\n/mib user [user] delete\n/mib user [user] set group [group]\n\n"
                + "/mib user [user]\n/mib user [user] set group [group]\n/mib user [user] delete\n"), out);
    }

    @Test
    void reloadBuildsGroupsOnceFromTheEditedFileAndUpdatesOnlinePlayers() throws Exception {
        seed("  Alice:\n    group: Default\n");
        ServerRun server = new ServerRun(folder);
        server.waitFor("-----------------");
        Files.writeString(ServerRun.file(folder, "groups.yml"), GROUPS.replace("[chat, kick]", "[chat, kick, ban]"));
        String out = server.finish("@Alice join", "mib reload", "@Bob /mib reload", "mib user Alice set group Admin",
                "@Alice perms");
        // Start and the two reloads each print the listing, so exactly three Admin headers show
        // that each reload builds the groups once.
        assertEquals(3, out.split("--------Admin--------").length - 1, out);
        // After Bob's reload, Alice is still online and in Default, so her list name is set again.
        assertTrue(out.substring(out.indexOf("[to Bob] Reloaded")).contains("[list name] Alice -> §eAlice\n"), out);
        assertTrue(out.endsWith("[perms] Alice: chat, kick, ban\n"), out);
    }

    @Test
    void setGroupMovesAnOnlineUserOrAnswersUnknownGroupOrPlayer() throws Exception {
        seed("  Alice:\n    group: Admin\n");
        String out = ServerRun.run(folder, "@Alice join", "mib user Alice set group Nope", "mib user Bob set group Default",
                "mib user Alice set group Default", "@Alice perms", "@Alice quit", "@Alice perms");
        // Nope is refused, and so is Bob, who is neither online nor in users.yml. Moving Alice
        // resets her list name and leaves her only Default's chat, which quit then takes off.
        assertTrue(out.contains("§cThere is no group called §l§cNope\n§cThis player doesn't exist!\n"
                + "[list name] Alice -> §eAlice\n§cUser Alice was moved to Default\n[perms] Alice: chat\n[perms] Alice: \n"), out);
        assertTrue(users().contains("group: Default"));
    }

    @Test
    void deleteRemovesTheEntry() throws Exception {
        seed("  Alice:\n    group: Admin\n  Bob:\n    group: Admin\n");
        assertTrue(ServerRun.run(folder, "mib user Alice delete").contains("§cPlayer entry was deleted!\n"));
        assertFalse(users().contains("Alice"));
    }

    @Test
    void joinListsNewPlayersInTheDefaultGroupAndGivesEveryoneTheirGroup() throws Exception {
        String out = ServerRun.run(folder, "@Alice join", "@Alice perms");
        assertTrue(out.contains("[list name] Alice -> §eAlice\n[perms] Alice: chat, fly\n"), out);
        // The new entry is written with empty subgroups and permissions lists and group Default,
        // in that order.
        assertTrue(users().contains("Alice:\n    subgroups: []\n    permissions: []\n    group: Default\n"), users());
        out = ServerRun.run(folder, "@Alice join", "@Bob join", "@Alice perms", "@Bob perms");
        assertTrue(out.contains("[perms] Alice: chat, fly\n[perms] Bob: chat, fly\n"), out);
        assertTrue(users().contains("Bob:"));
        // seed replaces both files, so from here Default holds only chat and Carl's group does not
        // exist.
        seed("  Carl:\n    group: Nope\n");
        out = ServerRun.run(folder, "@Carl join", "@Alice join", "@Alice perms", "@Carl hi");
        // Carl, in a missing group, gets no list name and keeps the plain <name> chat format.
        assertTrue(out.endsWith("[list name] Alice -> §eAlice\n[perms] Alice: chat\n<Carl> hi\n"), out);
    }

    @Test
    void chatLineCarriesPrefixNameAndSuffix() throws Exception {
        assertTrue(ServerRun.run(folder, "@Alice join", "@Alice hi").contains("\n§eAlice: hi\n"));
    }

    @Test
    void quitTakesOffTheAttachmentAndLeavesTheOnlineList() throws Exception {
        String out = ServerRun.run(folder, "@Alice join", "@Alice quit", "@Alice perms", "mib reload", "@Alice join",
                "@Alice perms");
        assertTrue(out.contains("[perms] Alice: \n"), out);
        // Two list-name lines, one per join, show that the reload between them no longer treated
        // Alice as online after she quit.
        assertEquals(2, out.split("\\[list name\\] Alice").length - 1, out);
        assertTrue(out.endsWith("[perms] Alice: chat, fly\n"), out);
    }

    @Test
    void addpermSavesThePermissionOrAnswersThatTheGroupIsUnknown() throws Exception {
        String out = ServerRun.run(folder, "@Bob /groups addperm Default kick", "@Bob /groups addperm Nope ban");
        assertTrue(out.contains("[to Bob] Diese Gruppe gibt es nicht\n"), out);
        assertTrue(Files.readString(ServerRun.file(folder, "groups.yml")).contains("- kick"));
    }

    @Test
    void stopSavesBothFiles() throws Exception {
        seed("  Alice:\n    group: Admin\n");
        ServerRun server = new ServerRun(folder);
        server.waitFor("-----------------");
        Path groups = ServerRun.file(folder, "groups.yml");
        Files.delete(groups);
        Files.delete(ServerRun.file(folder, "users.yml"));
        server.finish("stop");
        assertTrue(Files.readString(groups).contains("Admin:"));
        assertTrue(users().contains("Alice:"));
    }
}
